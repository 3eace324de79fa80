// Stand-in for the app's server: the in-memory data (seeded from seed.json, then changed by the calls), with the
// small helpers every area uses (ids, times, paging, option labels, user and company views).
package com.privedex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String SEED_RESOURCE = "com/privedex/server/seed.json";

    final JsonObject seed;
    final Map<Integer, JsonObject> companies = new LinkedHashMap<>();
    final Map<Integer, JsonObject> departments = new LinkedHashMap<>();
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<Integer, JsonObject> aunts = new LinkedHashMap<>();
    final Map<Integer, JsonObject> customers = new LinkedHashMap<>();
    final Map<Integer, JsonObject> followUps = new LinkedHashMap<>();
    final Map<Integer, JsonObject> jobs = new LinkedHashMap<>();
    final Map<Integer, JsonObject> applies = new LinkedHashMap<>();
    final Map<Integer, JsonObject> conversations = new LinkedHashMap<>();
    final Map<String, JsonObject> files = new LinkedHashMap<>();
    final Map<String, byte[]> fileBytes = new HashMap<>();
    final Map<String, JsonObject> insOrders = new LinkedHashMap<>();
    final Map<String, JsonObject> payments = new LinkedHashMap<>();
    final Map<Integer, JsonObject> rooms = new LinkedHashMap<>();
    final List<JsonObject> loginLogs = new ArrayList<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    /** type:keyId:year:month -> target value (type 1 user, 2 department). */
    final Map<String, Integer> targets = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    /** mobile -> last SMS code issued. */
    final Map<String, String> smsCodes = new HashMap<>();
    private int nextId = 1000;
    /** Set by StandInServer: where pushes to teachers go. */
    ImServer im;

    Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("companies")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            companies.put(c.get("companyId").getAsInt(), c);
        }
        for (JsonElement e : seed.getAsJsonArray("departments")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            departments.put(d.get("dptId").getAsInt(), d);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.put(u.get("userId").getAsInt(), u);
        }
        if (seed.has("aunts")) {
            for (JsonElement e : seed.getAsJsonArray("aunts")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                AuntApi.normalize(this, a);
                aunts.put(a.get("auntId").getAsInt(), a);
            }
        }
        if (seed.has("customers")) {
            for (JsonElement e : seed.getAsJsonArray("customers")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                CustomerApi.normalize(this, c);
                customers.put(c.get("employerId").getAsInt(), c);
            }
        }
    }

    /** seed.json from the classpath, else from the system property standin.seed, else from stubs/ under the working directory. */
    static JsonObject loadSeed() {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED_RESOURCE);
        try {
            if (in == null) {
                String path = System.getProperty("standin.seed");
                File file = path != null ? new File(path) : findSeedFile();
                if (file == null) {
                    throw new IllegalStateException("seed.json not found: neither on the classpath (" + SEED_RESOURCE
                            + ") nor under stubs/ (set -Dstandin.seed=<file>)");
                }
                in = new FileInputStream(file);
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    private static File findSeedFile() {
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/" + SEED_RESOURCE);
            if (f.isFile()) {
                return f;
            }
            f = new File(dir, "main/stubs/" + SEED_RESOURCE);
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }

    synchronized int newId() {
        return ++nextId;
    }

    // ---- values -------------------------------------------------------------------------------------------------

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static LocalDateTime time(String s) {
        if (s == null || s.isEmpty()) {
            return null;
        }
        try {
            if (s.length() == 10) {
                return LocalDate.parse(s).atStartOfDay();
            }
            return LocalDateTime.parse(s.length() > 19 ? s.substring(0, 19) : s, TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static int toInt(JsonElement e, int def) {
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return def;
        }
        String s = e.getAsString().trim();
        if (s.isEmpty()) {
            return def;
        }
        if ("true".equalsIgnoreCase(s)) {
            return 1;
        }
        if ("false".equalsIgnoreCase(s)) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static int i(JsonObject o, String key) {
        return o == null ? 0 : toInt(o.get(key), 0);
    }

    static String s(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean b(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return false;
        }
        String v = e.getAsString();
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    static JsonElement p(String s) {
        return s == null ? JsonNull.INSTANCE : new JsonPrimitive(s);
    }

    static JsonArray strings(JsonElement e) {
        JsonArray out = new JsonArray();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull()) {
                    out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
                }
            }
        }
        return out;
    }

    /** One page (1-based) of a list: {count, <rowsKey>}. */
    static JsonObject page(List<JsonObject> all, int page, int size, String rowsKey) {
        JsonObject out = new JsonObject();
        out.addProperty("count", all.size());
        JsonArray rows = new JsonArray();
        int p = Math.max(page, 1);
        int n = size <= 0 ? 10 : size;
        for (int k = (p - 1) * n; k < Math.min(all.size(), p * n); k++) {
            rows.add(all.get(k));
        }
        out.add(rowsKey, rows);
        return out;
    }

    static boolean contains(String text, String key) {
        return text != null && key != null && text.contains(key);
    }

    // ---- option lists -------------------------------------------------------------------------------------------

    /** The aunt option groups of the seed, with `datas: "serviceTypes"` expanded. */
    List<JsonObject> auntOptionGroups() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("auntOptions")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            if (g.get("datas").isJsonPrimitive()) {
                g.add("datas", seed.getAsJsonArray(g.get("datas").getAsString()).deepCopy());
            }
            out.add(g);
        }
        return out;
    }

    /** The label of an option value of an aunt field (first group with that field that has it), or the value. */
    String auntLabel(String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject g : auntOptionGroups()) {
            if (field.equals(s(g, "field"))) {
                for (JsonElement d : g.getAsJsonArray("datas")) {
                    if (value.equals(s(d.getAsJsonObject(), "value"))) {
                        return s(d.getAsJsonObject(), "label");
                    }
                }
            }
        }
        return value;
    }

    JsonArray auntLabels(String field, JsonElement values) {
        JsonArray out = new JsonArray();
        for (JsonElement v : strings(values)) {
            out.add(auntLabel(field, v.getAsString()));
        }
        return out;
    }

    /** customerOptions.<attrName> (serviceTypeId and employerCity are built from serviceTypes and cities). */
    JsonArray customerOptions(String attrName) {
        JsonArray out = new JsonArray();
        if ("serviceTypeId".equals(attrName)) {
            for (JsonElement e : seed.getAsJsonArray("serviceTypes")) {
                JsonObject o = new JsonObject();
                o.addProperty("valueId", s(e.getAsJsonObject(), "value"));
                o.addProperty("attrValue", s(e.getAsJsonObject(), "label"));
                out.add(o);
            }
        } else if ("employerCity".equals(attrName)) {
            int id = 0;
            for (JsonElement p : seed.getAsJsonArray("cities")) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("citys")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("valueId", String.valueOf(++id));
                    o.addProperty("attrValue", s(c.getAsJsonObject(), "city"));
                    out.add(o);
                }
            }
        } else if (seed.getAsJsonObject("customerOptions").has(attrName)) {
            out = seed.getAsJsonObject("customerOptions").getAsJsonArray(attrName).deepCopy();
        } else {
            return out;
        }
        int sort = 0;
        for (JsonElement e : out) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("attrName", attrName);
            if (!o.has("color")) {
                o.addProperty("color", "#333333");
            }
            if (!o.has("bold")) {
                o.addProperty("bold", false);
            }
            if (!o.has("isDefault")) {
                o.addProperty("isDefault", false);
            }
            o.addProperty("sort", ++sort);
            o.addProperty("isDisabled", false);
        }
        return out;
    }

    /** {valueId, attrValue, color, bold} of a customer option value, or null. */
    JsonObject customerOption(String attrName, int valueId) {
        for (JsonElement e : customerOptions(attrName)) {
            JsonObject o = e.getAsJsonObject();
            if (String.valueOf(valueId).equals(s(o, "valueId"))) {
                JsonObject v = new JsonObject();
                v.addProperty("valueId", valueId);
                v.addProperty("attrValue", s(o, "attrValue"));
                v.addProperty("color", s(o, "color"));
                v.addProperty("bold", b(o, "bold"));
                return v;
            }
        }
        return null;
    }

    String serviceTypeLabel(String value) {
        for (JsonElement e : seed.getAsJsonArray("serviceTypes")) {
            if (String.valueOf(value).equals(s(e.getAsJsonObject(), "value"))) {
                return s(e.getAsJsonObject(), "label");
            }
        }
        return null;
    }

    // ---- users, companies, departments --------------------------------------------------------------------------

    JsonObject userByMobile(String mobile) {
        for (JsonObject u : users.values()) {
            if (mobile != null && mobile.equals(s(u, "mobile"))) {
                return u;
            }
        }
        return null;
    }

    boolean isAdmin(JsonObject user) {
        for (JsonElement k : user.getAsJsonArray("roleKeys")) {
            if ("AGENCY_ADMIN".equals(k.getAsString())) {
                return true;
            }
        }
        return false;
    }

    JsonArray roles(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement k : user.getAsJsonArray("roleKeys")) {
            for (JsonElement r : seed.getAsJsonArray("roles")) {
                if (k.getAsString().equals(s(r.getAsJsonObject(), "roleKey"))) {
                    out.add(r.getAsJsonObject().deepCopy());
                }
            }
        }
        return out;
    }

    /** PermissionsBean: each granted flag carries its own name (a non-empty string means granted). */
    JsonObject permissions(JsonObject user) {
        JsonObject out = new JsonObject();
        JsonObject byRole = seed.getAsJsonObject("permissions");
        for (JsonElement k : user.getAsJsonArray("roleKeys")) {
            JsonArray flags = byRole.getAsJsonArray(k.getAsString());
            if (flags != null) {
                for (JsonElement f : flags) {
                    out.addProperty(f.getAsString(), f.getAsString());
                }
            }
        }
        return out;
    }

    List<JsonObject> companyUsers(int companyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : users.values()) {
            if (i(u, "companyId") == companyId) {
                out.add(u);
            }
        }
        return out;
    }

    JsonObject companyView(int companyId) {
        JsonObject c = companies.get(companyId);
        if (c == null) {
            return null;
        }
        JsonObject v = new JsonObject();
        for (String k : new String[]{"companyId", "companyName", "companyLogo", "companyContact", "contactMobile", "createdTime",
                "expireTime", "maxUserCount", "solutionId", "address"}) {
            if (c.has(k)) {
                v.add(k, c.get(k).deepCopy());
            }
        }
        v.addProperty("userCount", companyUsers(companyId).size());
        return v;
    }

    /** UserInfoBean. */
    JsonObject userInfo(JsonObject u) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"userId", "companyId", "dptId", "userType", "contact", "mobile", "avatarUrl", "createdTime"}) {
            v.add(k, u.has(k) ? u.get(k).deepCopy() : JsonNull.INSTANCE);
        }
        v.addProperty("disabled", b(u, "disabled"));
        JsonObject wx = u.has("wxUserInfo") && u.get("wxUserInfo").isJsonObject() ? u.getAsJsonObject("wxUserInfo") : null;
        if (wx != null) {
            v.add("wxUserInfo", wx.deepCopy());
            v.add("nickName", wx.get("nickName"));
            v.add("openId", wx.get("openId"));
            v.add("unionId", wx.get("unionId"));
        }
        v.add("roles", roles(u));
        v.add("company", companyView(i(u, "companyId")));
        JsonObject d = departments.get(i(u, "dptId"));
        if (d != null) {
            JsonObject dv = new JsonObject();
            dv.addProperty("dptId", i(d, "dptId"));
            dv.addProperty("dptName", s(d, "dptName"));
            v.add("department", dv);
        }
        v.add("permissions", permissions(u));
        return v;
    }

    /** {userId, mobile, contact, avatarUrl} (CreatorBean / TeacherInfoBean shape), or null. */
    JsonObject person(int userId) {
        JsonObject u = users.get(userId);
        if (u == null) {
            return null;
        }
        JsonObject v = new JsonObject();
        v.addProperty("userId", userId);
        v.addProperty("mobile", s(u, "mobile"));
        v.addProperty("contact", s(u, "contact"));
        v.addProperty("avatarUrl", s(u, "avatarUrl"));
        return v;
    }

    /** The company's root department (parentDptId 0). */
    JsonObject rootDepartment(int companyId) {
        for (JsonObject d : departments.values()) {
            if (i(d, "companyId") == companyId && i(d, "parentDptId") == 0) {
                return d;
            }
        }
        return null;
    }

    List<JsonObject> childDepartments(int dptId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : departments.values()) {
            if (i(d, "parentDptId") == dptId && i(d, "dptId") != dptId) {
                out.add(d);
            }
        }
        return out;
    }

    /** The ids of a department and all below it; 0 = the whole company. */
    List<Integer> departmentAndBelow(int companyId, int dptId) {
        List<Integer> out = new ArrayList<>();
        JsonObject start = dptId == 0 ? rootDepartment(companyId) : departments.get(dptId);
        if (start == null) {
            return out;
        }
        List<JsonObject> todo = new ArrayList<>();
        todo.add(start);
        while (!todo.isEmpty()) {
            JsonObject d = todo.remove(0);
            out.add(i(d, "dptId"));
            todo.addAll(childDepartments(i(d, "dptId")));
        }
        return out;
    }

    static <T> List<T> list(Collection<T> c) {
        return new ArrayList<>(c);
    }
}
