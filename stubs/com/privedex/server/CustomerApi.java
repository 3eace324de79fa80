// Stand-in for the app's server: customers (雇主) — option lists, cities, list with type/teacher/conditions/search/
// order, detail, create and edit, follow-ups, transfers between teachers.
package com.privedex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class CustomerApi {

    private static final String[] FIELDS = {"employerId", "departmentId", "employerType", "getDate", "teacherUserId", "employerStatus",
            "employerName", "employerMobile", "employerWechat", "serviceTypeId", "minSalary", "maxSalary", "salaryUnit", "employerSource",
            "employerRegion", "employerRegionCity", "employerAddress", "employerAddressExt", "basicInfo", "orderDetails", "followUpId",
            "followUpCount", "followUpUserId", "followUpContent", "followUpPhase", "followUpTime", "nextFollowUpTime", "doneCount", "doneTime",
            "transferId", "transferType", "originalTeacherUserId", "lastTeacherUserId", "transferReason", "transferUserId", "transferTime",
            "sharedTime", "creatorUserId", "createdTime", "updatedTime"};
    private static final String[] NUMBERS = {"departmentId", "employerType", "teacherUserId", "employerStatus", "serviceTypeId",
            "employerSource", "followUpId", "followUpCount", "followUpUserId", "followUpPhase", "doneCount", "transferId", "transferType",
            "originalTeacherUserId", "lastTeacherUserId", "transferUserId", "creatorUserId"};

    private CustomerApi() {
    }

    static void register(StandInServer s) {
        Store st = s.store;
        s.route("api/employer/options", false, r -> {
            JsonObject o = new JsonObject();
            JsonArray names = r.arr("attrNames");
            if (names.size() == 0) {
                for (String n : new String[]{"employerStatus", "serviceTypeId", "employerSource", "employerCity", "followUpPhase", "contactMethod"}) {
                    names.add(n);
                }
            }
            for (JsonElement n : names) {
                o.add(n.getAsString(), st.customerOptions(n.getAsString()));
            }
            return o;
        });
        s.route("api/employer/select-items", false, r -> {
            JsonObject o = new JsonObject();
            o.add("customerCity", valueList(st.customerOptions("employerCity"), true));
            o.add("customerServiceType", valueList(st.customerOptions("serviceTypeId"), false));
            o.add("customerStatus", valueList(st.customerOptions("employerStatus"), false));
            return o;
        });
        s.route("api/city/list", false, r -> st.seed.getAsJsonArray("cities").deepCopy());
        s.route("api/employer/list", false, r -> list(st, r));
        s.route("api/employer/detail", false, r -> view(st, customer(st, r.integer("employerId", 0), r.companyId()), true));
        s.route("api/employer/save", false, r -> save(st, r));
        s.route("api/employer/follow-up/create", false, r -> followUp(st, r));
        s.route("api/employer/follow-up/list", false, r -> {
            JsonObject c = customer(st, r.integer("employerId", 0), r.companyId());
            return followUps(st, Store.i(c, "employerId"), r.integer("page", 1), r.integer("limit", 20), ascending(r));
        });
        s.route("api/employer/transfer", false, r -> transfer(st, r));
    }

    /** RCustomerCBean.ValueBean list {value, lable}; cities use the name as value. */
    private static JsonArray valueList(JsonArray options, boolean nameAsValue) {
        JsonArray out = new JsonArray();
        for (JsonElement e : options) {
            JsonObject v = new JsonObject();
            v.addProperty("value", Store.s(e.getAsJsonObject(), nameAsValue ? "attrValue" : "valueId"));
            v.addProperty("lable", Store.s(e.getAsJsonObject(), "attrValue"));
            out.add(v);
        }
        return out;
    }

    static JsonObject customer(Store st, int employerId, int companyId) {
        JsonObject c = st.customers.get(employerId);
        if (c == null || Store.i(c, "companyId") != companyId) {
            throw new Req.ApiError("客户不存在");
        }
        return c;
    }

    static void normalize(Store st, JsonObject c) {
        if (!c.has("createdTime")) {
            c.addProperty("createdTime", Store.now());
        }
        if (!c.has("updatedTime")) {
            c.addProperty("updatedTime", Store.s(c, "createdTime"));
        }
        c.addProperty("employerType", Store.i(c, "teacherUserId") > 0 ? 1 : 0);
        for (String k : NUMBERS) {
            if (!c.has(k)) {
                c.addProperty(k, 0);
            }
        }
    }

    // ---- views --------------------------------------------------------------------------------------------------

    /** CustomerDetailBean; with follow-ups: the first page of them under followUp. */
    static JsonObject view(Store st, JsonObject c, boolean withFollowUps) {
        JsonObject v = new JsonObject();
        for (String k : FIELDS) {
            v.add(k, c.has(k) ? c.get(k).deepCopy() : JsonNull.INSTANCE);
        }
        v.addProperty("salaryBudget", salaryBudget(c));
        v.addProperty("templateContent", template(st, c));
        int cityId = 0;
        for (JsonElement e : st.customerOptions("employerCity")) {
            if (String.valueOf(Store.s(c, "employerRegionCity")).equals(Store.s(e.getAsJsonObject(), "attrValue"))) {
                cityId = Store.toInt(e.getAsJsonObject().get("valueId"), 0);
            }
        }
        v.addProperty("employerCity", cityId);
        if (Store.s(c, "employerRegionCity") != null) {
            JsonObject city = new JsonObject();
            city.addProperty("valueId", cityId);
            city.addProperty("attrValue", Store.s(c, "employerRegionCity"));
            city.addProperty("color", "#333333");
            city.addProperty("bold", false);
            v.add("city", city);
        }
        v.add("status", st.customerOption("employerStatus", Store.i(c, "employerStatus")));
        v.add("source", st.customerOption("employerSource", Store.i(c, "employerSource")));
        v.add("phase", st.customerOption("followUpPhase", Store.i(c, "followUpPhase")));
        v.add("service", st.customerOption("serviceTypeId", Store.i(c, "serviceTypeId")));
        v.add("creator", st.person(Store.i(c, "creatorUserId")));
        v.add("teacher", st.person(Store.i(c, "teacherUserId")));
        v.add("transferUser", st.person(Store.i(c, "transferUserId")));
        v.add("originalTeacher", st.person(Store.i(c, "originalTeacherUserId")));
        v.add("lastTeacher", st.person(Store.i(c, "lastTeacherUserId")));
        JsonObject job = st.jobs.get(Store.i(c, "jobId"));
        if (job != null && !Store.b(job, "isDeleted")) {
            JsonObject j = new JsonObject();
            for (String k : new String[]{"jobId", "teacherUserId", "employerId", "serviceType", "province", "city", "district", "sort",
                    "createdTime", "updatedTime"}) {
                j.add(k, job.get(k));
            }
            j.addProperty("wage", (int) Math.round(job.get("maxSalary").getAsDouble()));
            v.add("job", j);
        } else {
            v.add("job", JsonNull.INSTANCE);
        }
        if (withFollowUps) {
            v.add("followUp", followUps(st, Store.i(c, "employerId"), 1, 20, false));
        }
        return v;
    }

    /** 工资 of the customer's range and unit, as the app writes one ("9000-12000元/月", "6000元/月"); null without a salary. */
    private static String salaryBudget(JsonObject c) {
        BigDecimal min = c.has("minSalary") ? c.get("minSalary").getAsBigDecimal().stripTrailingZeros() : BigDecimal.ZERO;
        BigDecimal max = c.has("maxSalary") ? c.get("maxSalary").getAsBigDecimal().stripTrailingZeros() : BigDecimal.ZERO;
        if (min.signum() == 0 && max.signum() == 0) {
            return null;
        }
        String unit = Store.s(c, "salaryUnit") == null ? "" : Store.s(c, "salaryUnit");
        return min.toPlainString() + (max.compareTo(min) > 0 ? "-" + max.toPlainString() : "") + unit;
    }

    /** The order text of 发单信息 (copied and shared to Moments): city-service, salary, address, situation, needs. */
    private static String template(Store st, JsonObject c) {
        JsonObject service = st.customerOption("serviceTypeId", Store.i(c, "serviceTypeId"));
        StringBuilder sb = new StringBuilder("【");
        sb.append(Store.s(c, "employerRegionCity") == null ? "" : Store.s(c, "employerRegionCity") + "-");
        sb.append(service == null ? "" : Store.s(service, "attrValue")).append("】");
        if (c.has("minSalary") || c.has("maxSalary")) {
            sb.append("\n薪资：").append(Store.i(c, "minSalary")).append("-").append(Store.i(c, "maxSalary"))
                    .append(Store.s(c, "salaryUnit") == null ? "" : Store.s(c, "salaryUnit"));
        }
        for (String[] f : new String[][]{{"employerAddress", "地址"}, {"basicInfo", "家庭情况"}, {"orderDetails", "需求"}}) {
            if (Store.s(c, f[0]) != null && !Store.s(c, f[0]).isEmpty()) {
                sb.append("\n").append(f[1]).append("：").append(Store.s(c, f[0]));
            }
        }
        return sb.toString();
    }

    private static boolean ascending(Req r) {
        for (JsonElement o : r.arr("orderBy")) {
            if (o.isJsonArray() && o.getAsJsonArray().size() > 1 && "ASC".equalsIgnoreCase(o.getAsJsonArray().get(1).getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** CustomerDetailBean.FollowUpBean {count, rows}, newest follow-up time first unless ascending. */
    private static JsonObject followUps(Store st, int employerId, int page, int limit, boolean ascending) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : st.followUps.values()) {
            if (Store.i(f, "employerId") == employerId) {
                JsonObject v = f.deepCopy();
                v.add("follower", st.person(Store.i(f, "followUpUserId")));
                v.add("phase", st.customerOption("followUpPhase", Store.i(f, "followUpPhase")));
                v.add("method", st.customerOption("contactMethod", Store.i(f, "contactMethod")));
                JsonObject e = new JsonObject();
                e.addProperty("employerId", employerId);
                e.addProperty("employerName", Store.s(st.customers.get(employerId), "employerName"));
                v.add("employer", e);
                rows.add(v);
            }
        }
        Comparator<JsonObject> byTime = Comparator.comparing((JsonObject f) -> String.valueOf(Store.s(f, "followUpTime")))
                .thenComparingInt(f -> Store.i(f, "followUpId"));
        rows.sort(ascending ? byTime : byTime.reversed());
        return Store.page(rows, page, limit, "rows");
    }

    // ---- list ---------------------------------------------------------------------------------------------------

    private static JsonElement list(Store st, Req r) {
        String type = r.str("employerType", "");
        int teacher = r.integer("teacherUserId", 0);
        String key = r.str("searchKey", "").trim();
        boolean or = "or".equalsIgnoreCase(r.str("andOr", "and"));
        JsonArray conditions = r.arr("conditions");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : st.customers.values()) {
            if (Store.i(c, "companyId") != r.companyId()) {
                continue;
            }
            if ("1".equals(type) && (Store.i(c, "employerType") != 1 || Store.i(c, "teacherUserId") != (teacher > 0 ? teacher : r.userId()))) {
                continue;
            }
            if ("0".equals(type) && Store.i(c, "employerType") != 0) {
                continue;
            }
            if (!type.equals("1") && teacher > 0 && Store.i(c, "teacherUserId") != teacher) {
                continue;
            }
            if (!key.isEmpty() && !Store.contains(Store.s(c, "employerName"), key) && !Store.contains(Store.s(c, "employerMobile"), key)
                    && !Store.contains(Store.s(c, "employerWechat"), key)) {
                continue;
            }
            if (matches(c, conditions, or)) {
                found.add(c);
            }
        }
        Comparator<JsonObject> order = null;
        for (JsonElement o : r.arr("orderBy")) {
            if (!o.isJsonArray() || o.getAsJsonArray().size() == 0) {
                continue;
            }
            String field = o.getAsJsonArray().get(0).getAsString();
            boolean asc = o.getAsJsonArray().size() > 1 && "ASC".equalsIgnoreCase(o.getAsJsonArray().get(1).getAsString());
            Comparator<JsonObject> one = Comparator.comparing((JsonObject c) -> String.valueOf(Store.s(c, field)));
            one = asc ? one : one.reversed();
            order = order == null ? one : order.thenComparing(one);
        }
        Comparator<JsonObject> latest = Comparator.comparing((JsonObject c) -> Store.s(c, "updatedTime"))
                .thenComparingInt(c -> Store.i(c, "employerId")).reversed();
        found.sort(order == null ? latest : order.thenComparing(latest));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : found) {
            rows.add(view(st, c, false));
        }
        return Store.page(rows, r.integer("page", 1), r.integer("limit", 10), "rows");
    }

    /** Conditions {name, operator (eq | like | ne), value}: all must hold, or one with andOr "or". */
    private static boolean matches(JsonObject c, JsonArray conditions, boolean or) {
        int checked = 0;
        for (JsonElement e : conditions) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject cond = e.getAsJsonObject();
            String name = Store.s(cond, "name");
            String value = Store.s(cond, "value");
            if (name == null || value == null || value.isEmpty()) {
                continue;
            }
            checked++;
            String have = Store.s(c, name);
            if (have != null && have.matches("-?\\d+\\.0+")) {
                have = String.valueOf(Store.i(c, name));
            }
            String op = Store.s(cond, "operator");
            boolean ok = "like".equalsIgnoreCase(op) ? Store.contains(have, value)
                    : "ne".equalsIgnoreCase(op) ? !value.equals(have) : value.equals(have);
            if (or && ok) {
                return true;
            }
            if (!or && !ok) {
                return false;
            }
        }
        return !or || checked == 0;
    }

    // ---- writes -------------------------------------------------------------------------------------------------

    private static final String[] SAVED = {"employerName", "employerMobile", "employerWechat", "employerStatus", "employerSource",
            "employerRegion", "employerRegionCity", "employerAddress", "employerAddressExt", "serviceTypeId", "minSalary", "maxSalary",
            "salaryUnit", "getDate", "teacherUserId", "departmentId", "basicInfo", "orderDetails"};

    private static JsonElement save(Store st, Req r) {
        String name = r.str("employerName", "").trim();
        if (name.isEmpty()) {
            throw new Req.ApiError("请填写客户姓名");
        }
        String mobile = r.str("employerMobile", "").trim();
        if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
            throw new Req.ApiError("手机号码格式不正确");
        }
        int employerId = r.integer("employerId", 0);
        for (JsonObject other : st.customers.values()) {
            if (Store.i(other, "companyId") == r.companyId() && Store.i(other, "employerId") != employerId
                    && !mobile.isEmpty() && mobile.equals(Store.s(other, "employerMobile"))) {
                throw new Req.ApiError("该手机号的客户已存在");
            }
        }
        JsonObject c;
        int oldStatus = 0;
        if (employerId > 0) {
            c = customer(st, employerId, r.companyId());
            oldStatus = Store.i(c, "employerStatus");
        } else {
            c = new JsonObject();
            employerId = st.newId();
            c.addProperty("employerId", employerId);
            c.addProperty("companyId", r.companyId());
            c.addProperty("creatorUserId", r.userId());
            c.addProperty("createdTime", Store.now());
            st.customers.put(employerId, c);
        }
        for (String k : SAVED) {
            JsonElement e = r.get(k);
            if (!e.isJsonNull()) {
                c.add(k, e.deepCopy());
            }
        }
        c.addProperty("employerName", name);
        if (Store.i(c, "employerStatus") == 0) {
            c.addProperty("employerStatus", 1);
        }
        if (Store.i(c, "departmentId") == 0 && Store.i(c, "teacherUserId") > 0) {
            c.addProperty("departmentId", Store.i(st.users.get(Store.i(c, "teacherUserId")), "dptId"));
        }
        c.addProperty("updatedTime", Store.now());
        statusChanged(st, c, oldStatus);
        normalize(st, c);
        return view(st, c, true);
    }

    /** Reaching the deal status counts a deal (doneCount, doneTime). */
    private static void statusChanged(Store st, JsonObject c, int oldStatus) {
        int deal = st.seed.get("dealEmployerStatus").getAsInt();
        if (Store.i(c, "employerStatus") == deal && oldStatus != deal) {
            c.addProperty("doneCount", Store.i(c, "doneCount") + 1);
            c.addProperty("doneTime", Store.now());
            c.addProperty("doneUserId", Store.i(c, "teacherUserId") > 0 ? Store.i(c, "teacherUserId") : Store.i(c, "creatorUserId"));
        }
    }

    private static JsonElement followUp(Store st, Req r) {
        JsonObject c = customer(st, r.integer("employerId", 0), r.companyId());
        String content = r.str("followUpContent", "").trim();
        if (content.isEmpty()) {
            throw new Req.ApiError("请填写跟进内容");
        }
        JsonObject f = new JsonObject();
        int id = st.newId();
        f.addProperty("followUpId", id);
        f.addProperty("employerId", Store.i(c, "employerId"));
        f.addProperty("followUpContent", content);
        f.addProperty("followUpPhase", r.integer("followUpPhase", 0));
        f.addProperty("followUpTime", r.str("followUpTime", Store.now()));
        f.addProperty("contactMethod", r.integer("contactMethod", 0));
        f.addProperty("followUpUserId", r.userId());
        f.addProperty("companyId", r.companyId());
        f.addProperty("createdTime", Store.now());
        f.addProperty("updatedTime", Store.now());
        st.followUps.put(id, f);
        int oldStatus = Store.i(c, "employerStatus");
        c.addProperty("followUpId", id);
        c.addProperty("followUpCount", Store.i(c, "followUpCount") + 1);
        c.addProperty("followUpContent", content);
        c.addProperty("followUpPhase", Store.i(f, "followUpPhase"));
        c.addProperty("followUpTime", Store.s(f, "followUpTime"));
        c.addProperty("followUpUserId", r.userId());
        if (r.integer("employerStatus", 0) > 0) {
            c.addProperty("employerStatus", r.integer("employerStatus", 0));
        }
        c.addProperty("updatedTime", Store.now());
        statusChanged(st, c, oldStatus);
        return view(st, c, true);
    }

    /** A JSON array of TransferRequestBean: each customer goes to currentTeacherUserId. */
    private static JsonElement transfer(Store st, Req r) {
        JsonArray items = r.json != null && r.json.isJsonArray() ? r.json.getAsJsonArray() : new JsonArray();
        if (r.json != null && r.json.isJsonObject()) {
            items.add(r.json);
        }
        if (items.size() == 0) {
            throw new Req.ApiError("请选择客户");
        }
        JsonObject last = null;
        for (JsonElement e : items) {
            JsonObject t = e.getAsJsonObject();
            JsonObject c = customer(st, Store.i(t, "employerId"), r.companyId());
            int to = Store.i(t, "currentTeacherUserId");
            JsonObject teacher = st.users.get(to);
            if (teacher == null || Store.i(teacher, "companyId") != r.companyId()) {
                throw new Req.ApiError("请选择接收的老师");
            }
            int previous = Store.i(c, "teacherUserId");
            if (Store.i(c, "originalTeacherUserId") == 0) {
                c.addProperty("originalTeacherUserId", Store.i(t, "originalTeacherUserId") > 0 ? Store.i(t, "originalTeacherUserId") : previous);
            }
            c.addProperty("lastTeacherUserId", previous);
            c.addProperty("teacherUserId", to);
            c.addProperty("employerType", 1);
            c.addProperty("departmentId", Store.i(t, "departmentId") > 0 ? Store.i(t, "departmentId") : Store.i(teacher, "dptId"));
            c.addProperty("transferId", st.newId());
            c.addProperty("transferType", Store.i(t, "transferType"));
            c.addProperty("transferUserId", Store.i(t, "transferUserId") > 0 ? Store.i(t, "transferUserId") : r.userId());
            c.addProperty("transferReason", Store.s(t, "transferReason"));
            c.addProperty("transferTime", Store.now());
            c.addProperty("updatedTime", Store.now());
            if (Store.b(t, "related")) {
                JsonObject job = st.jobs.get(Store.i(c, "jobId"));
                if (job != null) {
                    job.addProperty("teacherUserId", to);
                }
            }
            last = view(st, c, false);
        }
        return last;
    }
}
