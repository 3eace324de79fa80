// Stand-in for RxEasyHttp's SimpleCallBack (com.zhouyou:rxeasyhttp), which no registry serves. T (read from the
// anonymous subclass's type argument) is the type the answer's "data" is parsed into. Both methods run on the
// main thread.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Unlike RxEasyHttp's, this stub has no onStart() or onCompleted() to override.
 */
public abstract class SimpleCallBack<T> {

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);

    /** T as written in {@code new SimpleCallBack<T>() {...}}; Object when it can't be told. */
    public Type getType() {
        Class<?> cls = getClass();
        while (cls != null && cls.getSuperclass() != SimpleCallBack.class) {
            cls = cls.getSuperclass();
        }
        if (cls != null && cls.getGenericSuperclass() instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
            if (arg instanceof Class || arg instanceof ParameterizedType) {
                return arg;
            }
        }
        return Object.class;
    }
}
