/*
 * Derives the server and IM base addresses from the app.server system property. Built-in defaults
 * are used when the property is unset or empty.
 */
package com.privedex.app.other;

import java.net.URI;

/**
 * 应用配置：服务器地址由系统属性 app.server 指定（如 http://127.0.0.1:40123/），IM 地址为同一主机、端口 +1 的 ws 地址
 */
public final class AppConfig {

    /** 指定服务器地址的系统属性 */
    public static final String SERVER_PROPERTY = "app.server";

    private static final String DEFAULT_SERVER_URL = "https://api.prod.example/";
    private static final String DEFAULT_IM_URL = "wss://api.prod.example/";

    private AppConfig() {
    }

    /**
     * 服务器地址，以 / 结尾
     */
    public static String getServerUrl() {
        String url = System.getProperty(SERVER_PROPERTY);
        if (url == null || url.isEmpty()) {
            return DEFAULT_SERVER_URL;
        }
        // Adds a trailing slash if missing, so relative paths can be appended directly.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * IM WebSocket 地址：与服务器同一主机，端口 +1，协议 ws，以 / 结尾
     */
    public static String getImUrl() {
        String url = System.getProperty(SERVER_PROPERTY);
        if (url == null || url.isEmpty()) {
            return DEFAULT_IM_URL;
        }
        URI uri = URI.create(url);
        int port = uri.getPort();
        // A port of -1 means none was given, so the scheme default is used. With https the port is
        // 443 and the IM port becomes 444; any other scheme gives 80 and 81.
        if (port == -1) {
            port = "https".equals(uri.getScheme()) ? 443 : 80;
        }
        // Uses ws even when the server uses https, and drops any path in the property.
        return "ws://" + uri.getHost() + ":" + (port + 1) + "/";
    }
}
