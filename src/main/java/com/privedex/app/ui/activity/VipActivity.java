/*
 * Shows the current plan read from the launching intent, lets the user pick a plan tier from a
 * server list and then a duration of that tier, and starts a payment for a priced duration. Tier
 * clicks refill the shared duration list and reset the pending request; duration clicks build the
 * VipPayRequest that pay() serializes and posts. The pay response is handed to ThirdManager, and
 * the outcome arrives later as a String event on EventBus. On success this screen posts a
 * PaySuccessBean and closes. Registration on the bus in initView is paired with unregistering in
 * onDestroy.
 */
package com.privedex.app.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.PaySuccessBean;
import com.privedex.app.http.bean.VipBean;
import com.privedex.app.http.bean.VipPayRequest;
import com.privedex.app.http.bean.WeiXinPayReq;
import com.privedex.app.other.ThirdManager;
import com.privedex.app.ui.adapter.VipLengthAdapter;
import com.privedex.app.ui.adapter.VipNumberAdapter;
import com.privedex.app.ui.dialog.VipPayDialog;
import com.privedex.app.util.DateFormat;
import com.privedex.app.util.FormatData;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VipActivity extends XBaseActivity {

    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.rv_number_list)
    RecyclerView rv_number_list;
    @BindView(R.id.rv_length_list)
    RecyclerView rv_length_list;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_e_time)
    TextView tv_e_time;

    /**
     * Backs numberAdapter by reference, so it is only changed in place (clear and addAll) and
     * followed by a notify; assigning a new list would leave the adapter showing the old one.
     */
    List<VipBean> vipList = new ArrayList<>();
    /**
     * Backs lengthAdapter by reference and holds the same SolutionBean objects as the selected
     * tier's getSolution() list, not copies.
     */
    List<VipBean.SolutionBean> solutionList = new ArrayList<>();

    VipNumberAdapter numberAdapter;
    VipLengthAdapter lengthAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    /**
     * These three describe the plan the user already has; missing int extras default to 0.
     */
    private int solutionId;
    private String expireTime;
    int userCount;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        solutionId = getIntent().getIntExtra("solutionId", 0);
        expireTime = getIntent().getStringExtra("expireTime");
        userCount = getIntent().getIntExtra("userCount", 0);

        // A null or empty expire time shows a placeholder instead of being formatted.
        if (!TextUtils.isEmpty(expireTime)) {
            tv_time.setText(DateFormat.toYearOfDay2(expireTime));
        } else {
            tv_time.setText("无");
        }
        tv_number.setText(userCount + "人");

        numberAdapter = new VipNumberAdapter(vipList, this);
        rv_number_list.setLayoutManager(new GridLayoutManager(this, 4));
        rv_number_list.setAdapter(numberAdapter);
        numberAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                // Tapping the tier that is already selected returns early, so the chosen duration
                // and pending request survive.
                if (vipList.get(position).isSelect()) {
                    return;
                }

                //清空数据
                for (VipBean.SolutionBean entity : solutionList) {
                    entity.setSelect(false);
                }
                solutionList.clear();

                tv_price.setText("0");
                tv_type.setText("（" + vipList.get(position).getAccountNum() + "人版）");
                tv_e_time.setText("");
                tv_pay.setVisibility(View.GONE);

                // Resetting here makes pay() refuse to run until a priced duration of the new tier
                // is picked.
                request = null;
                selectTime = null;
                selectSId = -1;
                maxUserCount = -1;

                // Exactly one tier ends up selected; for example, with three tiers and position 1,
                // tiers 0 and 2 are unselected and tier 1 supplies selectSId, maxUserCount and its
                // durations.
                for (int i = 0; i < vipList.size(); i++) {
                    VipBean bean = vipList.get(i);
                    if (i != position) {
                        bean.setSelect(false);
                    } else {
                        bean.setSelect(true);
                        selectSId = bean.getSolutionId();
                        maxUserCount = bean.getAccountNum();

                        if (bean.getSolution() != null) {
                            solutionList.addAll(bean.getSolution());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // The duration list was emptied and refilled above, so its adapter must redraw
                // too.
                lengthAdapter.notifyDataSetChanged();
            }
        });

        lengthAdapter = new VipLengthAdapter(solutionList, this);
        rv_length_list.setLayoutManager(new LinearLayoutManager(this));
        rv_length_list.setAdapter(lengthAdapter);
        lengthAdapter.setOnItemClickListener((adapter, view, position) -> {

            // Re-tapping the selected duration is ignored, keeping the request as built.
            if (solutionList.get(position).isSelect()) {
                return;
            }

            for (int i = 0; i < solutionList.size(); i++) {
                VipBean.SolutionBean bean = solutionList.get(i);
                if (i == position) {
                    bean.setSelect(true);
                    tv_price.setText(FormatData.format(bean.getPrice()));
                    tv_e_time.setText(bean.getExpireTime());
                    // Only a price above zero prepares a payment; a price of 0 clears the request
                    // and hides the pay button, so pay() returns without sending anything.
                    if (bean.getPrice() > 0) {

                        // The request object is reused across duration clicks, and every field is
                        // overwritten each time.
                        if (request == null) {
                            request = new VipPayRequest();
                        }
                        request.setAppType("xhomeAndroidApp");
                        request.setPayMethod(2);
                        request.setYearNum(bean.getYearNum());
                        // Uses the tier chosen in the number list, which is why a tier must be
                        // selected before any durations appear.
                        request.setSolutionId(selectSId);

                        tv_pay.setVisibility(View.VISIBLE);
                        selectTime = bean.getExpireTime();
                    } else {
                        request = null;
                        selectTime = null;
                        tv_pay.setVisibility(View.GONE);
                    }
                } else {
                    bean.setSelect(false);
                }

            }
            adapter.notifyDataSetChanged();
        });

    }

    @Override
    protected void initData() {

        // The returned disposable is handed to addDisposable along with the request.
        addDisposable(EasyHttp.post(RequestApi.getSolution()).execute(new SimpleCallBack<List<VipBean>>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(List<VipBean> list) {
                // A null or empty response leaves the current list and adapter untouched.
                if (list != null && list.size() > 0) {
                    vipList.clear();

                    // Only the first tier whose id matches the intent's solutionId is flagged and
                    // labelled; a tier with one account gets the free label. With no match,
                    // tv_version keeps its layout text.
                    for (VipBean bean : list) {
                        //找到当前版本
                        if (solutionId == bean.getSolutionId()) {
                            if (bean.getAccountNum() == 1) {
                                tv_version.setText("1人版（免费版）");
                            } else {
                                tv_version.setText(bean.getAccountNum() + "人版");
                            }
                            bean.setFlag(true);
                            break;
                        }
                    }

                    // The list is filled after the loop so the flagged bean is among the items
                    // shown.
                    vipList.addAll(list);
                    numberAdapter.notifyDataSetChanged();
                }
            }
        }));
    }

    @OnClick({R.id.tv_pay})
    public void onClickedView(View view) {
        if (view.getId() == R.id.tv_pay) {

            // The dialog offers two payment choices; only the WX callback reaches pay(), while the
            // other just shows a message.
            new VipPayDialog.Builder(this)
                    .setListener(new VipPayDialog.OnListener() {
                        @Override
                        public void onZFBPayListener(BaseDialog dialog) {
                            toast("暂未开放");
                        }

                        @Override
                        public void onWXPayListener(BaseDialog dialog) {
                            pay();
                        }

                        @Override
                        public void onCancelListener(BaseDialog dialog) {

                        }
                    }).show();

        }
    }

    /**
     * Selection state shared by the two click handlers, pay() and onEvent; -1 and null mean
     * nothing is chosen.
     */
    private VipPayRequest request = null;
    private int selectSId = -1;
    private String selectTime = null;
    private int maxUserCount = -1;

    private void pay() {
        // Nothing is sent unless a tier is selected and a priced duration has built a request.
        if (selectSId == -1 || request == null) {
            return;
        }

        // The request is sent as a JSON body built by Gson from the request's fields.
        String json = new Gson().toJson(request);

        addDisposable(((PostRequest) EasyHttp.post(RequestApi.getPaySolution())
                .upJson(json))
                .execute(new SimpleCallBack<WeiXinPayReq>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(WeiXinPayReq req) {
                        // A null body is ignored without any message.
                        if (req != null) {
                            if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {
                                // The pay type is set on the response before it is passed on; the
                                // result is not returned here, and this screen only reacts to the
                                // String events handled in onEvent.
                                req.setPayType("vip_pay");
                                ThirdManager.getInstance().pay(req);
                            } else {
                                toast("未安装微信，请安装后重试");
                            }
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so the bus does not keep delivering to a closed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default bus; empty strings and values other than the
     * three listed cases are ignored.
     */
    @Subscribe
    public void onEvent(String data) {
        if (!TextUtils.isEmpty(data)) {
            switch (data) {
                case "pay_vip_success": {
                    toast("支付成功");
                    PaySuccessBean bean = new PaySuccessBean();
                    // These values come from the last tier and duration clicks; if a tier was
                    // re-picked with no duration after that, they are the reset values null and
                    // -1.
                    bean.setExpireTime(selectTime);
                    bean.setSelectSId(selectSId);
                    bean.setMaxUserCount(maxUserCount);
                    EventBus.getDefault().post(bean);
                    // The screen closes only on success; failure and cancel leave it open so the
                    // user can try again.
                    finish();
                    break;
                }
                case "pay_vip_fail":
                    toast("支付失败");
                    break;
                case "pay_vip_cancel":
                    toast("支付取消");
                    break;
            }
        }
    }

}
