/*
 * Holds the app-wide Application singleton and, at startup, sets the default pull-to-refresh
 * header and footer, registers the activity stack manager, initializes toasts and configures
 * EasyHttp. The login session lives in one private SharedPreferences file, read and written
 * through paired save/get methods. saveToken also adds the token as a common EasyHttp header, and
 * initHttp re-adds a stored token on launch, so requests carry it in both cases. The setters can
 * run in any order, and clearPreferenceValue removes them all at once.
 */
package com.privedex.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hjq.toast.ToastUtils;
import com.privedex.app.helper.ActivityStackManager;
import com.privedex.app.other.AppConfig;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpHeaders;

/**
 * 应用入口：初始化网络请求，并保存登录会话（token、用户 id、部门 id、公司 id、用户名、用户 JSON、管理员标记）
 */
public class XHomeApplication extends Application {

    /**
     * Every session key below lives in this single file, which is why clearPreferenceValue can
     * wipe the whole session with one clear().
     */
    private static final String PREFERENCE_NAME = "x_home_user";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_DPT_ID = "dpt_id";
    private static final String KEY_COMPANY_ID = "company_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER = "user";
    private static final String KEY_IS_ADMIN = "is_admin";

    /**
     * Assigned in onCreate, so getInstance returns null only if called before the Application's
     * onCreate has run.
     */
    private static XHomeApplication sInstance;

    static {
        // 下拉刷新、上拉加载的默认头部和底部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        // Set in a static initializer, so the creators are registered when this class loads,
        // before any activity can inflate a SmartRefreshLayout.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public static XHomeApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Registered before any activity is created, so the stack manager receives the lifecycle
        // callbacks of every activity.
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
        ToastUtils.init(this);
        // Runs after sInstance is set; it reads the stored token, so a session saved in an earlier
        // launch keeps sending its header without a new login.
        initHttp();
    }

    /**
     * 初始化网络请求：服务器地址来自 AppConfig，已登录时带上 token 请求头
     */
    private void initHttp() {
        EasyHttp.init(this);
        EasyHttp.getInstance().setBaseUrl(AppConfig.getServerUrl());
        String token = getToken();
        // With no stored token (getToken returns "" by default), no token header is added and
        // requests go out without it.
        if (!TextUtils.isEmpty(token)) {
            EasyHttp.getInstance().addCommonHeaders(new HttpHeaders("token", token));
        }
    }

    /**
     * Private mode: only this app can read the file. Each accessor fetches the preferences again
     * rather than caching them.
     */
    private SharedPreferences getPreferences() {
        return getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void saveToken(String token) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getToken right after this call already sees the new value.
        getPreferences().edit().putString(KEY_TOKEN, token).apply();
        // A null or empty token is stored but never added as a header.
        if (!TextUtils.isEmpty(token)) {
            EasyHttp.getInstance().addCommonHeaders(new HttpHeaders("token", token));
        }
    }

    public String getToken() {
        return getPreferences().getString(KEY_TOKEN, "");
    }

    public void saveMyUserId(int userId) {
        getPreferences().edit().putInt(KEY_USER_ID, userId).apply();
    }

    public int getMyUserId() {
        // Returns 0 when no user id was ever saved. The same default applies to the department and
        // company ids.
        return getPreferences().getInt(KEY_USER_ID, 0);
    }

    public void saveDptId(int dptId) {
        getPreferences().edit().putInt(KEY_DPT_ID, dptId).apply();
    }

    public int getDptId() {
        return getPreferences().getInt(KEY_DPT_ID, 0);
    }

    public void saveCompanyId(int companyId) {
        getPreferences().edit().putInt(KEY_COMPANY_ID, companyId).apply();
    }

    public int getCompanyId() {
        return getPreferences().getInt(KEY_COMPANY_ID, 0);
    }

    public void saveUserName(String userName) {
        getPreferences().edit().putString(KEY_USER_NAME, userName).apply();
    }

    public String getUserName() {
        return getPreferences().getString(KEY_USER_NAME, "");
    }

    /**
     * @param user 用户信息（UserInfoBean 的 JSON）
     */
    public void saveUser(String user) {
        // Stored as a raw string and not parsed here; getUserJson returns "" when nothing was
        // saved, so callers that parse it must handle the empty case.
        getPreferences().edit().putString(KEY_USER, user).apply();
    }

    public String getUserJson() {
        return getPreferences().getString(KEY_USER, "");
    }

    public void saveIsAdmin(boolean isAdmin) {
        getPreferences().edit().putBoolean(KEY_IS_ADMIN, isAdmin).apply();
    }

    public boolean getIsAdmin() {
        return getPreferences().getBoolean(KEY_IS_ADMIN, false);
    }

    /**
     * 退出登录：清除保存的会话
     */
    public void clearPreferenceValue() {
        // Removes every key in the file, including the token. EasyHttp's common headers are not
        // changed by this call.
        getPreferences().edit().clear().apply();
    }
}
