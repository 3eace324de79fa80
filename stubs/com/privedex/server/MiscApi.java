// Stand-in for the app's server: targets and statistics (业绩目标, rankings, company totals), insurance (products,
// orders), VIP plans, video interview rooms, and the payment notification. Payment: an order's pay call answers a
// WeiXinPayReq-shaped object and the order stays unpaid — only pay/notify {prepayId} (what WeChat Pay would call
// on the real server) marks it paid.
package com.privedex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MiscApi {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** A video room user's wechatId is this plus the teacher's user id. */
    private static final int WECHAT_BASE = 900000;

    private MiscApi() {
    }

    static void register(StandInServer s) {
        Store st = s.store;
        // targets and statistics
        s.route("api/target/tree", false, r -> AccountApi.departmentTree(st, r.companyId(), true, r.integer("year", LocalDate.now().getYear())));
        s.route("api/target/save", false, r -> saveTargets(st, r));
        s.route("api/target/data", false, r -> targetData(st, r));
        s.route("api/target/rank", false, r -> rank(st, r));
        s.route("api/company/total", false, r -> companyTotal(st, r));
        // insurance
        s.route("api/ins/products", false, r -> insProducts(st));
        s.route("api/ins/detail", false, r -> insDetail(st, r.integer("productId", 0)));
        s.route("api/ins/order/create", false, r -> createInsOrder(st, r));
        s.route("api/ins/order/pay", false, r -> {
            JsonObject o = insOrder(st, r);
            if (Store.i(o, "insuredStatus") != 0) {
                throw new Req.ApiError("该订单不能支付");
            }
            return payment(st, "ins", Store.s(o, "orderId"), r.companyId());
        });
        s.route("api/ins/order/cancel", false, r -> {
            JsonObject o = insOrder(st, r);
            if (Store.i(o, "insuredStatus") != 0) {
                throw new Req.ApiError("该订单不能取消");
            }
            o.addProperty("insuredStatus", 5);
            return insOrderView(o);
        });
        s.route("api/ins/order/delete", false, r -> {
            JsonObject o = insOrder(st, r);
            int status = Store.i(o, "insuredStatus");
            if (status != 3 && status != 4 && status != 5) {
                throw new Req.ApiError("该订单不能删除");
            }
            st.insOrders.remove(Store.s(o, "orderId"));
            return new JsonPrimitive(true);
        });
        s.route("api/ins/order/print", false, r -> {
            JsonObject o = insOrder(st, r);
            int status = Store.i(o, "insuredStatus");
            if (status != 2 && status != 4) {
                throw new Req.ApiError("保单尚未生成");
            }
            String path = "files/policy_" + Store.s(o, "orderId") + ".pdf";
            // the policy document the stand-in holds and serves: the order, its plan and the insured
            String policy = "保单 " + Store.s(o, "orderId") + " " + Store.s(o, "planName") + " 被保险人 " + Store.s(o, "insurerName");
            st.fileBytes.put(path, policy.getBytes(StandardCharsets.UTF_8));
            return new JsonPrimitive(path);
        });
        s.route("api/ins/order/list", false, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : st.insOrders.values()) {
                if (Store.i(o, "companyId") == r.companyId()) {
                    rows.add(0, insOrderView(o));
                }
            }
            JsonObject page = Store.page(rows, r.integer("page", 1), r.integer("limit", 10), "rows");
            r.total = rows.size();
            return page.get("rows");
        });
        // VIP
        s.route("api/vip/solutions", false, r -> vipSolutions(st, r));
        s.route("api/vip/pay", false, r -> {
            JsonObject sol = solution(st, r.integer("solutionId", 0), r.integer("yearNum", 0));
            if (sol == null) {
                throw new Req.ApiError("请选择套餐");
            }
            return payment(st, "vip", r.integer("solutionId", 0) + ":" + r.integer("yearNum", 0), r.companyId());
        });
        s.route("pay/notify", true, r -> payNotify(st, r.str("prepayId", "")));
        // video interview rooms
        s.route("api/room/user", false, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("userId", String.valueOf(r.userId()));
            o.addProperty("wechatId", String.valueOf(WECHAT_BASE + r.userId()));
            return o;
        });
        s.route("api/room/mine", false, r -> {
            JsonObject room = openRoomOf(st, r.str("wechatId", String.valueOf(WECHAT_BASE + r.userId())));
            return room == null ? new JsonObject() : roomView(room);
        });
        s.route("api/room/create", false, r -> createRoom(st, r));
        s.route("api/room/enter", false, r -> enterRoom(st, r));
        s.route("api/room/delete", false, r -> {
            JsonObject room = room(st, r.integer("roomId", 0));
            requireCreator(room, r);
            room.addProperty("roomStatus", 2);
            room.addProperty("endTime", Store.now());
            room.add("members", new JsonArray());
            return new JsonPrimitive(true);
        });
        s.route("api/room/kick-out", false, r -> {
            JsonObject room = room(st, r.integer("roomId", 0));
            requireCreator(room, r);
            return new JsonPrimitive(removeMember(room, r.str("wechatId", "")));
        });
        s.route("api/room/exit", false, r -> {
            JsonObject room = room(st, r.integer("roomId", 0));
            removeMember(room, r.str("wechatId", String.valueOf(WECHAT_BASE + r.userId())));
            return new JsonPrimitive(true);
        });
        s.route("api/room/list", false, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject room : st.rooms.values()) {
                if (Store.i(room, "companyId") == r.companyId()) {
                    rows.add(0, roomRecord(st, room));
                }
            }
            return Store.page(rows, r.integer("pageIndex", 1), r.integer("pageSize", 10), "rows");
        });
    }

    // ---- targets and statistics ---------------------------------------------------------------------------------

    private static String targetKey(int type, int keyId, int year, int month) {
        return type + ":" + keyId + ":" + year + ":" + month;
    }

    /** Twelve AchievementBean {keyId, year, month, targetValue} under `key`, their sum as totalAchievement. */
    static void addAchievements(Store st, JsonObject node, int type, int keyId, int year, String key) {
        JsonArray months = new JsonArray();
        int total = 0;
        for (int m = 1; m <= 12; m++) {
            Integer value = st.targets.get(targetKey(type, keyId, year, m));
            JsonObject a = new JsonObject();
            a.addProperty("keyId", keyId);
            a.addProperty("year", year);
            a.addProperty("month", m);
            a.addProperty("targetValue", value == null ? 0 : value);
            total += value == null ? 0 : value;
            months.add(a);
        }
        node.add(key, months);
        node.addProperty("totalAchievement", total);
    }

    /** achieveData [{keyId, type (1 user, 2 department), year, month, targetValue}] -> the tree of that year. */
    private static JsonElement saveTargets(Store st, Req r) {
        if (Store.i(r.user, "userType") != 1) {
            throw new Req.ApiError("无操作权限");
        }
        JsonArray data = r.arr("achieveData");
        int year = LocalDate.now().getYear();
        for (JsonElement e : data) {
            JsonObject d = e.getAsJsonObject();
            int type = Store.i(d, "type") == 1 ? 1 : 2;
            int keyId = Store.i(d, "keyId");
            if (type == 2 && keyId == 0) {
                keyId = Store.i(st.rootDepartment(r.companyId()), "dptId");
            }
            year = Store.i(d, "year");
            int month = Store.i(d, "month");
            if (month < 1 || month > 12 || Store.i(d, "targetValue") < 0) {
                throw new Req.ApiError("目标值不正确");
            }
            st.targets.put(targetKey(type, keyId, year, month), Store.i(d, "targetValue"));
        }
        return AccountApi.departmentTree(st, r.companyId(), true, year);
    }

    /** The deal count of users in [from, to): customers that reached the deal status in that time. */
    private static int deals(Store st, List<Integer> userIds, LocalDateTime from, LocalDateTime to) {
        int n = 0;
        for (JsonObject c : st.customers.values()) {
            LocalDateTime done = Store.time(Store.s(c, "doneTime"));
            if (done != null && !done.isBefore(from) && done.isBefore(to) && userIds.contains(Store.i(c, "doneUserId"))) {
                n++;
            }
        }
        return n;
    }

    private static List<Integer> usersOf(Store st, int companyId, int dptId) {
        List<Integer> dpts = st.departmentAndBelow(companyId, dptId);
        List<Integer> out = new ArrayList<>();
        for (JsonObject u : st.companyUsers(companyId)) {
            if (dpts.contains(Store.i(u, "dptId"))) {
                out.add(Store.i(u, "userId"));
            }
        }
        return out;
    }

    /** {year, month, target:{type: user|department, id}} -> {result: deals that month, target: the month's target}. */
    private static JsonElement targetData(Store st, Req r) {
        int year = r.integer("year", LocalDate.now().getYear());
        int month = r.integer("month", LocalDate.now().getMonthValue());
        JsonObject target = r.obj("target");
        boolean user = target != null && "user".equals(Store.s(target, "type"));
        int id = target == null ? 0 : Store.i(target, "id");
        List<Integer> users = new ArrayList<>();
        Integer value;
        if (user) {
            users.add(id == 0 ? r.userId() : id);
            value = st.targets.get(targetKey(1, users.get(0), year, month));
        } else {
            int dptId = id == 0 ? Store.i(st.rootDepartment(r.companyId()), "dptId") : id;
            users = usersOf(st, r.companyId(), dptId);
            value = st.targets.get(targetKey(2, dptId, year, month));
        }
        LocalDateTime from = LocalDate.of(year, Math.max(1, Math.min(12, month)), 1).atStartOfDay();
        JsonObject o = new JsonObject();
        o.addProperty("result", deals(st, users, from, from.plusMonths(1)));
        o.addProperty("target", value == null ? 0 : value);
        return o;
    }

    /** date: 1 today, 2 yesterday, 3 this week, 4 last week, 5 this month, 6 last month -> [from, to). */
    static LocalDateTime[] period(int date) {
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        LocalDate first = today.withDayOfMonth(1);
        LocalDate from;
        LocalDate to;
        switch (date) {
            case 1: from = today; to = today.plusDays(1); break;
            case 2: from = today.minusDays(1); to = today; break;
            case 3: from = monday; to = monday.plusWeeks(1); break;
            case 4: from = monday.minusWeeks(1); to = monday; break;
            case 6: from = first.minusMonths(1); to = first; break;
            default: from = first; to = first.plusMonths(1); break;
        }
        return new LocalDateTime[]{from.atStartOfDay(), to.atStartOfDay()};
    }

    private static boolean within(String time, LocalDateTime[] range) {
        LocalDateTime t = Store.time(time);
        return t != null && !t.isBefore(range[0]) && t.isBefore(range[1]);
    }

    /** {dptId (0 = company), date} -> [{name, avatarUrl, value: deals in the period, rate: share of this month's target, 0..1}]. */
    private static JsonElement rank(Store st, Req r) {
        LocalDateTime[] range = period(r.integer("date", 5));
        LocalDate now = LocalDate.now();
        List<JsonObject> rows = new ArrayList<>();
        for (int userId : usersOf(st, r.companyId(), r.integer("dptId", 0))) {
            JsonObject u = st.users.get(userId);
            if (Store.b(u, "disabled")) {
                continue;
            }
            List<Integer> one = new ArrayList<>();
            one.add(userId);
            int value = deals(st, one, range[0], range[1]);
            Integer target = st.targets.get(targetKey(1, userId, now.getYear(), now.getMonthValue()));
            JsonObject o = new JsonObject();
            o.addProperty("userId", userId);
            o.addProperty("name", Store.s(u, "contact"));
            o.addProperty("avatarUrl", Store.s(u, "avatarUrl"));
            o.addProperty("value", value);
            o.addProperty("rate", target == null || target == 0 ? 0 : Math.min(1.0, (double) value / target));
            rows.add(o);
        }
        rows.sort(Comparator.comparingInt((JsonObject o) -> -Store.i(o, "value")).thenComparingInt(o -> Store.i(o, "userId")));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    /** {date, member (0 = whole company, else a user id)} -> CompanyTotalBean counted in the period. */
    private static JsonElement companyTotal(Store st, Req r) {
        LocalDateTime[] range = period(r.integer("date", 5));
        int member = r.integer("member", 0);
        int customers = 0;
        int follows = 0;
        int aunts = 0;
        for (JsonObject c : st.customers.values()) {
            if (Store.i(c, "companyId") == r.companyId() && within(Store.s(c, "createdTime"), range)
                    && (member == 0 || Store.i(c, "creatorUserId") == member)) {
                customers++;
            }
        }
        for (JsonObject f : st.followUps.values()) {
            if (Store.i(f, "companyId") == r.companyId() && within(Store.s(f, "createdTime"), range)
                    && (member == 0 || Store.i(f, "followUpUserId") == member)) {
                follows++;
            }
        }
        for (JsonObject a : st.aunts.values()) {
            if (Store.i(a, "companyId") == r.companyId() && within(Store.s(a, "createdTime"), range)
                    && (member == 0 || Store.i(a, "addUserId") == member)) {
                aunts++;
            }
        }
        List<Integer> users = new ArrayList<>();
        if (member == 0) {
            users = usersOf(st, r.companyId(), 0);
        } else {
            users.add(member);
        }
        JsonObject o = new JsonObject();
        o.addProperty("addCustomerNum", customers);
        o.addProperty("addAuntNum", aunts);
        o.addProperty("addFollowNum", follows);
        o.addProperty("dealOrderNum", deals(st, users, range[0], range[1]));
        o.addProperty("sumFeeIoBalance", 0);
        return o;
    }

    // ---- insurance ----------------------------------------------------------------------------------------------

    private static JsonElement insProducts(Store st) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("insuranceProducts")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject v = new JsonObject();
            v.add("productId", p.get("productId"));
            v.add("companyName", p.get("companyName"));
            JsonArray plans = new JsonArray();
            for (JsonElement pe : p.getAsJsonArray("plan")) {
                JsonObject plan = pe.getAsJsonObject().deepCopy();
                plan.remove("items");
                plan.add("productId", p.get("productId"));
                plans.add(plan);
            }
            v.add("plan", plans);
            out.add(v);
        }
        return out;
    }

    private static JsonElement insDetail(Store st, int productId) {
        for (JsonElement e : st.seed.getAsJsonArray("insuranceProducts")) {
            JsonObject p = e.getAsJsonObject();
            if (Store.i(p, "productId") == productId) {
                JsonObject v = new JsonObject();
                JsonArray plans = new JsonArray();
                for (JsonElement pe : p.getAsJsonArray("plan")) {
                    JsonObject plan = new JsonObject();
                    plan.add("planName", pe.getAsJsonObject().get("planName"));
                    plan.add("items", pe.getAsJsonObject().get("items").deepCopy());
                    plans.add(plan);
                }
                v.add("plans", plans);
                v.add("notice", p.get("notice").deepCopy());
                v.add("clause", p.get("clause").deepCopy());
                return v;
            }
        }
        throw new Req.ApiError("保险产品不存在");
    }

    /** The seed period {periodId, planPeriod, planUnit, premium} with its plan's name, or null. */
    private static JsonObject period(Store st, int periodId) {
        for (JsonElement e : st.seed.getAsJsonArray("insuranceProducts")) {
            for (JsonElement pe : e.getAsJsonObject().getAsJsonArray("plan")) {
                for (JsonElement x : pe.getAsJsonObject().getAsJsonArray("period")) {
                    if (Store.i(x.getAsJsonObject(), "periodId") == periodId) {
                        JsonObject v = x.getAsJsonObject().deepCopy();
                        v.add("planName", pe.getAsJsonObject().get("planName"));
                        return v;
                    }
                }
            }
        }
        return null;
    }

    private static JsonElement createInsOrder(Store st, Req r) {
        JsonObject period = period(st, r.integer("periodId", 0));
        if (period == null) {
            throw new Req.ApiError("请选择保险方案");
        }
        if (r.str("insurerName", "").trim().isEmpty() || r.str("insurerIdNumber", "").trim().isEmpty()) {
            throw new Req.ApiError("请选择被保险人");
        }
        if (r.str("applicantName", "").trim().isEmpty() || r.str("applicantIdNumber", "").trim().isEmpty()) {
            throw new Req.ApiError("请填写投保人信息");
        }
        JsonObject o = new JsonObject();
        String orderId = String.valueOf(st.newId());
        o.addProperty("orderId", orderId);
        o.addProperty("companyId", r.companyId());
        o.addProperty("userId", r.userId());
        o.addProperty("auntId", r.integer("auntId", 0));
        o.addProperty("insurerName", r.str("insurerName"));
        o.addProperty("insurerIdNumber", r.str("insurerIdNumber"));
        o.addProperty("applicantName", r.str("applicantName"));
        o.addProperty("insuredDate", r.str("insuredDate", Store.now()));
        o.addProperty("insuredStatus", 0);
        o.add("planName", period.get("planName"));
        o.add("planPeriod", period.get("planPeriod"));
        o.add("planUnit", period.get("planUnit"));
        o.add("premium", period.get("premium"));
        o.addProperty("createdTime", Store.now());
        st.insOrders.put(orderId, o);
        return payment(st, "ins", orderId, r.companyId());
    }

    private static JsonObject insOrder(Store st, Req r) {
        JsonObject o = st.insOrders.get(r.str("orderId", ""));
        if (o == null || Store.i(o, "companyId") != r.companyId()) {
            throw new Req.ApiError("订单不存在");
        }
        return o;
    }

    /** InsOrderBean. */
    private static JsonObject insOrderView(JsonObject o) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"orderId", "insurerName", "insuredDate", "insuredStatus", "planPeriod", "planUnit", "premium"}) {
            v.add(k, o.get(k));
        }
        return v;
    }

    // ---- VIP ----------------------------------------------------------------------------------------------------

    private static JsonObject solution(Store st, int solutionId, int yearNum) {
        for (JsonElement e : st.seed.getAsJsonArray("vipSolutions")) {
            if (Store.i(e.getAsJsonObject(), "solutionId") == solutionId) {
                for (JsonElement s : e.getAsJsonObject().getAsJsonArray("solution")) {
                    if (Store.i(s.getAsJsonObject(), "yearNum") == yearNum) {
                        return s.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** The company's expiry, or now when already expired: what a purchase extends. */
    private static LocalDateTime renewFrom(Store st, int companyId) {
        LocalDateTime expire = Store.time(Store.s(st.companies.get(companyId), "expireTime"));
        LocalDateTime now = LocalDateTime.now();
        return expire == null || expire.isBefore(now) ? now : expire;
    }

    private static JsonElement vipSolutions(Store st, Req r) {
        JsonArray out = st.seed.getAsJsonArray("vipSolutions").deepCopy();
        LocalDateTime from = renewFrom(st, r.companyId());
        for (JsonElement e : out) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("solution")) {
                JsonObject sol = s.getAsJsonObject();
                sol.addProperty("expireTime", from.plusYears(Store.i(sol, "yearNum")).format(Store.TIME));
                // the line under the row's "N年" (which the app writes itself): what those years cost in all
                sol.addProperty("label", "共" + sol.get("price").getAsBigDecimal().stripTrailingZeros().toPlainString() + "元");
            }
        }
        return out;
    }

    // ---- payment ------------------------------------------------------------------------------------------------

    /** A pending payment and its WeiXinPayReq {appid, partnerid, prepayid, package, noncestr, timestamp, sign}. */
    private static JsonElement payment(Store st, String kind, String ref, int companyId) {
        String prepayId = "wx" + System.currentTimeMillis() + st.newId();
        JsonObject p = new JsonObject();
        p.addProperty("prepayId", prepayId);
        p.addProperty("kind", kind);
        p.addProperty("ref", ref);
        p.addProperty("companyId", companyId);
        p.addProperty("paid", false);
        st.payments.put(prepayId, p);
        JsonObject req = new JsonObject();
        req.addProperty("appid", "wxstandin0000000");
        req.addProperty("partnerid", "1900000109");
        req.addProperty("prepayid", prepayId);
        req.addProperty("package", "Sign=WXPay");
        req.addProperty("noncestr", Long.toHexString(RANDOM.nextLong()));
        req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is a fixed text here, unlike WeChat Pay's app payment, which expects a sign
        // computed over the other request fields with the merchant's key.
        req.addProperty("sign", "STANDIN");
        return req;
    }

    private static JsonElement payNotify(Store st, String prepayId) {
        JsonObject p = st.payments.get(prepayId);
        if (p == null) {
            throw new Req.ApiError("支付单不存在");
        }
        if (!Store.b(p, "paid")) {
            p.addProperty("paid", true);
            if ("ins".equals(Store.s(p, "kind"))) {
                JsonObject o = st.insOrders.get(Store.s(p, "ref"));
                if (o != null && Store.i(o, "insuredStatus") == 0) {
                    o.addProperty("insuredStatus", 2);
                }
            } else {
                String[] ref = Store.s(p, "ref").split(":");
                int companyId = Store.i(p, "companyId");
                JsonObject company = st.companies.get(companyId);
                int solutionId = Integer.parseInt(ref[0]);
                int years = Integer.parseInt(ref[1]);
                for (JsonElement e : st.seed.getAsJsonArray("vipSolutions")) {
                    if (Store.i(e.getAsJsonObject(), "solutionId") == solutionId) {
                        company.addProperty("maxUserCount", Store.i(e.getAsJsonObject(), "accountNum"));
                    }
                }
                company.addProperty("expireTime", renewFrom(st, companyId).plusYears(years).format(Store.TIME));
                company.addProperty("solutionId", solutionId);
            }
        }
        return p.deepCopy();
    }

    // ---- rooms --------------------------------------------------------------------------------------------------

    private static JsonObject openRoomOf(Store st, String wechatId) {
        for (JsonObject room : st.rooms.values()) {
            if (wechatId.equals(Store.s(room, "createdWechatId")) && Store.i(room, "roomStatus") == 1) {
                return room;
            }
        }
        return null;
    }

    private static JsonObject room(Store st, int roomId) {
        JsonObject room = st.rooms.get(roomId);
        if (room == null) {
            throw new Req.ApiError("房间不存在");
        }
        return room;
    }

    private static void requireCreator(JsonObject room, Req r) {
        if (Store.i(room, "createdUserId") != r.userId()) {
            throw new Req.ApiError("只有房主可以操作");
        }
    }

    /** RoomBean {roomId, roomNo (string), roomMaxNum, currentNum}. */
    private static JsonObject roomView(JsonObject room) {
        JsonObject v = new JsonObject();
        v.addProperty("roomId", Store.i(room, "roomId"));
        v.addProperty("roomNo", Store.s(room, "roomNo"));
        v.addProperty("roomMaxNum", Store.i(room, "roomMaxNum"));
        v.addProperty("currentNum", room.getAsJsonArray("members").size());
        return v;
    }

    private static JsonElement createRoom(Store st, Req r) {
        String wechatId = r.str("wechatId", String.valueOf(WECHAT_BASE + r.userId()));
        JsonObject room = openRoomOf(st, wechatId);
        if (room == null) {
            room = new JsonObject();
            int id = st.newId();
            String roomNo;
            do {
                roomNo = String.valueOf(100000 + RANDOM.nextInt(900000));
            } while (roomNumberTaken(st, roomNo));
            room.addProperty("roomId", id);
            room.addProperty("roomNo", roomNo);
            room.addProperty("roomMaxNum", 4);
            room.addProperty("roomStatus", 1);
            room.addProperty("createdUserId", r.userId());
            room.addProperty("createdWechatId", wechatId);
            room.addProperty("companyId", r.companyId());
            room.addProperty("createdTime", Store.now());
            room.add("members", new JsonArray());
            st.rooms.put(id, room);
        }
        return roomView(room);
    }

    private static boolean roomNumberTaken(Store st, String roomNo) {
        for (JsonObject room : st.rooms.values()) {
            if (roomNo.equals(Store.s(room, "roomNo")) && Store.i(room, "roomStatus") == 1) {
                return true;
            }
        }
        return false;
    }

    /** {wechatId, roomId | roomNo, enterType} -> EnterRoomBean; the caller becomes a member. */
    private static JsonElement enterRoom(Store st, Req r) {
        JsonObject room = null;
        for (JsonObject x : st.rooms.values()) {
            boolean same = r.has("roomId") ? Store.i(x, "roomId") == r.integer("roomId", -1) : r.str("roomNo", "").equals(Store.s(x, "roomNo"));
            if (same && Store.i(x, "roomStatus") == 1) {
                room = x;
            }
        }
        if (room == null) {
            throw new Req.ApiError("房间不存在或已关闭");
        }
        String wechatId = r.str("wechatId", String.valueOf(WECHAT_BASE + r.userId()));
        JsonArray members = room.getAsJsonArray("members");
        if (!members.contains(new JsonPrimitive(wechatId))) {
            if (members.size() >= Store.i(room, "roomMaxNum")) {
                throw new Req.ApiError("房间人数已满");
            }
            members.add(wechatId);
        }
        if (!room.has("startTime")) {
            room.addProperty("startTime", Store.now());
        }
        JsonObject v = new JsonObject();
        v.addProperty("roomId", Store.i(room, "roomId"));
        v.addProperty("roomNo", Store.i(room, "roomNo"));
        v.addProperty("roomMaxNum", Store.i(room, "roomMaxNum"));
        v.addProperty("createdUserId", String.valueOf(Store.i(room, "createdUserId")));
        v.addProperty("createdWechatId", Store.s(room, "createdWechatId"));
        v.addProperty("createdTime", Store.s(room, "createdTime"));
        v.addProperty("userSig", "standin-sig-" + wechatId + "-" + Store.s(room, "roomNo"));
        return v;
    }

    private static boolean removeMember(JsonObject room, String wechatId) {
        return room.getAsJsonArray("members").remove(new JsonPrimitive(wechatId));
    }

    /** RoomListBean.RoomRecordBean. */
    private static JsonObject roomRecord(Store st, JsonObject room) {
        JsonObject v = roomView(room);
        JsonObject creator = st.users.get(Store.i(room, "createdUserId"));
        v.addProperty("userName", Store.s(creator, "contact"));
        v.addProperty("avatarUrl", Store.s(creator, "avatarUrl"));
        v.addProperty("createdTime", Store.s(room, "createdTime"));
        int status = Store.i(room, "roomStatus");
        v.addProperty("roomStatus", status);
        v.addProperty("roomStatusText", status == 1 ? "进行中" : "已结束");
        LocalDateTime start = Store.time(Store.s(room, "startTime"));
        LocalDateTime end = status == 1 ? LocalDateTime.now() : Store.time(Store.s(room, "endTime"));
        long seconds = start == null || end == null ? 0 : Math.max(0, java.time.Duration.between(start, end).getSeconds());
        v.addProperty("videoDuration", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        return v;
    }
}
