/*
 * Robolectric UI tests drive the 我要招聘 tab of MainActivity and the work-bar screens against the
 * test server: publishing, editing, pinning, listing and unlisting, deleting, type lists, posts
 * made from customers, applicants, sharing, and the work bar reached from the 我的 menu. recruitTab
 * launches MainActivity, stores it in main and returns the RecruitFragment view. next(main),
 * fragment and publish depend on that, so recruitTab runs first. publish fills the form through
 * pick, pickAddress and type and returns a text with a UUID, which row later finds in the laid-out
 * list. Toasts are checked through expectToast, which clears the recorded toast before acting, and
 * screens are either taken with next(...) or launched from an intent captured by started(...).
 */
package com.privedex.app.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.MapView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.Gson;
import com.privedex.app.R;
import com.privedex.app.ServerTestBase;
import com.privedex.app.http.bean.CustomerDetailBean;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.WorkBarBean;
import com.privedex.app.ui.activity.ChatActivity;
import com.privedex.app.ui.activity.CurriculumVitaeActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.activity.NewWorkBarActivity;
import com.privedex.app.ui.activity.NewWorkBarDetailActivity;
import com.privedex.app.ui.activity.PublishRecruitActivity;
import com.privedex.app.ui.activity.RCustomerSearchActivity;
import com.privedex.app.ui.activity.WorkBarActivity;
import com.privedex.app.ui.activity.WorkBarInfoActivity;
import com.privedex.app.ui.activity.WorkBarListActivity;
import com.privedex.app.ui.activity.WorkBarTypeActivity;
import com.privedex.app.ui.fragment.NewMeFragment;
import com.privedex.app.ui.fragment.RecruitFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.concurrent.TimeUnit;

/** Recruiting tab and work bar (J26–J33). */
public class RecruitTest extends ServerTestBase {
    /**
     * The toast every WeChat share button shows, since no WeChat is installed under Robolectric.
     */
    private static final String NO_WX = "您还未安装微信或微信版本不支持";
    /**
     * Set by recruitTab; next(main) and fragment() read it.
     */
    private MainActivity main;

