// Stand-in for the app's IM server (Java-WebSocket): clients connect with ?utype=teacher&uid=<id>&name=<name>
// (aunts with utype=aunt); a text frame shaped like SendMessageRequest is a chat message from that client; every
// chat message is stored in its conversation (read back by getJobMsg) and pushed as an ImReceiveBean-shaped JSON
// object to the teacher (and the aunt) it is for.
package com.privedex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class ImServer extends WebSocketServer {

    /** Who a connection is. */
    static final class Peer {
        final String utype;
        final int uid;
        final String name;

        Peer(String utype, int uid, String name) {
            this.utype = utype;
            this.uid = uid;
            this.name = name;
        }
    }

    private final StandInServer server;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    ImServer(InetSocketAddress address, StandInServer server) {
        super(address);
        this.server = server;
        setReuseAddr(true);
        setConnectionLostTimeout(0);
    }

    void startAndWait() throws IOException {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("IM server did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted", e);
        }
        if (startError != null) {
            throw new IOException("IM server: " + startError, startError);
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String resource = handshake.getResourceDescriptor();
        String utype = "teacher";
        int uid = 0;
        String name = null;
        int q = resource == null ? -1 : resource.indexOf('?');
        if (q >= 0) {
            for (String pair : resource.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String k = pair.substring(0, eq);
                String v = decode(pair.substring(eq + 1));
                if ("utype".equals(k)) {
                    utype = v;
                } else if ("uid".equals(k)) {
                    try {
                        uid = Integer.parseInt(v.trim());
                    } catch (NumberFormatException e) {
                        uid = 0;
                    }
                } else if ("name".equals(k)) {
                    name = v;
                }
            }
        }
        conn.setAttachment(new Peer(utype, uid, name));
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Peer peer = conn.getAttachment();
        JsonElement json;
        try {
            json = JsonParser.parseString(message);
        } catch (RuntimeException e) {
            return;
        }
        if (peer == null || !json.isJsonObject()) {
            return;
        }
        JsonObject o = json.getAsJsonObject();
        if (!o.has("msgList") && !o.has("textDes")) {
            return; // not a chat message (heartbeats and the like)
        }
        synchronized (server.store) {
            try {
                JobApi.sendMessage(server.store, o, peer.utype, peer.uid);
            } catch (Req.ApiError e) {
                JsonObject err = new JsonObject();
                err.addProperty("error", e.getMessage());
                conn.send(err.toString());
            }
        }
    }

    /** Sends a JSON object to every open connection of that user type and id. */
    void push(String utype, int uid, JsonObject message) {
        String text = StandInServer.GSON.toJson(message);
        for (WebSocket c : getConnections()) {
            Peer p = c.getAttachment();
            if (p != null && p.uid == uid && utype.equals(p.utype) && c.isOpen()) {
                c.send(text);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
    }
}
