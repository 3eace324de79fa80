/*
 * Tests the user list, the user detail and own-profile screens, password reset, user creation and
 * the login log against the test server. Rows are found by contact name in the adapter's data, and
 * views inside rows are read only after the list is measured and laid out at a fixed size, so that
 * view holders exist. The detail screen's menu is a popup held in a private field and reached by
 * reflection. Tests that change seed data, such as a user's disabled flag, name or password, set
 * it back before they end.
 */
package com.privedex.app.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.UserInfoBean;
import com.privedex.app.ui.activity.CreateUserActivity;
import com.privedex.app.ui.activity.LoginActivity;
import com.privedex.app.ui.activity.ResetPwdActivity;
import com.privedex.app.ui.activity.ReviseInfoActivity;
import com.privedex.app.ui.activity.SettingActivity;
import com.privedex.app.ui.activity.UserInfoActivity;
import com.privedex.app.ui.activity.UserLoginLogActivity;
import com.privedex.app.wxapi.WXEntryActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/** J51 user list, J52 profile and user detail, J53 create user. */
public class UserTest extends CompanyBase {

    @SuppressWarnings("unchecked")
    static List<UserInfoBean> rows(RecyclerView rv) {
        // Returns the adapter's own data list, so callers see later updates without asking again;
        // the unchecked cast assumes a list of users.
        return ((BaseQuickAdapter<UserInfoBean, ?>) rv.getAdapter()).getData();
    }

    /**
     * Linear search on contact name; returns -1 when no row matches, which the waits below poll
     * against.
     */
    static int row(RecyclerView rv, String contact) {
        List<UserInfoBean> l = rows(rv);
        for (int i = 0; i < l.size(); i++) {
            if (contact.equals(l.get(i).getContact())) {
                return i;
            }
        }
        return -1;
    }

    /** The user list, opened from settings, once it holds the seeded users. */
    static Activity userList() {
        // Waits for both seeded users' rows, so later lookups by their names never get -1.
        Activity list = open(settings(), R.id.ll_user_manage);
        RecyclerView rv = list.findViewById(R.id.rv_list);
        waitUntil(() -> row(rv, "王老师") >= 0 && row(rv, "李老师") >= 0);
        return list;
    }

    static Activity openUser(Activity list, String contact) {
        RecyclerView rv = list.findViewById(R.id.rv_list);
        // next(list) takes the detail screen the row tap started.
        clickRow(rv, row(rv, contact));
        return next(list);
    }

    /** Opens the "更多" menu of UserInfoActivity and taps the row {@code id}. */
    static void menu(Activity user, int id) throws Exception {
        // The menu button is tapped first, then the row is clicked on the popup's content view
        // directly instead of through a touch on the window.
        tap(user, R.id.tv_menu);
        popup(user).findViewById(id).performClick();
        settle();
    }

    static View popup(Activity user) throws Exception {
        // The popup is private to the screen, so it is read by reflection; the field name must
        // match the screen's field.
        java.lang.reflect.Field f = UserInfoActivity.class.getDeclaredField("userMenuPopup");
        f.setAccessible(true);
        return ((BasePopupWindow) f.get(user)).getContentView();
    }

    static int marker(RecyclerView rv, String contact) {
        // Lays the list out first so the row's view holder exists, then returns its status
        // marker's visibility.
        clickRowLayout(rv);
        return rv.findViewHolderForAdapterPosition(row(rv, contact)).itemView.findViewById(R.id.tv_is).getVisibility();
    }

    static void clickRowLayout(RecyclerView rv) {
        // A fixed 1080 by 20000 size gives every row a view holder as long as the rows fit in that
        // height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
    }

    static void confirm() {
        // Presses the confirm button of the dialog shown most recently.
        latestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        settle();
    }

