// Stand-in for the app's server: aunts (阿姨) and file uploads — option lists, list with tabs/search/filters,
// detail, add (duplicate id card or mobile -> error carrying the AuntResultBean), edit, pin, lock; uploads keep the
// bytes in memory and serve them back under files/<name>.
package com.privedex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Registers request handlers on a StandInServer that read and change aunt records, held as JSON
 * objects in the shared Store and keyed by auntId, and file records keyed by fileId, whose bytes
 * are kept under the generated path. Reads go through aunt(), which also checks that the aunt
 * belongs to the company when a nonzero company id is given. Each reply is shaped by one of three
 * views that start from the same copy of common fields: result for writes, listItem for list rows
 * and detail for a single aunt. Add and edit both call checkDuplicate before changing anything,
 * and add then runs normalize so that every list and image field is an array, which listItem and
 * detail rely on when they call getAsJsonArray. The list handler filters by company, tab, search
 * key and conditions, then sorts pinned aunts first, then by descending updatedTime string, then
 * by higher auntId, before paging.
 */
final class AuntApi {

    /** Aunt fields that hold a list of option values. */
    private static final String[] LIST_FIELDS = {"auntServiceType", "auntSkill", "auntCertificate", "auntTrain", "auntVisa"};
    private static final String[] IMAGE_FIELDS = {"auntIdcardImage", "auntHealthImage", "auntCertificateImage", "auntLifeImage", "auntVideo"};
    private static final String[] TEXT_FIELDS = {"auntName", "auntIdcard", "auntMobile", "auntBirthPlace", "auntNation", "auntZodiac",
            "auntConstellation", "auntPermanentAddress", "emergencyContact", "emergencyContactMobile", "auntHeadUrl"};

    private AuntApi() {
    }

