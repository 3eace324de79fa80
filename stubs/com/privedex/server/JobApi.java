// Stand-in for the app's server: recruiting (招聘) and chat — service types, jobs (from a customer or written out),
// list/unlist/pin/delete, share image, applications, and the chat messages between teachers and aunts (stored per
// conversation, read back by getJobMsg, pushed over the IM socket). The mp/ endpoints stand in for the aunts' own
// app (a mini-program): an aunt applies for a job or writes to the teacher.
package com.privedex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

final class JobApi {

    /** A 1x1 PNG: the "poster" of a share. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private JobApi() {
    }

    static void register(StandInServer s) {
        Store st = s.store;
        s.route("api/job/service-types", false, r -> {
            JsonArray out = new JsonArray();
            int color = 0;
            JsonArray types = st.seed.getAsJsonArray("serviceTypes").deepCopy();
            types.addAll(st.seed.getAsJsonArray("jobServiceTypes")); // the work bar also recruits for these
            for (JsonElement e : types) {
                JsonObject t = new JsonObject();
                t.addProperty("serviceType", Store.s(e.getAsJsonObject(), "label"));
                t.addProperty("iconUrl", "");
                t.addProperty("sjColor", color++ % 5);
                out.add(t);
            }
            return out;
        });
        s.route("api/job/list", false, r -> list(st, r));
        s.route("api/job/apply/list", false, r -> applyList(st, r));
        s.route("api/job/add", false, r -> addFromCustomers(st, r));
        s.route("api/job/recruit", false, r -> recruit(st, r));
        s.route("api/job/disable", false, r -> {
            JsonObject j = ownJob(st, r);
            j.addProperty("isDisabled", r.bool("isDisabled", !Store.b(j, "isDisabled")));
            j.addProperty("updatedTime", Store.now());
            return view(st, j, false);
        });
        s.route("api/job/top", false, r -> {
            JsonObject j = ownJob(st, r);
            j.addProperty("sort", r.integer("sort", 0) == 0 ? 1 : 0);
            j.addProperty("updatedTime", Store.now());
            return view(st, j, false);
        });
        s.route("api/job/delete", false, r -> {
            JsonObject j = ownJob(st, r);
            j.addProperty("isDeleted", true);
            j.addProperty("updatedTime", Store.now());
            JsonObject c = st.customers.get(Store.i(j, "employerId"));
            if (c != null && Store.i(c, "jobId") == Store.i(j, "jobId")) {
                c.remove("jobId");
            }
            return new JsonPrimitive(true);
        });
        s.route("api/job/share-image", false, r -> {
            JsonObject qr = r.obj("qrMessageBean");
            String path = "files/share_" + r.integer("shareType", 1) + "_" + Store.i(qr, "jobId") + "_" + st.newId() + ".png";
            st.fileBytes.put(path, PNG);
            return new JsonPrimitive(path);
        });
        s.route("api/msg/list", false, r -> messages(st, r));
        s.route("api/msg/send", false, r -> sendMessage(st, r.body, "teacher", r.userId()));
        s.route("api/msg/read", false, r -> {
            int count = 0;
            for (JsonObject conv : st.conversations.values()) {
                if (Store.i(conv, "teacherId") == r.userId() && Store.i(conv, "auntId") == r.integer("auntId", 0)
                        && (!r.has("jobId") || Store.i(conv, "jobId") == r.integer("jobId", 0))) {
                    for (JsonElement m : conv.getAsJsonArray("msgList")) {
                        if (Store.i(m.getAsJsonObject(), "msgSource") == 0 && Store.i(m.getAsJsonObject(), "isRead") == 0) {
                            m.getAsJsonObject().addProperty("isRead", 1);
                            count++;
                        }
                    }
                }
            }
            return new JsonPrimitive(count);
        });
        s.route("mp/job/apply", true, r -> auntApplies(st, r));
        s.route("mp/msg/send", true, r -> sendMessage(st, r.body, "aunt", r.integer("auntId", 0)));
    }

    static JsonObject job(Store st, int jobId) {
        JsonObject j = st.jobs.get(jobId);
        if (j == null || Store.b(j, "isDeleted")) {
            throw new Req.ApiError("职位不存在");
        }
        return j;
    }

    private static JsonObject ownJob(Store st, Req r) {
        JsonObject j = job(st, r.integer("jobId", 0));
        if (Store.i(j, "companyId") != r.companyId()) {
            throw new Req.ApiError("无操作权限");
        }
        return j;
    }

    // ---- views --------------------------------------------------------------------------------------------------

    /** WorkBarBean.RowsBean (ids of other records as strings, as the bean has them). */
    static JsonObject view(Store st, JsonObject j, boolean withApplies) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"jobId", "serviceType", "province", "city", "district", "address", "addressExt", "contentType",
                "jobContent", "jobNotes", "minSalary", "maxSalary", "salaryUnit", "salaryBudget", "teacherName", "teacherMobile", "sort",
                "createdTime", "updatedTime"}) {
            v.add(k, j.has(k) ? j.get(k).deepCopy() : JsonNull.INSTANCE);
        }
        v.addProperty("companyId", String.valueOf(Store.i(j, "companyId")));
        v.addProperty("teacherUserId", String.valueOf(Store.i(j, "teacherUserId")));
        v.addProperty("employerId", Store.i(j, "employerId") > 0 ? String.valueOf(Store.i(j, "employerId")) : null);
        v.addProperty("jobType", 0);
        v.addProperty("wage", (int) Math.round(j.get("maxSalary").getAsDouble()));
        v.addProperty("isDisabled", Store.b(j, "isDisabled"));
        v.addProperty("isDeleted", Store.b(j, "isDeleted"));
        String ext = Store.s(j, "addressExt");
        JsonObject c = st.customers.get(Store.i(j, "employerId"));
        if (c != null) {
            JsonObject e = new JsonObject();
            for (String k : new String[]{"employerName", "employerAddress", "employerAddressExt", "basicInfo", "orderDetails", "minSalary",
                    "maxSalary", "salaryUnit"}) {
                e.add(k, c.has(k) ? c.get(k).deepCopy() : JsonNull.INSTANCE);
            }
            e.add("salaryBudget", JsonNull.INSTANCE);
            JsonObject customer = CustomerApi.view(st, c, false);
            e.add("city", valueBean(customer.get("city")));
            e.add("service", valueBean(customer.get("service")));
            v.add("employer", e);
            if (ext == null) {
                ext = Store.s(c, "employerAddressExt");
            }
        }
        double lat = 0;
        double lng = 0;
        try {
            JsonObject a = ext == null ? null : JsonParser.parseString(ext).getAsJsonObject();
            if (a != null) {
                lat = a.has("lat") ? a.get("lat").getAsDouble() : 0;
                lng = a.has("lng") ? a.get("lng").getAsDouble() : 0;
            }
        } catch (RuntimeException ignored) {
            // not an address object: no position
        }
        v.addProperty("lat", lat);
        v.addProperty("lng", lng);
        JsonObject teacher = st.person(Store.i(j, "teacherUserId"));
        if (teacher != null) {
            teacher.remove("userId");
        }
        v.add("teacher", teacher);
        JsonObject company = st.companies.get(Store.i(j, "companyId"));
        if (company != null) {
            JsonObject cv = new JsonObject();
            cv.addProperty("companyName", Store.s(company, "companyName"));
            cv.addProperty("companyLogo", Store.s(company, "companyLogo"));
            v.add("company", cv);
        }
        JsonObject count = new JsonObject();
        count.addProperty("lookCount", Store.i(j, "lookCount"));
        v.add("jobCount", count);
        if (withApplies) {
            JsonArray applies = new JsonArray();
            for (JsonObject a : st.applies.values()) {
                if (Store.i(a, "jobId") == Store.i(j, "jobId")) {
                    JsonObject av = new JsonObject();
                    av.addProperty("jobId", Store.i(a, "jobId"));
                    av.addProperty("auntId", Store.i(a, "auntId"));
                    av.addProperty("auntApplyId", Store.i(a, "auntApplyId"));
                    av.addProperty("isLooked", Store.b(a, "looked"));
                    av.addProperty("sourceAppType", Store.s(a, "sourceAppType"));
                    JsonObject aunt = st.aunts.get(Store.i(a, "auntId"));
                    if (aunt != null) {
                        JsonObject x = AuntApi.result(st, aunt);
                        x.addProperty("auntId", Store.i(aunt, "auntId"));
                        x.addProperty("auntExpectSalary", Store.i(aunt, "auntExpectSalary"));
                        x.addProperty("auntExperience", Store.i(aunt, "auntExperienceYear") + "年");
                        av.add("aunt", x);
                    }
                    applies.add(av);
                }
            }
            v.add("apply", applies);
        }
        return v;
    }

    private static JsonElement valueBean(JsonElement statusBean) {
        if (statusBean == null || !statusBean.isJsonObject()) {
            return JsonNull.INSTANCE;
        }
        JsonObject o = new JsonObject();
        o.add("valueId", statusBean.getAsJsonObject().get("valueId"));
        o.add("attrValue", statusBean.getAsJsonObject().get("attrValue"));
        return o;
    }

    // ---- jobs ---------------------------------------------------------------------------------------------------

    private static JsonElement list(Store st, Req r) {
        int jobId = r.integer("jobId", 0);
        int teacher = r.integer("teacherUserId", 0);
        String serviceType = r.str("serviceType", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject j : st.jobs.values()) {
            if (Store.b(j, "isDeleted")) {
                continue;
            }
            if (jobId > 0) {
                if (Store.i(j, "jobId") == jobId) {
                    j.addProperty("lookCount", Store.i(j, "lookCount") + 1);
                    found.add(j);
                }
                continue;
            }
            if (teacher > 0 && Store.i(j, "teacherUserId") != teacher) {
                continue;
            }
            if (Store.i(j, "companyId") != r.companyId()) { // a list is the caller's company's, companyId sent or not
                continue;
            }
            if (!serviceType.isEmpty() && !serviceType.equals(Store.s(j, "serviceType"))) {
                continue;
            }
            if (r.has("isDisabled") && r.bool("isDisabled", false) != Store.b(j, "isDisabled")) {
                continue;
            }
            found.add(j);
        }
        found.sort(Comparator.<JsonObject>comparingInt(j -> -Store.i(j, "sort"))
                .thenComparing(j -> Store.s(j, "createdTime"), Comparator.reverseOrder())
                .thenComparingInt(j -> -Store.i(j, "jobId")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject j : found) {
            rows.add(view(st, j, true));
        }
        return Store.page(rows, r.integer("page", 1), r.integer("limit", 10), "rows");
    }

    private static JsonElement applyList(Store st, Req r) {
        JsonObject j = job(st, r.integer("jobId", 0));
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> seen = new ArrayList<>();
        for (JsonObject a : st.applies.values()) {
            if (Store.i(a, "jobId") != Store.i(j, "jobId")) {
                continue;
            }
            JsonObject v = new JsonObject();
            v.addProperty("auntId", Store.i(a, "auntId"));
            v.addProperty("jobId", Store.i(a, "jobId"));
            v.addProperty("createdTime", Store.s(a, "createdTime"));
            v.addProperty("sourceAppType", Store.s(a, "sourceAppType"));
            v.addProperty("looked", Store.b(a, "looked"));
            JsonObject aunt = st.aunts.get(Store.i(a, "auntId"));
            JsonObject av = new JsonObject();
            av.addProperty("auntId", Store.i(a, "auntId"));
            av.addProperty("auntName", Store.s(aunt, "auntName"));
            av.addProperty("auntMobile", Store.s(aunt, "auntMobile"));
            av.addProperty("auntHeadUrl", Store.s(aunt, "auntHeadUrl"));
            v.add("aunt", av);
            rows.add(0, v);
            seen.add(a);
        }
        JsonObject page = Store.page(rows, r.integer("page", 1), r.integer("limit", 10), "rows");
        if (Store.i(j, "companyId") == r.companyId()) {
            for (JsonObject a : seen) {
                a.addProperty("looked", true);
            }
        }
        return page;
    }

    private static JsonObject newJob(Store st, int companyId, int teacherUserId) {
        JsonObject j = new JsonObject();
        int id = st.newId();
        j.addProperty("jobId", id);
        j.addProperty("companyId", companyId);
        j.addProperty("teacherUserId", teacherUserId);
        j.addProperty("employerId", 0);
        j.addProperty("sort", 0);
        j.addProperty("isDisabled", false);
        j.addProperty("isDeleted", false);
        j.addProperty("lookCount", 0);
        j.addProperty("minSalary", 0.0);
        j.addProperty("maxSalary", 0.0);
        j.addProperty("createdTime", Store.now());
        j.addProperty("updatedTime", Store.now());
        st.jobs.put(id, j);
        return j;
    }

    /** The job of a customer (contentType 1): made from the customer's record; an existing one is returned. */
    static JsonObject jobFromCustomer(Store st, JsonObject c, int userId) {
        JsonObject existing = st.jobs.get(Store.i(c, "jobId"));
        if (existing != null && !Store.b(existing, "isDeleted")) {
            return existing;
        }
        int teacher = Store.i(c, "teacherUserId") > 0 ? Store.i(c, "teacherUserId") : userId;
        JsonObject j = newJob(st, Store.i(c, "companyId"), teacher);
        j.addProperty("employerId", Store.i(c, "employerId"));
        j.addProperty("contentType", 1);
        j.addProperty("serviceType", st.serviceTypeLabel(String.valueOf(Store.i(c, "serviceTypeId"))));
        String region = Store.s(c, "employerRegion");
        j.addProperty("province", region != null && region.contains(",") ? region.substring(0, region.indexOf(',')) : region);
        j.addProperty("city", Store.s(c, "employerRegionCity"));
        j.addProperty("address", Store.s(c, "employerAddress"));
        j.addProperty("addressExt", Store.s(c, "employerAddressExt"));
        j.addProperty("minSalary", c.has("minSalary") ? c.get("minSalary").getAsDouble() : 0);
        j.addProperty("maxSalary", c.has("maxSalary") ? c.get("maxSalary").getAsDouble() : 0);
        j.addProperty("salaryUnit", Store.s(c, "salaryUnit"));
        j.addProperty("jobContent", (Store.s(c, "basicInfo") == null ? "" : Store.s(c, "basicInfo"))
                + (Store.s(c, "orderDetails") == null ? "" : Store.s(c, "orderDetails")));
        JsonObject teacherUser = st.users.get(teacher);
        j.addProperty("teacherName", Store.s(teacherUser, "contact"));
        j.addProperty("teacherMobile", Store.s(teacherUser, "mobile"));
        c.addProperty("jobId", Store.i(j, "jobId"));
        return j;
    }

    /** Form employerId=<id> -> that customer with its job; JSON {"employerId":[ids]} -> the jobs made. */
    private static JsonElement addFromCustomers(Store st, Req r) {
        JsonArray ids = r.arr("employerId");
        if (ids.size() == 0) {
            throw new Req.ApiError("请选择客户");
        }
        JsonObject last = null;
        JsonArray jobs = new JsonArray();
        for (JsonElement id : ids) {
            last = CustomerApi.customer(st, Store.toInt(id, 0), r.companyId());
            jobs.add(view(st, jobFromCustomer(st, last, r.userId()), false));
        }
        boolean list = r.get("employerId").isJsonArray();
        return list ? jobs : CustomerApi.view(st, last, false);
    }

    /** A written-out job (contentType 2); jobId set = edit of an own company's job. */
    private static JsonElement recruit(Store st, Req r) {
        if (r.str("serviceType", "").trim().isEmpty()) {
            throw new Req.ApiError("请选择服务类型");
        }
        if (r.str("jobContent", "").trim().isEmpty()) {
            throw new Req.ApiError("请填写招聘信息");
        }
        JsonObject j;
        if (r.integer("jobId", 0) > 0) {
            j = ownJob(st, r);
        } else {
            j = newJob(st, r.companyId(), r.userId());
            j.addProperty("contentType", 2);
        }
        for (String k : new String[]{"contentType", "province", "city", "district", "serviceType", "salaryUnit", "address", "addressExt",
                "jobContent", "teacherName", "teacherMobile"}) {
            if (r.body.has(k)) {
                j.add(k, r.get(k).deepCopy());
            }
        }
        j.addProperty("minSalary", r.number("minSalary", 0));
        j.addProperty("maxSalary", r.number("maxSalary", 0));
        j.addProperty("updatedTime", Store.now());
        return view(st, j, false);
    }

    // ---- applications and chat ----------------------------------------------------------------------------------

    /** An aunt applies: {jobId, auntId} or {jobId, auntName, auntMobile}; opens the conversation with the job's teacher. */
    private static JsonElement auntApplies(Store st, Req r) {
        JsonObject j = job(st, r.integer("jobId", 0));
        JsonObject aunt = st.aunts.get(r.integer("auntId", 0));
        if (aunt == null) {
            String name = r.str("auntName", "").trim();
            if (name.isEmpty()) {
                throw new Req.ApiError("阿姨不存在");
            }
            aunt = new JsonObject();
            int id = st.newId();
            aunt.addProperty("auntId", id);
            aunt.addProperty("companyId", 0);
            aunt.addProperty("auntName", name);
            aunt.addProperty("auntMobile", r.str("auntMobile", ""));
            aunt.addProperty("auntIdcard", r.str("auntIdcard", ""));
            aunt.addProperty("auntGender", 0);
            aunt.add("auntServiceType", new JsonArray());
            AuntApi.normalize(st, aunt);
            st.aunts.put(id, aunt);
        }
        int auntId = Store.i(aunt, "auntId");
        for (JsonObject a : st.applies.values()) {
            if (Store.i(a, "jobId") == Store.i(j, "jobId") && Store.i(a, "auntId") == auntId) {
                throw new Req.ApiError("已投递过该职位");
            }
        }
        JsonObject a = new JsonObject();
        int applyId = st.newId();
        a.addProperty("auntApplyId", applyId);
        a.addProperty("jobId", Store.i(j, "jobId"));
        a.addProperty("auntId", auntId);
        a.addProperty("sourceAppType", r.str("sourceAppType", "auntTong"));
        a.addProperty("looked", false);
        a.addProperty("createdTime", Store.now());
        st.applies.put(applyId, a);
        JsonObject msg = new JsonObject();
        msg.addProperty("auntId", auntId);
        msg.addProperty("jobId", Store.i(j, "jobId"));
        msg.addProperty("textDes", "已发送简历给老师");
        msg.addProperty("msgType", 0);
        return sendMessage(st, msg, "aunt", auntId);
    }

    private static JsonObject conversation(Store st, int msgId, int auntId, int jobId, int teacherId) {
        JsonObject byId = st.conversations.get(msgId);
        if (byId != null) {
            return byId;
        }
        for (JsonObject c : st.conversations.values()) {
            if (Store.i(c, "auntId") == auntId && Store.i(c, "jobId") == jobId && (teacherId == 0 || Store.i(c, "teacherId") == teacherId)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Stores a chat message (SendMessageRequest shape: {msgId?, auntId, teacherId, jobId, msgList:[{msgType, textDes,
     * fileId, filePath}]}, or one message's fields at the top) from a teacher (msgSource 1) or an aunt (msgSource 0; 2 if
     * she sends the job's card),
     * and pushes each one (ImReceiveBean shape) to the conversation's teacher and aunt. Answers the conversation.
     */
    static JsonObject sendMessage(Store st, JsonObject in, String senderType, int senderId) {
        boolean fromAunt = "aunt".equals(senderType);
        int auntId = fromAunt && senderId > 0 ? senderId : Store.i(in, "auntId");
        int teacherId = !fromAunt && senderId > 0 ? senderId : Store.i(in, "teacherId");
        int jobId = Store.i(in, "jobId");
        JsonObject conv = conversation(st, Store.i(in, "msgId"), auntId, jobId, fromAunt ? 0 : teacherId);
        if (conv == null) {
            JsonObject job = job(st, jobId);
            JsonObject aunt = st.aunts.get(auntId);
            if (aunt == null) {
                throw new Req.ApiError("阿姨不存在");
            }
            if (fromAunt || teacherId == 0) {
                teacherId = Store.i(job, "teacherUserId");
            }
            conv = new JsonObject();
            int id = st.newId();
            conv.addProperty("msgId", id);
            conv.addProperty("auntId", auntId);
            conv.addProperty("teacherId", teacherId);
            conv.addProperty("jobId", jobId);
            conv.addProperty("auntCompanyId", Store.i(aunt, "companyId"));
            JsonObject teacher = st.users.get(teacherId);
            conv.addProperty("tchCompanyId", Store.i(teacher, "companyId"));
            conv.addProperty("createdTime", Store.now());
            conv.add("msgList", new JsonArray());
            st.conversations.put(id, conv);
        } else if (!fromAunt && Store.i(conv, "teacherId") != teacherId) {
            throw new Req.ApiError("无权发送该会话消息");
        }
        JsonArray items = in.has("msgList") && in.get("msgList").isJsonArray() ? in.getAsJsonArray("msgList") : new JsonArray();
        if (items.size() == 0) {
            items.add(in);
        }
        for (JsonElement e : items) {
            JsonObject m = e.getAsJsonObject();
            int type = Store.i(m, "msgType");
            if (type == 0 && (Store.s(m, "textDes") == null || Store.s(m, "textDes").isEmpty())) {
                throw new Req.ApiError("消息内容不能为空");
            }
            JsonObject msg = new JsonObject();
            msg.addProperty("detailId", st.newId());
            msg.addProperty("msgType", type);
            msg.addProperty("textDes", Store.s(m, "textDes"));
            msg.addProperty("fileId", Store.s(m, "fileId"));
            msg.addProperty("filePath", Store.s(m, "filePath"));
            // an aunt may open with the job's card (msgSource 2), as the mini-program does
            msg.addProperty("msgSource", fromAunt && Store.i(m, "msgSource") == 2 ? 2 : fromAunt ? 0 : 1);
            msg.addProperty("isRead", fromAunt ? 0 : 1);
            msg.addProperty("createdTime", Store.now());
            conv.getAsJsonArray("msgList").add(msg);
            conv.addProperty("updatedTime", Store.s(msg, "createdTime"));
            JsonObject push = new JsonObject();
            push.addProperty("msgId", Store.i(conv, "msgId"));
            push.addProperty("detailId", Store.i(msg, "detailId"));
            push.addProperty("auntId", Store.i(conv, "auntId"));
            push.addProperty("teacherId", Store.i(conv, "teacherId"));
            push.addProperty("jobId", Store.i(conv, "jobId"));
            for (String k : new String[]{"msgType", "msgSource", "textDes", "fileId", "filePath", "createdTime"}) {
                push.add(k, msg.get(k));
            }
            if (st.im != null) {
                st.im.push("teacher", Store.i(conv, "teacherId"), push);
                st.im.push("aunt", Store.i(conv, "auntId"), push);
            }
        }
        return conversationView(st, conv);
    }

    /** AuntsMessageBean. */
    static JsonObject conversationView(Store st, JsonObject conv) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"msgId", "auntId", "teacherId", "jobId", "auntCompanyId", "tchCompanyId", "createdTime", "updatedTime"}) {
            v.add(k, conv.get(k));
        }
        v.addProperty("isDeleted", 0);
        JsonObject teacher = st.person(Store.i(conv, "teacherId"));
        JsonObject aunt = st.aunts.get(Store.i(conv, "auntId"));
        JsonObject auntInfo = new JsonObject();
        auntInfo.addProperty("auntId", Store.i(conv, "auntId"));
        auntInfo.addProperty("auntName", Store.s(aunt, "auntName"));
        auntInfo.addProperty("auntHeadUrl", Store.s(aunt, "auntHeadUrl"));
        auntInfo.add("auntServiceType", aunt == null ? new JsonArray() : st.auntLabels("auntServiceType", aunt.get("auntServiceType")));
        auntInfo.addProperty("auntMobile", Store.s(aunt, "auntMobile"));
        JsonObject job = st.jobs.get(Store.i(conv, "jobId"));
        JsonObject jobInfo = job == null ? null : view(st, job, false);
        v.add("teacherInfo", teacher);
        v.add("auntInfo", auntInfo);
        v.add("jobInfo", jobInfo);
        JsonArray list = new JsonArray();
        for (JsonElement e : conv.getAsJsonArray("msgList")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("isPlay", false);
            m.add("teacherInfo", teacher);
            m.add("auntInfo", auntInfo);
            m.add("jobInfo", Store.i(m, "msgSource") == 2 ? jobInfo : null);
            list.add(m);
        }
        v.add("msgList", list);
        return v;
    }

    /** {teacherId, page, limit} -> the teacher's conversations, newest first; {jobId, auntId} -> that one. */
    private static JsonElement messages(Store st, Req r) {
        int teacherId = r.integer("teacherId", r.userId());
        int jobId = r.integer("jobId", 0);
        int auntId = r.integer("auntId", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : st.conversations.values()) {
            if (jobId > 0 || auntId > 0) {
                if ((jobId == 0 || Store.i(c, "jobId") == jobId) && (auntId == 0 || Store.i(c, "auntId") == auntId)
                        && Store.i(c, "tchCompanyId") == r.companyId()) {
                    found.add(c);
                }
            } else if (Store.i(c, "teacherId") == teacherId && Store.i(c, "tchCompanyId") == r.companyId()) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparing((JsonObject c) -> String.valueOf(Store.s(c, "updatedTime")))
                .thenComparingInt(c -> Store.i(c, "msgId")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : found) {
            rows.add(conversationView(st, c));
        }
        return Store.page(rows, r.integer("page", 1), r.integer("limit", 10), "rows");
    }
}
