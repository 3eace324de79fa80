/*
 * Robolectric UI tests drive the 我的 tab of MainActivity against the test server: the profile and
 * menu, the header popups, targets saved in SetTargetActivity and read back on the card, the
 * ranking and the company totals. openMeTab launches a fresh MainActivity, moves the pager to the
 * tab and stores the activity and its NewMeFragment in main and me. view, text, rows, click and
 * popupOf all read from those two fields, so each test logs in and calls openMeTab before using
 * them, and calling it again replaces both. List rows are reached through item, which lays the
 * list out so its holders exist; row finds a row by shown text and position finds one by menu
 * model key.
 */
package com.privedex.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privedex.app.R;
import com.privedex.app.ServerTestBase;
import com.privedex.app.http.bean.HomeMenuBean;
import com.privedex.app.ui.activity.AddCustomerActivity;
import com.privedex.app.ui.activity.AddHouseKeeperActivity;
import com.privedex.app.ui.activity.ContactServiceActivity;
import com.privedex.app.ui.activity.InsuranceActivity;
import com.privedex.app.ui.activity.InviteWriteCVActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.activity.NewWorkBarActivity;
import com.privedex.app.ui.activity.SetTargetActivity;
import com.privedex.app.ui.activity.SettingActivity;
import com.privedex.app.ui.activity.VideoInterviewActivity;
import com.privedex.app.ui.fragment.NewMeFragment;
import com.privedex.app.widget.NumberProgressBar;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/** J56–J60: the 我的 tab (profile, menu), targets set by the admin and read back, ranking, company totals. */
public class MeTabTest extends ServerTestBase {

    /**
     * Set by openMeTab; started() and next(main) read the screens this activity launches.
     */
    MainActivity main;
    /**
     * Stays null until openMeTab finds the fragment; view() dereferences it.
     */
    NewMeFragment me;

