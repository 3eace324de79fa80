// Stand-in for the app's server (its HTTP API and its IM WebSocket), which can't be had: a small in-memory server on
// 127.0.0.1 that answers every endpoint the app calls, from seed.json and from what earlier calls stored.
// Every answer is the envelope {"success":true,"data":...,"total":n?,"error":null} or
// {"success":false,"error":"<message>","data":<payload or null>}. Requests carry the header `token` after login.
// Uploaded files are served under files/<name>. The IM WebSocket listens on the HTTP port + 1.
package com.privedex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final class Route {
        final boolean open;
        final Req.Handler handler;

        Route(boolean open, Req.Handler handler) {
            this.open = open;
            this.handler = handler;
        }
    }

    final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> failures = new HashMap<>();
    private final boolean log = Boolean.getBoolean("standin.log");
    private HttpServer http;
    private ImServer im;
    private ExecutorService executor;
    private int port;

    private StandInServer(Store store) {
        this.store = store;
        AccountApi.register(this);
        AuntApi.register(this);
        CustomerApi.register(this);
        JobApi.register(this);
        MiscApi.register(this);
    }

    /** Registers an endpoint; open endpoints answer without a token. */
    void route(String path, boolean open, Req.Handler handler) {
        if (routes.put(path, new Route(open, handler)) != null) {
            throw new IllegalStateException("two handlers for " + path);
        }
    }

    /** Starts HTTP on 127.0.0.1:port and the IM WebSocket on port+1; port 0 picks a free pair. */
    public static StandInServer start(int port) {
        StandInServer server = new StandInServer(new Store(Store.loadSeed()));
        IOException last = null;
        for (int attempt = 0; attempt < (port == 0 ? 20 : 1); attempt++) {
            try {
                server.listen(port == 0 ? freePair() : port);
                return server;
            } catch (IOException e) {
                server.stop();
                last = e;
            }
        }
        throw new IllegalStateException("stand-in server could not start on port " + port, last);
    }

    private static int freePair() throws IOException {
        for (int attempt = 0; attempt < 50; attempt++) {
            int p;
            try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
                p = s.getLocalPort();
            }
            if (p < 65535 && isFree(p + 1)) {
                return p;
            }
        }
        throw new IOException("no free pair of ports");
    }

    private static boolean isFree(int p) {
        try (ServerSocket s = new ServerSocket(p, 0, InetAddress.getLoopbackAddress())) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void listen(int p) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, p), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
        port = http.getAddress().getPort();
        im = new ImServer(new InetSocketAddress(loopback, port + 1), this);
        store.im = im;
        im.startAndWait();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** The IM WebSocket URL (the app appends ?utype=teacher&uid=..&name=..). */
    public String getImUrl() {
        return "ws://127.0.0.1:" + (port + 1) + "/";
    }

    public int getPort() {
        return port;
    }

    /** The last SMS code issued to a phone number (what a real server would text), or null. */
    public String getSmsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /** The prepay id of the last payment the server opened with WeChat Pay (what WeChat would know), or null. */
    public String getLastPrepayId() {
        synchronized (store) {
            String last = null;
            for (String prepayId : store.payments.keySet()) {
                last = prepayId;
            }
            return last;
        }
    }

    /** For tests: the app version the server reports (versionNo and verifyVersionNo) and its isForceUpdate. */
    public void setAppVersion(String versionNo, int isForceUpdate) {
        synchronized (store) {
            JsonObject v = store.seed.getAsJsonObject("appVersion");
            v.addProperty("versionNo", versionNo);
            v.addProperty("verifyVersionNo", versionNo);
            v.addProperty("isForceUpdate", isForceUpdate);
        }
    }

    /** For tests: the next request to this endpoint fails with the message, as a server in trouble would answer. */
    public void failNext(String path, String message) {
        synchronized (store) {
            failures.put(path, message);
        }
    }

    /** Drops every open IM WebSocket connection, as a network cut would (clients see a remote close). */
    public void dropImConnections() {
        for (org.java_websocket.WebSocket c : im.getConnections()) {
            c.close(1001, "dropped");
        }
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (im != null) {
            try {
                im.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            im = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public static void main(String[] args) throws Exception {
        if (System.getProperty("standin.log") == null) {
            System.setProperty("standin.log", "true");
        }
        int p = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = start(p);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.getBaseUrl());
        System.out.println("IM " + server.getImUrl());
        System.out.println("accounts: 13800000001/123456 (admin), 13800000002/123456 (teacher), 13800000003/123456 (company under audit)");
        Thread.currentThread().join();
    }

    // ---- HTTP ---------------------------------------------------------------------------------------------------

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            if (path.startsWith("files/")) {
                serveFile(ex, path);
                return;
            }
            Req r = parse(ex, path);
            Route route = routes.get(path);
            JsonObject envelope;
            int status = 200;
            if (route == null) {
                status = 404;
                envelope = failure("接口不存在: " + path, null);
            } else {
                synchronized (store) {
                    try {
                        if (failures.containsKey(path)) {
                            throw new Req.ApiError(failures.remove(path));
                        }
                        r.token = ex.getRequestHeaders().getFirst("token");
                        Integer uid = r.token == null ? null : store.tokens.get(r.token);
                        r.user = uid == null ? null : store.users.get(uid);
                        if (!route.open) {
                            if (r.user == null) {
                                throw new Req.ApiError(r.token == null || r.token.isEmpty() ? "请先登录" : "登录已失效，请重新登录");
                            }
                            if (Store.b(r.user, "disabled")) {
                                throw new Req.ApiError("账号已被禁用");
                            }
                        }
                        JsonElement data = route.handler.handle(r);
                        envelope = new JsonObject();
                        envelope.addProperty("success", true);
                        envelope.add("data", data == null ? JsonNull.INSTANCE : data);
                        if (r.total != null) {
                            envelope.addProperty("total", r.total);
                        }
                        envelope.add("error", JsonNull.INSTANCE);
                    } catch (Req.ApiError e) {
                        envelope = failure(e.getMessage(), e.payload);
                    }
                }
            }
            String text = GSON.toJson(envelope);
            if (log) {
                System.out.println("[stand-in] " + path + " " + GSON.toJson(r.body) + " -> "
                        + (text.length() > 300 ? text.substring(0, 300) + "…" : text));
            }
            send(ex, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    GSON.toJson(failure("服务器错误: " + e, null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject failure(String message, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("error", message);
        o.add("data", payload == null ? JsonNull.INSTANCE : payload);
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        synchronized (store) {
            bytes = store.fileBytes.get(path);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("no file " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(path);
        send(ex, 200, type != null ? type : "application/octet-stream", bytes);
    }

    // ---- request parsing ----------------------------------------------------------------------------------------

    private static Req parse(HttpExchange ex, String path) throws IOException {
        Req r = new Req(path);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            form(r, query);
        }
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            Multipart.parse(r, raw, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (raw.length > 0) {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
                try {
                    r.json = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    throw new IllegalArgumentException("bad JSON body: " + text, e);
                }
                if (r.json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> m : r.json.getAsJsonObject().entrySet()) {
                        r.body.add(m.getKey(), m.getValue());
                    }
                }
            } else {
                form(r, text);
            }
        }
        return r;
    }

    private static void form(Req r, String encoded) {
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                r.put(k, v);
            } catch (IOException | IllegalArgumentException e) {
                // a malformed pair is skipped
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** multipart/form-data: text parts become fields, file parts Req.Upload. */
    private static final class Multipart {
        static void parse(Req r, byte[] body, String contentType) {
            String boundary = null;
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("boundary=")) {
                    boundary = part.substring(9).replace("\"", "");
                }
            }
            if (boundary == null) {
                return;
            }
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int end = next - 2; // CRLF before the delimiter
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > end) {
                    break;
                }
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(end, headerEnd + 4));
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                String partType = null;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        partType = line.substring(13).trim();
                    }
                }
                if (fileName != null) {
                    r.files.add(new Req.Upload(name, fileName, partType, content));
                } else if (name != null) {
                    r.put(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attribute(String headers, String key) {
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition:")) {
                    continue;
                }
                for (String piece : line.split(";")) {
                    piece = piece.trim();
                    if (piece.startsWith(key + "=")) {
                        return piece.substring(key.length() + 1).replace("\"", "");
                    }
                }
            }
            return null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int k = Math.max(from, 0); k <= hay.length - needle.length; k++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[k + j] != needle[j]) {
                        continue outer;
                    }
                }
                return k;
            }
            return -1;
        }
    }
}
