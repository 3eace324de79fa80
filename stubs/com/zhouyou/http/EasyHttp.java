// Stand-in for RxEasyHttp's EasyHttp (com.zhouyou:rxeasyhttp), which no registry serves: only the members this app
// calls. One OkHttp client for the whole app; every request (PostRequest and the Retrofit services of custom())
// carries the common headers and resolves relative URLs against the base URL.
package com.zhouyou.http;

import android.app.Application;
import android.os.Looper;

import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.CustomRequest;
import com.zhouyou.http.request.PostRequest;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class EasyHttp {

    private static final EasyHttp INSTANCE = new EasyHttp();

    private Application context;
    private String baseUrl;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final OkHttpClient client;

    private EasyHttp() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    for (Map.Entry<String, String> header : commonHeaders.snapshot().entrySet()) {
                        builder.header(header.getKey(), header.getValue());
                    }
                    return chain.proceed(builder.build());
                })
                .build();
    }

    /** A new Application (a new process, or a new test) starts with no base URL and no headers. */
    public static void init(Application app) {
        synchronized (INSTANCE) {
            if (INSTANCE.context != app) {
                INSTANCE.context = app;
                INSTANCE.baseUrl = null;
                INSTANCE.commonHeaders.clear();
            }
        }
    }

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static CustomRequest.Builder custom() {
        return new CustomRequest.Builder();
    }

    public EasyHttp setBaseUrl(String url) {
        baseUrl = url;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** Adds the headers to every later request; a key already there gets the new value. */
    public EasyHttp addCommonHeaders(HttpHeaders headers) {
        commonHeaders.putAll(headers);
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** The Android main thread (looked up each time, so a new main Looper is honoured). */
    public static Scheduler mainThread() {
        return AndroidSchedulers.from(Looper.getMainLooper());
    }
}