    /** Opens the main screen and shows the 我的 tab; waits for the profile and the ranking. */
    void openMeTab() {
        // A new activity on each call, so a test that returns from another screen reads the
        // server's figures again.
        main = launch(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.vp_home_pager)).setCurrentItem(4);
        settle();
        // Keeps the last NewMeFragment the manager holds; if it holds none, me keeps its previous
        // value.
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMeFragment) {
                me = (NewMeFragment) f;
            }
        }
        // Both the name and the ranking come from the server, so the tab counts as loaded only
        // once each has content.
        waitUntil(() -> text(R.id.tv_name).length() > 0 && rows(R.id.rv_a_list) > 0);
    }

    View view(int id) {
        return me.getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    int rows(int id) {
        return ((RecyclerView) view(id)).getAdapter().getItemCount();
    }

    /** The row view of a list, laid out at full height. */
    static View item(RecyclerView rv, int position) {
        // The height is UNSPECIFIED so the list grows to hold every row and each position gets a
        // bound holder; findViewHolderForAdapterPosition returns null for a position without a
        // holder, and .itemView would then throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Lays the list out again for every index and returns the first row whose view contains the
     * text, so a text that appears twice matches its upper row.
     */
    static int row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (findByText(item(rv, i), text) != null) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Clicks the row of a list that shows the text. */
    static void clickRow(RecyclerView rv, String text) {
        item(rv, row(rv, text)).performClick();
        settle();
    }

    /** Clicks a row of the list in the popup that the view shows. */
    void pickInPopup(int id, int listId, String text) {
        // popupOf clicks the view and asserts the popup shows; the list is then looked up inside
        // the popup's own content view, not in the tab.
        clickRow(popupOf(id).getContentView().findViewById(listId), text);
    }

    /** Clicks a view of the tab (ButterKnife takes one click per looper turn). */
    void click(int id) {
        view(id).performClick();
        settle();
    }

    /** Clicks a view of the tab and returns the popup it shows. */
    PopupWindow popupOf(int id) {
        click(id);
        // Takes the application's latest popup, so a click that opens none leaves an older popup
        // here and the showing check catches that.
        PopupWindow p = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p;
    }

    /**
     * Each call takes the next queued intent off the queue and returns null when the queue is
     * empty.
     */
    Intent started() {
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void meTabShowsProfileAndServerMenu() {
        loginAdmin();
        openMeTab();
        assertEquals("王老师", text(R.id.tv_name));
        assertEquals("安心家政服务有限公司-管理员", text(R.id.tv_company));
        RecyclerView menu = (RecyclerView) view(R.id.rv_menu);
        waitUntil(() -> menu.getAdapter().getItemCount() > 0);
        // The admin's menu holds 7 entries, and the 电子合同 entry is not among them.
        assertEquals(7, menu.getAdapter().getItemCount());
        assertNull(findByText(menu, "电子合同"));

        // keys and screens are parallel arrays: the entry with keys[k] must start screens[k]. The
        // WORK_2 intent must also carry a "permission" parcelable, and the TRTC intent must carry
        // the user's name.
        String[] keys = {"RESUME_2", "ADD_CUSTOMER_2", "WORK_2", "INSURANCE_2", "CUSTOMER_2", "TRTC"};
        Class<?>[] screens = {InviteWriteCVActivity.class, AddCustomerActivity.class, NewWorkBarActivity.class,
                InsuranceActivity.class, ContactServiceActivity.class, VideoInterviewActivity.class};
        for (int k = 0; k < keys.length; k++) {
            // The intent is read straight after the click with no settle, and each click queues
            // exactly one start.
            item(menu, position(menu, keys[k])).performClick();
            Intent intent = started();
            assertEquals(keys[k], screens[k].getName(), intent.getComponent().getClassName());
            if ("WORK_2".equals(keys[k])) {
                assertNotNull(intent.getParcelableExtra("permission"));
            } else if ("TRTC".equals(keys[k])) {
                assertEquals("王老师", intent.getStringExtra("userName"));
            }
        }
        // ADD_AUNT_2 opens a choice dialog instead of a screen; its 添加公共阿姨 entry starts
        // AddHouseKeeperActivity with isPublic set to true.
        item(menu, position(menu, "ADD_AUNT_2")).performClick();
        findByText(latestDialog().getWindow().getDecorView(), "添加公共阿姨").performClick();
        Intent aunt = started();
        assertEquals(AddHouseKeeperActivity.class.getName(), aunt.getComponent().getClassName());
        assertTrue(aunt.getBooleanExtra("isPublic", false));
    }

    @SuppressWarnings("unchecked")
    static int position(RecyclerView menu, String key) {
        List<HomeMenuBean> data = ((BaseQuickAdapter<HomeMenuBean, ?>) menu.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (key.equals(data.get(i).getModelKey())) {
                return i;
            }
        }
        throw new AssertionError("no menu item " + key);
    }

    /** The header clicks of NewMeFragment's @OnClick reach their cases. */
    @Test
    public void headerClicksReachTheirCases() {
        loginAdmin();
        openMeTab();
        click(R.id.iv_setting);
        assertEquals(SettingActivity.class.getName(), started().getComponent().getClassName());
        click(R.id.iv_yj_setting);
        assertEquals(SetTargetActivity.class.getName(), started().getComponent().getClassName());
        // Before any pick the selector reads 全公司; its popup offers 指定人员, and the ll_me row
        // switches the label to 我自己.
        PopupWindow who = popupOf(R.id.tv_yj_p);
        assertNotNull(findByText(who.getContentView(), "指定人员"));
        assertEquals("全公司", text(R.id.tv_yj_p));
        who.getContentView().findViewById(R.id.ll_me).performClick();
        assertEquals("我自己", text(R.id.tv_yj_p));
        // row throws when the text is missing, so calling it without using the index only asserts
        // that the option exists.
        row(popupOf(R.id.tv_ph_time).getContentView().findViewById(R.id.rv_list), "上月");
        row(popupOf(R.id.tv_department).getContentView().findViewById(R.id.rv_list), "销售部");
        RecyclerView months = popupOf(R.id.tv_time).getContentView().findViewById(R.id.rv_list);
        // The month label the card shows must be the first row of the month list.
        assertEquals(0, row(months, text(R.id.tv_time)));
    }

    /**
     * Targets are random figures from 100 to 999, which makes a match with a figure saved by an
     * earlier run unlikely.
     */
    static final Random RANDOM = new Random();

    /**
     * Unlike text(int), which reads the fragment's views, this reads any activity, such as
     * SetTargetActivity or the detail screen.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Throws NumberFormatException if the card shows anything other than digits, for example an
     * empty text.
     */
    int num(int id) {
        return Integer.parseInt(text(id));
    }

    /** Types the yearly total into the "整年合计" dialog that the list header opens and confirms it. */
    static void enterYearTotal(RecyclerView months, int total) {
        // Position 0 of a month list is the header holding the yearly total, and its tv_num opens
        // the dialog; positions 1 to 12 are January to December.
        item(months, 0).findViewById(R.id.tv_num).performClick();
        Dialog d = latestDialog();
        assertNotNull(findByText(d.getWindow().getDecorView(), "整年合计"));
        ((TextView) d.findViewById(R.id.et_input_message)).setText(String.valueOf(total));
        d.findViewById(R.id.tv_ui_confirm).performClick();
        settle();
    }

    /** Opens the picker of a form field, turns its first wheel to the option and confirms. */
    static void pick(Activity a, int id, int index) {
        a.findViewById(id).performClick();
        settle();
        View root = latestDialog().getWindow().getDecorView();
        NumberPicker wheel = wheel(root);
        // NumberPicker.setValue does not notify the value-change listener, so the test calls the
        // listener itself; the old value passed in is 0.
        wheel.setValue(index);
        Shadows.shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, index);
        // The confirm button is found by its "submit" tag, not by an id.
        root.findViewWithTag("submit").performClick();
        settle();
    }

    /**
     * Depth-first over the children in order; returns the first NumberPicker found, or null if the
     * tree holds none.
     */
    static NumberPicker wheel(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = wheel(((android.view.ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    SetTargetActivity openSetTarget() {
        click(R.id.iv_yj_setting);
        // The settings screen is taken from main's queue of started screens, and the helper waits
        // until its member list has loaded.
        SetTargetActivity set = (SetTargetActivity) next(main);
        waitUntil(() -> ((RecyclerView) set.findViewById(R.id.rv_user_list)).getAdapter().getItemCount() > 0);
        return set;
    }

    @Test
    public void companyTargetIsSplitOverTheYearAndReadBack() {
        loginAdmin();
        openMeTab();
        int monthly = setCompanyTarget();
        // The card's percent is completed × 100 / monthly in integer division, capped at 100: 3
        // done against 400 gives 0%, and 500 against 400 gives 100%.
        assertEquals(Math.min(100, num(R.id.tv_complete_num) * 100 / monthly) + "%", text(R.id.tv_percent));
        // A department with no target saved reads 0 once picked.
        pickInPopup(R.id.tv_yj_p, R.id.rv_d_list, "招聘部");
        assertEquals("招聘部", text(R.id.tv_yj_p));
        waitUntil(() -> text(R.id.tv_target).equals("0"));
    }

    /** 阳光家政's admin 赵老师 is user 3 and its root department is 4: 全公司 asks for the company (department 0). */
    @Test
    public void wholeCompanyPickReadsTheCompanyTargetAgain() throws Exception {
        outside("admin/company/audit", "{\"companyId\":2,\"auditState\":2}");
        login("13800000003", "123456");
        openMeTab();
        int monthly = setCompanyTarget();
        // The company target is not the admin's own, so 我自己 reads 0; switching back to 全公司 shows
        // the monthly figure again.
        popupOf(R.id.tv_yj_p).getContentView().findViewById(R.id.ll_me).performClick();
        assertEquals("我自己", text(R.id.tv_yj_p));
        waitUntil(() -> text(R.id.tv_target).equals("0"));
        popupOf(R.id.tv_yj_p).getContentView().findViewById(R.id.ll_company).performClick();
        assertEquals("全公司", text(R.id.tv_yj_p));
        waitUntil(() -> text(R.id.tv_target).equals(String.valueOf(monthly)));
    }

    /** Sets this year's company target through 设置 → 公司业绩; returns the monthly figure the card then shows. */
    int setCompanyTarget() {
        SetTargetActivity set = openSetTarget();
        // The month list stays hidden until 公司业绩 is chosen as the target type in the popup that
        // ll_target opens.
        assertFalse(set.findViewById(R.id.rv_company_list).isShown());
        set.findViewById(R.id.ll_target).performClick();
        settle();
        clickRow(Shadows.shadowOf(set.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rv_select_list), "公司业绩");
        assertEquals("公司业绩", text(set, R.id.tv_target));
        RecyclerView months = set.findViewById(R.id.rv_company_list);
        assertEquals(View.VISIBLE, months.getVisibility());
        int monthly = 100 + RANDOM.nextInt(900);
        // The typed total is 5 short of twelve months, yet each month still gets the full figure
        // and the header is rewritten: with monthly 250, typing 2995 (2995 / 12 ≈ 249.6) gives 250
        // per month and 3000 in the header.
        enterYearTotal(months, monthly * 12 - 5);
        assertEquals(String.valueOf(monthly * 12), ((TextView) item(months, 0).findViewById(R.id.tv_num)).getText().toString());
        for (int m = 1; m <= 12; m++) {
            assertEquals(String.valueOf(monthly), ((TextView) item(months, m).findViewById(R.id.cet_num)).getText().toString());
        }
        // Saving must show the toast 业绩设置成功, and afterwards the card on the still-open main screen
        // shows the monthly figure.
        set.findViewById(R.id.tv_c_save).performClick();
        waitUntil(() -> "业绩设置成功".equals(ShadowToast.getTextOfLatestToast()));

        waitUntil(() -> text(R.id.tv_target).equals(String.valueOf(monthly)));
        return monthly;
    }

    @Test
    public void batchMemberTargetsReadBackForAPickedUserAndMonth() {
        loginAdmin();
        openMeTab();
        SetTargetActivity set = openSetTarget();
        RecyclerView users = set.findViewById(R.id.rv_user_list);
        // Selecting two members switches the count text to 已选2人, and tv_setting opens the batch
        // screen for both.
        item(users, row(users, "王老师")).findViewById(R.id.iv_select).performClick();
        item(users, row(users, "李老师")).findViewById(R.id.iv_select).performClick();
        assertEquals("已选2人", text(set, R.id.tv_select_num));
        set.findViewById(R.id.tv_setting).performClick();
        settle();
        Activity detail = next(set);
        assertEquals("批量设置  共计2人", text(detail, R.id.tv_bm));
        assertTrue(detail.findViewById(R.id.tv_bm).isShown());
        int monthly = 100 + RANDOM.nextInt(900);
        RecyclerView months = detail.findViewById(R.id.rv_list);
        // A year total of exactly twelve months gives monthly to every month. Then only the
        // current month's row (Calendar.MONTH is zero-based, plus one for the header row) is
        // changed to monthly + 1, so the card's current month reads monthly + 1.
        enterYearTotal(months, monthly * 12);
        ((TextView) item(months, Calendar.getInstance().get(Calendar.MONTH) + 1).findViewById(R.id.cet_num)).setText(String.valueOf(monthly + 1));
        detail.findViewById(R.id.tv_save).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("业绩设置成功", ShadowToast.getTextOfLatestToast());

        // 李老师 is picked from the popup's rv_all_list, so the card now shows her target.
        pickInPopup(R.id.tv_yj_p, R.id.rv_all_list, "李老师");
        assertEquals("李老师", text(R.id.tv_yj_p));
        waitUntil(() -> text(R.id.tv_target).equals(String.valueOf(monthly + 1)));
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // The month label has the form yyyy-MM, so March of 2024 gives 2024-03.
        String label = String.format("%d-%02d", last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1);
        pickInPopup(R.id.tv_time, R.id.rv_list, label);
        assertEquals(label, text(R.id.tv_time));
        // In January the previous month falls in last year, which this test saved nothing for, so
        // the expected target is 0; in any other month it is monthly.
        int expected = last.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? monthly : 0;
        waitUntil(() -> text(R.id.tv_target).equals(String.valueOf(expected)));
    }

    @Test
    public void rankingByDepartmentAndTimeShowsNumbersOnlyWithPermission() {
        loginAdmin();
        openMeTab();
        RecyclerView rank = (RecyclerView) view(R.id.rv_a_list);
        // For the admin, each ranking row shows its number.
        assertEquals(View.VISIBLE, item(rank, 0).findViewById(R.id.tv_num).getVisibility());
        pickInPopup(R.id.tv_department, R.id.rv_list, "销售部");
        assertEquals("销售部", text(R.id.tv_department));
        // Filtering by 销售部 narrows the ranking to a single row, 李老师's; switching the period to 上月
        // keeps that one row.
        waitUntil(() -> rank.getAdapter().getItemCount() == 1);
        assertNotNull(findByText(item(rank, 0), "李老师"));
        pickInPopup(R.id.tv_ph_time, R.id.rv_list, "上月");
        assertEquals("上月", text(R.id.tv_ph_time));
        settle();
        assertEquals(1, rank.getAdapter().getItemCount());

        // A teacher's tab hides the target settings and the person selector, and the ranking rows
        // hide their numbers.
        loginTeacher();
        openMeTab();
        assertEquals(View.GONE, view(R.id.iv_yj_setting).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_yj_p).getVisibility());
        RecyclerView teacherRank = (RecyclerView) view(R.id.rv_a_list);
        assertEquals(View.GONE, item(teacherRank, 0).findViewById(R.id.tv_num).getVisibility());
    }

    @Test
    public void companyTotalsAndAchievementCountWhatTheServerHolds() throws Exception {
        loginAdmin();
        openMeTab();
        int customers = num(R.id.tv_newly_c);
        int deals = num(R.id.tv_done_c);
        int done = num(R.id.tv_complete_num);
        RecyclerView menu = (RecyclerView) view(R.id.rv_menu);
        item(menu, position(menu, "ADD_CUSTOMER_2")).performClick();
        Activity add = next(main);
        settle();
        // Index 3 of the status wheel is 已签约; city, source and service take their first options.
        pick(add, R.id.tv_c_statue, 3);
        assertEquals("已签约", text(add, R.id.tv_c_statue));
        pick(add, R.id.tv_city, 0);
        pick(add, R.id.tv_source, 0);
        // The name and the phone are random so each run adds a new customer; the phone is 139
        // followed by 8 digits from 10000000 to 99999998.
        pick(add, R.id.tv_fwnr, 0);
        ((TextView) add.findViewById(R.id.cet_name)).setText("业绩客户" + RANDOM.nextInt(100000));
        ((TextView) add.findViewById(R.id.cet_phone)).setText("139" + (10000000 + RANDOM.nextInt(89999999)));
        ((TextView) add.findViewById(R.id.cet_min)).setText("6000");
        add.findViewById(R.id.tv_save).performClick();
        waitUntil(add::isFinishing);
        assertEquals("客户添加成功", ShadowToast.getTextOfLatestToast());

        openMeTab();
        // One signed customer raises three figures by one each: new customers, deals and completed
        // achievement.
        waitUntil(() -> num(R.id.tv_newly_c) == customers + 1);
        assertEquals(deals + 1, num(R.id.tv_done_c));
        assertEquals(done + 1, num(R.id.tv_complete_num));

        // J57: a ranking bar is the share of the month's target: 王老师's deals against twice as many read 50%
        RecyclerView rank = (RecyclerView) view(R.id.rv_a_list);
        // mine is 王老师's count shown in the ranking.
        int mine = Integer.parseInt(((TextView) item(rank, row(rank, "王老师")).findViewById(R.id.tv_num)).getText().toString());
        SetTargetActivity set = openSetTarget();
        RecyclerView users = set.findViewById(R.id.rv_user_list);
        item(users, row(users, "王老师")).findViewById(R.id.iv_select).performClick();
        set.findViewById(R.id.tv_setting).performClick();
        settle();
        Activity target = next(set);
        // A year total of mine × 24 gives a monthly target of mine × 2, so the bar reads half: 3
        // deals give 72 for the year and 6 for the month, and 3 / 6 is 50%.
        enterYearTotal(target.findViewById(R.id.rv_list), mine * 24);
        target.findViewById(R.id.tv_save).performClick();
        waitUntil(target::isFinishing);
        openMeTab();
        RecyclerView again = (RecyclerView) view(R.id.rv_a_list);
        // The bar's progress sits in a private field, so it is read by reflection.
        Field progress = NumberProgressBar.class.getDeclaredField("mProgress");
        progress.setAccessible(true);
        assertEquals(50, progress.getInt(item(again, row(again, "王老师")).findViewById(R.id.npb_bar)));
    }

    Activity openMenuItem(String key) {
        RecyclerView menu = (RecyclerView) view(R.id.rv_menu);
        waitUntil(() -> menu.getAdapter().getItemCount() > 0);
        item(menu, position(menu, key)).performClick();
        return next(main);
    }

    @Test
    public void inviteToWriteResumePoster() {
        loginAdmin();
        openMeTab();
        Activity invite = openMenuItem("RESUME_2");
        ImageView code = invite.findViewById(R.id.iv_code);
        // The poster's QR code loads asynchronously, so the test waits until the image has a
        // drawable.
        waitUntil(() -> code.getDrawable() != null);
        ImageView bg = invite.findViewById(R.id.iv_bg);
        assertEquals(R.drawable.bg_zp_1, Shadows.shadowOf(bg.getDrawable()).getCreatedFromResId());
        // Each tv_qh press moves to the next of six backgrounds and wraps from bg_zp_6 back to
        // bg_zp_1.
        int[] backgrounds = {R.drawable.bg_zp_2, R.drawable.bg_zp_3, R.drawable.bg_zp_4, R.drawable.bg_zp_5,
                R.drawable.bg_zp_6, R.drawable.bg_zp_1};
        for (int background : backgrounds) {
            invite.findViewById(R.id.tv_qh).performClick();
            settle();
            assertEquals(background, Shadows.shadowOf(bg.getDrawable()).getCreatedFromResId());
        }
        invite.findViewById(R.id.tv_wx).performClick();
        settle();
        assertEquals("您还未安装微信或微信版本不支持", ShadowToast.getTextOfLatestToast());

        invite.findViewById(R.id.tv_save_img).performClick();
        settle();
        // Robolectric records the permission request without answering it, so the test grants the
        // permission and calls onRequestPermissionsResult itself with the recorded request code.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(invite).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        Shadows.shadowOf(invite.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        invite.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void contactServiceAndFeedback() {
        loginAdmin();
        openMeTab();
        Activity service = openMenuItem("CUSTOMER_2");
        assertEquals("400-000-0000", text(service, R.id.tv_phone));
        service.findViewById(R.id.btn_call).performClick();
        settle();
        Intent dial = Shadows.shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is shown with dashes, and the dial intent carries the same digits without
        // them.
        assertEquals("tel:4000000000", dial.getDataString());

        click(R.id.iv_setting);
        Activity setting = next(main);
        // On the settings screen the ll_login_log row opens the feedback form.
        setting.findViewById(R.id.ll_login_log).performClick();
        Activity feedback = next(setting);
        feedback.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.et_content)).setText("排行榜希望能按周导出");
        // The counter shows the typed length out of a 200 limit; the text typed here has 10
        // characters.
        assertEquals("10/200", text(feedback, R.id.tv_count));
        feedback.findViewById(R.id.btn_submit).performClick();
        waitUntil(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