    static void register(StandInServer s) {
        Store st = s.store;
        s.route("api/file/upload", false, r -> upload(st, r));
        s.route("api/file/upload-mp", true, r -> upload(st, r));
        s.route("api/aunt/options", false, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : st.auntOptionGroups()) {
                g.remove("multi");
                out.add(g);
            }
            return out;
        });
        s.route("api/aunt/list-option", false, r -> listOption(st));
        s.route("api/aunt/screen-data", false, r -> screenData(st));
        s.route("api/aunt/list", false, r -> list(st, r));
        s.route("api/aunt/detail", false, r -> detail(st, aunt(st, r.integer("auntId", 0), 0)));
        s.route("api/aunt/add", false, r -> add(st, r));
        s.route("api/aunt/edit", false, r -> edit(st, r));
        s.route("api/aunt/top", false, r -> {
            JsonObject a = aunt(st, r.integer("auntId", 0), r.companyId());
            a.addProperty("isTop", r.bool("top", false));
            a.addProperty("updatedTime", Store.now());
            return new JsonPrimitive(true);
        });
        s.route("api/aunt/lock", false, r -> {
            JsonObject a = aunt(st, r.integer("auntId", 0), r.companyId());
            a.addProperty("isLock", r.bool("lock", false));
            a.addProperty("lockRemark", r.str("logRemark", ""));
            a.addProperty("updatedTime", Store.now());
            return result(st, a);
        });
    }

    /** An aunt by id; companyId != 0 also requires it to be of that company. */
    static JsonObject aunt(Store st, int auntId, int companyId) {
        JsonObject a = st.aunts.get(auntId);
        if (a == null || (companyId != 0 && Store.i(a, "companyId") != companyId)) {
            throw new Req.ApiError("阿姨不存在");
        }
        return a;
    }

    /** Fills what a stored aunt always has (used for seed aunts and new ones). */
    static void normalize(Store st, JsonObject a) {
        String now = Store.now();
        if (!a.has("createdTime")) {
            a.addProperty("createdTime", now);
        }
        if (!a.has("updatedTime")) {
            a.addProperty("updatedTime", Store.s(a, "createdTime"));
        }
        for (String k : LIST_FIELDS) {
            if (!a.has(k) || !a.get(k).isJsonArray()) {
                a.add(k, new JsonArray());
            }
        }
        for (String k : IMAGE_FIELDS) {
            if (!a.has(k) || !a.get(k).isJsonArray()) {
                a.add(k, new JsonArray());
            }
        }
        if (!a.has("auntExperience") || !a.get("auntExperience").isJsonArray()) {
            a.add("auntExperience", new JsonArray());
        }
        for (String k : new String[]{"isTop", "isLock"}) {
            if (!a.has(k)) {
                a.addProperty(k, false);
            }
        }
        if (Store.i(a, "auntWorkStatus") == 0) {
            a.addProperty("auntWorkStatus", 1);
        }
        birthFromIdcard(a);
    }

    private static void birthFromIdcard(JsonObject a) {
        String id = Store.s(a, "auntIdcard");
        if (id != null && id.length() == 18) {
            try {
                LocalDate d = LocalDate.of(Integer.parseInt(id.substring(6, 10)), Integer.parseInt(id.substring(10, 12)),
                        Integer.parseInt(id.substring(12, 14)));
                a.addProperty("auntBirth", d.atStartOfDay().format(Store.TIME));
            } catch (RuntimeException e) {
                // not a date: the birth stays as it was
            }
        }
    }

    static int age(JsonObject a) {
        LocalDateTime birth = Store.time(Store.s(a, "auntBirth"));
        return birth == null ? 0 : Period.between(birth.toLocalDate(), LocalDate.now()).getYears();
    }

    // ---- views --------------------------------------------------------------------------------------------------

    private static final String[] COPY = {"auntId", "companyId", "auntHeadUrl", "auntName", "auntIdcard", "auntMobile", "auntBirth",
            "auntNation", "auntZodiac", "auntConstellation", "emergencyContact", "emergencyContactMobile", "auntPermanentAddress",
            "addUserId", "toUserId", "createdTime", "updatedTime"};

    private static JsonObject copy(JsonObject a) {
        JsonObject v = new JsonObject();
        for (String k : COPY) {
            v.add(k, a.has(k) ? a.get(k).deepCopy() : JsonNull.INSTANCE);
        }
        return v;
    }

    private static String genderLabel(JsonObject a) {
        return a.has("auntGender") && !a.get("auntGender").isJsonNull() ? (Store.i(a, "auntGender") == 1 ? "男" : "女") : null;
    }

    /** AuntResultBean: ids and codes as numbers, auntId as a string, isTop/isLock as 0/1. */
    static JsonObject result(Store st, JsonObject a) {
        JsonObject v = copy(a);
        v.addProperty("auntId", String.valueOf(Store.i(a, "auntId")));
        v.addProperty("auntGender", Store.i(a, "auntGender"));
        v.addProperty("auntWorkStatus", Store.i(a, "auntWorkStatus"));
        v.addProperty("auntEducation", Store.i(a, "auntEducation"));
        v.addProperty("auntHeight", Store.i(a, "auntHeight"));
        v.addProperty("auntWeight", Store.i(a, "auntWeight"));
        v.addProperty("auntBirthPlace", Store.s(a, "auntBirthPlace"));
        v.addProperty("auntExpectSalary", String.valueOf(Store.i(a, "auntExpectSalary")));
        v.addProperty("auntExperienceYear", Store.i(a, "auntExperienceYear"));
        v.addProperty("auntExperienceUnit", "年");
        v.addProperty("auntVerifyStatus", Store.i(a, "auntVerifyStatus"));
        v.addProperty("isTop", Store.b(a, "isTop") ? 1 : 0);
        v.addProperty("isLock", Store.b(a, "isLock") ? 1 : 0);
        v.addProperty("isDisabled", 0);
        v.addProperty("isDeleted", 0);
        return v;
    }

    /** AuntsBean (a row of the list): labels for option values. */
    static JsonObject listItem(Store st, JsonObject a) {
        JsonObject v = copy(a);
        v.addProperty("auntGender", genderLabel(a));
        v.addProperty("auntBirthPlace", shortPlace(Store.s(a, "auntBirthPlace")));
        int status = Store.i(a, "auntWorkStatus");
        v.addProperty("auntWorkStatus", status);
        v.addProperty("auntWorkStatusCn", st.auntLabel("auntWorkStatus", String.valueOf(status)));
        v.addProperty("auntExperience", Store.i(a, "auntExperienceYear") > 0 ? Store.i(a, "auntExperienceYear") + "年" : null);
        v.addProperty("auntEducation", Store.i(a, "auntEducation") > 0 ? st.auntLabel("auntEducation", String.valueOf(Store.i(a, "auntEducation"))) : null);
        v.addProperty("auntHeight", Store.i(a, "auntHeight") > 0 ? Store.i(a, "auntHeight") + "cm" : null);
        v.addProperty("auntWeight", Store.i(a, "auntWeight") > 0 ? Store.i(a, "auntWeight") + "kg" : null);
        v.addProperty("auntAge", age(a));
        v.addProperty("isTop", Store.b(a, "isTop"));
        v.addProperty("isLock", Store.b(a, "isLock"));
        v.addProperty("auntVerifyStatus", Store.i(a, "auntVerifyStatus"));
        v.addProperty("idcardChecked", a.getAsJsonArray("auntIdcardImage").size() > 0);
        v.addProperty("healthChecked", a.getAsJsonArray("auntHealthImage").size() > 0);
        v.addProperty("backgroundChecked", false);
        v.addProperty("certificateChecked", a.getAsJsonArray("auntCertificateImage").size() > 0);
        v.add("auntServiceType", st.auntLabels("auntServiceType", a.get("auntServiceType")));
        JsonArray files = new JsonArray();
        for (String k : IMAGE_FIELDS) {
            for (JsonElement id : a.getAsJsonArray(k)) {
                JsonObject f = new JsonObject();
                f.addProperty("fileId", Store.toInt(id, 0));
                f.addProperty("fileType", java.util.Arrays.asList(IMAGE_FIELDS).indexOf(k) + 1);
                files.add(f);
            }
        }
        v.add("auntFile", files);
        return v;
    }

    private static String shortPlace(String place) {
        if (place == null) {
            return null;
        }
        return place.replace("壮族自治区", "").replace("回族自治区", "").replace("维吾尔自治区", "").replace("自治区", "")
                .replace("省", "").replace("市", "");
    }

    /** AuntsDetailBean: labels for option values, experience as sentences, images as {fileId, fileUrl, thumbnailUrl}. */
    static JsonObject detail(Store st, JsonObject a) {
        JsonObject v = copy(a);
        v.addProperty("auntGender", genderLabel(a));
        v.addProperty("auntBirthPlace", Store.s(a, "auntBirthPlace"));
        v.addProperty("auntBirthPlaceShort", shortPlace(Store.s(a, "auntBirthPlace")));
        v.addProperty("auntHeight", Store.i(a, "auntHeight"));
        v.addProperty("auntWeight", Store.i(a, "auntWeight"));
        v.addProperty("auntEducation", Store.i(a, "auntEducation") > 0 ? st.auntLabel("auntEducation", String.valueOf(Store.i(a, "auntEducation"))) : null);
        v.addProperty("auntExperienceYear", Store.i(a, "auntExperienceYear"));
        v.addProperty("auntExperienceUnit", "年");
        JsonObject names = st.seed.getAsJsonObject("workStatusNames");
        v.addProperty("auntWorkStatus", Store.s(names, String.valueOf(Store.i(a, "auntWorkStatus"))));
        v.addProperty("auntVerifyStatus", String.valueOf(Store.i(a, "auntVerifyStatus")));
        v.addProperty("auntIsReside", "0");
        v.addProperty("isTop", Store.b(a, "isTop"));
        v.addProperty("isLock", Store.b(a, "isLock"));
        String salary = Store.i(a, "auntExpectSalary") > 0 ? String.valueOf(Store.i(a, "auntExpectSalary")) : null;
        v.addProperty("auntExpectSalary", salary);
        v.addProperty("auntExpectSalaryMin", salary);
        v.addProperty("auntExpectSalaryMax", salary);
        v.addProperty("age", age(a));
        JsonObject owner = st.person(Store.i(a, "toUserId"));
        if (owner != null) {
            owner.remove("avatarUrl");
        }
        v.add("client_user", owner);
        JsonObject c = st.companies.get(Store.i(a, "companyId"));
        if (c != null) {
            JsonObject cv = new JsonObject();
            for (String k : new String[]{"companyId", "companyName", "companyLogo", "contactMobile"}) {
                cv.add(k, c.get(k));
            }
            v.add("client_company", cv);
        }
        JsonElement addr = a.get("auntAddress");
        if (addr != null && addr.isJsonObject()) {
            JsonObject in = addr.getAsJsonObject();
            JsonObject av = new JsonObject();
            av.addProperty("addressId", Store.i(a, "auntId"));
            for (String k : new String[]{"province", "city", "district", "longitude", "latitude"}) {
                av.add(k, in.has(k) ? in.get(k) : JsonNull.INSTANCE);
            }
            av.add("detailAddress", in.has("address") ? in.get("address") : JsonNull.INSTANCE);
            v.add("address", av);
        }
        JsonArray exp = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("auntExperience")) {
            JsonObject x = e.getAsJsonObject();
            exp.add(nz(Store.s(x, "sdate")) + "-" + nz(Store.s(x, "edate")) + "在" + nz(Store.s(x, "city")) + "做"
                    + nz(Store.s(x, "serviceType")) + "工作，" + nz(Store.s(x, "workDetail")));
        }
        v.add("auntExperience", exp);
        v.add("auntServiceType", st.auntLabels("auntServiceType", a.get("auntServiceType")));
        v.add("auntCertificate", st.auntLabels("auntCertificate", a.get("auntCertificate")));
        v.add("auntTrain", st.auntLabels("auntTrain", a.get("auntTrain")));
        v.add("auntVisa", st.auntLabels("auntVisa", a.get("auntVisa")));
        v.add("auntLabel", new JsonArray());
        JsonArray skills = new JsonArray();
        for (JsonObject g : st.auntOptionGroups()) {
            if (!"auntSkill".equals(Store.s(g, "field"))) {
                continue;
            }
            JsonArray datas = new JsonArray();
            for (JsonElement d : g.getAsJsonArray("datas")) {
                for (JsonElement have : a.getAsJsonArray("auntSkill")) {
                    if (have.getAsString().equals(Store.s(d.getAsJsonObject(), "value"))) {
                        datas.add(Store.s(d.getAsJsonObject(), "label"));
                    }
                }
            }
            if (datas.size() > 0) {
                JsonObject skill = new JsonObject();
                skill.addProperty("label", Store.s(g, "label"));
                skill.add("datas", datas);
                skills.add(skill);
            }
        }
        v.add("auntSkill", skills);
        for (String k : IMAGE_FIELDS) {
            JsonArray images = new JsonArray();
            for (JsonElement id : a.getAsJsonArray(k)) {
                JsonObject f = st.files.get(id.getAsString());
                JsonObject img = new JsonObject();
                img.addProperty("fileId", id.getAsString());
                img.addProperty("fileUrl", f != null ? Store.s(f, "filePath") : null);
                img.addProperty("thumbnailUrl", f != null ? Store.s(f, "thumbFilePath") : null);
                images.add(img);
            }
            v.add(k, images);
        }
        return v;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    // ---- options ------------------------------------------------------------------------------------------------

    private static JsonElement listOption(Store st) {
        JsonObject o = new JsonObject();
        JsonArray tabs = new JsonArray();
        for (JsonElement t : st.seed.getAsJsonArray("auntTabs")) {
            JsonObject tab = new JsonObject();
            tab.addProperty("label", Store.s(t.getAsJsonObject(), "label"));
            tab.addProperty("field", Store.s(t.getAsJsonObject(), "value"));
            tabs.add(tab);
        }
        o.add("tabs", tabs);
        JsonArray filter = new JsonArray();
        for (JsonObject g : st.auntOptionGroups()) {
            JsonArray data = new JsonArray();
            boolean numeric = true;
            for (JsonElement d : g.getAsJsonArray("datas")) {
                numeric &= Store.s(d.getAsJsonObject(), "value").matches("\\d+");
            }
            if (!numeric) {
                continue;
            }
            for (JsonElement d : g.getAsJsonArray("datas")) {
                JsonObject x = new JsonObject();
                x.addProperty("label", Store.s(d.getAsJsonObject(), "label"));
                x.addProperty("value", Integer.parseInt(Store.s(d.getAsJsonObject(), "value")));
                x.addProperty("isSelf", false);
                data.add(x);
            }
            JsonObject f = new JsonObject();
            f.addProperty("field", Store.s(g, "field"));
            f.addProperty("label", Store.s(g, "label"));
            f.add("data", data);
            filter.add(f);
        }
        o.add("filter", filter);
        return o;
    }

    private static JsonElement screenData(Store st) {
        JsonArray out = new JsonArray();
        for (JsonObject g : st.auntOptionGroups()) {
            boolean multi = Store.b(g, "multi");
            JsonObject sel = new JsonObject();
            sel.addProperty("field", Store.s(g, "field"));
            sel.addProperty("label", Store.s(g, "label"));
            sel.addProperty("itemType", multi ? 0 : 1);
            sel.addProperty("single", !multi);
            JsonArray data = new JsonArray();
            for (JsonElement d : g.getAsJsonArray("datas")) {
                JsonObject x = new JsonObject();
                x.addProperty("text", Store.s(d.getAsJsonObject(), "label"));
                x.addProperty("value", Store.s(d.getAsJsonObject(), "value"));
                data.add(x);
            }
            sel.add("data", data);
            out.add(sel);
        }
        return out;
    }

    // ---- list ---------------------------------------------------------------------------------------------------

    private static JsonElement list(Store st, Req r) {
        String tab = r.str("tabField", "");
        String key = r.str("searchKey", "").trim();
        JsonArray conditions = r.arr("condition");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : st.aunts.values()) {
            if (Store.i(a, "companyId") != r.companyId()) {
                continue;
            }
            if ("OwnerAunt".equals(tab) && Store.i(a, "toUserId") != r.userId()) {
                continue;
            }
            if (!key.isEmpty() && !Store.contains(Store.s(a, "auntName"), key) && !Store.contains(Store.s(a, "auntMobile"), key)
                    && !Store.contains(Store.s(a, "auntIdcard"), key)) {
                continue;
            }
            if (matches(a, conditions)) {
                found.add(a);
            }
        }
        found.sort(Comparator.<JsonObject>comparingInt(a -> Store.b(a, "isTop") ? 0 : 1)
                .thenComparing(a -> Store.s(a, "updatedTime"), Comparator.reverseOrder())
                .thenComparing(a -> -Store.i(a, "auntId")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : found) {
            rows.add(listItem(st, a));
        }
        return Store.page(rows, r.integer("pageIndex", 1), r.integer("pageSize", 10), "auntList");
    }

    /** Every condition {field, value (one value or a list)} must hold; an empty value is no condition. */
    private static boolean matches(JsonObject a, JsonArray conditions) {
        for (JsonElement e : conditions) {
            if (!e.isJsonObject()) {
                continue;
            }
            String field = Store.s(e.getAsJsonObject(), "field");
            JsonElement value = e.getAsJsonObject().get("value");
            List<String> wanted = new ArrayList<>();
            if (value != null && value.isJsonArray()) {
                for (JsonElement x : value.getAsJsonArray()) {
                    if (!x.isJsonNull() && !x.getAsString().isEmpty()) {
                        wanted.add(x.getAsString());
                    }
                }
            } else if (value != null && value.isJsonPrimitive() && !value.getAsString().isEmpty()) {
                wanted.add(value.getAsString());
            }
            if (field == null || wanted.isEmpty()) {
                continue;
            }
            boolean ok = false;
            if ("auntBirth".equals(field)) {
                int age = age(a);
                for (String w : wanted) {
                    String[] range = w.split("-");
                    try {
                        int lo = Integer.parseInt(range[0].trim());
                        int hi = range.length > 1 ? Integer.parseInt(range[1].trim()) : Integer.MAX_VALUE;
                        ok |= age >= lo && age < hi;
                    } catch (NumberFormatException ex) {
                        ok = true;
                    }
                }
            } else if (a.has(field) && a.get(field).isJsonArray()) {
                for (JsonElement have : a.getAsJsonArray(field)) {
                    ok |= wanted.contains(have.getAsString());
                }
            } else {
                String have = Store.s(a, field);
                if (have != null && have.matches("-?\\d+(\\.0+)?")) {
                    have = String.valueOf(Store.i(a, field));
                }
                ok = have != null && wanted.contains(have);
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    // ---- writes -------------------------------------------------------------------------------------------------

    /** Another aunt of the company with this id card or mobile -> the error carrying that aunt (AuntResultBean). */
    private static void checkDuplicate(Store st, int companyId, int auntId, String idcard, String mobile) {
        for (JsonObject other : st.aunts.values()) {
            if (Store.i(other, "companyId") != companyId || Store.i(other, "auntId") == auntId) {
                continue;
            }
            boolean sameId = idcard != null && !idcard.isEmpty() && idcard.equalsIgnoreCase(Store.s(other, "auntIdcard"));
            boolean sameMobile = mobile != null && !mobile.isEmpty() && mobile.equals(Store.s(other, "auntMobile"));
            if (sameId || sameMobile) {
                throw new Req.ApiError(sameId ? "身份证号码重复" : "手机号码重复", result(st, other));
            }
        }
    }

    private static JsonElement add(Store st, Req r) {
        String name = r.str("auntName", "").trim();
        String idcard = r.str("auntIdcard", "").trim();
        String mobile = r.str("auntMobile", "").trim();
        if (name.isEmpty()) {
            throw new Req.ApiError("请填写阿姨姓名");
        }
        if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
            throw new Req.ApiError("手机号码格式不正确");
        }
        checkDuplicate(st, r.companyId(), 0, idcard, mobile);
        JsonObject a = new JsonObject();
        int auntId = st.newId();
        a.addProperty("auntId", auntId);
        a.addProperty("companyId", r.companyId());
        a.addProperty("addUserId", r.userId());
        a.addProperty("toUserId", r.integer("toUserId", 0)); // none: a public aunt, no teacher's
        a.addProperty("auntName", name);
        a.addProperty("auntIdcard", idcard);
        a.addProperty("auntMobile", mobile);
        a.addProperty("auntGender", r.integer("auntGender", 0));
        for (String k : new String[]{"auntBirthPlace", "auntNation", "auntZodiac", "auntConstellation"}) {
            a.addProperty(k, r.str(k));
        }
        a.addProperty("auntExpectSalary", r.integer("auntExpectSalary", 0));
        a.add("auntServiceType", Store.strings(r.get("auntServiceType")));
        a.addProperty("auntWorkStatus", 1);
        a.addProperty("auntVerifyStatus", 0);
        normalize(st, a);
        st.aunts.put(auntId, a);
        return result(st, a);
    }

    private static JsonElement edit(Store st, Req r) {
        JsonObject in = r.obj("aunt") != null ? r.obj("aunt") : r.body;
        JsonObject a = aunt(st, Store.toInt(in.get("auntId"), 0), r.companyId());
        String idcard = Store.s(in, "auntIdcard");
        String mobile = Store.s(in, "auntMobile");
        checkDuplicate(st, r.companyId(), Store.i(a, "auntId"), idcard, mobile);
        boolean full = Store.s(in, "auntName") != null;
        if (full && Store.s(in, "auntName").trim().isEmpty()) {
            throw new Req.ApiError("请填写阿姨姓名");
        }
        for (String k : TEXT_FIELDS) {
            if (Store.s(in, k) != null) {
                a.addProperty(k, Store.s(in, k));
            }
        }
        for (String k : new String[]{"auntExpectSalary", "auntHeight", "auntWeight", "auntEducation", "auntExperienceYear"}) {
            if (Store.i(in, k) > 0) {
                a.addProperty(k, Store.i(in, k));
            }
        }
        if (full && in.has("auntGender")) {
            a.addProperty("auntGender", Store.i(in, "auntGender"));
        }
        if (Store.i(in, "auntWorkStatus") > 0) {
            a.addProperty("auntWorkStatus", Store.i(in, "auntWorkStatus"));
        }
        for (String k : LIST_FIELDS) {
            if (in.has(k) && in.get(k).isJsonArray()) {
                a.add(k, Store.strings(in.get(k)));
            }
        }
        for (String k : IMAGE_FIELDS) {
            if (in.has(k) && in.get(k).isJsonArray()) {
                a.add(k, Store.strings(in.get(k)));
            }
        }
        if (in.has("auntAddress") && in.get("auntAddress").isJsonObject()) {
            a.add("auntAddress", in.get("auntAddress").deepCopy());
        }
        if (in.has("auntExperience") && in.get("auntExperience").isJsonArray()) {
            JsonArray exp = new JsonArray();
            for (JsonElement e : in.getAsJsonArray("auntExperience")) {
                if (!e.isJsonObject() || Store.b(e.getAsJsonObject(), "delete")) {
                    continue;
                }
                JsonElement x = e.getAsJsonObject().has("exp") ? e.getAsJsonObject().get("exp") : e;
                if (x.isJsonObject()) {
                    exp.add(x.deepCopy());
                }
            }
            a.add("auntExperience", exp);
        }
        if (idcard != null) {
            birthFromIdcard(a);
        }
        a.addProperty("updatedTime", Store.now());
        return result(st, a);
    }

    // ---- uploads ------------------------------------------------------------------------------------------------

    /** Multipart `file` parts -> [{fileId, filePath, thumbFilePath, coverImageUrl, idcardInfo?}]. */
    private static JsonElement upload(Store st, Req r) {
        if (r.files.isEmpty()) {
            throw new Req.ApiError("请选择文件");
        }
        JsonArray out = new JsonArray();
        for (Req.Upload u : r.files) {
            String fileId = String.valueOf(st.newId());
            String safe = u.fileName == null ? "file" : u.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            String path = "files/" + fileId + "_" + safe;
            st.fileBytes.put(path, u.bytes);
            JsonObject f = new JsonObject();
            f.addProperty("fileId", fileId);
            f.addProperty("filePath", path);
            f.addProperty("thumbFilePath", path);
            f.addProperty("coverImageUrl", path);
            f.addProperty("fileName", u.fileName);
            f.addProperty("fileClass", r.str("fileClass"));
            f.addProperty("primaryId", r.str("primaryId"));
            f.addProperty("size", u.bytes.length);
            st.files.put(fileId, f);
            JsonObject v = new JsonObject();
            for (String k : new String[]{"fileId", "filePath", "thumbFilePath", "coverImageUrl"}) {
                v.add(k, f.get(k));
            }
            if (r.bool("distinguish", false)) {
                v.add("idcardInfo", readIdcard(u.bytes));
            }
            out.add(v);
        }
        return out;
    }

    /**
     * The stand-in's "OCR": an uploaded file whose bytes are a JSON object {name, num, sex, nationality} is read as
     * that ID card; any other file is not recognised (success false), as a blurred photo would be.
     */
    private static JsonObject readIdcard(byte[] bytes) {
        JsonObject info = new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            if (e.isJsonObject() && e.getAsJsonObject().has("num")) {
                JsonObject in = e.getAsJsonObject();
                info.addProperty("success", true);
                for (String k : new String[]{"name", "num", "sex", "nationality"}) {
                    info.addProperty(k, Store.s(in, k));
                }
                return info;
            }
        } catch (RuntimeException ignored) {
            // not JSON: not recognised
        }
        info.addProperty("success", false);
        return info;
    }
}