    @Test
    public void listMarksTheUserTheAdminDisablesUntilEnabledAgain() throws Exception {
        loginAdmin();
        Activity list = userList();
        RecyclerView rv = list.findViewById(R.id.rv_list);
        // The marker stays hidden while the user is enabled.
        assertEquals(View.GONE, marker(rv, "李老师"));

        Activity u = openUser(list, "李老师");
        assertEquals("用户详情", text(u, R.id.tv_title));
        assertEquals("启用中", text(u, R.id.tv_status));
        // The same menu row disables or enables according to the current status; the dialog text
        // tells which.
        menu(u, R.id.ll_forbidden);
        assertNotNull(findByText(latestDialog().getWindow().getDecorView(), "确定禁用该用户？"));
        confirm();
        expectToast("用户禁用成功");
        assertEquals("已禁用", text(u, R.id.tv_status));
        // Once disabled, the popup row offers enabling instead.
        assertNotNull(findByText(popup(u), "启用用户"));
        // The list updates its data after the change; polling the data keeps the marker check from
        // reading the row too early.
        waitUntil(() -> rows(rv).get(row(rv, "李老师")).isDisabled());
        assertEquals(View.VISIBLE, marker(rv, "李老师"));
        assertEquals("已禁用", ((TextView) rv.findViewHolderForAdapterPosition(row(rv, "李老师")).itemView.findViewById(R.id.tv_is)).getText().toString());

        LoginActivity login = launch(LoginActivity.class, new Intent()); // the disabled teacher is turned away
        type(login, R.id.ret_phone, "13800000002");
        type(login, R.id.ret_pwd, "123456");
        ((android.widget.CheckBox) login.findViewById(R.id.cb_check)).setChecked(true);
        tap(login, R.id.btn_login);
        expectToast("账号已被禁用");

        // The detail screen is opened again from the same list, now showing the disabled state.
        Activity again = openUser(list, "李老师");
        assertEquals("已禁用", text(again, R.id.tv_status));
        menu(again, R.id.ll_forbidden);
        assertNotNull(findByText(latestDialog().getWindow().getDecorView(), "确定启用该用户？"));
        confirm();
        expectToast("用户启用成功");
        // Enabling again hides the marker once the list data is updated.
        waitUntil(() -> !rows(rv).get(row(rv, "李老师")).isDisabled());
        assertEquals(View.GONE, marker(rv, "李老师"));
    }

    @Test
    public void ownProfileEditsNameAndAvatarShowsLoginLogWeChatAndLogsOut() throws Exception {
        loginAdmin();
        SettingActivity s = settings();
        Activity me = open(s, R.id.ll_user);
        assertEquals("个人信息", text(me, R.id.tv_title));
        assertEquals("王老师", text(me, R.id.tv_name));

        // On one's own profile the top menu row opens the edit screen.
        menu(me, R.id.ll_top);
        Activity r = next(me);
        assertEquals(ReviseInfoActivity.class, r.getClass());
        tap(r, R.id.iv_head_img);
        pickImage(r);
        // An empty nickname is refused with a prompt.
        type(r, R.id.cet_teacher_nick, "");
        click(r, "保存");
        expectToast("请输入老师昵称");
        String name = "王老师" + uniq();
        type(r, R.id.cet_teacher_nick, name);
        click(r, "保存");
        // A successful save finishes the edit screen and updates both the profile and the settings
        // screen already open.
        waitUntil(r::isFinishing);
        assertEquals(name, text(me, R.id.tv_name));
        waitUntil(() -> name.equals(text(s, R.id.tv_name)));

        SettingActivity fresh = settings(); // read back from the server
        assertEquals(name, text(fresh, R.id.tv_name));
        tap(fresh, R.id.ll_user);
        // The user passed to the profile screen carries the uploaded avatar, whose path the server
        // gives under files/.
        UserInfoBean held = Shadows.shadowOf(fresh).getNextStartedActivity().getParcelableExtra("user_info");
        assertTrue(held.getAvatarUrl().startsWith("files/"));
        menu(me, R.id.ll_top); // the seed's name back for the other tests
        Activity r2 = next(me);
        type(r2, R.id.cet_teacher_nick, "王老师");
        click(r2, "保存");
        waitUntil(() -> "王老师".equals(text(me, R.id.tv_name)));

        // The login log opens for the signed-in user; the test server records the local address as
        // the login IP.
        Activity log = open(me, R.id.tv_log);
        assertEquals(UserLoginLogActivity.class, log.getClass());
        assertEquals("王老师", text(log, R.id.tv_name));
        RecyclerView lr = log.findViewById(R.id.rv_list);
        // Waits on the data as well as the item count, since the count alone can include the
        // adapter's empty view.
        waitUntil(() -> lr.getAdapter().getItemCount() > 0 && ((BaseQuickAdapter<?, ?>) lr.getAdapter()).getData().size() > 0);
        clickRowLayout(lr);
        assertEquals("登录IP：127.0.0.1", ((TextView) lr.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_ip)).getText().toString());

        // With no WeChat app, the bind tap only shows this toast; the authorisation reply is then
        // fed in by calling onResp on the entry screen with a random code.
        tap(me, R.id.tv_wx_bind);
        expectToast("未安装微信或微信版本不支持");
        SendAuth.Resp resp = new SendAuth.Resp(); // WeChat answering an authorisation, as after "去绑定" with WeChat
        resp.code = "c" + uniq();
        launch(WXEntryActivity.class, new Intent()).onResp(resp);
        // Once bound, the button shows the WeChat name, and tapping it again asks to unbind.
        waitUntil(() -> text(me, R.id.tv_wx_bind).startsWith("微信用户"));
        tap(me, R.id.tv_wx_bind);
        assertNotNull(findByText(latestDialog().getWindow().getDecorView(), "是否解绑微信"));
        confirm();
        expectToast("微信解绑成功");
        assertEquals("去绑定", text(me, R.id.tv_wx_bind));

