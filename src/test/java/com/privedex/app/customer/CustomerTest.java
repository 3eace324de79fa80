/*
 * Robolectric tests that drive the app's customer screens against a live test server: the customer
 * list tab, search, the add and edit form, the detail screen and its tabs, follow-up, transfer,
 * claim, and sharing to the recruitment board. Static helpers stand in for a finger: they tap
 * views, type text, turn picker columns, find list rows by text, and read private fields by
 * reflection. Each test composes these helpers and then checks toasts, labels and adapter data. A
 * test logs in first, then launches screens. A picker helper must follow a call that opens that
 * picker. The shared random source keeps the customers each run creates apart from those already
 * stored.
 */
package com.privedex.app.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.Permission;
import com.privedex.app.R;
import com.privedex.app.ServerTestBase;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.CustomerDetailBean;
import com.privedex.app.http.bean.CustomerDetailViewModel;
import com.privedex.app.ui.activity.AddCustomerActivity;
import com.privedex.app.ui.activity.CustomerDetailActivity;
import com.privedex.app.ui.activity.FollowUpActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.activity.MapLocationActivity;
import com.privedex.app.ui.activity.PassOnCustomerActivity;
import com.privedex.app.ui.activity.ReceiveCustomerActivity;
import com.privedex.app.ui.activity.SearchCustomerActivity;
import com.privedex.app.ui.fragment.CDBillingFragment;
import com.privedex.app.ui.fragment.CDCustomerInfoFragment;
import com.privedex.app.ui.fragment.CDFollowUpFragment;
import com.privedex.app.ui.fragment.NewCustomerFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNumberPicker;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/** Customers: J17–J24 of notes/screens.md. */
public class CustomerTest extends ServerTestBase {
    /**
     * Shared by every helper that makes data. It is unseeded, so each run draws different names
     * and phone numbers.
     */
    private static final Random RND = new Random();

    // ---- helpers ------------------------------------------------------------------------------------------------

    private static String unique(String prefix) {
        // Appends a random non-negative int in base 36; for example, a draw of 46655 turns
        // unique("新客户") into "新客户zzz". The draw is never negative, so no minus sign appears.
        return prefix + Integer.toString(RND.nextInt(Integer.MAX_VALUE), 36);
    }

    /**
     * Builds an 11-digit number: "139" plus eight zero-padded digits, so a draw of 42 gives
     * "13900000042". A fresh number keeps 新建客户 from being refused with 该手机号的客户已存在, which a stored
     * number such as 13700000001 causes.
     */
    private static String mobile() {
        return "139" + String.format("%08d", RND.nextInt(100_000_000));
    }

