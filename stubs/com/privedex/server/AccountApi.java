// Stand-in for the app's server: accounts and organisation — app version and menu, SMS codes, login (password,
// SMS code, WeChat code), registration and its audit, passwords, own profile, WeChat binding, login logs, company,
// users, departments, feedback.
package com.privedex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

final class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(StandInServer s) {
        Store st = s.store;
        // the package: a file the stand-in holds under files/, its URL on the server's own base
        String packagePath = Store.s(st.seed.getAsJsonObject("appVersion"), "packageUrl");
        st.fileBytes.put(packagePath, ("阿姨通 " + packagePath).getBytes(StandardCharsets.UTF_8));
        s.route("api/app/version", true, r -> {
            JsonObject v = st.seed.getAsJsonObject("appVersion").deepCopy();
            v.addProperty("packageUrl", s.getBaseUrl() + packagePath);
            return v;
        });
        s.route("api/sms/code", true, r -> smsCode(st, r));
        s.route("debug/sms-code", true, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("mobile", r.str("mobile"));
            o.addProperty("code", st.smsCodes.get(r.str("mobile", "")));
            return o;
        });
        s.route("api/login", true, r -> login(st, r));
        s.route("api/register", true, r -> registerCompany(st, r));
        s.route("api/company/license", true, r -> license(st, r));
        s.route("admin/company/audit", true, r -> {
            JsonObject c = company(st, r.integer("companyId", 0));
            c.addProperty("auditState", r.integer("auditState", 2));
            return auditView(st, c, null);
        });
        s.route("api/user/forget-pwd", true, r -> forgetPwd(st, r));
        s.route("api/user/reset-pwd", false, r -> resetPwd(st, r));
        s.route("api/user/info", false, r -> st.userInfo(r.user));
        s.route("api/user/set", false, r -> setUser(st, r));
        s.route("api/user/wx/bind", false, r -> bindWx(st, r));
        s.route("api/user/wx/unbind", false, r -> unbindWx(st, r));
        s.route("api/user/login-log", false, r -> loginLog(st, r));
        s.route("api/app/home", false, r -> st.seed.getAsJsonArray("homeMenu").deepCopy());
        s.route("api/app/auth", false, r -> {
            JsonObject o = new JsonObject();
            o.add("permissions", st.permissions(r.user));
            o.add("tabs", st.seed.getAsJsonArray("auntTabs").deepCopy());
            return o;
        });
        s.route("api/company/edit", false, r -> editCompany(st, r));
        s.route("api/user/list", false, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : st.companyUsers(r.companyId())) {
                rows.add(st.userInfo(u));
            }
            return Store.page(rows, r.integer("pageIndex", 1), r.integer("pageSize", 20), "rows");
        });
        s.route("api/user/enable", false, r -> enableUser(st, r));
        s.route("api/user/client-users", false, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject u : st.companyUsers(r.companyId())) {
                if (!Store.b(u, "disabled")) {
                    JsonObject v = new JsonObject();
                    v.addProperty("userId", Store.i(u, "userId"));
                    v.addProperty("dptId", Store.i(u, "dptId"));
                    v.addProperty("contact", Store.s(u, "contact"));
                    v.addProperty("avatarUrl", Store.s(u, "avatarUrl"));
                    v.addProperty("mobile", Store.s(u, "mobile"));
                    out.add(v);
                }
            }
            return out;
        });
        s.route("api/department/tree", false, r -> departmentTree(st, r.companyId(), false, 0));
        s.route("api/department/users", false, r -> departmentTree(st, r.companyId(), true, 0));
        s.route("api/department/save", false, r -> saveDepartment(st, r));
        s.route("api/department/delete", false, r -> deleteDepartment(st, r));
        s.route("api/feedback", false, r -> {
            String content = r.str("content", r.str("feedbackContent"));
            if (content == null || content.trim().isEmpty()) {
                throw new Req.ApiError("请填写反馈内容");
            }
            JsonObject f = new JsonObject();
            f.addProperty("feedbackId", st.newId());
            f.addProperty("userId", r.userId());
            f.addProperty("content", content);
            f.addProperty("contact", r.str("contact", Store.s(r.user, "mobile")));
            f.add("images", r.arr("images"));
            f.addProperty("createdTime", Store.now());
            st.feedbacks.add(f);
            return f;
        });
    }

    // ---- session ------------------------------------------------------------------------------------------------

    private static JsonElement smsCode(Store st, Req r) {
        String mobile = r.str("mobile", "").trim();
        JsonObject o = new JsonObject();
        if (!mobile.matches("1\\d{10}")) {
            o.addProperty("code", 1);
            o.addProperty("msg", "手机号码格式不正确");
            return o;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.smsCodes.put(mobile, code);
        if (Boolean.getBoolean("standin.log")) {
            System.out.println("[stand-in] SMS code for " + mobile + ": " + code);
        }
        o.addProperty("code", 0);
        o.addProperty("msg", "验证码已发送");
        return o;
    }

    private static void checkSmsCode(Store st, String mobile, String code) {
        String issued = st.smsCodes.get(mobile);
        if (issued == null || !issued.equals(code)) {
            throw new Req.ApiError("验证码错误");
        }
        st.smsCodes.remove(mobile);
    }

    private static JsonElement login(Store st, Req r) {
        int type = r.integer("loginType", 1);
        JsonObject user;
        if (type == 3) {
            String unionId = wxUnionId(r.str("code", ""));
            user = null;
            for (JsonObject u : st.users.values()) {
                JsonObject wx = u.has("wxUserInfo") && u.get("wxUserInfo").isJsonObject() ? u.getAsJsonObject("wxUserInfo") : null;
                if (wx != null && unionId.equals(Store.s(wx, "unionId"))) {
                    user = u;
                }
            }
            if (user == null) {
                throw new Req.ApiError("该微信未绑定账号，请使用手机号登录");
            }
        } else {
            String mobile = r.str("mobile", "").trim();
            user = st.userByMobile(mobile);
            if (user == null) {
                throw new Req.ApiError("手机号码不正确");
            }
            if (type == 2) {
                checkSmsCode(st, mobile, r.str("smsCode", ""));
            } else if (!Store.s(user, "password").equals(r.str("password", ""))) {
                throw new Req.ApiError("密码错误");
            }
        }
        if (Store.b(user, "disabled")) {
            throw new Req.ApiError("账号已被禁用");
        }
        JsonObject company = st.companies.get(Store.i(user, "companyId"));
        if (company != null && Store.i(company, "auditState") != 2) {
            throw new Req.ApiError(Store.i(company, "auditState") == 3 ? "公司资料审核未通过" : "公司资料审核中",
                    auditView(st, company, user));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, Store.i(user, "userId"));
        JsonObject log = new JsonObject();
        log.addProperty("logId", st.newId());
        log.addProperty("userId", Store.i(user, "userId"));
        log.addProperty("companyId", Store.i(user, "companyId"));
        log.addProperty("createdTime", Store.now());
        log.addProperty("ipCity", "本机");
        log.addProperty("loginIp4", "127.0.0.1");
        log.addProperty("loginIp6", "");
        st.loginLogs.add(log);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("userId", Store.i(user, "userId"));
        o.addProperty("dptId", Store.i(user, "dptId"));
        o.addProperty("contact", Store.s(user, "contact"));
        return o;
    }

    /** LoginErrBean {auditState, companyName, companyId, userId}. */
    private static JsonObject auditView(Store st, JsonObject company, JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("auditState", Store.i(company, "auditState"));
        o.addProperty("companyName", Store.s(company, "companyName"));
        o.addProperty("companyId", Store.i(company, "companyId"));
        int userId = user != null ? Store.i(user, "userId") : 0;
        if (user == null) {
            for (JsonObject u : st.companyUsers(Store.i(company, "companyId"))) {
                if (st.isAdmin(u)) {
                    userId = Store.i(u, "userId");
                    break;
                }
            }
        }
        o.addProperty("userId", userId);
        return o;
    }

    private static JsonObject company(Store st, int companyId) {
        JsonObject c = st.companies.get(companyId);
        if (c == null) {
            throw new Req.ApiError("公司不存在");
        }
        return c;
    }

    private static JsonElement registerCompany(Store st, Req r) {
        String mobile = r.str("mobile", "").trim();
        String companyName = r.str("companyName", "").trim();
        String contact = r.str("contact", "").trim();
        String password = r.str("password", "");
        if (!mobile.matches("1\\d{10}")) {
            throw new Req.ApiError("手机号码格式不正确");
        }
        if (companyName.isEmpty() || contact.isEmpty()) {
            throw new Req.ApiError("请填写公司名称和联系人");
        }
        if (password.length() < 6) {
            throw new Req.ApiError("密码至少6位");
        }
        if (st.userByMobile(mobile) != null) {
            throw new Req.ApiError("该手机号已注册");
        }
        checkSmsCode(st, mobile, r.str("smsCode", ""));
        int companyId = st.newId();
        JsonObject c = new JsonObject();
        c.addProperty("companyId", companyId);
        c.addProperty("companyName", companyName);
        c.addProperty("companyLogo", "");
        c.addProperty("companyContact", contact);
        c.addProperty("contactMobile", mobile);
        c.addProperty("createdTime", Store.now());
        c.addProperty("expireTime", java.time.LocalDateTime.now().plusDays(30).format(Store.TIME));
        c.addProperty("maxUserCount", 3);
        c.addProperty("solutionId", 0);
        c.addProperty("auditState", 0);
        st.companies.put(companyId, c);
        JsonObject d = new JsonObject();
        int dptId = st.newId();
        d.addProperty("dptId", dptId);
        d.addProperty("companyId", companyId);
        d.addProperty("parentDptId", 0);
        d.addProperty("dptName", companyName);
        d.addProperty("dptRemark", "");
        d.addProperty("dptSortName", "");
        d.addProperty("dptAddress", "");
        d.addProperty("isBranch", 0);
        st.departments.put(dptId, d);
        JsonObject u = new JsonObject();
        int userId = st.newId();
        u.addProperty("userId", userId);
        u.addProperty("companyId", companyId);
        u.addProperty("dptId", dptId);
        u.addProperty("userType", 1);
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("contact", contact);
        u.addProperty("avatarUrl", "");
        JsonArray roles = new JsonArray();
        roles.add("AGENCY_ADMIN");
        u.add("roleKeys", roles);
        u.addProperty("createdTime", Store.now());
        u.addProperty("disabled", false);
        st.users.put(userId, u);
        return auditView(st, c, u);
    }

    /** The business licence of a company under audit: stored, the audit state becomes 1 (审核中). */
    private static JsonElement license(Store st, Req r) {
        JsonObject c = company(st, r.integer("companyId", 0));
        String path = r.str("imagePath", "");
        if (path.isEmpty()) {
            throw new Req.ApiError("请上传营业执照");
        }
        c.addProperty("licenseImage", path);
        if (Store.i(c, "auditState") != 2) {
            c.addProperty("auditState", 1);
        }
        JsonObject o = new JsonObject();
        o.addProperty("companyId", Store.i(c, "companyId"));
        o.addProperty("userId", r.integer("userId", 0));
        o.addProperty("imagePath", path);
        o.addProperty("auditState", Store.i(c, "auditState"));
        return o;
    }

    private static JsonElement forgetPwd(Store st, Req r) {
        String mobile = r.str("mobile", "").trim();
        JsonObject user = st.userByMobile(mobile);
        if (user == null) {
            throw new Req.ApiError("手机号码不正确");
        }
        String pwd = r.str("newPassword", "");
        if (pwd.length() < 6) {
            throw new Req.ApiError("密码至少6位");
        }
        checkSmsCode(st, mobile, r.str("smsCode", ""));
        user.addProperty("password", pwd);
        JsonObject o = new JsonObject();
        o.addProperty("userId", Store.i(user, "userId"));
        o.addProperty("mobile", mobile);
        return o;
    }

    /** Own password (oldPassword checked when sent) or, for an admin, another user's of the same company. */
    private static JsonElement resetPwd(Store st, Req r) {
        int userId = r.integer("userId", r.userId());
        JsonObject target = st.users.get(userId);
        if (target == null || Store.i(target, "companyId") != r.companyId()) {
            throw new Req.ApiError("用户不存在");
        }
        if (userId != r.userId() && Store.i(r.user, "userType") != 1) {
            throw new Req.ApiError("无修改权限");
        }
        String pwd = r.str("newPassword", r.str("password", ""));
        if (pwd.length() < 6) {
            throw new Req.ApiError("密码至少6位");
        }
        if (userId == r.userId() && r.has("oldPassword") && !r.str("oldPassword").equals(Store.s(target, "password"))) {
            throw new Req.ApiError("原密码错误");
        }
        target.addProperty("password", pwd);
        return new com.google.gson.JsonPrimitive(true);
    }

    // ---- profile ------------------------------------------------------------------------------------------------

    private static JsonElement setUser(Store st, Req r) {
        JsonObject in = r.obj("user") != null ? r.obj("user") : r.body;
        int userId = Store.toInt(in.get("userId"), 0); // the app sends userId 0 for its own profile
        userId = userId == 0 ? r.userId() : userId;
        JsonObject u = st.users.get(userId);
        if (u == null || Store.i(u, "companyId") != r.companyId()) {
            throw new Req.ApiError("用户不存在");
        }
        if (userId != r.userId() && Store.i(r.user, "userType") != 1) {
            throw new Req.ApiError("无修改权限");
        }
        String contact = Store.s(in, "contact");
        if (contact != null) {
            if (contact.trim().isEmpty()) {
                throw new Req.ApiError("姓名不能为空");
            }
            u.addProperty("contact", contact.trim());
        }
        if (Store.s(in, "avatarUrl") != null) {
            u.addProperty("avatarUrl", Store.s(in, "avatarUrl"));
        }
        return st.userInfo(u);
    }

    static String wxUnionId(String code) {
        return "wx-union-" + code;
    }

    private static JsonElement bindWx(Store st, Req r) {
        String code = r.str("code", "");
        if (code.isEmpty()) {
            throw new Req.ApiError("微信授权失败");
        }
        JsonObject u = st.users.get(r.integer("userId", r.userId()));
        if (u == null || Store.i(u, "userId") != r.userId()) {
            throw new Req.ApiError("只能绑定自己的微信");
        }
        String unionId = wxUnionId(code);
        for (JsonObject other : st.users.values()) {
            JsonElement wx = other.get("wxUserInfo");
            if (other != u && wx != null && wx.isJsonObject() && unionId.equals(Store.s(wx.getAsJsonObject(), "unionId"))) {
                throw new Req.ApiError("该微信已绑定其他账号");
            }
        }
        JsonObject wx = new JsonObject();
        wx.addProperty("nickName", "微信用户" + code.substring(Math.max(0, code.length() - 4)));
        wx.addProperty("unionId", unionId);
        wx.addProperty("openId", "wx-open-" + code);
        u.add("wxUserInfo", wx);
        JsonObject o = new JsonObject();
        o.add("wxUserInfo", wx.deepCopy());
        return o;
    }

    private static JsonElement unbindWx(Store st, Req r) {
        JsonObject u = st.users.get(r.integer("userId", r.userId()));
        if (u == null || Store.i(u, "userId") != r.userId()) {
            throw new Req.ApiError("只能解绑自己的微信");
        }
        JsonElement wx = u.get("wxUserInfo");
        boolean removed = wx != null && wx.isJsonObject()
                && (!r.has("unionId") || r.str("unionId").equals(Store.s(wx.getAsJsonObject(), "unionId")));
        if (!removed) {
            throw new Req.ApiError("未绑定该微信");
        }
        u.remove("wxUserInfo");
        JsonObject o = new JsonObject();
        o.addProperty("isRemove", true);
        return o;
    }

    private static JsonElement loginLog(Store st, Req r) {
        int userId = r.integer("userId", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject log : st.loginLogs) {
            if (Store.i(log, "companyId") == r.companyId() && (userId == 0 || Store.i(log, "userId") == userId)) {
                JsonObject v = log.deepCopy();
                JsonObject u = st.users.get(Store.i(log, "userId"));
                v.addProperty("avatarUrl", Store.s(u, "avatarUrl"));
                v.addProperty("client_user.contact", Store.s(u, "contact"));
                rows.add(v);
            }
        }
        Collections.reverse(rows);
        return Store.page(rows, r.integer("pageIndex", 1), r.integer("pageSize", 10), "rows");
    }

    // ---- company and users --------------------------------------------------------------------------------------

    private static void requireAdmin(Store st, Req r) {
        if (!st.isAdmin(r.user)) {
            throw new Req.ApiError("无操作权限");
        }
    }

    private static JsonElement editCompany(Store st, Req r) {
        requireAdmin(st, r);
        JsonObject in = r.obj("company") != null ? r.obj("company") : r.body;
        JsonObject c = company(st, r.companyId());
        if (Store.s(in, "companyName") != null) {
            if (Store.s(in, "companyName").trim().isEmpty()) {
                throw new Req.ApiError("公司名称不能为空");
            }
            c.addProperty("companyName", Store.s(in, "companyName").trim());
        }
        if (Store.s(in, "companyLogo") != null) {
            c.addProperty("companyLogo", Store.s(in, "companyLogo"));
        }
        JsonElement a = in.get("address");
        if (a != null && a.isJsonObject()) {
            JsonObject addr = a.getAsJsonObject();
            JsonObject out = c.has("address") && c.get("address").isJsonObject() ? c.getAsJsonObject("address") : new JsonObject();
            for (String k : new String[]{"province", "city", "district", "detailAddress", "latitude", "longitude"}) {
                if (addr.has(k) && !addr.get(k).isJsonNull()) {
                    out.add(k, addr.get(k));
                }
            }
            if (addr.has("title") && !addr.get("title").isJsonNull()) {
                out.add("addressDescribe", addr.get("title"));
            }
            c.add("address", out);
        }
        return st.companyView(r.companyId());
    }

    private static JsonElement enableUser(Store st, Req r) {
        requireAdmin(st, r);
        JsonObject u = st.users.get(r.integer("edUserId", 0));
        if (u == null || Store.i(u, "companyId") != r.companyId()) {
            throw new Req.ApiError("用户不存在");
        }
        boolean disabled = r.bool("edValue", false);
        if (disabled && Store.i(u, "userId") == r.userId()) {
            throw new Req.ApiError("不能禁用自己");
        }
        u.addProperty("disabled", disabled);
        if (disabled) {
            st.tokens.values().removeIf(id -> id == Store.i(u, "userId"));
        }
        return st.userInfo(u);
    }

    // ---- departments --------------------------------------------------------------------------------------------

    /** [root] with children; with users: client_users (ATUserBean) per node; with year: achievements too. */
    static JsonArray departmentTree(Store st, int companyId, boolean withUsers, int year) {
        JsonArray out = new JsonArray();
        JsonObject root = st.rootDepartment(companyId);
        if (root != null) {
            out.add(departmentNode(st, root, withUsers, year));
        }
        return out;
    }

    private static JsonObject departmentNode(Store st, JsonObject d, boolean withUsers, int year) {
        JsonObject v = new JsonObject();
        int dptId = Store.i(d, "dptId");
        for (String k : new String[]{"dptId", "dptName", "dptRemark", "dptSortName", "dptAddress", "isBranch", "parentDptId"}) {
            v.add(k, d.get(k));
        }
        JsonArray children = new JsonArray();
        for (JsonObject c : st.childDepartments(dptId)) {
            children.add(departmentNode(st, c, withUsers, year));
        }
        v.add("children", children);
        if (withUsers) {
            JsonArray users = new JsonArray();
            for (JsonObject u : st.companyUsers(Store.i(d, "companyId"))) {
                if (Store.i(u, "dptId") == dptId && !Store.b(u, "disabled")) {
                    JsonObject a = new JsonObject();
                    a.addProperty("userId", Store.i(u, "userId"));
                    a.addProperty("contact", Store.s(u, "contact"));
                    a.addProperty("avatarUrl", Store.s(u, "avatarUrl"));
                    a.addProperty("mobile", Store.s(u, "mobile"));
                    a.add("sys_roles", st.roles(u));
                    if (year > 0) {
                        MiscApi.addAchievements(st, a, 1, Store.i(u, "userId"), year, "userAchievement");
                    }
                    users.add(a);
                }
            }
            v.add("client_users", users);
        }
        if (year > 0) {
            MiscApi.addAchievements(st, v, 2, dptId, year, "dptAchievement");
        }
        return v;
    }

    private static JsonElement saveDepartment(Store st, Req r) {
        requireAdmin(st, r);
        String name = r.str("dptName", "").trim();
        if (name.isEmpty()) {
            throw new Req.ApiError("请填写部门名称");
        }
        int dptId = r.integer("dptId", 0);
        int parentId = r.integer("parentDptId", 0);
        JsonObject d;
        if (dptId != 0 && parentId == 0) {
            d = st.departments.get(dptId);
            if (d == null || Store.i(d, "companyId") != r.companyId()) {
                throw new Req.ApiError("部门不存在");
            }
        } else {
            JsonObject parent = st.departments.get(parentId != 0 ? parentId : dptId);
            if (parent == null || Store.i(parent, "companyId") != r.companyId()) {
                parent = st.rootDepartment(r.companyId());
            }
            d = new JsonObject();
            dptId = st.newId();
            d.addProperty("dptId", dptId);
            d.addProperty("companyId", r.companyId());
            d.addProperty("parentDptId", Store.i(parent, "dptId"));
            d.addProperty("dptSortName", "");
            d.addProperty("dptAddress", "");
            d.addProperty("isBranch", 0);
            st.departments.put(dptId, d);
        }
        d.addProperty("dptName", name);
        d.addProperty("dptRemark", r.str("dptRemark", Store.s(d, "dptRemark")));
        if (r.has("isBranch")) {
            d.addProperty("isBranch", r.integer("isBranch", 0));
        }
        if (r.has("dptSortName")) {
            d.addProperty("dptSortName", r.str("dptSortName"));
        }
        if (r.has("dptAddress")) {
            d.addProperty("dptAddress", r.str("dptAddress"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("dptId", dptId);
        o.addProperty("dptName", name);
        o.addProperty("parentDptId", Store.i(d, "parentDptId"));
        o.addProperty("isBranch", Store.i(d, "isBranch"));
        return o;
    }

    private static JsonElement deleteDepartment(Store st, Req r) {
        requireAdmin(st, r);
        int dptId = r.integer("dptId", 0);
        JsonObject d = st.departments.get(dptId);
        if (d == null || Store.i(d, "companyId") != r.companyId()) {
            throw new Req.ApiError("部门不存在");
        }
        if (Store.i(d, "parentDptId") == 0) {
            throw new Req.ApiError("不能删除公司");
        }
        if (!st.childDepartments(dptId).isEmpty()) {
            throw new Req.ApiError("请先删除下级部门");
        }
        for (JsonObject u : st.companyUsers(r.companyId())) {
            if (Store.i(u, "dptId") == dptId) {
                throw new Req.ApiError("该部门下还有成员，不能删除");
            }
        }
        st.departments.remove(dptId);
        return new com.google.gson.JsonPrimitive(true);
    }
}
