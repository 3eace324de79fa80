// Stand-in for RxEasyHttp's CustomRequest (com.zhouyou:rxeasyhttp), which no registry serves: only the members this
// app calls. create() gives a Retrofit service on EasyHttp's base URL and OkHttp client (so the common headers go
// along); call() runs an Observable on an io thread and hands its results to the main thread.
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CustomRequest {

    private final Retrofit retrofit;

    private CustomRequest(List<Converter.Factory> converterFactories) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(EasyHttp.getInstance().getBaseUrl())
                .client(EasyHttp.getInstance().getOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        for (Converter.Factory factory : converterFactories) {
            builder.addConverterFactory(factory);
        }
        if (converterFactories.isEmpty()) {
            builder.addConverterFactory(GsonConverterFactory.create());
        }
        retrofit = builder.build();
    }

    public <S> S create(Class<S> service) {
        return retrofit.create(service);
    }

    public <T> Observable<T> call(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(EasyHttp.mainThread());
    }

    public static class Builder {

        private final List<Converter.Factory> converterFactories = new ArrayList<>();

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public CustomRequest build() {
            return new CustomRequest(converterFactories);
        }
    }
}