    /**
     * Idles the main looper before the click so pending layout and callbacks have run. It idles
     * again after the click so the handlers, dialogs, toasts and activity starts the click posted
     * are visible to the next assertion.
     */
    private static void click(View v) {
        ShadowLooper.idleMainLooper();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Only the most recent toast is returned, so each check must come before anything else shows
     * one; ShadowToast.showedToast is used where an earlier toast matters.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
     * absent from the activity.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Same as the activity version, but searches under a row, dialog or fragment view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly instead of typing key by key; the screen reads it back from the field
     * on save.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Clicks a view that opens a picker until the picker (filled once HTTP answers) shows. */
    private static void open(View v) {
        // The click is repeated on each poll because the picker's options arrive over HTTP, and a
        // tap made before they arrive opens nothing. Polling stops once the latest dialog exists
        // and is showing.
        waitUntil(() -> {
            click(v);
            return latestDialog() != null && latestDialog().isShowing();
        });
    }

    /** In the picker showing: turns each column to its index as a finger would, then 确定. */
    private static void pick(int... index) {
        // Works on whichever dialog is latest, so it must directly follow open().
        View root = latestDialog().getWindow().getDecorView();
        List<NumberPicker> columns = new ArrayList<>();
        // Columns are collected depth-first, so index i addresses the i-th NumberPicker in
        // view-tree order; pick(2, 1) sets the first column to 2, then the second to 1.
        collect(root, columns);
        for (int i = 0; i < index.length; i++) {
            // More indexes than columns throws IndexOutOfBoundsException.
            NumberPicker np = columns.get(i);
            int old = np.getValue();
            // NumberPicker.setValue does not notify the change listener. The listener is therefore
            // taken from the Robolectric shadow and called by hand, just as a scroll would call
            // it. This lets a dependent column, such as the cities of the chosen province, refresh
            // before the next column is set.
            np.setValue(index[i]);
            NumberPicker.OnValueChangeListener l = ((ShadowNumberPicker) Shadow.extract(np)).getOnValueChangeListener();
            if (l != null) {
                l.onValueChange(np, old, index[i]);
            }
        }
        // The confirm button is found by its "submit" tag; settle() then lets the chosen value
        // reach the form.
        click(root.findViewWithTag("submit"));
        settle();
    }

    /**
     * A NumberPicker is added without descending into it, so its own internal children are never
     * searched.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The title bar's right button (保存 / 确定). */
    private static void save(Activity a) {
        // Child 2 of the title bar is the right-hand button; child 0 holds the title text, as the
        // edit-title check reads it.
        click(((ViewGroup) a.findViewById(R.id.tb_t)).getChildAt(2));
        settle();
    }

    /** The row of a list that shows the text (the list laid out tall enough to hold its rows). */
    private static View row(RecyclerView rv, String text) {
        // Measures and lays the list out 1080 px wide and 20000 px tall, because a RecyclerView
        // only has child views for rows that fit its bounds. Rows beyond 20000 px stay unbound and
        // are not found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        // Returns the first child containing the text anywhere in its subtree, or null; rows() is
        // used instead where every loaded item matters.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (findByText(rv.getChildAt(i), text) != null) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<CustomerDetailBean> rows(RecyclerView rv) {
        // Reads the adapter's data list, not its views, so counts include loaded items that are
        // not laid out. The cast only works for a BaseQuickAdapter of CustomerDetailBean.
        return ((BaseQuickAdapter<CustomerDetailBean, ?>) rv.getAdapter()).getData();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's runtime class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Returns the first top-level fragment of the class, or null; child fragments are not
     * searched.
     */
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** Main screen on the 客户 tab once its list has loaded; returns the tab's view. */
    private static View customerTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.vp_home_pager)).setCurrentItem(2);
        // Page 2 of the home pager is the 客户 tab; settle() lets the pager create its fragment
        // before getView() is read.
        settle();
        View root = fragment(main, NewCustomerFragment.class).getView();
        // The label gains a full-width "（" only once the count has arrived, for example "全部（12）",
        // which is taken as the list having loaded.
        waitUntil(() -> text(root, R.id.tv_status).contains("（"));
        return root;
    }

    /** Fills 新建客户: status (picker index), 广东省深圳市, name, source, phone, service, salary 5000-6000. */
    private static void fill(AddCustomerActivity a, String name, String phone, int status) {
        // The index meanings come from the server's options and are checked elsewhere: status 1
        // gives 匹配中, status 2 gives 面试中, and city (2, 1) gives 广东省深圳市. Salary is fixed at
        // 5000–6000, which the billing template later shows as 5000-6000元/月.
        open(a.findViewById(R.id.tv_c_statue));
        pick(status);
        open(a.findViewById(R.id.tv_city));
        pick(2, 1);
        type(a, R.id.cet_name, name);
        open(a.findViewById(R.id.tv_source));
        pick(0);
        type(a, R.id.cet_phone, phone);
        open(a.findViewById(R.id.tv_fwnr));
        pick(0);
        type(a, R.id.cet_min, "5000");
        type(a, R.id.cet_max, "6000");
    }

    /** Adds a customer through 新建客户 as the user logged in. */
    private static void addCustomer(String name, int status) {
        // Launches the form directly rather than from the main screen. It waits for isFinishing,
        // which happens only after the server accepts the save.
        AddCustomerActivity a = launch(AddCustomerActivity.class, new Intent());
        fill(a, name, mobile(), status);
        click(a.findViewById(R.id.tv_save));
        waitUntil(a::isFinishing);
    }

    /** The detail screen of a customer, once loaded. */
    private static CustomerDetailActivity detail(int employerId) {
        // tv_lq reads 领取 or 转交 once the detail has arrived, so a non-empty label marks the screen
        // as loaded.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class).putExtra("employerId", employerId);
        CustomerDetailActivity d = launch(CustomerDetailActivity.class, i);
        waitUntil(() -> text(d, R.id.tv_lq).length() > 0);
        return d;
    }

    /** A customer's id, read off the search result for its (unique) name. */
    private static int idOf(String name) {
        // Search also matches part of a name (the 公海客户周 search finds 公海客户周女士), so the wait for
        // exactly one row relies on the name being unique and not contained in another customer's
        // name.
        SearchCustomerActivity s = launch(SearchCustomerActivity.class, new Intent());
        type(s, R.id.cet_search, name);
        click(s.findViewById(R.id.tv_search));
        RecyclerView rv = s.findViewById(R.id.rv_list);
        waitUntil(() -> rows(rv).size() == 1);
        return rows(rv).get(0).getEmployerId();
    }

    /**
     * The order matches the detail pager's pages, so page(d, tab) can look up the fragment for tab
     * index 0, 1 or 2.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends Fragment>[] TABS = new Class[] {CDBillingFragment.class, CDCustomerInfoFragment.class, CDFollowUpFragment.class};

    /** The detail's tab 发单信息 (0), 客户信息 (1) or 历史跟进 (2), shown. */
    private static View page(CustomerDetailActivity d, int tab) {
        ((ViewPager) d.findViewById(R.id.vp_pager)).setCurrentItem(tab);
        // settle() lets the pager attach the chosen page's fragment before its view is read.
        settle();
        return fragment(d, TABS[tab]).getView();
    }

    // ---- J17 ----------------------------------------------------------------------------------------------------

    @Test
    public void teacherBrowsesOwnCustomersByStatusPageByPage() throws Exception {
        // The teacher creates one 待匹配 customer and 11 customers with status 4 (已失效). This gives
        // 已失效 more than the 10-row page size, so a second page must load.
        loginTeacher();
        String other = unique("待匹配");
        addCustomer(other, 0);
        for (int i = 0; i < 11; i++) {
            addCustomer(unique("失效"), 4);
        }
        MainActivity main = launch(MainActivity.class, new Intent());
        View tab = customerTab(main);
        RecyclerView rv = tab.findViewById(R.id.rv_list);
        String all = text(tab, R.id.tv_status);
        assertTrue(all, all.matches("全部（\\d+）"));
        // Drops every non-digit, so "全部（37）" yields 37.
        int total = Integer.parseInt(all.replaceAll("\\D", ""));
        assertEquals(10, rows(rv).size());
        for (CustomerDetailBean b : rows(rv)) {
            // Each row must belong to the logged-in teacher, whose user id is 2.
            assertEquals(2, b.getTeacherUserId());
        }
        // 陈先生 is stored under another owner, so the teacher's list must not show him.
        assertNull(row(rv, "陈先生"));

        click(tab.findViewById(R.id.tv_status));
        // The status popup is held in a private field, read here by reflection to reach its option
        // list.
        View popup = ((BasePopupWindow) field(fragment(main, NewCustomerFragment.class), "popupWindow")).getContentView();
        View expired = row(popup.findViewById(R.id.rv_list), "已失效");
        click(expired);
        waitUntil(() -> text(tab, R.id.tv_status).startsWith("已失效"));
        int count = Integer.parseInt(text(tab, R.id.tv_status).replaceAll("\\D", ""));
        // The total also counts the 待匹配 customer, so the 已失效 count must be strictly smaller than
        // it.
        assertTrue(count >= 11 && count < total);
        assertEquals(10, rows(rv).size());
        ((SmartRefreshLayout) tab.findViewById(R.id.srl_refresh)).autoLoadMore();
        waitUntil(() -> rows(rv).size() > 10);
        // The second page adds up to 10 rows: a count of 11 gives 11 rows, and a count of 25 caps
        // at 20.
        assertEquals(Math.min(20, count), rows(rv).size());
        for (CustomerDetailBean b : rows(rv)) {
            assertEquals("已失效", b.getStatus().getAttrValue());
        }
        assertNull(row(rv, other));
    }

    // ---- J18 ----------------------------------------------------------------------------------------------------

    @Test
    public void searchByNameOrPhoneThenMoreCallFollowUpShare() {
        loginAdmin();
        MainActivity main = launch(MainActivity.class, new Intent());
        click(customerTab(main).findViewById(R.id.tv_search));
        SearchCustomerActivity s = (SearchCustomerActivity) next(main);
        // An empty query is refused locally with a toast; no request is made.
        click(s.findViewById(R.id.tv_search));
        assertEquals("您还未输入姓名或手机号", toast());

        type(s, R.id.cet_search, "13700000001");
        click(s.findViewById(R.id.tv_search));
        RecyclerView rv = s.findViewById(R.id.rv_list);
        waitUntil(() -> rows(rv).size() == 1);
        assertEquals("陈先生", text(row(rv, "陈先生"), R.id.tv_name));

        type(s, R.id.cet_search, "公海客户周");
        click(s.findViewById(R.id.tv_search));
        waitUntil(() -> row(rv, "公海客户周女士") != null);
        View r = row(rv, "公海客户周女士");
        // A public customer's row offers 领取 instead of a transfer.
        assertEquals("领取", text(r, R.id.tv_zj));

        click(r.findViewById(R.id.ll_more));
        View more = latestDialog().getWindow().getDecorView();
        assertEquals("公海客户周女士", text(more, R.id.tv_name));
        assertEquals("领取客户", text(more, R.id.tv_pass_on));
        click(more.findViewById(R.id.tv_pass_on));
        // getNextStartedActivity removes the intent from the queue, so the next next(s) sees the
        // edit screen instead.
        assertEquals(ReceiveCustomerActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        click(r.findViewById(R.id.ll_more));
        click(latestDialog().getWindow().getDecorView().findViewById(R.id.tv_revise));
        Activity edit = next(s);
        assertEquals("公海客户周女士", text(edit, R.id.cet_name));

        click(r.findViewById(R.id.ll_call));
        // The call button only opens the dialer with the number, via ACTION_DIAL; it does not
        // place the call.
        Intent call = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13700000002", call.getDataString());
        click(r.findViewById(R.id.ll_gj));
        assertEquals("公海客户周女士", text(next(s), R.id.tv_name));

        click(r.findViewById(R.id.ll_share));
        View share = latestDialog().getWindow().getDecorView();
        // Copy is hidden in the share dialog opened from a list row, while the one opened from the
        // detail's billing tab shows it.
        assertEquals(View.GONE, share.findViewById(R.id.tv_copy).getVisibility());
        click(share.findViewById(R.id.tv_zpl));
        waitUntil(() -> "添加至招聘栏成功".equals(toast()));
        // Adding to the board attaches a job to the loaded item in place, so the list keeps one
        // row.
        assertEquals(1, rows(rv).size());
        assertNotNull(rows(rv).get(0).getJob());
        click(row(rv, "公海客户周女士").findViewById(R.id.ll_share));
        click(latestDialog().getWindow().getDecorView().findViewById(R.id.tv_zpl));
        // A second add is answered at once with 已添加至招聘栏; no wait is needed.
        assertEquals("已添加至招聘栏", toast());
        click(row(rv, "公海客户周女士").findViewById(R.id.ll_share));
        click(latestDialog().getWindow().getDecorView().findViewById(R.id.tv_wx));
        // Robolectric has no WeChat installed, so each WeChat share ends in this toast.
        assertEquals("您还未安装微信或微信版本不支持", toast());
    }

    // ---- J19 ----------------------------------------------------------------------------------------------------

    @Test
    public void addCustomerForAnotherTeacherWithMapAddressThenEdit() {
        loginAdmin();
        MainActivity main = launch(MainActivity.class, new Intent());
        View tab = customerTab(main);
        RecyclerView list = tab.findViewById(R.id.rv_list);
        click(tab.findViewById(R.id.iv_add));
        AddCustomerActivity a = (AddCustomerActivity) next(main);
        String name = unique("新客户");
        fill(a, name, mobile(), 1);
        assertEquals("广东省深圳市", text(a, R.id.tv_city));
        assertEquals("匹配中", text(a, R.id.tv_c_statue));
        // The principal defaults to 王老师 only once the teacher list has loaded; index 1 then picks
        // 李老师.
        waitUntil(() -> "王老师".equals(text(a, R.id.tv_person)));
        open(a.findViewById(R.id.ll_principal));
        pick(1);
        assertEquals("李老师", text(a, R.id.tv_person));

        Application app = RuntimeEnvironment.getApplication();
        // With location granted, tapping the address opens the map instead of a permission
        // request.
        shadowOf(app).grantPermissions(Permission.Group.LOCATION);
        click(a.findViewById(R.id.tv_address));
        // peek leaves the intent queued, so next(a) can still start the map; the intent is kept to
        // route the result back.
        Intent toMap = shadowOf(a).peekNextStartedActivityForResult().intent;
        MapLocationActivity map = (MapLocationActivity) next(a);
        click(map.findViewById(R.id.ll_search));
        Intent toTips = shadowOf(map).peekNextStartedActivityForResult().intent;
        Activity tips = next(map);
        type(tips, R.id.cet_search, "西湖");
        click(tips.findViewById(R.id.tv_search));
        RecyclerView tipList = tips.findViewById(R.id.rv_list);
        waitUntil(() -> row(tipList, "西湖风景名胜区") != null);
        click(row(tipList, "西湖风景名胜区"));
        // Robolectric does not return one activity's result to another by itself, so each result
        // is handed back by hand: first from the tip search to the map, then from the map to the
        // form.
        shadowOf(map).receiveResult(toTips, shadowOf(tips).getResultCode(), shadowOf(tips).getResultIntent());
        click(map.findViewById(R.id.btn_confirm));
        shadowOf(a).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // Province, city, district and place name are joined without separators.
        assertEquals("浙江省杭州市西湖区西湖风景名胜区", text(a, R.id.tv_address));

        click(a.findViewById(R.id.tv_save));
        waitUntil(a::isFinishing);
        assertEquals("客户添加成功", toast());
        waitUntil(() -> row(list, name) != null);
        click(row(list, name));
        CustomerDetailActivity d = (CustomerDetailActivity) next(main);
        waitUntil(() -> name.equals(text(d, R.id.tv_name)));
        // An owned customer's button reads 转交, whereas a public one reads 领取.
        assertEquals("转交", text(d, R.id.tv_lq));
        assertEquals("李老师", text(d, R.id.tv_person));
        View info = page(d, 1);
        assertEquals("匹配中", text(info, R.id.tv_type));
        // The info tab shows only the city, while the form shows province and city together.
        assertEquals("深圳市", text(info, R.id.tv_city));
        assertEquals("浙江省杭州市西湖区西湖风景名胜区", text(info, R.id.tv_address));

        click(d.findViewById(R.id.tv_revise));
        AddCustomerActivity e = (AddCustomerActivity) next(d);
        assertEquals("编辑客户", ((TextView) ((ViewGroup) e.findViewById(R.id.tb_t)).getChildAt(0)).getText().toString());
        // The edit form fills its fields asynchronously, so all three fields are polled together.
        waitUntil(() -> "广东省深圳市".equals(text(e, R.id.tv_city)) && "匹配中".equals(text(e, R.id.tv_c_statue))
                && "李老师".equals(text(e, R.id.tv_person)));
        type(e, R.id.cet_name, name + "改");
        open(e.findViewById(R.id.tv_c_statue));
        pick(2);
        click(e.findViewById(R.id.tv_save));
        waitUntil(e::isFinishing);
        assertEquals("客户修改成功", toast());
        // The detail screen reloads when the edit finishes, so its name and status reflect the
        // change without relaunching.
        waitUntil(() -> (name + "改").equals(text(d, R.id.tv_name)));
        assertEquals("面试中", text(page(d, 1), R.id.tv_type));
        assertEquals("李老师", text(d, R.id.tv_person));
        waitUntil(() -> row(list, name + "改") != null);
    }

    @Test
    public void addCustomerAsksEachRequiredFieldAndShowsServerRefusal() {
        loginAdmin();
        AddCustomerActivity a = launch(AddCustomerActivity.class, new Intent());
        View save = a.findViewById(R.id.tv_save);
        // Each save reports the first missing field in a fixed order: status, city, name, source,
        // phone or WeChat, service, and salary. Filling one field moves the toast on to the next.
        click(save);
        assertEquals("您还未选择客户状态", toast());
        open(a.findViewById(R.id.tv_c_statue));
        pick(0);
        click(save);
        assertEquals("您还未选择所在城市", toast());
        open(a.findViewById(R.id.tv_city));
        pick(0, 0);
        assertEquals("北京市北京市", text(a, R.id.tv_city));
        click(save);
        assertEquals("您还未填写客户名字", toast());
        type(a, R.id.cet_name, unique("必填"));
        click(save);
        assertEquals("您还未选择客户来源", toast());
        open(a.findViewById(R.id.tv_source));
        pick(1);
        click(save);
        assertEquals("您还未填写手机号或微信", toast());
        type(a, R.id.cet_phone, "13700000001");
        click(save);
        assertEquals("您还未选择服务内容", toast());
        open(a.findViewById(R.id.tv_fwnr));
        pick(1);
        click(save);
        assertEquals("您还未填写工资范围", toast());
        // A minimum alone, even "0", still counts as an unfilled range until a maximum is also
        // given.
        type(a, R.id.cet_min, "0");
        click(save);
        assertEquals("您还未填写工资范围", toast());
        type(a, R.id.cet_max, "8000");
        click(save);
        // Every local check now passes, but 13700000001 already belongs to 陈先生, so the server
        // refuses the save and the form stays open.
        waitUntil(() -> "该手机号的客户已存在".equals(toast()));
        assertFalse(a.isFinishing());
    }

    // ---- J20 ----------------------------------------------------------------------------------------------------

    @Test
    public void detailShowsThreeTabsAndPagesTheFollowUps() {
        loginAdmin();
        // Customer 2 is the public 公海客户周女士: the public badge shows, there is no principal row, and
        // the button reads 领取.
        CustomerDetailActivity pub = detail(2);
        assertEquals("公海客户周女士", text(pub, R.id.tv_name));
        assertEquals("领取", text(pub, R.id.tv_lq));
        assertEquals(View.VISIBLE, pub.findViewById(R.id.tv_gg).getVisibility());
        assertEquals(View.GONE, pub.findViewById(R.id.ll_principal).getVisibility());
        assertTrue(text(page(pub, 0), R.id.tv_content).startsWith("【深圳市-月嫂】"));
        View info = page(pub, 1);
        assertEquals("13700000002", text(info, R.id.tv_phone));
        assertEquals("网络推广", text(info, R.id.tv_source));
        assertEquals("住家月嫂26天", text(info, R.id.tv_demand));
        assertEquals("9000-12000元/月", text(info, R.id.tv_salary));
        click(pub.findViewById(R.id.tv_phone));
        assertEquals("tel:13700000002", shadowOf(pub).getNextStartedActivity().getDataString());

        String name = unique("跟进多");
        addCustomer(name, 0);
        int id = idOf(name);
        // 21 follow-ups are one more than the follow-up page size of 20, so exactly one row
        // arrives with load-more.
        for (int i = 1; i <= 21; i++) {
            FollowUpActivity f = launch(FollowUpActivity.class, new Intent().putExtra("employerId", id).putExtra("name", name));
            open(f.findViewById(R.id.tv_contact));
            pick(0);
            type(f, R.id.cet_result, "第" + i + "次跟进");
            save(f);
            waitUntil(f::isFinishing);
        }
        CustomerDetailActivity d = detail(id);
        assertEquals("转交", text(d, R.id.tv_lq));
        assertEquals("王老师", text(d, R.id.tv_person));
        RecyclerView rv = page(d, 2).findViewById(R.id.rv_list);
        // Each page() call returns the view of the current fragment, which the earlier call has
        // already created.
        assertEquals(20, rv.getAdapter().getItemCount());
        ((SmartRefreshLayout) page(d, 2).findViewById(R.id.srl_refresh)).autoLoadMore();
        waitUntil(() -> rv.getAdapter().getItemCount() == 21);
        assertNotNull(row(rv, "第1次跟进"));
    }

    // ---- J21 ----------------------------------------------------------------------------------------------------

    @Test
    public void followUpNeedsMethodAndResultThenShowsInDetail() throws Exception {
        loginAdmin();
        String name = unique("跟进");
        addCustomer(name, 0);
        CustomerDetailActivity d = detail(idOf(name));
        click(d.findViewById(R.id.tv_menu));
        // The menu popup is a private field; its ll_top entry opens the follow-up form.
        click(((BasePopupWindow) field(d, "cdMenuPopupWindow")).getContentView().findViewById(R.id.ll_top));
        FollowUpActivity f = (FollowUpActivity) next(d);
        assertEquals(name, text(f, R.id.tv_name));
        save(f);
        assertEquals("您还未选择联系方式", toast());
        open(f.findViewById(R.id.tv_contact));
        // Contact index 1 is 微信; later, stage index 1 gives 需求确认 and status index 2 gives 面试中, as
        // the detail checks show.
        pick(1);
        save(f);
        assertEquals("您还未填写跟进结果", toast());
        type(f, R.id.cet_result, "已电话沟通需求");
        open(f.findViewById(R.id.tv_stage));
        pick(1);
        open(f.findViewById(R.id.tv_statue));
        pick(2);
        save(f);
        waitUntil(f::isFinishing);
        assertEquals("保存成功", toast());

        // The tab is looked up afresh on each poll, so a refreshed or recreated fragment view is
        // still read.
        waitUntil(() -> ((RecyclerView) page(d, 2).findViewById(R.id.rv_list)).getAdapter().getItemCount() == 1
                && row(page(d, 2).findViewById(R.id.rv_list), "已电话沟通需求") != null);
        View r = row(page(d, 2).findViewById(R.id.rv_list), "已电话沟通需求");
        assertEquals("微信", text(r, R.id.tv_way));
        assertEquals("王老师", text(r, R.id.tv_name));
        View info = page(d, 1);
        assertEquals("需求确认", text(info, R.id.tv_follow_up));
        assertEquals("面试中", text(info, R.id.tv_type));
    }

    // ---- J22 ----------------------------------------------------------------------------------------------------

    @Test
    public void transferNeedsTeacherAndReasonThenCustomerIsTheTeachers() {
        loginAdmin();
        String name = unique("转交");
        addCustomer(name, 0);
        CustomerDetailActivity d = detail(idOf(name));
        assertEquals("王老师", text(d, R.id.tv_person));
        // tv_lq reads 转交 for an owned customer, so tapping it opens the transfer form.
        click(d.findViewById(R.id.tv_lq));
        PassOnCustomerActivity p = (PassOnCustomerActivity) next(d);
        assertEquals(name, text(p, R.id.tv_name));
        save(p);
        assertEquals("您还未选择老师", toast());
        open(p.findViewById(R.id.tv_teacher));
        pick(1);
        assertEquals("李老师", text(p, R.id.tv_teacher));
        save(p);
        assertEquals("您还未填写转交原因", toast());
        type(p, R.id.cet_result, "李老师负责该区域");
        save(p);
        waitUntil(p::isFinishing);
        assertEquals("转交成功", toast());
        // The detail refreshes its principal after the transfer screen closes.
        waitUntil(() -> "李老师".equals(text(d, R.id.tv_person)));

        loginTeacher();
        // Logging in as the teacher shows the transferred customer in that teacher's own list.
        RecyclerView list = customerTab(launch(MainActivity.class, new Intent())).findViewById(R.id.rv_list);
        assertNotNull(row(list, name));
    }

    // ---- J23 ----------------------------------------------------------------------------------------------------

    @Test
    public void claimNeedsReasonThenPublicCustomerIsTheClaimers() {
        loginTeacher();
        // Customer 3 is the public 公海客户吴先生, so the button offers 领取.
        CustomerDetailActivity d = detail(3);
        assertEquals("领取", text(d, R.id.tv_lq));
        click(d.findViewById(R.id.tv_lq));
        ReceiveCustomerActivity r = (ReceiveCustomerActivity) next(d);
        assertEquals("公海客户吴先生", text(r, R.id.tv_name));
        save(r);
        assertEquals("您还未填写领取原因", toast());
        type(r, R.id.cet_result, "客户住在我负责的小区");
        save(r);
        waitUntil(r::isFinishing);
        assertEquals("领取成功", toast());
        // After claiming, the button turns to 转交, the principal becomes the claimer 李老师, and the
        // public badge hides.
        waitUntil(() -> "转交".equals(text(d, R.id.tv_lq)));
        assertEquals("李老师", text(d, R.id.tv_person));
        assertEquals(View.GONE, d.findViewById(R.id.tv_gg).getVisibility());

        RecyclerView list = customerTab(launch(MainActivity.class, new Intent())).findViewById(R.id.rv_list);
        assertEquals("转交", text(row(list, "公海客户吴先生"), R.id.tv_zj));
    }

    // ---- J24 ----------------------------------------------------------------------------------------------------

    @Test
    public void orderIsCopiedSharedAndAddedToTheRecruitmentBoardOnce() {
        loginAdmin();
        String name = unique("招聘");
        addCustomer(name, 0);
        CustomerDetailActivity d = detail(idOf(name));
        View bill = page(d, 0);
        String template = text(bill, R.id.tv_content);
        // The billing template is built from the customer's city and salary; for example, salary
        // 5000–6000 appears as 5000-6000元/月.
        assertTrue(template, template.startsWith("【深圳市-") && template.contains("5000-6000元/月"));
        ClipboardManager cm = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        click(bill.findViewById(R.id.tv_copy));
        assertEquals("复制成功", toast());
        // The clipboard must hold exactly the shown template.
        assertEquals(template, cm.getPrimaryClip().getItemAt(0).getText().toString());

        click(bill.findViewById(R.id.tv_share));
        View share = latestDialog().getWindow().getDecorView();
        // The share dialog opened from the detail shows copy, unlike the one opened from a search
        // row.
        assertEquals(View.VISIBLE, share.findViewById(R.id.tv_copy).getVisibility());
        click(share.findViewById(R.id.tv_pyq));
        assertEquals("您还未安装微信或微信版本不支持", toast());
        click(bill.findViewById(R.id.tv_share));
        click(latestDialog().getWindow().getDecorView().findViewById(R.id.tv_zpl));
        waitUntil(() -> "添加至招聘栏成功".equals(toast()));
        click(bill.findViewById(R.id.tv_share));
        click(latestDialog().getWindow().getDecorView().findViewById(R.id.tv_zpl));
        assertEquals("已添加至招聘栏", toast());
        click(bill.findViewById(R.id.tv_share));
        click(latestDialog().getWindow().getDecorView().findViewById(R.id.tv_wx));
        assertEquals("您还未安装微信或微信版本不支持", toast());

        String other = unique("同步");
        addCustomer(other, 0);
        CustomerDetailActivity d2 = detail(idOf(other));
        click(page(d2, 0).findViewById(R.id.tv_share));
        click(latestDialog().getWindow().getDecorView().findViewById(R.id.tv_wx));
        // On a customer not yet on the board, a WeChat share first syncs the order to the board.
        // showedToast checks every toast shown so far, since the WeChat toast that follows
        // replaces the latest one.
        waitUntil(() -> ShadowToast.showedToast("已自动同步到招聘栏"));
        assertEquals("您还未安装微信或微信版本不支持", toast());
        click(page(d2, 0).findViewById(R.id.tv_share));
        click(latestDialog().getWindow().getDecorView().findViewById(R.id.tv_zpl));
        // The automatic sync counts as added, so a manual add now reports it is already there.
        assertEquals("已添加至招聘栏", toast());
    }

    // J17: the status options fail to load and the list loads all the same; page 2 fails, a second load-more loads it
    @Test
    public void listLoadsWithoutOptionsAndFailedPageTwoLoadsAgain() {
        loginAdmin();
        // Eight added customers plus those already stored must reach at least the 10 rows the
        // first page waits for.
        for (int i = 0; i < 8; i++) {
            addCustomer(unique("页"), 0);
        }
        // Only the next options request fails; the list request still runs, and its rows must
        // appear alongside the error toast.
        server.failNext("api/employer/options", "选项加载失败");
        MainActivity main = launch(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.vp_home_pager)).setCurrentItem(2);
        settle();
        View tab = fragment(main, NewCustomerFragment.class).getView();
        RecyclerView rv = tab.findViewById(R.id.rv_list);
        waitUntil(() -> rows(rv).size() == 10);
        assertTrue(ShadowToast.showedToast("选项加载失败"));
        SmartRefreshLayout more = tab.findViewById(R.id.srl_refresh);
        server.failNext("api/employer/list", "网络异常");
        more.autoLoadMore();
        waitUntil(() -> "网络异常".equals(toast()));
        // Advances the main-looper clock by a second so delayed work posted by the failed load
        // runs before load-more is tried again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        more.autoLoadMore();
        waitUntil(() -> rows(rv).size() > 10);
    }

    @Test
    public void searchLoadMoreThatFailsStopsLoading() {
        loginTeacher();
        String key = unique("翻页");
        // Eleven customers share the key, so the search fills one page of 10 and has more to load.
        for (int i = 0; i < 11; i++) {
            addCustomer(key + i, 0);
        }
        SearchCustomerActivity s = launch(SearchCustomerActivity.class, new Intent());
        type(s, R.id.cet_search, key);
        click(s.findViewById(R.id.tv_search));
        waitUntil(() -> rows(s.findViewById(R.id.rv_list)).size() == 10);
        SmartRefreshLayout srl = s.findViewById(R.id.srl_refresh);
        server.failNext(RequestApi.getCustomerListUrl(), "网络异常");
        srl.autoLoadMore();
        waitUntil(() -> "网络异常".equals(toast()));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Idling two seconds lets the footer finish; the state must return to None so load-more
        // can be tried again.
        assertEquals(RefreshState.None, srl.getState()); // the footer stops, 加载更多 can be tried again
    }

    // ---- issue 33 -----------------------------------------------------------------------------------------------

    @Test
    public void detailAnswerWithoutFollowUpListStillShowsAndActs() throws Exception {
        loginAdmin();
        String name = unique("未跟进");
        addCustomer(name, 0);
        int id = idOf(name);
        // A real detail is loaded first so its bean is complete; only followUp is then cleared.
        CustomerDetailBean bean = (CustomerDetailBean) field(detail(id), "customerBean");
        bean.setFollowUp(null);   // a customer with no follow-up record yet, as a server may answer it
        // The new screen's own detail request fails, so the only data it shows is the bean set on
        // its view model.
        server.failNext("api/employer/detail", "网络异常");
        CustomerDetailActivity d = launch(CustomerDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class).putExtra("employerId", id));
        // ViewModelProvider(d) returns the activity's own view-model instance, so setValue reaches
        // the screen's observer directly.
        new ViewModelProvider(d).get(CustomerDetailViewModel.class).getDetailData().setValue(bean);
        assertEquals(name, text(d, R.id.tv_name));
        assertEquals("王老师", text(d, R.id.tv_person));
        click(d.findViewById(R.id.tv_lq));
        // The 转交 button must still open the next screen with the customer's name, even without
        // follow-up data.
        assertEquals(name, text(next(d), R.id.tv_name));
    }

    @Test
    public void salaryThatIsNoNumberIsRefusedOnSave() {
        loginAdmin();
        AddCustomerActivity a = launch(AddCustomerActivity.class, new Intent());
        fill(a, unique("工资"), mobile(), 0);
        // "." passes the empty check, but it is not a number, so save is refused locally and the
        // form stays open.
        type(a, R.id.cet_min, ".");
        click(a.findViewById(R.id.tv_save));
        assertEquals("您填写的工资范围有误", toast());
        assertFalse(a.isFinishing());
    }
}
