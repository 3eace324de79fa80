/*
 * Covers the settings hub reached from the main screen's 我的 tab and the company screen it opens.
 * The first test checks that each settings row starts its own screen; the second edits the company
 * through its form, answering the gallery, map and place-search screens by handing their results
 * back by hand. It then reopens the screen to see that the server kept the values, and puts the
 * seeded name back.
 */
package com.privedex.app.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.privedex.app.R;
import com.privedex.app.ui.activity.CompanyInfoActivity;
import com.privedex.app.ui.activity.DepartmentManageActivity;
import com.privedex.app.ui.activity.FeedbackActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.activity.RoleManageActivity;
import com.privedex.app.ui.activity.SettingActivity;
import com.privedex.app.ui.activity.UserInfoActivity;
import com.privedex.app.ui.activity.UserManageActivity;
import com.privedex.app.ui.activity.UserXYActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** J48 settings hub, J49 company editing. */
public class SettingsCompanyTest extends CompanyBase {

    @Test
    public void settingsOpensFromMeTabAndItsRowsOpenTheirScreens() {
        loginAdmin();
        MainActivity main = launch(MainActivity.class, new Intent());
        // The tab's label has no click listener of its own, so the loop climbs parents until it
        // reaches the view that handles taps.
        View tab = findByText(main.getWindow().getDecorView(), "我的");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        settle();
        Activity s = open(main, R.id.iv_setting);
        assertEquals(SettingActivity.class, s.getClass());
        // Waits for the signed-in user's name to load before checking that the avatar image was
        // set.
        waitUntil(() -> "王老师".equals(text(s, R.id.tv_name)));
        assertNotNull(((ImageView) s.findViewById(R.id.iv_head_img)).getDrawable());

        // The two arrays pair by index, so they must keep the same length and order; each tap's
        // started intent is consumed at once, so the next round reads only its own.
        int[] rows = {R.id.ll_role_manage, R.id.ll_user, R.id.ll_xy, R.id.ll_user_manage, R.id.ll_bm_manage, R.id.ll_company, R.id.ll_login_log};
        Class<?>[] screens = {RoleManageActivity.class, UserInfoActivity.class, UserXYActivity.class, UserManageActivity.class,
                DepartmentManageActivity.class, CompanyInfoActivity.class, FeedbackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(s, rows[i]);
            assertEquals(screens[i].getName(), Shadows.shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void companyNameLogoAndMapAddressAreSavedAndReadBack() throws Exception {
        loginAdmin();
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SettingActivity s = settings();
        Activity c = open(s, R.id.ll_company);
        String oldName = text(c, R.id.tv_company_name);
        assertEquals("安心家政服务有限公司", oldName);

        // An empty name is refused with a prompt before anything is saved.
        type(c, R.id.tv_company_name, "");
        click(c, "保存");
        expectToast("请输入公司名称");

        // logo: the gallery hands back a picked image, which is uploaded
        tap(c, c.findViewById(R.id.tv_no_logo).getVisibility() == View.VISIBLE ? R.id.tv_no_logo : R.id.iv_logo);
        // The logo cell tapped depends on whether a logo is already shown; pickImage answers the
        // gallery request that tap started.
        pickImage(c);
        assertEquals(View.VISIBLE, c.findViewById(R.id.iv_logo).getVisibility());

        // address: map screen -> keyword search -> pick the first place -> confirm
        tap(c, R.id.tv_address);
        // Peeking keeps the request intent for giveBack while next consumes it and builds the
        // screen, since the result must answer that exact intent.
        Intent mapReq = Shadows.shadowOf(c).peekNextStartedActivity();
        Activity map = next(c);
        tap(map, R.id.ll_search);
        Intent tipsReq = Shadows.shadowOf(map).peekNextStartedActivity();
        Activity tips = next(map);
        type(tips, R.id.cet_search, "杭州东站");
        tap(tips, R.id.tv_search);
        // Picking the first result finishes the search screen with a result, which giveBack passes
        // to the map, as Robolectric does not route results between activities by itself.
        clickRow(tips.findViewById(R.id.rv_list), 0);
        giveBack(map, tipsReq, tips);
        tap(map, R.id.btn_confirm);
        giveBack(c, mapReq, map);
        assertEquals("杭州东站", text(c, R.id.tv_address));

        String name = "安心家政-" + uniq();
        type(c, R.id.tv_company_name, name);
        click(c, "保存");
        expectToast("公司修改成功");
        // Waits for the form to close after a successful save, so reopening reads the stored
        // values.
        waitUntil(c::isFinishing);

        // A new settings screen reads name, address and logo back from the server.
        Activity again = open(settings(), R.id.ll_company);
        assertEquals(name, text(again, R.id.tv_company_name));
        assertEquals("杭州东站", text(again, R.id.tv_address));
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_logo).getVisibility());

        type(again, R.id.tv_company_name, oldName); // leave the seed's name for the other tests
        click(again, "保存");
        expectToast("公司修改成功");
    }
}
