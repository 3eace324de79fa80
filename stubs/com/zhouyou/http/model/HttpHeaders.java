// Stand-in for RxEasyHttp's HttpHeaders (com.zhouyou:rxeasyhttp), which no registry serves: a small ordered map
// of header names to values, as EasyHttp.addCommonHeaders takes it.
package com.zhouyou.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {

    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    public HttpHeaders(String key, String value) {
        put(key, value);
    }

    public synchronized void put(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    public synchronized void putAll(HttpHeaders other) {
        if (other != null && other != this) {
            headers.putAll(other.snapshot());
        }
    }

    public synchronized void clear() {
        headers.clear();
    }

    public synchronized Map<String, String> snapshot() {
        return new LinkedHashMap<>(headers);
    }
}
