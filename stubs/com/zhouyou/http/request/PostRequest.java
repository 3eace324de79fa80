// Stand-in for RxEasyHttp's PostRequest (com.zhouyou:rxeasyhttp), which no registry serves: only the members this
// app calls. The body is JSON (upJson), or multipart when a file is added (fields as parts), or else form fields.
// With upJson, any params go into the URL's query. The answer's envelope
// {"success":true,"data":...} / {"success":false,"error":"...","data":...} is unwrapped for the callback.
package com.zhouyou.http.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.ProgressResponseCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    private final String url;
    private String json;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<FilePart> files = new ArrayList<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest params(String key, File file, ProgressResponseCallBack callBack) {
        files.add(new FilePart(key, file, callBack));
        return this;
    }

    public PostRequest addFileParams(String key, List<File> fileList, ProgressResponseCallBack callBack) {
        if (fileList != null) {
            for (File file : fileList) {
                files.add(new FilePart(key, file, callBack));
            }
        }
        return this;
    }

    /** Sends the request on an io thread; the callback is called on the main thread unless disposed first. */
    public <T> Disposable execute(SimpleCallBack<T> callBack) {
        Type type = callBack.getType();
        return Observable.<Outcome>create(emitter -> {
            Outcome outcome;
            try {
                Call call = EasyHttp.getInstance().getOkHttpClient().newCall(buildRequest());
                emitter.setCancellable(call::cancel);
                try (Response response = call.execute()) {
                    outcome = unwrap(response.code(), response.body() == null ? "" : response.body().string(), type);
                }
            } catch (IOException | RuntimeException e) {
                outcome = new Outcome(null, new ApiException(e.getMessage() != null ? e.getMessage() : e.toString(), null));
            }
            if (!emitter.isDisposed()) {
                emitter.onNext(outcome);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(EasyHttp.mainThread())
                .subscribe(outcome -> deliver(callBack, outcome), e -> {
                    throw Exceptions.propagate(e);
                });
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(SimpleCallBack<T> callBack, Outcome outcome) {
        if (outcome.error != null) {
            callBack.onError(outcome.error);
        } else {
            callBack.onSuccess((T) outcome.data);
        }
    }

    private Request buildRequest() {
        HttpUrl httpUrl = resolve(url);
        RequestBody body;
        if (json != null) {
            HttpUrl.Builder withQuery = httpUrl.newBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                withQuery.addQueryParameter(p.getKey(), p.getValue());
            }
            httpUrl = withQuery.build();
            body = RequestBody.create(JSON, json);
        } else if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> p : params.entrySet()) {
                multipart.addFormDataPart(p.getKey(), p.getValue() == null ? "" : p.getValue());
            }
            for (FilePart part : files) {
                multipart.addFormDataPart(part.key, part.file.getName(), part.body());
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                form.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
            }
            body = form.build();
        }
        return new Request.Builder().url(httpUrl).post(body).build();
    }

    /** Absolute URLs as they are; others against EasyHttp's base URL. */
    static HttpUrl resolve(String url) {
        if (url == null) {
            throw new IllegalArgumentException("url == null");
        }
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) {
            return absolute;
        }
        String base = EasyHttp.getInstance().getBaseUrl();
        HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base);
        HttpUrl resolved = baseUrl == null ? null : baseUrl.resolve(url);
        if (resolved == null) {
            throw new IllegalArgumentException("No base URL for " + url);
        }
        return resolved;
    }

    /**
     * The library's default result type reads "code", "msg" and "data" and counts code 0 as
     * success; this stub instead reads a "success" flag and an "error" message, and calls any body
     * without that flag a parse error (or "HTTP" plus the code when the status is not 2xx).
     */
    private static Outcome unwrap(int httpCode, String text, Type type) {
        JsonObject envelope = null;
        try {
            JsonElement root = JsonParser.parseString(text);
            if (root.isJsonObject() && root.getAsJsonObject().has("success")) {
                envelope = root.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // not JSON: handled below
        }
        if (envelope == null) {
            String message = httpCode >= 200 && httpCode < 300 ? "数据解析错误" : "HTTP " + httpCode;
            return new Outcome(null, new ApiException(message, null, httpCode));
        }
        JsonElement data = envelope.get("data");
        boolean hasData = data != null && !data.isJsonNull();
        JsonElement success = envelope.get("success");
        if (success.isJsonPrimitive() && success.getAsBoolean()) {
            try {
                return new Outcome(hasData ? parse(data, type) : null, null);
            } catch (RuntimeException e) {
                return new Outcome(null, new ApiException("数据解析错误: " + e.getMessage(), data.toString(), httpCode));
            }
        }
        JsonElement error = envelope.get("error");
        String message = error == null || error.isJsonNull() ? "请求失败"
                : error.isJsonPrimitive() ? error.getAsString() : error.toString();
        return new Outcome(null, new ApiException(message, hasData ? data.toString() : null, httpCode));
    }

    private static Object parse(JsonElement data, Type type) {
        if (type == String.class) {
            return data.isJsonPrimitive() && data.getAsJsonPrimitive().isString() ? data.getAsString() : data.toString();
        }
        return GSON.fromJson(data, type);
    }

    private static final class Outcome {
        final Object data;
        final ApiException error;

        Outcome(Object data, ApiException error) {
            this.data = data;
            this.error = error;
        }
    }

    private static final class FilePart {
        final String key;
        final File file;
        final ProgressResponseCallBack callBack;

        FilePart(String key, File file, ProgressResponseCallBack callBack) {
            this.key = key;
            this.file = file;
            this.callBack = callBack;
        }

        RequestBody body() {
            String guessed = URLConnection.guessContentTypeFromName(file.getName());
            RequestBody plain = RequestBody.create(MediaType.parse(guessed != null ? guessed : "application/octet-stream"), file);
            return callBack == null ? plain : new ProgressBody(plain, callBack);
        }
    }

    /** Counts the bytes of one file part as OkHttp writes them; reports at most every 100 ms, and at the end. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final ProgressResponseCallBack callBack;

        ProgressBody(RequestBody delegate, ProgressResponseCallBack callBack) {
            this.delegate = delegate;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                long lastReport = Long.MIN_VALUE / 2;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = System.nanoTime() / 1000000L;
                    boolean done = written == total;
                    if (done || now - lastReport >= 100) {
                        lastReport = now;
                        long bytes = written;
                        EasyHttp.mainThread().scheduleDirect(() -> callBack.onResponseProgress(bytes, total, done));
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