    @Test
    public void recruitTabShowsCompanyTypesAndMyAndCompanyPosts() throws Exception {
        outside("admin/company/audit", "{\"companyId\":2,\"auditState\":2}"); // 阳光家政 passed while it logs in
        login("13800000003", "123456");
        // After 阳光家政's login, its audit state is set back to 1. newJob then adds other as that
        // company's post, which the admin's company list must not show.
        outside("admin/company/audit", "{\"companyId\":2,\"auditState\":1}");
        String other = "阳光招保姆" + UUID.randomUUID();
        newJob(other);
        loginAdmin();
        View tab = recruitTab();
        String post = publish(tab);
        assertEquals("安心家政服务有限公司", text(tab, R.id.tv_company_title));
        RecyclerView menu = tab.findViewById(R.id.rv_menu);
        assertEquals(8, menu.getAdapter().getItemCount()); // 9 types: 7 shown + 全部
        assertNotNull(findByText(laidOut(menu), "招全部"));
        CommonTabLayout listed = tab.findViewById(R.id.ctl_m_tab);
        // The listed tab's title carries the count of posts on it.
        assertTrue(listed.getTitleView(0).getText().toString().matches("上架中\\(\\d+\\)"));
        assertNotNull(row(tab, post));

        // On the 已下架 tab the post just published must not appear, because it is still listed.
        clickTab(listed, 1);
        waitUntil(() -> listed.getTitleView(1).getText().toString().matches("已下架\\(\\d+\\)"));
        waitUntil(() -> findByText(laidOut(list(tab)), post) == null);

        clickTab(tab.findViewById(R.id.ctl_tab), 1); // 公司招聘: no listed/unlisted tabs, no row menu
        assertEquals(View.GONE, listed.getVisibility());
        waitUntil(() -> findByText(laidOut(list(tab)), post) != null);
        assertNull(row(tab, other)); // another company's post is not this company's
        assertEquals(View.GONE, row(tab, post).findViewById(R.id.iv_more).getVisibility());
        // Opened from the company view, the detail shows the post's text but has no edit button.
        row(tab, post).performClick();
        Activity detail = next(main);
        waitUntil(() -> post.equals(text(detail, R.id.tv_info)));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_edit).getVisibility());
    }

    @Test
    public void typeListsItsPostsAndEmptyTypeOffersTheOthers() {
        loginAdmin();
        View tab = recruitTab();
        String post = publish(tab);
        // A type row opens WorkBarListActivity for that type, while 招全部 opens WorkBarTypeActivity
        // with all 9 types.
        tapRow(tab.findViewById(R.id.rv_menu), "招保姆");
        Activity type = next(main);
        assertEquals(WorkBarListActivity.class, type.getClass());
        waitUntil(() -> findByText(laidOut(type.findViewById(R.id.rv_list)), post) != null);

        tapRow(tab.findViewById(R.id.rv_menu), "招全部");
        Activity all = next(main);
        assertEquals(WorkBarTypeActivity.class, all.getClass());
        RecyclerView types = all.findViewById(R.id.rv_list);
        assertEquals(9, types.getAdapter().getItemCount());
        tapRow(types, "陪诊");
        Activity empty = next(all);
        // An empty type shows 暂无陪诊工作 and offers the other 8 types as chips; tapping the 保姆 chip
        // switches the same screen to 保姆, hides nsv_scroll and lists the post.
        waitUntil(() -> "暂无陪诊工作".equals(text(empty, R.id.tv_empty_ty)));
        RecyclerView chips = empty.findViewById(R.id.rv_list_empty);
        assertEquals(8, chips.getAdapter().getItemCount());
        tapRow(chips, "保姆");
        waitUntil(() -> findByText(laidOut(empty.findViewById(R.id.rv_list)), post) != null);
        assertEquals("保姆", text(empty, R.id.tv_title));
        assertEquals(View.GONE, empty.findViewById(R.id.nsv_scroll).getVisibility());
    }

    @Test
    public void publishThenEditAPost() {
        loginAdmin();
        View tab = recruitTab();
        String post = publish(tab);
        // The row shows the type picked and the salary as min-max元/月, taken from the values
        // publish typed.
        assertEquals("保姆", text(row(tab, post), R.id.tv_type));
        assertEquals("5000-6000元/月", text(row(tab, post), R.id.tv_money));

        row(tab, post).findViewById(R.id.iv_more).performClick();
        tapDialog(R.id.tv_edit);
        Activity edit = next(main);
        assertNotNull(findByText(edit.getWindow().getDecorView(), "编辑招聘"));
        // The edit form loads asynchronously. The city reads 北京市北京市, the first picker option with
        // province and city joined, and the address comes from pickAddress.
        waitUntil(() -> "北京市北京市".equals(text(edit, R.id.tv_city)) && "保姆".equals(text(edit, R.id.tv_fwnx)));
        assertEquals("浙江省杭州市拱墅区武林广场", text(edit, R.id.tv_address));
        String edited = post + "改";
        type(edit, R.id.cet_base_info, edited);
        expectToast("编辑招聘成功", () -> edit.findViewById(R.id.tv_save).performClick());
        assertTrue(edit.isFinishing());
        waitUntil(() -> findByText(laidOut(list(tab)), edited) != null);
    }

    @Test
    public void publishFormAsksForEachRequiredField() {
        loginAdmin();
        Activity p = launch(PublishRecruitActivity.class, new Intent());
        assertNotNull(findByText(p.getWindow().getDecorView(), "发布招聘"));
        // Each save names the first missing field, in the order city, service, salary, address,
        // info, name, phone.
        save(p, "您还未选择所在城市");
        pick(p, R.id.tv_city);
        save(p, "您还未选择服务内容");
        pick(p, R.id.tv_fwnx);
        save(p, "您还未填写工资范围");
        // A salary of 0 to 0 counts as not filled.
        type(p, R.id.cet_min, "0");
        type(p, R.id.cet_max, "0");
        save(p, "您还未填写工资范围");
        // With a minimum of 6000 and a maximum of 5000, the salary check passes and the address is
        // asked for next.
        type(p, R.id.cet_min, "6000");
        type(p, R.id.cet_max, "5000");
        save(p, "您还未选择地址");
        pickAddress(p, "武林广场");
        save(p, "您还未填写招聘信息");
        type(p, R.id.cet_base_info, "招保姆" + UUID.randomUUID());
        // The name and the phone may come prefilled, so they are cleared to reach their messages.
        type(p, R.id.cet_name, "");
        save(p, "您还未填写老师姓名");
        type(p, R.id.cet_name, "王老师");
        type(p, R.id.cet_phone, "");
        save(p, "您还未填写联系电话");
    }

    @Test
    public void customersBecomePosts() {
        loginAdmin();
        View tab = recruitTab();
        tab.findViewById(R.id.iv_publish_recruit).performClick();
        // The tv_company choice builds the post from a customer in RCustomerSearchActivity; saving
        // with no customer picked and searching with no name each give their own toast.
        tapDialog(R.id.tv_company);
        Activity s = next(main);
        assertEquals(RCustomerSearchActivity.class, s.getClass());
        save(s, "您还未选择客户");
        expectToast("您还未输入客户名", () -> s.findViewById(R.id.tv_search).performClick());

        assertNull(findByText(s.findViewById(R.id.ll_city), "城市")); // the filter reads 所在城市 alone
        s.findViewById(R.id.ll_city).performClick();
        settle();
        // The city choices appear in a popup window outside the activity's views, so they are
        // searched across all windows.
        View choice = findInWindows("深圳市");
        rowOf(choice).performClick();
        waitUntil(() -> "深圳市".equals(text(s, R.id.tv_city)));
        RecyclerView customers = s.findViewById(R.id.rv_list);
        waitUntil(() -> findByText(laidOut(customers), "陈先生") != null);
        settle();
        tapRow(customers, "陈先生");
        // The new post takes the customer's request text, and its edit form shows 5000 as the
        // minimum salary.
        save(s, "发布成功");
        assertTrue(s.isFinishing());
        waitUntil(() -> findByText(laidOut(list(tab)), "三口之家，孩子2岁住家保姆，会做川菜") != null);

        row(tab, "三口之家，孩子2岁住家保姆，会做川菜").findViewById(R.id.iv_more).performClick();
        tapDialog(R.id.tv_edit);
        Activity edit = next(main); // the post edited shows its own text and salary, no longer the customer's
        waitUntil(() -> "5000".equals(text(edit, R.id.cet_min)));
        String edited = "住家保姆" + UUID.randomUUID();
        type(edit, R.id.cet_base_info, edited);
        type(edit, R.id.cet_max, "8000");
        save(edit, "编辑招聘成功");
        waitUntil(() -> row(tab, edited) != null);
        assertEquals("5000-8000元/月", text(row(tab, edited), R.id.tv_money));
    }

    @Test
    public void pinUnlistRelistUnpinAndDeleteAPost() {
        loginAdmin();
        View tab = recruitTab();
        String post = publish(tab);
        row(tab, post).findViewById(R.id.iv_more).performClick();
        // Before pinning, the row's menu offers 置顶; once pinned, the type list's menu for the same
        // post offers 取消置顶.
        assertEquals("置顶", text(latestDialog().getWindow().getDecorView(), R.id.tv_top));
        tapDialog(R.id.tv_top);
        confirm("确定要置顶该条招聘信息吗?", "置顶成功");
        waitUntil(() -> row(tab, post) != null && row(tab, post).findViewById(R.id.tv_top).getVisibility() == View.VISIBLE);
        tapRow(tab.findViewById(R.id.rv_menu), "招保姆");
        View listed = next(main).getWindow().getDecorView();
        waitUntil(() -> row(listed, post) != null);
        row(listed, post).findViewById(R.id.iv_more).performClick();
        assertEquals("取消置顶", text(latestDialog().getWindow().getDecorView(), R.id.tv_top));

        row(tab, post).findViewById(R.id.iv_more).performClick();
        tapDialog(R.id.tv_remove);
        // An unlisted post leaves the listed tab and shows on 已下架, tab index 1.
        confirm("确定要下架该条招聘信息吗?", "下架成功");
        waitUntil(() -> row(tab, post) == null);
        clickTab(tab.findViewById(R.id.ctl_m_tab), 1);
        waitUntil(() -> row(tab, post) != null);

        row(tab, post).performClick();
        Activity d = next(main);
        // For an unlisted post, tv_xj reads 上架 and becomes 下架 once the post is listed again;
        // tv_top toggles between 置顶 and 取消置顶 the same way.
        waitUntil(() -> "上架".equals(text(d, R.id.tv_xj)));
        assertEquals("取消置顶", text(d, R.id.tv_top));
        d.findViewById(R.id.tv_xj).performClick();
        confirm("确定要上架该条招聘信息吗?", "上架成功");
        waitUntil(() -> "下架".equals(text(d, R.id.tv_xj)));
        d.findViewById(R.id.tv_top).performClick();
        confirm("确定要取消置顶该条招聘信息吗?", "取消置顶成功");
        waitUntil(() -> "置顶".equals(text(d, R.id.tv_top)));
        d.findViewById(R.id.tv_edit).performClick();
        Activity edit = next(d); // left open while the post is deleted
        waitUntil(() -> "保姆".equals(text(edit, R.id.tv_fwnx)));
        // Deleting from the detail finishes that screen and drops the post from the listed tab.
        d.findViewById(R.id.tv_del).performClick();
        confirm("确定要移除该条招聘信息吗?", "删除成功");
        assertTrue(d.isFinishing());
        clickTab(tab.findViewById(R.id.ctl_m_tab), 0);
        waitUntil(() -> list(tab).getAdapter().getItemCount() > 0 && row(tab, post) == null);
        // The edit form opened before the deletion saves against a post that no longer exists and
        // gets 职位不存在.
        save(edit, "职位不存在");
    }

    @Test
    public void detailShowsApplicantsWhoOpenResumeOrChat() throws Exception {
        loginAdmin();
        View tab = recruitTab();
        String post = publish(tab);
        int jobId = jobId(tab, post);
        // Applicant 1 comes from auntTong and applicant 2 from ayibaomu; below, tv_jl opens a chat
        // for the first and dials the second.
        auntApplies(jobId, 1, "auntTong");
        auntApplies(jobId, 2, "ayibaomu");
        row(tab, post).performClick();
        Activity d = next(main);
        waitUntil(() -> "应聘者（2）".equals(text(d, R.id.tv_pin_num)));
        assertEquals("浙江省杭州市拱墅区武林广场", text(d, R.id.tv_address));
        RecyclerView applicants = d.findViewById(R.id.rv_p_list);
        tapRow(applicants, "张秀兰");
        Intent cv = Shadows.shadowOf(d).getNextStartedActivity();
        assertEquals(CurriculumVitaeActivity.class.getName(), cv.getComponent().getClassName());
        // The CV screen gets the aunt id as a String extra, not an int.
        assertEquals("1", cv.getStringExtra("auntId"));

        rowOf(findByText(laidOut(applicants), "张秀兰")).findViewById(R.id.tv_jl).performClick();
        // The chat screen is launched from the captured intent, since started() skips any other
        // screens started on the way.
        Activity chat = launch(ChatActivity.class, started(d, ChatActivity.class.getName()));
        assertNotNull(findByText(chat.getWindow().getDecorView(), "张秀兰"));
        rowOf(findByText(laidOut(applicants), "刘桂芳")).findViewById(R.id.tv_jl).performClick();
        assertEquals("tel:13900000002", Shadows.shadowOf(d).getNextStartedActivity().getDataString());

        d.findViewById(R.id.tv_fd).performClick();
        // tv_fd opens WorkBarInfoActivity with the post's text in the "info" extra.
        Activity info = next(d);
        assertEquals(WorkBarInfoActivity.class, info.getClass());
        assertEquals(post, info.getIntent().getStringExtra("info"));
        expectToast("地址复制成功", () -> d.findViewById(R.id.tv_copy).performClick());

        d.findViewById(R.id.tv_edit).performClick();
        Activity edit = next(d);
        String edited = post + "改";
        waitUntil(() -> "保姆".equals(text(edit, R.id.tv_fwnx)));
        type(edit, R.id.cet_base_info, edited);
        expectToast("编辑招聘成功", () -> edit.findViewById(R.id.tv_save).performClick());
        // Saving the edit refreshes the open detail's text, and the applicant list still holds
        // both entries.
        waitUntil(() -> edited.equals(text(d, R.id.tv_info)));
        settle();
        assertEquals(2, applicants.getAdapter().getItemCount());
    }

    @Test
    public void shareSaysWeChatIsMissingAndUnlistedPostsCannotBeShared() {
        loginAdmin();
        View tab = recruitTab();
        String post = publish(tab);
        tab.findViewById(R.id.iv_share_recruit).performClick();
        assertEquals("我的招聘分享", text(latestDialog().getWindow().getDecorView(), R.id.tv_title));
        // The share dialog is opened again before tapping 朋友圈.
        expectToast(NO_WX, () -> latestDialog().findViewById(R.id.tv_wx_share).performClick());
        tab.findViewById(R.id.iv_share_recruit).performClick();
        expectToast(NO_WX, () -> latestDialog().findViewById(R.id.tv_pyq_share).performClick()); // poster fetched

        row(tab, post).performClick();
        Activity d = next(main);
        waitUntil(() -> "下架".equals(text(d, R.id.tv_xj)));
        d.findViewById(R.id.tv_share).performClick();
        expectToast(NO_WX, () -> latestDialog().findViewById(R.id.tv_wx_share).performClick());
        d.findViewById(R.id.tv_xj).performClick();
        confirm("确定要下架该条招聘信息吗?", "下架成功");
        waitUntil(() -> "上架".equals(text(d, R.id.tv_xj)));
        d.findViewById(R.id.tv_share).performClick();
        // Once the post is unlisted, sharing it shows a prompt instead of the share dialog.
        assertNotNull(findByText(latestDialog().getWindow().getDecorView(), "该工作已下架无法分享 请先上架工作?"));
    }

    @Test
    public void workBarFromMeMenuSwitchesPersonalAndCompanyAndOpensPosts() {
        loginAdmin();
        View tab = recruitTab();
        String post = publish(tab);
        ((ViewPager) main.findViewById(R.id.vp_home_pager)).setCurrentItem(4);
        settle();
        View me = fragment(NewMeFragment.class).getView();
        RecyclerView menu = me.findViewById(R.id.rv_menu);
        waitUntil(() -> findByText(laidOut(menu), "招聘广场") != null);
        settle();
        tapRow(menu, "招聘广场");
        Activity bar = next(main);
        assertEquals(NewWorkBarActivity.class, bar.getClass());
        assertNotNull(findByText(bar.getWindow().getDecorView(), "安心家政服务有限公司"));
        // tv_select shows the current view with its count, personal first; the dialog's tv_company
        // switches it to the company view.
        waitUntil(() -> text(bar, R.id.tv_select).matches("个人工作招聘（\\d+）"));
        assertEquals(8, ((RecyclerView) bar.findViewById(R.id.rv_menu)).getAdapter().getItemCount());
        waitUntil(() -> findByText(laidOut(bar.findViewById(R.id.rv_list)), post) != null);

        bar.findViewById(R.id.tv_select).performClick();
        tapDialog(R.id.tv_company);
        waitUntil(() -> text(bar, R.id.tv_select).matches("公司工作招聘（\\d+）"));
        tapRow(bar.findViewById(R.id.rv_list), post);
        // The detail intent carries a "permission" parcelable; opened this way, the detail hides
        // its edit button.
        Intent toDetail = started(bar, NewWorkBarDetailActivity.class.getName());
        assertNotNull(toDetail.getParcelableExtra("permission"));
        Activity d = launch(NewWorkBarDetailActivity.class, toDetail);
        waitUntil(() -> post.equals(text(d, R.id.tv_info)));
        assertEquals(View.GONE, d.findViewById(R.id.tv_edit).getVisibility());

        tapRow(bar.findViewById(R.id.rv_menu), "招全部");
        Activity all = next(bar);
        assertEquals(WorkBarTypeActivity.class, all.getClass());
        // The type screen opened from the work bar also receives the "permission" extra.
        assertNotNull(all.getIntent().getParcelableExtra("permission"));
    }

    // ---- helpers ----------------------------------------------------------------------------------------------

    /** MainActivity on its first tab (我要招聘); returns the tab's view once it has loaded. */
    private View recruitTab() {
        main = launch(MainActivity.class, new Intent());
        View v = fragment(RecruitFragment.class).getView();
        // The tab counts as loaded once the cd_load loader is gone and the type menu has rows.
        waitUntil(() -> v.findViewById(R.id.cd_load).getVisibility() == View.GONE
                && ((RecyclerView) v.findViewById(R.id.rv_menu)).getAdapter().getItemCount() > 0);
        return v;
    }

    private Fragment fragment(Class<? extends Fragment> cls) {
        // Returns the first attached fragment of that class, and throws with the class's simple
        // name if none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(cls.getSimpleName());
    }

    /** Publishes a post (保姆, 5000–6000, 武林广场) from the tab's 发布 button; returns its unique text. */
    private String publish(View tab) {
        tab.findViewById(R.id.iv_publish_recruit).performClick();
        // tv_user makes a personal post, while tv_company in the same dialog starts from a
        // customer instead.
        tapDialog(R.id.tv_user);
        Activity p = next(main);
        String content = "招保姆" + UUID.randomUUID();
        pick(p, R.id.tv_city);
        pick(p, R.id.tv_fwnx);
        type(p, R.id.cet_min, "5000");
        type(p, R.id.cet_max, "6000");
        pickAddress(p, "武林广场");
        type(p, R.id.cet_base_info, content);
        // The name and the phone are typed only when the form left one of them empty.
        if (text(p, R.id.cet_name).isEmpty() || text(p, R.id.cet_phone).isEmpty()) {
            type(p, R.id.cet_name, "王老师");
            type(p, R.id.cet_phone, "13800000001");
        }
        save(p, "发布招聘成功");
        assertTrue(p.isFinishing());
        waitUntil(() -> row(tab, content) != null);
        return content;
    }

    /** Opens a picker and takes its first option (确定). */
    private static void pick(Activity a, int id) {
        // The click is repeated on each check until a showing dialog with a "submit" view appears,
        // since an early click can go unhandled.
        waitUntil(() -> {
            a.findViewById(id).performClick();
            Dialog d = latestDialog();
            return d != null && d.isShowing() && d.getWindow().getDecorView().findViewWithTag("submit") != null;
        });
        // Confirming with the wheel left where it opened takes its first option.
        latestDialog().getWindow().getDecorView().findViewWithTag("submit").performClick();
        settle();
    }

    /** 地址: the map screen, its search (InputTipsActivity), the first place found, 确定. */
    private static void pickAddress(Activity p, String place) {
        // Location permissions are granted before the map screen opens.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        p.findViewById(R.id.tv_address).performClick();
        // peekNextStartedActivity leaves the intent queued, so next(p) still takes it, and it
        // later keys the result passed back to p.
        Intent toMap = Shadows.shadowOf(p).peekNextStartedActivity();
        Activity map = next(p);
        map.findViewById(R.id.ll_search).performClick();
        Intent toTips = Shadows.shadowOf(map).peekNextStartedActivity();
        Activity tips = next(map);
        type(tips, R.id.cet_search, place);
        tips.findViewById(R.id.tv_search).performClick();
        waitUntil(() -> findByText(laidOut(tips.findViewById(R.id.rv_list)), place) != null);
        tapRow(tips.findViewById(R.id.rv_list), place);
        // Results go back by hand in start order: the tips screen's place goes to the map, then
        // the map's choice goes to the form.
        Shadows.shadowOf(map).receiveResult(toTips, Shadows.shadowOf(tips).getResultCode(), Shadows.shadowOf(tips).getResultIntent());
        map.findViewById(R.id.btn_confirm).performClick();
        Shadows.shadowOf(p).receiveResult(toMap, Shadows.shadowOf(map).getResultCode(), Shadows.shadowOf(map).getResultIntent());
    }

    /** The intent of the next start of that screen (starts of others on the way are passed over). */
    private static Intent started(Activity from, String cls) {
        // A one-slot array lets the lambda store the match, because captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Each check takes one intent off the queue, so starts of other screens are dropped
            // until one for cls comes.
            Intent i = Shadows.shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null && cls.equals(i.getComponent().getClassName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void save(Activity a, String toast) {
        expectToast(toast, () -> a.findViewById(R.id.tv_save).performClick());
    }

    private static void expectToast(String text, Runnable action) {
        // The toast record is cleared before the action, so a toast shown earlier cannot satisfy
        // the wait.
        settle(); // ButterKnife takes one click per main-looper turn
        ShadowToast.reset();
        action.run();
        try {
            waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            // The failure message names both the toast expected and the one actually shown last.
            throw new AssertionError("toast " + text + " / shown: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Checks the confirm dialog's question, confirms, and waits for the toast. */
    private static void confirm(String question, String toast) {
        Dialog d = latestDialog();
        assertNotNull(findByText(d.getWindow().getDecorView(), question));
        expectToast(toast, () -> d.findViewById(R.id.tv_ui_confirm).performClick());
    }

    private static void tapDialog(int id) {
        // Settles before the tap so the click is taken, and again after it so what it starts has
        // run.
        settle();
        latestDialog().findViewById(id).performClick();
        settle();
    }

    /**
     * setText still notifies the field's TextWatchers, as typing would.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        // Reads through the decor view, so the id may sit anywhere in the activity's window.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.rv_list);
    }

    /** The row of the tab's list that shows this text, or null. */
    private static View row(View tab, String text) {
        // Returns null when the text is absent, so callers wait on it both for a post to appear
        // and for one to go.
        View v = findByText(laidOut(list(tab)), text);
        return v == null ? null : rowOf(v);
    }

    private static int jobId(View tab, String content) {
        // Reads the adapter's data, not its views, and matches the post on getJobContent.
        for (Object o : ((BaseQuickAdapter<?, ?>) list(tab).getAdapter()).getData()) {
            if (content.equals(((WorkBarBean.RowsBean) o).getJobContent())) {
                return ((WorkBarBean.RowsBean) o).getJobId();
            }
        }
        throw new AssertionError(content);
    }

    /** Lays the list out tall enough to hold all its rows. */
    private static RecyclerView laidOut(RecyclerView rv) {
        // An exact height of 20000 binds every row that fits in it; rows below that height stay
        // unbound and are not found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    private static void tapRow(RecyclerView rv, String text) {
        View v = findByText(laidOut(rv), text);
        if (v == null) {
            // fail throws, so rowOf is never reached with null.
            fail("no row " + text);
        }
        rowOf(v).performClick();
        settle();
    }

    /** The list row (child of a RecyclerView) that holds the view. */
    private static View rowOf(View v) {
        // Climbs parents until the parent is a RecyclerView, so the view must lie inside a list.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void clickTab(CommonTabLayout tabs, int i) {
        View v = tabs.getTitleView(i);
        // A tab's title view may have no click listener of its own, so the click goes to its
        // nearest ancestor that has one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /** A text in any window shown (popups have their own windows). */
    @SuppressWarnings("unchecked")
    private static View findInWindows(String text) {
        try {
            // WindowManagerGlobal.mViews holds the root view of each attached window; it is
            // copied, then searched from the last added, so the newest popup is checked first.
            Class<?> c = Class.forName("android.view.WindowManagerGlobal");
            Object g = c.getMethod("getInstance").invoke(null);
            Field f = c.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> roots = new ArrayList<>((List<View>) f.get(g));
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = findByText(roots.get(i), text);
                if (v != null) {
                    return v;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("not shown: " + text);
    }

    /** The aunt (outside party, her own app) applies for a job. */
    private static void auntApplies(int jobId, int auntId, String app) throws Exception {
        String answer = outside("mp/job/apply",
                "{\"jobId\":" + jobId + ",\"auntId\":" + auntId + ",\"sourceAppType\":\"" + app + "\"}");
        // The reply body serves as the failure message when it lacks "success":true.
        assertTrue(answer, answer.contains("\"success\":true"));
    }

    @Test
    @SuppressWarnings("rawtypes")
    public void aReusedRowShowsItsOwnCustomerAndPostNotTheLastOnes() {
        loginAdmin();
        // newJob makes sure WorkBarActivity has at least one post to bind.
        newJob("招保姆" + UUID.randomUUID());
        View tab = recruitTab();
        tab.findViewById(R.id.iv_publish_recruit).performClick();
        tapDialog(R.id.tv_company);
        RecyclerView customers = next(main).findViewById(R.id.rv_list);
        waitUntil(() -> findByText(laidOut(customers), "陈先生") != null);
        // The copy drops the teacher and the status, and the reused row must show them empty
        // rather than keep the first customer's values.
        View row = rebound(customers, c -> {
            ((CustomerDetailBean) c).setTeacher(null);
            ((CustomerDetailBean) c).setStatus(null);
        }, R.id.tv_teacher);
        assertEquals("", text(row, R.id.tv_teacher));
        assertEquals("", text(row, R.id.tv_statue));

        RecyclerView posts = launch(WorkBarActivity.class, new Intent()).findViewById(R.id.rv_list);
        waitUntil(() -> ((BaseQuickAdapter) posts.getAdapter()).getData().size() > 0);
        row = rebound(posts, p -> ((WorkBarBean.RowsBean) p).setTeacher(null), R.id.tv_name);
        assertEquals("", text(row, R.id.tv_name));
    }

    /** One row holder bound to the list's first item, then (as scrolling reuses it) to a copy that strip empties. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View rebound(RecyclerView rv, Consumer<Object> strip, int shown) {
        BaseQuickAdapter a = (BaseQuickAdapter) rv.getAdapter();
        Object first = a.getData().get(0);
        // A Gson round trip makes a separate copy, so strip leaves the first item unchanged.
        Object bare = new Gson().fromJson(new Gson().toJson(first), first.getClass());
        strip.accept(bare);
        a.addData(bare);
        // Positions after the header count are data: with 1 header and 5 items, the holder is
        // bound to position 1, then to 1 + 5 - 1 = 5, the appended copy.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(a.getHeaderLayoutCount()));
        a.bindViewHolder(h, a.getHeaderLayoutCount());
        // The field must show something for the first item; otherwise the later empty check proves
        // nothing.
        assertFalse(text(h.itemView, shown).isEmpty());
        a.bindViewHolder(h, a.getHeaderLayoutCount() + a.getData().size() - 1);
        return h.itemView;
    }

    @Test
    public void typeListLoadMoreThatFailsStopsLoading() {
        loginAdmin();
        // Eleven posts fill more than the first page of 10, so a next page exists to load.
        for (int i = 0; i < 11; i++) {
            newJob("招保姆翻页" + i);
        }
        View tab = recruitTab();
        tapRow(tab.findViewById(R.id.rv_menu), "招保姆");
        Activity type = next(main);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list(type.getWindow().getDecorView()).getAdapter()).getData().size() == 10);
        SmartRefreshLayout srl = type.findViewById(R.id.srl_refresh);
        // Only the next request to the filter URL fails, with the message 网络异常, which must appear
        // as the toast.
        server.failNext(RequestApi.getJobsByFilterUrl(), "网络异常");
        expectToast("网络异常", srl::autoLoadMore);
        // After two seconds of main-looper time, the refresh layout must have left its loading
        // state.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(RefreshState.None, srl.getState());
    }

    @Test
    public void salaryLeftAsALoneDotIsAskedForAgain() {
        loginAdmin();
        Activity p = launch(PublishRecruitActivity.class, new Intent());
        pick(p, R.id.tv_city);
        pick(p, R.id.tv_fwnx);
        type(p, R.id.cet_min, "."); // what is left of 4500.5 once its digits are deleted
        // A salary that is only a dot gets its own message, apart from the empty-salary one.
        save(p, "您填写的工资范围有误");
    }

    @Test
    public void detailMapIsDestroyedWithTheScreen() {
        loginAdmin();
        // The detail is launched directly with the jobId that newJob returns.
        Activity d = launch(NewWorkBarDetailActivity.class, new Intent().putExtra("jobId", newJob("地图" + UUID.randomUUID())));
        MapView map = d.findViewById(R.id.mv_map);
        assertTrue(map.isCreated());
        // Destroying the screen must also destroy its MapView.
        destroy(d);
        assertTrue(map.isDestroyed());
    }
}
