/*
 * Robolectric tests that drive the insurance and company-edition screens against the test server
 * from ServerTestBase. Each test logs in as admin, launches an activity, reaches views through
 * page, row and findByText, clicks them, and then checks the text shown or the latest toast. Under
 * Robolectric each pay tap ends at the NO_WECHAT toast once the server holds the order. In these
 * tests, every ERR_OK answer fed through wechatAnswers comes after wechatNotifiesPaid has marked
 * that order paid on the server. Some tests alter the server's seed data or make its next response
 * fail, and they restore or clean up in finally blocks.
 */
package com.privedex.app.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.privedex.app.R;
import com.privedex.app.ServerTestBase;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.InsAuntBean;
import com.privedex.app.http.bean.UserInfoBean;
import com.privedex.app.ui.activity.BuyInsuranceActivity;
import com.privedex.app.ui.activity.ClauseListActivity;
import com.privedex.app.ui.activity.CompanyInfoActivity;
import com.privedex.app.ui.activity.FileDisplayActivity;
import com.privedex.app.ui.activity.InsAddAuntActivity;
import com.privedex.app.ui.activity.InsuranceActivity;
import com.privedex.app.ui.activity.SelectAuntActivity;
import com.privedex.app.ui.activity.SettingActivity;
import com.privedex.app.ui.activity.TextActivity;
import com.privedex.app.ui.activity.VipActivity;
import com.privedex.app.ui.fragment.BuyInsuranceFragment;
import com.privedex.app.ui.fragment.InsuranceHelpFragment;
import com.privedex.app.ui.fragment.InsuranceOrderFragment;
import com.privedex.app.wxapi.WXPayEntryActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/** J42–J47: insurance (plans, policy purchase, policy orders, plan help) and the company edition (VIP). */
public class InsuranceTest extends ServerTestBase {

    /**
     * Toast text the tests wait for after each pay tap. It is read as the sign that the order and
     * its prepay id now exist on the server.
     */
    private static final String NO_WECHAT = "未安装微信，请安装后重试";
    /**
     * Shared source for random names, phones and ID digits, so repeated runs add fresh aunts. The
     * values are random and not checked for uniqueness.
     */
    private static final Random RANDOM = new Random();

    // J42
    @Test
    public void choosePlanAndPeriodOpensPolicyForm() {
        loginAdmin();
        InsuranceActivity a = launch(InsuranceActivity.class, new Intent());
        View buy = page(a, BuyInsuranceFragment.class, 0);
        RecyclerView plans = buy.findViewById(R.id.rv_tc);
        RecyclerView periods = buy.findViewById(R.id.tv_price);
        // Plans load asynchronously, so the test waits for both the two plan rows and the insurer
        // tab title before tapping anything.
        waitUntil(() -> count(plans) == 2 && findByText(buy, "太平洋保险") != null);
        tapTab(buy, "太平洋保险");
        // Second plan and second period of the second insurer; the form must then show that plan's
        // title and the price "40元/30天".
        row(plans, 1).performClick();
        row(periods, 1).performClick();
        click(buy, R.id.tv_pay);
        // next returns the activity that the pay tap started, and the form's fields are read from
        // it.
        Activity form = next(a);
        assertEquals("太平洋保险-家佳安心高级款", text(form, R.id.tv_tc));
        assertEquals("40元/30天", text(form, R.id.tv_price));
    }

