/*
 * Lists the user's insurance orders with pull-to-refresh and paged load-more, and turns the two
 * per-row buttons into pay, cancel, view-policy or delete actions. loadData requests page pageNo
 * with 10 orders per page, replacing orderList on page 1 and appending otherwise, and enables
 * load-more by comparing the loaded count with the server total. setError rolls back a failed page
 * advance. The fragment is on the default EventBus from onCreate to onDestroy and reloads page 1
 * when the "pay_ins_success" string event arrives. Each row action sends its own request and, on
 * success, updates orderList and the adapter in place or opens another screen.
 */
package com.privedex.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privedex.app.R;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.http.HttpRequestService;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.InsOrderBean;
import com.privedex.app.http.bean.WeiXinPayReq;
import com.privedex.app.other.ThirdManager;
import com.privedex.app.ui.activity.FileDisplayActivity;
import com.privedex.app.ui.activity.InsuranceActivity;
import com.privedex.app.ui.adapter.InsuranceOrderAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.CustomRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 功能描述: 保险订单页
 */
public class InsuranceOrderFragment extends XBaseFragment<InsuranceActivity> {
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    /**
     * 1-based page for the next loadData; load-more increments it before the request and setError
     * decrements it again on failure.
     */
    private int pageNo = 1;
    /**
     * Used directly as the adapter's data, so row positions passed to actions index into this
     * list.
     */
    List<InsOrderBean> orderList = new ArrayList<>();
    InsuranceOrderAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so payment-success events reach the
        // fragment for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        adapter = new InsuranceOrderAdapter(orderList,getAttachActivity());
        rv_list.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rv_list.setAdapter(adapter);
        // Only the tv_left and tv_right buttons in each row raise child clicks.
        adapter.addChildClickViewIds(R.id.tv_left,R.id.tv_right);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The two buttons show different labels per order state, so the action comes from
                // the label text, not the view id: the four labels map to codes 0 to 3, dispatched
                // to payOrder, cancelOrder, printOrder and delOrder.
                String text = ((TextView) view).getText().toString();
                // Any other label leaves type at -1, so the second switch does nothing.
                int type = -1;
                switch (text) {
                    case "立即支付":
                        type = 0;
                        break;
                    case "取消订单":
                        type = 1;
                        break;
                    case "查看保单":
                        type = 2;
                        break;
                    case "删除订单":
                        type = 3;
                        break;
                }
                switch (type) {
                    case 0:
                        payOrder(orderList.get(position).getOrderId());
                        break;
                    case 1:
                        cancelOrder(orderList.get(position).getOrderId(),position);
                        break;
                    case 2:
                        printOrder(orderList.get(position).getOrderId());
                        break;
                    case 3:
                        delOrder(orderList.get(position).getOrderId(),position);
                        break;
                }
            }
        });

        // Pull-to-refresh always restarts from page 1, which makes loadData replace the list.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page advances before the request; if it fails, setError steps back so the next
            // load-more asks for the same page again.
            pageNo++;
            loadData();
        });

        // The first load starts here rather than in initData, which is empty.
        pageNo = 1;
        loadData();
    }

    private void loadData() {
        // Builds a custom request with a Gson converter so the service call's result wrapper, with
        // isSuccess, getData, getTotal and getError, is parsed from the response.
        CustomRequest customRequest = EasyHttp.custom()
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();

        HashMap<String,Object> params = new HashMap<>();
        params.put("page",pageNo);
        // Page size is fixed at 10 orders per request.
        params.put("limit",10);

        addDisposable(customRequest.call(customRequest.create(HttpRequestService.class).getInsOrderList(params))
                .subscribe(
                        result -> {
                            if (result.isSuccess() && result.getData() != null) {
                                // Page 1 replaces the list so a refresh does not duplicate orders.
                                if (pageNo == 1) {
                                    orderList.clear();
                                }
                                List<InsOrderBean> listData = result.getData();
                                if (listData!=null && listData.size()>0) {
                                    orderList.addAll(listData);

                                    // With a total of 23, after page 2 orderList holds 20 and
                                    // load-more stays on; after page 3 it holds 23 and load-more
                                    // turns off.
                                    if (orderList.size() < result.getTotal()) {
                                        refreshLayout.setEnableLoadMore(true);
                                    } else {
                                        refreshLayout.setEnableLoadMore(false);
                                    }
                                } else {
                                    // An empty later page leaves the load-more setting and pageNo
                                    // as they were.
                                    if (pageNo == 1) {
                                        refreshLayout.setEnableLoadMore(false);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // Stops whichever indicator the request came from, as pageNo tells
                                // refresh from load-more.
                                if (pageNo == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            } else {
                                toast(result.getError());
                                setError();
                            }
                        }, e -> {
                            toast(e.getMessage());
                            setError();
                        }
                ));
    }

    private void setError() {
        // A failed first page clears the list and redraws it, so no earlier orders stay visible.
        if (pageNo == 1) {
            orderList.clear();
            adapter.notifyDataSetChanged();
        }
        if (pageNo == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
        // Undoes the load-more increment, e.g. page 3 fails and pageNo returns to 2.
        if (pageNo > 1) {
            pageNo--;
        }
    }

    private void payOrder(String orderId) {
        // Builds the JSON body by string concatenation, inserting orderId as-is and fixing
        // payMethod at 2.
        String body = "{\"orderId\":"+orderId+",\"payMethod\":2}";
        addDisposable(EasyHttp.post(RequestApi.getOrderPayUrl())
                .upJson(body)
                .execute(new SimpleCallBack<WeiXinPayReq>(){
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(WeiXinPayReq bean) {
                        if (bean != null) {
                            // The pay request goes to ThirdManager only when the WeChat app is
                            // installed and supported; otherwise only a toast is shown, and
                            // payType "ins_pay" is set on the request first.
                            if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {
                                bean.setPayType("ins_pay");
                                ThirdManager.getInstance().pay(bean);
                            } else {
                                toast("未安装微信，请安装后重试");
                            }
                        }
                    }
                }));
    }

    private void cancelOrder(String orderId,int position) {
        addDisposable(EasyHttp.post(RequestApi.getOrderCancelUrl())
                .params("orderId",orderId)
                .execute(new SimpleCallBack<InsOrderBean>(){
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(InsOrderBean bean) {
                        // On success only this row's insured status is replaced with the returned
                        // one; position is the index captured when the button was tapped.
                        if (bean != null) {
                            toast("取消订单成功");
                            orderList.get(position).setInsuredStatus(bean.getInsuredStatus());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    private void delOrder(String orderId,int position) {
        addDisposable(EasyHttp.post(RequestApi.getOrderDelUrl())
                .params("orderId",orderId)
                .execute(new SimpleCallBack<Object>(){
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // A null response is not treated as success; otherwise the row at the
                        // tapped position is removed through the adapter.
                        if (data != null) {
                            toast("删除订单成功");
                            adapter.removeAt(position);
                        }
                    }
                }));
    }

    private void printOrder(String orderId) {
        String body = "{\"orderId\":"+orderId+"}";
        addDisposable(EasyHttp.post(RequestApi.getOrderPrintUrl())
                .upJson(body)
                .execute(new SimpleCallBack<Object>(){
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object bean) {
                        // The response is cast to a String and passed as the file URL to
                        // FileDisplayActivity, with a fixed title.
                        Intent intent = new Intent(getAttachActivity(), FileDisplayActivity.class);
                        intent.putExtra("fileUrl", (String) bean);
                        intent.putExtra("title", "保单");
                        startActivity(intent);
                    }
                }));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_insurance_order;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String eventName){
        // Only this event name triggers a reload from page 1, so a paid order shows its new
        // status.
        if (!TextUtils.isEmpty(eventName) && "pay_ins_success".equals(eventName)) {
            pageNo = 1;
            loadData();
        }
    }
}