        // Logging out starts the login screen and clears the stored token.
        tap(me, R.id.tv_exit_login);
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TextUtils.isEmpty(XHomeApplication.getInstance().getToken()));
    }

    @Test
    public void adminResetsAPasswordAndTheUserChangesItBack() {
        loginAdmin();
        Activity p = open(openUser(userList(), "李老师"), R.id.tv_pwd_reset);
        assertEquals(ResetPwdActivity.class, p.getClass());
        // An admin resetting another user's password sees no old-password field.
        assertEquals(View.GONE, p.findViewById(R.id.ll_old_pwd).getVisibility());
        // Three tries: 3 characters is under the 6 minimum, then two passwords that differ, then a
        // valid pair.
        submit(p, null, "123", "123");
        expectToast("请输入6-16位新密码");
        submit(p, null, "654321", "654320");
        expectToast("再次输入的密码与输入的密码不一致");
        submit(p, null, "654321", "654321");
        expectToast("修改密码成功");

        // Signs in as the teacher with the new password; her own reset screen now asks for the old
        // one.
        signIn("13800000002", "654321");
        Activity own = open(open(settings(), R.id.ll_user), R.id.tv_pwd_reset);
        assertEquals(View.VISIBLE, own.findViewById(R.id.ll_old_pwd).getVisibility());
        // Empty old password, wrong old password, then the correct one, which sets the password
        // back to the seed's.
        submit(own, "", "123456", "123456");
        expectToast("请输入原密码");
        submit(own, "wrong1", "123456", "123456");
        expectToast("原密码错误");
        submit(own, "654321", "123456", "123456");
        expectToast("修改密码成功");
        loginTeacher();
    }

    /**
     * A null old password leaves the old-password field alone, as it is hidden when an admin
     * resets another user; an empty string still types into it.
     */
    static void submit(Activity p, String old, String pwd, String again) {
        if (old != null) {
            type(p, R.id.cet_old_pwd, old);
        }
        type(p, R.id.cet_pwd, pwd);
        type(p, R.id.cet_reset_pwd, again);
        tap(p, R.id.btn_submit);
    }

    @Test
    public void aTeacherMayNotEditOthersAndCreateUserIsAFormOnly() throws Exception {
        loginTeacher();
        Activity list = userList();
        Activity admin = openUser(list, "王老师");
        // Clears screens started so far, so the null check below sees only what the refused
        // actions start.
        drain(admin);
        assertEquals("用户详情", text(admin, R.id.tv_title));
        // Every edit action on another user's detail is refused with the same toast and starts no
        // screen.
        menu(admin, R.id.ll_top);
        expectToast("无修改权限");
        tap(admin, R.id.tv_pwd_reset);
        expectToast("无修改权限");
        menu(admin, R.id.ll_forbidden);
        expectToast("无修改权限");
        assertNull(Shadows.shadowOf(admin).getNextStartedActivity());

        // The create form is only partly filled and never saved, so no user is added.
        click(list, "新建");
        Activity create = next(list);
        assertEquals(CreateUserActivity.class, create.getClass());
        assertNotNull(findByText(create.getWindow().getDecorView(), "新建用户"));
        type(create, R.id.cet_phone, "13900000000");
        assertNotNull(create.findViewById(R.id.cet_pwd));
    }

    @Test
    public void loginLogLoadMoreThatFailsStopsLoading() throws Exception {
        // Eleven logins from outside the app give the log more than one page, as the first page
        // holds ten.
        for (int i = 0; i < 11; i++) { // 李老师 logs in on her phone again and again
            outside("api/login", "{\"mobile\":\"13800000002\",\"password\":\"123456\"}");
        }
        loginAdmin();
        Activity log = launch(UserLoginLogActivity.class, new Intent().putExtra("userId", 2).putExtra("userName", "李老师"));
        RecyclerView lr = log.findViewById(R.id.rv_list);
        // Waits for exactly the first page of ten before loading more.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) lr.getAdapter()).getData().size() == 10);
        SmartRefreshLayout footer = log.findViewById(R.id.srl_refresh);
        // The next login-log request fails with this message, so the load-more call shows it as a
        // toast.
        server.failNext(RequestApi.getLoginLogUrl(), "网络异常");
        footer.autoLoadMore();
        expectToast("网络异常");
        // Runs two seconds of main-looper time so work the footer posts after the failure has run
        // before its state is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(RefreshState.None, footer.getState()); // loading ends, the next pull asks page 2 again
    }
}