    // J43, aunt added in InsAddAuntActivity; the holder checks; WeChat fails, is cancelled, then pays
    @Test
    public void buyPolicyForNewAuntPaysThroughWeChat() throws Exception {
        loginAdmin();
        BuyInsuranceActivity form = openPolicyForm();
        // Saving an empty form reports the missing date first, and after the holder is filled it
        // reports the missing aunt. This pins the order of the form's checks.
        click(form, R.id.tv_save);
        assertEquals("请选择投保日期", toast());
        fillPolicyHolder(form);
        click(form, R.id.tv_save);
        assertEquals("请选择阿姨", toast());

        click(form, R.id.tv_aunt_name);
        Activity select = next(form);
        click(select, R.id.tv_add_aunt);
        Activity add = next(select);
        RecyclerView types = add.findViewById(R.id.rv_wt_list);
        waitUntil(() -> count(types) > 0);
        // The save button stays disabled until the required fields are set.
        assertFalse(add.findViewById(R.id.btn_save).isEnabled());
        String name = "保险阿姨" + RANDOM.nextInt(100000);
        row(types, 0).performClick();
        setText(add, R.id.cet_name, name);
        // The prefix plus 8 random digits gives an 11-digit phone number. The ID below is a
        // 14-character prefix plus 4 digits, which gives 18 characters.
        setText(add, R.id.cet_phone, "139" + digits(8));
        setText(add, R.id.cet_sfz_code, "11010119900307" + digits(4));
        click(add, R.id.tv_salary);
        // pickerSubmit accepts the picker's default choice; for the sex picker below, that default
        // shows as female.
        pickerSubmit();
        click(add, R.id.ll_sex);
        pickerSubmit();
        assertEquals("女", text(add, R.id.tv_sex));
        assertTrue(add.findViewById(R.id.btn_save).isEnabled());
        click(add, R.id.btn_save);
        waitUntil(add::isFinishing);
        // The new aunt comes back under the "ins_select_aunt" extra, and the chosen sex is stored
        // as gender 0.
        InsAuntBean added = Shadows.shadowOf(add).getResultIntent().getParcelableExtra("ins_select_aunt");
        assertEquals(0, added.getInsurerGender());
        // The add screen's result goes to the select screen, which finishes at once, and its own
        // result then goes to the form.
        returnResult(select, add);
        assertTrue(select.isFinishing());
        returnResult(form, select);
        assertEquals(name, text(form, R.id.tv_aunt_name));

        click(form, R.id.tv_save);
        waitToast(NO_WECHAT);
        // A common error and then a user cancel each give their own toast and leave the form open.
        // Only after the server is notified does ERR_OK close it.
        wechatAnswers(BaseResp.ErrCode.ERR_COMM, "ins_pay");
        assertEquals("支付失败", toast());
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, "ins_pay");
        assertEquals("支付取消", toast());
        assertFalse(form.isFinishing());
        wechatNotifiesPaid();
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "ins_pay");
        assertEquals("支付成功", toast());
        assertTrue(form.isFinishing());

        // The newest order comes first in the list, so row 0 is the policy just paid.
        RecyclerView orders = orderList();
        assertEquals(name, text(row(orders, 0), R.id.tv_name));
        assertEquals("投保成功", text(row(orders, 0), R.id.tv_statue));
    }

    // J44: pay, view policy, cancel, delete; the state read back
    @Test
    public void policyOrdersPayViewCancelDelete() throws Exception {
        loginAdmin();
        // Leaves an unpaid order at the top of the history list.
        placeUnpaidOrder();
        RecyclerView orders = orderList();
        String paidId = text(row(orders, 0), R.id.tv_order_no);
        assertEquals("等待付款", text(row(orders, 0), R.id.tv_statue));
        // toast() reads only the latest toast, so it is cleared here. Otherwise an earlier toast
        // with the same text would satisfy the checks below at once.
        ShadowToast.reset();
        // On an unpaid row, the left button starts payment.
        row(orders, 0).findViewById(R.id.tv_left).performClick();
        waitToast(NO_WECHAT);
        wechatNotifiesPaid();
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "ins_pay");
        // The row changes only when the list reloads, so the test polls its status text rather
        // than reading it once.
        waitUntil(() -> "投保成功".equals(text(row(orders, 0), R.id.tv_statue)));
        ShadowToast.reset();
        TextView view = row(orders, 0).findViewById(R.id.tv_left);
        assertEquals("查看保单", view.getText().toString());
        view.performClick();
        settle();
        // Viewing the policy must raise no toast and must open FileDisplayActivity. The activity
        // is taken from the list's host activity.
        assertNull(toast());
        Activity policy = next((Activity) orders.getContext());
        assertEquals(FileDisplayActivity.class, policy.getClass());
        assertEquals(View.VISIBLE, policy.findViewById(R.id.ll_file).getVisibility());

        placeUnpaidOrder();
        RecyclerView orders2 = orderList();
        String cancelId = text(row(orders2, 0), R.id.tv_order_no);
        int before = count(orders2);
        // On an unpaid row, the right button cancels the order. After that, the left button on the
        // same row deletes it.
        row(orders2, 0).findViewById(R.id.tv_right).performClick();
        waitToast("取消订单成功");
        assertEquals("订单取消", text(row(orders2, 0), R.id.tv_statue));
        row(orders2, 0).findViewById(R.id.tv_left).performClick();
        waitToast("删除订单成功");
        assertEquals(before - 1, count(orders2));

        // A freshly opened list is read from the server again. The paid order is back on top, and
        // the deleted order's number must not appear in any loaded row.
        RecyclerView reread = orderList();
        assertEquals(paidId, text(row(reread, 0), R.id.tv_order_no));
        assertEquals("投保成功", text(row(reread, 0), R.id.tv_statue));
        for (int i = 0; i < count(reread); i++) {
            assertFalse(cancelId.equals(text(row(reread, i), R.id.tv_order_no)));
        }
    }

    // J45
    @Test
    public void planHelpComparesPlansShowsNoticeAndClauses() {
        loginAdmin();
        InsuranceActivity a = launch(InsuranceActivity.class, new Intent());
        View help = page(a, InsuranceHelpFragment.class, 2);
        RecyclerView rv = help.findViewById(R.id.rv_detail);
        BaseQuickAdapter<?, ?> detail = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // The first insurer has four benefit rows. The footer is added only once the data is set,
        // so both are awaited.
        waitUntil(() -> detail.getData().size() == 4 && detail.hasFooterLayout());
        assertNotNull(findByText(detail.getHeaderLayout(), "家政无忧基础款"));
        assertNotNull(findByText(detail.getHeaderLayout(), "家政无忧高级款"));
        // The header occupies adapter position 0, so the first benefit is at position 1.
        View first = row(rv, 1);
        assertEquals("意外身故伤残", text(first, R.id.tv_name));
        assertEquals("10万", text(first, R.id.tv_b_amount));
        assertEquals("30万", text(first, R.id.tv_g_amount));

        detail.getFooterLayout().findViewById(R.id.tv_sm).performClick();
        Activity notice = next(a);
        assertEquals(TextActivity.class, notice.getClass());
        assertEquals("被保险人须为16至65周岁、身体健康、能正常工作的家政服务人员。", text(notice, R.id.tv_content));

        // The footer has two links, one for the notice and one for the clause list. Row 1 of the
        // clause list opens the second clause as a document.
        detail.getFooterLayout().findViewById(R.id.tv_tk).performClick();
        Activity clauses = next(a);
        assertEquals(ClauseListActivity.class, clauses.getClass());
        RecyclerView list = clauses.findViewById(R.id.rv_list);
        assertEquals(2, count(list));
        row(list, 1).performClick();
        Activity doc = next(clauses);
        assertEquals(FileDisplayActivity.class, doc.getClass());
        assertTrue(text(doc, R.id.tv_content).startsWith("被保险人因意外伤害在医院进行治疗"));

        // Switching the insurer reloads the comparison, which has three rows and the other
        // insurer's plan name in the header.
        tapTab(help, "太平洋保险");
        waitUntil(() -> detail.getData().size() == 3);
        assertNotNull(findByText(detail.getHeaderLayout(), "家佳安心高级款"));
    }

    // J46, and the free edition's branch (no company on the server is free: the screen gets one with one seat)
    @Test
    public void companyEditionShowsExpiryAndDaysLeft() {
        loginAdmin();
        CompanyInfoActivity info = openCompanyInfo();
        assertEquals("10人版", text(info, R.id.tv_type));
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_vip).getVisibility());
        String expiry = text(info, R.id.tv_vip_time);
        // Days are counted from today to the shown expiry date. For example, an expiry 30 days
        // ahead must show "（30天后到期）".
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(expiry));
        assertEquals("（" + days + "天后到期）", text(info, R.id.tv_day));

        // The company extra is reused with its seat limit lowered to 1. This reaches the
        // free-edition branch, which hides the expiry row.
        UserInfoBean.CompanyBean free = info.getIntent().getParcelableExtra("company");
        free.setMaxUserCount(1);
        CompanyInfoActivity freeInfo = launch(CompanyInfoActivity.class, new Intent().putExtra("company", free));
        assertEquals("免费版", text(freeInfo, R.id.tv_type));
        assertEquals(View.GONE, freeInfo.findViewById(R.id.rl_vip).getVisibility());
    }

    // J47: renew the 10-seat edition for a year (the company keeps its seats for the other tests)
    @Test
    public void renewEditionPriceAlipayClosedWeChatPays() throws Exception {
        loginAdmin();
        CompanyInfoActivity info = openCompanyInfo();
        String expiry = text(info, R.id.tv_vip_time);
        click(info, R.id.tv_renew);
        VipActivity vip = (VipActivity) next(info);
        RecyclerView seats = vip.findViewById(R.id.rv_number_list);
        RecyclerView years = vip.findViewById(R.id.rv_length_list);
        // Three seat options load. Row 1 is the company's current 10-seat edition.
        waitUntil(() -> count(seats) == 3);
        assertEquals("10人版", text(vip, R.id.tv_version));
        assertEquals(expiry, text(vip, R.id.tv_time));
        row(seats, 1).performClick();
        assertEquals("（10人版）", text(vip, R.id.tv_type));
        // The pay button stays hidden until a length is chosen.
        assertEquals(View.GONE, vip.findViewById(R.id.tv_pay).getVisibility());
        assertEquals("1年 共2980元", text(row(years, 0), R.id.tv_length) + " " + text(row(years, 0), R.id.tv_total));
        row(years, 0).performClick();
        assertEquals("2980", text(vip, R.id.tv_price));
        String renewed = text(vip, R.id.tv_e_time);
        // The new expiry is the old date plus one year. Only the first 10 characters, the date
        // part, are compared because the screen may show more.
        assertEquals(LocalDate.parse(expiry).plusYears(1).toString(), renewed.substring(0, 10));

        click(vip, R.id.tv_pay);
        // The payment dialog offers two methods. The first only gives a toast and leaves the
        // screen open.
        findByText(latestDialog().getWindow().getDecorView(), "支付宝支付").performClick();
        assertEquals("暂未开放", toast());
        click(vip, R.id.tv_pay);
        findByText(latestDialog().getWindow().getDecorView(), "微信支付").performClick();
        waitToast(NO_WECHAT);
        wechatNotifiesPaid();
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "vip_pay");
        assertEquals("支付成功", toast());
        assertTrue(vip.isFinishing());
        // The company screen that is still open is updated in place. A freshly opened one shows
        // only the date part.
        assertEquals(renewed, text(info, R.id.tv_vip_time));

        assertEquals(renewed.substring(0, 10), text(openCompanyInfo(), R.id.tv_vip_time));
    }

    // ---- steps ----

    private static BuyInsuranceActivity openPolicyForm() {
        InsuranceActivity a = launch(InsuranceActivity.class, new Intent());
        View buy = page(a, BuyInsuranceFragment.class, 0);
        // Waits for plans so that tapping pay opens the form with the first plan and period.
        waitUntil(() -> count(buy.findViewById(R.id.rv_tc)) > 0);
        click(buy, R.id.tv_pay);
        return (BuyInsuranceActivity) next(a);
    }

    /**
     * Fills every holder field. Each picker is accepted at its default value.
     */
    private static void fillPolicyHolder(BuyInsuranceActivity form) {
        click(form, R.id.tv_tb_time);
        pickerSubmit();
        setText(form, R.id.cet_name, "王经理");
        setText(form, R.id.cet_phone, "13800000001");
        click(form, R.id.tv_zj_type);
        pickerSubmit();
        setText(form, R.id.cet_code, "110101198001011234");
        click(form, R.id.tv_birth);
        pickerSubmit();
        click(form, R.id.tv_sex);
        pickerSubmit();
    }

    /** A policy for a listed aunt (picked in SelectAuntActivity), created and left unpaid. */
    private static void placeUnpaidOrder() {
        BuyInsuranceActivity form = openPolicyForm();
        fillPolicyHolder(form);
        click(form, R.id.tv_aunt_name);
        Activity select = next(form);
        RecyclerView aunts = select.findViewById(R.id.rv_list);
        // Picks the first listed aunt, which needs the aunt list to be non-empty.
        waitUntil(() -> count(aunts) > 0);
        row(aunts, 0).performClick();
        returnResult(form, select);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_aunt_info).getVisibility());
        // Cleared so that waitToast sees this order's toast and not one left from an earlier pay
        // tap.
        ShadowToast.reset();
        click(form, R.id.tv_save);
        waitToast(NO_WECHAT);
    }

    /** The 历史保单 tab of a freshly opened InsuranceActivity, loaded. */
    private static RecyclerView orderList() {
        // A fresh activity makes the list load from the server. The wait requires at least one
        // order to exist.
        InsuranceActivity a = launch(InsuranceActivity.class, new Intent());
        RecyclerView rv = page(a, InsuranceOrderFragment.class, 1).findViewById(R.id.rv_list);
        waitUntil(() -> count(rv) > 0);
        return rv;
    }

    private static CompanyInfoActivity openCompanyInfo() {
        SettingActivity s = launch(SettingActivity.class, new Intent());
        // The tap is repeated until a started activity is recorded, so it works even if early taps
        // come before the screen can open company info. Peeking leaves the intent for next to
        // take.
        waitUntil(() -> {
            s.findViewById(R.id.ll_company).performClick();
            return Shadows.shadowOf(s).peekNextStartedActivity() != null;
        });
        return (CompanyInfoActivity) next(s);
    }

    /** WeChat Pay tells the server the last order it was handed is paid (pay/notify, as WeChat would). */
    private static void wechatNotifiesPaid() throws Exception {
        // Posts to the server from outside the app, using the prepay id the server last issued.
        // The server's full answer is the failure message.
        String answer = outside("pay/notify", "{\"prepayId\":\"" + server.getLastPrepayId() + "\"}");
        assertTrue(answer, answer.contains("\"paid\":true"));
    }

    /** WeChat returns to the app with a pay result: the app's WXPayEntryActivity gets the PayResp. */
    private static void wechatAnswers(int errCode, String payType) {
        // A new WXPayEntryActivity is only created and gets the PayResp directly. extData
        // ("ins_pay" or "vip_pay") tells the app which payment the result belongs to.
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = payType;
        wx.onResp(resp);
        settle();
    }

    // ---- helpers ----

    private static View page(InsuranceActivity a, Class<? extends Fragment> cls, int tab) {
        ((ViewPager) a.findViewById(R.id.vp_pager)).setCurrentItem(tab);
        // Lets the pager attach the fragment for that tab before the fragments are searched.
        settle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        // Thrown when no attached fragment is of the requested class.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Taps an insurer tab (SegmentTabLayout: the tab view around the title takes the click). */
    private static void tapTab(View root, String title) {
        View v = findByText(root, title);
        // Climbs from the title view to the nearest ancestor that has a click listener.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    private static View row(RecyclerView rv, int position) {
        // Measuring and laying out at 1080 px wide, and up to 20000 px high, makes the
        // RecyclerView bind holders. Only positions inside that area get a holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(RecyclerView rv) {
        // A list without an adapter counts as 0 rows.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static void returnResult(Activity parent, Activity child) {
        // Delivers the child's result code and intent to the parent as the answer to the intent
        // that started the child.
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(),
                Shadows.shadowOf(child).getResultIntent());
        settle();
    }

    private static void pickerSubmit() {
        // The picker's confirm button is found by its "submit" tag in the newest dialog.
        latestDialog().getWindow().getDecorView().findViewWithTag("submit").performClick();
        settle();
    }

    private static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Settling after each click runs the work posted on the main looper before the next check.
        settle();
    }

    private static void setText(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitToast(String text) {
        // Polls until the latest toast has exactly this text.
        waitUntil(() -> text.equals(toast()));
    }

    /**
     * n random decimal digits, leading zeros included; for example, digits(4) may give "0073".
     */
    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    // J42, J45: an insurer without plans listed first, a plan without periods; nothing stale is shown or bought
    @Test
    public void insurerWithoutPlansAndPlanWithoutPeriods() throws Exception {
        loginAdmin();
        // Reaches the server's private store and then its seed JSON by reflection. The array is
        // changed in place, so the server serves the changes.
        Object store = field(server, "store");
        JsonArray products = ((JsonObject) field(store, "seed")).getAsJsonArray("insuranceProducts");
        // A deep copy of the seeded insurers, used for the restore in finally.
        JsonArray seeded = products.deepCopy();
        products.set(0, JsonParser.parseString("{\"productId\":3,\"companyName\":\"人寿保险\",\"plan\":[]}"));
        // With two seeded insurers, the list becomes the plan-less insurer, the second seeded one,
        // and a copy of the first. The copy at index 2 gets an extra plan with an empty period
        // list.
        products.add(seeded.get(0).deepCopy());
        products.get(2).getAsJsonObject().getAsJsonArray("plan").add(JsonParser.parseString(
                "{\"planId\":13,\"planName\":\"家政无忧体验款\",\"period\":[],\"items\":[]}"));
        // Errors RxJava would otherwise throw are collected here, and the help page must load
        // without any.
        Throwable[] crash = {null};
        RxJavaPlugins.setErrorHandler(e -> crash[0] = e);
        try {
            InsuranceActivity a = launch(InsuranceActivity.class, new Intent());
            View help = page(a, InsuranceHelpFragment.class, 2);
            assertNotNull(findByText(help, "人寿保险"));
            assertNull(crash[0]);
            View buy = page(a, BuyInsuranceFragment.class, 0);
            RecyclerView plans = buy.findViewById(R.id.rv_tc);
            RecyclerView periods = buy.findViewById(R.id.tv_price);
            // Clears recorded starts so that a null afterwards shows the pay tap started nothing.
            Shadows.shadowOf(a).clearNextStartedActivities();
            tapTab(buy, "平安保险");
            assertEquals(3, count(plans));
            row(periods, 1).performClick();
            tapTab(buy, "人寿保险");
            // After a period was chosen, switching to the plan-less insurer must empty both lists,
            // and pay must open no form.
            assertEquals(0, count(plans) + count(periods));
            click(buy, R.id.tv_pay);
            assertNull(Shadows.shadowOf(a).getNextStartedActivity());
            tapTab(buy, "平安保险");
            row(periods, 1).performClick();
            // Plan index 2 is the added plan with no periods. Choosing it after a period must
            // empty the period list and block pay.
            row(plans, 2).performClick();
            assertEquals(0, count(periods));
            click(buy, R.id.tv_pay);
            assertNull(Shadows.shadowOf(a).getNextStartedActivity());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
            // Puts each seeded insurer back and removes the one extra element.
            for (int i = 0; i < seeded.size(); i++) {
                products.set(i, seeded.get(i));
            }
            products.remove(seeded.size());
        }
    }

    // J44: page 2 of the policies fails; the load-more ends and a second one loads it
    @Test
    public void failedOrderPageCanBeLoadedAgain() {
        loginAdmin();
        int[] placed = {0};
        // Eleven orders are created directly through the API so that the history holds more than
        // the first 10 rows.
        for (int i = 0; i < 11; i++) {
            EasyHttp.post(RequestApi.getCreateInsOrderUrl())
                    .upJson("{\"periodId\":111,\"insurerName\":\"页" + i + "\",\"insurerIdNumber\":\"110101199003070000\","
                            + "\"applicantName\":\"王经理\",\"applicantIdNumber\":\"110101198001011234\"}")
                    .execute(new SimpleCallBack<Object>() {
                        @Override
                        public void onError(ApiException e) {
                            throw new AssertionError(e.getMessage());
                        }

                        @Override
                        public void onSuccess(Object o) {
                            placed[0]++;
                        }
                    });
        }
        waitUntil(() -> placed[0] == 11);
        View orders = page(launch(InsuranceActivity.class, new Intent()), InsuranceOrderFragment.class, 1);
        RecyclerView rv = orders.findViewById(R.id.rv_list);
        // The first page shows exactly 10 rows.
        waitUntil(() -> count(rv) == 10);
        SmartRefreshLayout more = orders.findViewById(R.id.srl_refresh);
        // Only the next request to the order list fails, with the given message.
        server.failNext("api/ins/order/list", "服务器繁忙");
        more.autoLoadMore();
        waitToast("服务器繁忙");
        // Gives the failed load-more time to end before the second attempt, which must then add
        // rows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        more.autoLoadMore();
        waitUntil(() -> count(rv) > 10);
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        // Looks only at fields declared on the object's runtime class, not on its superclasses.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    // the aunts to insure: a load-more that fails ends its footer
    @Test
    public void selectAuntLoadMoreThatFailsStopsLoading() {
        loginAdmin();
        int[] added = {0};
        // Adds ten aunts through the API before the list opens.
        for (int i = 0; i < 10; i++) {
            String aunt = "{\"auntName\":\"翻页阿姨" + i + "\",\"auntMobile\":\"139" + digits(8) + "\",\"auntIdcard\":\"11010119900307" + digits(4) + "\"}";
            EasyHttp.post(RequestApi.getAddAuntUrl()).upJson(aunt).execute(new SimpleCallBack<Object>() {
                @Override
                public void onError(ApiException e) {
                }

                @Override
                public void onSuccess(Object result) {
                    added[0]++;
                }
            });
        }
        waitUntil(() -> added[0] == 10);
        Activity select = launch(SelectAuntActivity.class, new Intent());
        // The first page shows exactly 10 aunts.
        waitUntil(() -> count(select.findViewById(R.id.rv_list)) == 10);
        SmartRefreshLayout srl = select.findViewById(R.id.srl_refresh);
        server.failNext(RequestApi.getAuntListUrl(), "网络异常");
        srl.autoLoadMore();
        waitToast("网络异常");
        // After the failure and two seconds of idling, the layout must be back in the None state
        // and not stuck loading.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(RefreshState.None, srl.getState());
    }

    // an ID card photo read before the aunt options have come (their request failed) fills the form
    @Test
    public void idCardPhotoFillsNewAuntWithoutOptions() throws Exception {
        loginAdmin();
        // Makes the options request fail, so the form has no options when the photo arrives.
        server.failNext("api/aunt/options", "网络异常");
        Activity add = launch(InsAddAuntActivity.class, new Intent());
        assertEquals("网络异常", toast());
        File photo = File.createTempFile("idcard", ".jpg");
        // The temp file holds JSON text, not image bytes, and the fields checked below are
        // expected to come from it.
        Files.write(photo.toPath(), "{\"name\":\"赵秀英\",\"num\":\"510104198503150025\",\"sex\":\"女\",\"nationality\":\"汉\"}"
                .getBytes(StandardCharsets.UTF_8));
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setAndroidQToPath(photo.getPath());
        click(add, R.id.iv_sfz);
        // Tapping the photo view starts a picker for a result. That result is answered with this
        // one media item, as if the user had picked it.
        Shadows.shadowOf(add).receiveResult(Shadows.shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        waitUntil(() -> "赵秀英".equals(text(add, R.id.cet_name)));
        // Three filled fields are joined so that one assertion checks them together.
        assertEquals("四川女汉族", text(add, R.id.tv_jg) + text(add, R.id.tv_sex) + text(add, R.id.tv_mz));
    }
}
