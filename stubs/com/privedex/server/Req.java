// Stand-in for the app's server: one parsed request (query, form, JSON and multipart fields merged into one JSON
// object), the caller known by its token, and the error an endpoint answers with.
package com.privedex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class Req {

    /** An endpoint: reads the request, answers the payload (the envelope's data). */
    interface Handler {
        JsonElement handle(Req r);
    }

    /** An error answer: message shown to the user, optional payload (the envelope's data). */
    static final class ApiError extends RuntimeException {
        final JsonElement payload;

        ApiError(String message) {
            this(message, null);
        }

        ApiError(String message, JsonElement payload) {
            super(message);
            this.payload = payload;
        }
    }

    /** One uploaded file of a multipart body. */
    static final class Upload {
        final String field;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Upload(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String path;
    /** Query, form and multipart fields and the JSON body's members (when it is an object). */
    final JsonObject body = new JsonObject();
    /** The JSON body as sent (object, array) or null. */
    JsonElement json;
    final List<Upload> files = new ArrayList<>();
    String token;
    /** The caller (a user record of the Store), null on public endpoints without a valid token. */
    JsonObject user;
    /** Optional `total` of the envelope (the Retrofit list reads it). */
    Integer total;

    Req(String path) {
        this.path = path;
    }

    boolean has(String key) {
        JsonElement e = body.get(key);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
    }

    JsonElement get(String key) {
        JsonElement e = body.get(key);
        return e == null ? JsonNull.INSTANCE : e;
    }

    String str(String key) {
        return str(key, null);
    }

    String str(String key, String def) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    int integer(String key, int def) {
        return Store.toInt(body.get(key), def);
    }

    double number(String key, double def) {
        JsonElement e = body.get(key);
        try {
            return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? def : Double.parseDouble(e.getAsString().trim());
        } catch (RuntimeException ex) {
            return def;
        }
    }

    /** true/false, 1/0 and "true"/"1" as sent; def when absent. */
    boolean bool(String key, boolean def) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return def;
        }
        String s = e.getAsString().trim();
        if (s.isEmpty()) {
            return def;
        }
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    JsonObject obj(String key) {
        JsonElement e = body.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** A list member; a single value counts as a list of one. */
    JsonArray arr(String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) {
            return new JsonArray();
        }
        if (e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        JsonArray one = new JsonArray();
        one.add(e);
        return one;
    }

    int userId() {
        return user == null ? 0 : user.get("userId").getAsInt();
    }

    int companyId() {
        return user == null ? 0 : user.get("companyId").getAsInt();
    }

    void put(String key, String value) {
        body.add(key, value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
    }
}
