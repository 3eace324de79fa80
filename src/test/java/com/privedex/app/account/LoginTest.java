/*
 * Exercises the login screen against the seeded accounts: the gate on the login button, password
 * and SMS-code logins, server errors, unregistered phones, a company under audit and WeChat login.
 * fill() sets the phone, password and agreement box, then settles so the button's enabled state
 * reflects them. Successful logins are checked through the session the application stores and the
 * activity the login screen starts next. The WeChat test binds a WeChat auth code to a teacher
 * through the profile screen and then logs in with that same code.
 */
package com.privedex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privedex.app.R;
import com.privedex.app.ServerTestBase;
import com.privedex.app.XHomeApplication;
import com.privedex.app.http.bean.LoginEvent;
import com.privedex.app.ui.activity.LoginActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.activity.RegisterActivity;
import com.privedex.app.ui.activity.RegisterAuditActivity;
import com.privedex.app.ui.activity.SettingActivity;
import com.privedex.app.ui.activity.UserInfoActivity;
import com.privedex.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTestBase {

    static void fill(Activity a, String phone, String pwd, boolean agree) {
        ((TextView) a.findViewById(R.id.ret_phone)).setText(phone);
        ((TextView) a.findViewById(R.id.ret_pwd)).setText(pwd);
        ((CheckBox) a.findViewById(R.id.cb_check)).setChecked(agree);
        // Settling lets the screen react to the new field values before the caller checks the
        // button.
        settle();
    }

    static String nextClass(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void passwordLoginIsGatedShowsServerErrorsAndStoresTheSession() {
        LoginActivity a = launch(LoginActivity.class, new Intent());
        View button = a.findViewById(R.id.btn_login);
        // A ten-digit phone, an empty password or an unticked agreement each keep the button
        // disabled; only all three valid together enable it.
        fill(a, "1380000000", "123456", true);
        assertFalse(button.isEnabled());
        fill(a, "13800000001", "", true);
        assertFalse(button.isEnabled());
        fill(a, "13800000001", "123456", false);
        assertFalse(button.isEnabled());

        fill(a, "13800000001", "wrong1", true);
        assertTrue(button.isEnabled());
        button.performClick();
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password shows the server's error as a toast and leaves the screen open.
        assertFalse(a.isFinishing());

        fill(a, "13800000001", "123456", true);
        button.performClick();
        waitUntil(a::isFinishing);
        XHomeApplication app = XHomeApplication.getInstance();
        assertNotNull(app.getToken());
        // The stored session must match the seeded admin: user 1, company 1, admin flag set, with
        // the user JSON containing the name.
        assertEquals(1, app.getMyUserId());
        assertEquals(1, app.getCompanyId());
        assertEquals("王老师", app.getUserName());
        assertTrue(app.getUserJson().contains("王老师"));
        assertTrue(app.getIsAdmin());
        // The login event is posted sticky, so screens created later still see the logged-in
        // state.
        assertTrue(EventBus.getDefault().getStickyEvent(LoginEvent.class).isLogin());
        assertEquals(MainActivity.class.getName(), nextClass(a));
    }

    @Test
    public void smsCodeLoginAfterTheCountdownStarts() {
        LoginActivity a = launch(LoginActivity.class, new Intent());
        a.findViewById(R.id.tv_login_way).performClick();
        // After the switch the label offers the way back to password login, and the countdown
        // button appears only in this mode.
        assertEquals("账号密码登录", ((TextView) a.findViewById(R.id.tv_login_way)).getText().toString());
        View countdown = a.findViewById(R.id.cv_countdown);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        fill(a, "13800000002", "", true);
        countdown.performClick();
        waitUntil(() -> !countdown.isEnabled());
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());

        // In code mode the code is typed into the same field that holds the password in password
        // mode.
        fill(a, "13800000002", server.getSmsCode("13800000002"), true);
        a.findViewById(R.id.btn_login).performClick();
        waitUntil(a::isFinishing);
        assertEquals(2, XHomeApplication.getInstance().getMyUserId());
        // The seeded teacher is user 2 and is not an admin.
        assertFalse(XHomeApplication.getInstance().getIsAdmin());
    }

    @Test
    public void unregisteredPhoneOffersRegisteringAndCompanyUnderAuditOpensTheAuditScreen() {
        LoginActivity a = launch(LoginActivity.class, new Intent());
        fill(a, "13912345678", "123456", true);
        a.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
        Dialog d = latestDialog();
        assertEquals("该手机号还未注册\n立即前往注册",
                ((TextView) d.findViewById(R.id.tv_message_message)).getText().toString());
        d.findViewById(R.id.tv_ui_confirm).performClick();
        // Confirming the dialog starts registration from the login screen.
        assertEquals(RegisterActivity.class.getName(), nextClass(a));

        fill(a, "13800000003", "123456", true);
        a.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent audit = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterAuditActivity.class.getName(), audit.getComponent().getClassName());
        // Seeded user 3 belongs to a company under audit; the intent carries audit state 1, the
        // company name and ids, and clears the task so that back cannot return to login.
        assertEquals(1, audit.getIntExtra("auditState", -1));
        assertEquals("阳光家政", audit.getStringExtra("companyName"));
        assertEquals(2, audit.getIntExtra("companyId", 0));
        assertEquals(3, audit.getIntExtra("userId", 0));
        assertTrue((audit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        RegisterAuditActivity screen = launch(RegisterAuditActivity.class, audit);
        assertEquals("审核中", ((TextView) screen.findViewById(R.id.tv_audit_state)).getText().toString());
        // For a company already under audit the screen shows 审核中 and hides the upload button,
        // unlike a newly registered company.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_upload).getVisibility());
    }

    static void wxAuthorises(String code) {
        // WeChat is not installed under Robolectric, so an authorised response with errCode 0 and
        // the given code is fed to the entry activity directly, which must then finish.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        WXEntryActivity wx = launch(WXEntryActivity.class, new Intent());
        wx.onResp(resp);
        assertTrue(wx.isFinishing());
    }

    @Test
    public void weChatIsNotInstalledAndAnAuthResponseLogsInWithItsCode() {
        LoginActivity a = launch(LoginActivity.class, new Intent());
        a.findViewById(R.id.tv_wx_login).performClick();
        assertEquals("未安装微信或微信版本不支持", ShadowToast.getTextOfLatestToast());
        destroy(a); // left for good: no longer hears the WeChat answer meant for the bind below

        // bind a WeChat to 李老师 through his profile, as the server maps an auth code to its WeChat account
        loginTeacher();
        // nanoTime makes the auth code unique within the run, so the server maps it only to the
        // account bound below.
        String code = "c" + System.nanoTime();
        SettingActivity settings = launch(SettingActivity.class, new Intent());
        settings.findViewById(R.id.ll_user).performClick();
        ActivityController<UserInfoActivity> info =
                Robolectric.buildActivity(UserInfoActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        TextView bind = info.get().findViewById(R.id.tv_wx_bind);
        assertEquals("去绑定", bind.getText().toString());
        bind.performClick();
        assertEquals("未安装微信或微信版本不支持", ShadowToast.getTextOfLatestToast());
        wxAuthorises(code);
        // The bind succeeds once the label changes from 去绑定 to the bound WeChat user's name.
        waitUntil(() -> bind.getText().toString().startsWith("微信用户"));
        info.pause().stop().destroy();

        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
        // With the login screen open no session token is held, so the user id checked below can
        // only come from the WeChat code.
        assertTrue(XHomeApplication.getInstance().getToken().isEmpty());
        wxAuthorises(code);
        waitUntil(login.get()::isFinishing);
        // The code bound to the teacher logs in as user 2, and the login screen finishes into the
        // main screen.
        assertEquals(2, XHomeApplication.getInstance().getMyUserId());
        assertEquals(MainActivity.class.getName(), nextClass(login.get()));
        login.pause().stop().destroy();
    }
}
