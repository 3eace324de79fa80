/*
 * Lets the user search their own customers by name and by three filters (status, city and service
 * content), page through the results with pull-to-refresh and load-more, tick rows, and publish
 * the ticked customers. initView wires the list, the refresh layout and three popup selectors,
 * then starts loadCondition and loadData. Each filter choice, search, refresh or load-more changes
 * the shared pageNo and filter fields and calls loadData. loadData sends the JSON built by
 * getRequestJsonStr from that state and rolls pageNo back when a load fails. publish sends the
 * selected employer IDs, posts an EventBus string and closes the screen.
 */
package com.privedex.app.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.widget.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.CustomerDetailBean;
import com.privedex.app.http.bean.CustomerListBean;
import com.privedex.app.http.bean.CustomerRequestBean;
import com.privedex.app.http.bean.PublishRequest;
import com.privedex.app.http.bean.RCustomerCBean;
import com.privedex.app.ui.adapter.RCustomerAdapter;
import com.privedex.app.ui.dialog.SelectRPopupWindow;
import com.privedex.app.util.ScreenUtil;
import com.privedex.app.widget.RecycleViewDivider;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RCustomerSearchActivity extends XBaseActivity {
    @BindView(R.id.v_bar)
    View v_bar;
    @BindView(R.id.cet_search)
    ClearEditText cet_search;
    /**
     * Each condition is null while its filter is set to "不限". getRequestJsonStr sends only the
     * non-null ones, and a later choice changes the same instance in place.
     */
    private CustomerRequestBean.ConditionsBean cityCBean;
    private CustomerRequestBean.ConditionsBean nrCBean;
    private CustomerRequestBean.ConditionsBean ztCBean;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.tv_zt)
    TextView tv_zt;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_lr)
    TextView tv_lr;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;
    RCustomerAdapter adapter;
    /**
     * The adapter is built on this same list, so clear/addAll here followed by
     * notifyDataSetChanged is how rows reach the screen. Each bean also holds its own selection
     * flag.
     */
    private List<CustomerDetailBean> customerList = new ArrayList<>();
    /**
     * Each option list starts with a "不限" placeholder added in initView. Server options are
     * appended after it, so position 0 in any popup means "no filter".
     */
    List<RCustomerCBean.ValueBean> ztList = new ArrayList<>();
    List<RCustomerCBean.ValueBean> cityList = new ArrayList<>();
    List<RCustomerCBean.ValueBean> nrList = new ArrayList<>();
    SelectRPopupWindow ztPop;// 状态
    SelectRPopupWindow cityPop;// 城市
    SelectRPopupWindow nrPop;// 服务内容
    /**
     * A 1-based page number sent as the request's page. It is reset to 1 for every fresh query and
     * incremented before a load-more request.
     */
    private int pageNo = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_r_customer_search;
    }

    @Override
    protected void initView() {
        ImmersionBar.setTitleBar(this, v_bar);
        adapter = new RCustomerAdapter(customerList);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        // Horizontal-orientation divider, 0.5dp converted to pixels.
        rv_list.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, ScreenUtil.dipToPx(this, 0.5f), getResources().getColor(R.color.grey_d)));
        rv_list.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_view_customer);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Flips the tapped row's flag in place. A page-1 reload clears the list and adds
                // the returned beans, so earlier ticks do not carry over.
                boolean isSelect = customerList.get(position).isSelect();
                customerList.get(position).setSelect(!isSelect);
                adapter.notifyDataSetChanged();
            }
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before loading so getRequestJsonStr asks for the next page. loadData
            // decrements it again on error or when rows are null.
            pageNo++;
            loadData();
        });
        // 弹框初始化
        ztList.add(new RCustomerCBean.ValueBean("不限"));
        cityList.add(new RCustomerCBean.ValueBean("不限"));
        nrList.add(new RCustomerCBean.ValueBean("不限"));
        ztPop = new SelectRPopupWindow(this);
        ztPop.setBackgroundColor(getResources().getColor(R.color.white_1a));
        ztPop.setAlignBackground(true);
        ztPop.setSelectListener(new SelectRPopupWindow.OnListener() {
            @Override
            public void onSelected(int position, RCustomerCBean.ValueBean data) {
                ztPop.dismiss();
                // The placeholder row clears this filter, restores the default label and grey
                // colour, and drops the condition from the next request.
                if (position == 0) {
                    tv_zt.setText("客户状态");
                    tv_zt.setTextColor(getResources().getColor(R.color.grey_3));
                    ztCBean = null;
                } else {
                    tv_zt.setText(data.getLable());
                    tv_zt.setTextColor(getResources().getColor(R.color.red_e5));
                    // Reuses the existing condition object and only updates its value. For
                    // example, choosing one status and then another sends a single employerStatus
                    // condition with the second value.
                    if (ztCBean == null) {
                        ztCBean = new CustomerRequestBean.ConditionsBean("employerStatus", "eq", data.getValue());
                    } else {
                        ztCBean.setName("employerStatus");
                        ztCBean.setValue(data.getValue());
                    }
                }
                // Restarting at page 1 makes the filtered result replace the list instead of being
                // appended to it.
                pageNo = 1;
                loadData();
            }
        });

        // Same pattern as the status popup, mapped to the employerRegionCity condition.
        cityPop = new SelectRPopupWindow(this);
        cityPop.setBackgroundColor(getResources().getColor(R.color.white_1a));
        cityPop.setAlignBackground(true);
        cityPop.setSelectListener(new SelectRPopupWindow.OnListener() {
            @Override
            public void onSelected(int position, RCustomerCBean.ValueBean data) {
                cityPop.dismiss();
                if (position == 0) {
                    tv_city.setText("所在城市");
                    tv_city.setTextColor(getResources().getColor(R.color.grey_3));
                    cityCBean = null;
                } else {
                    tv_city.setText(data.getLable());
                    tv_city.setTextColor(getResources().getColor(R.color.red_e5));
                    if (cityCBean == null) {
                        cityCBean = new CustomerRequestBean.ConditionsBean("employerRegionCity", "eq", data.getValue());
                    } else {
                        cityCBean.setName("employerRegionCity");
                        cityCBean.setValue(data.getValue());
                    }
                }
                pageNo = 1;
                loadData();
            }
        });

        // Same pattern again, mapped to the serviceTypeId condition.
        nrPop = new SelectRPopupWindow(this);
        nrPop.setBackgroundColor(getResources().getColor(R.color.white_1a));
        nrPop.setAlignBackground(true);
        nrPop.setSelectListener(new SelectRPopupWindow.OnListener() {
            @Override
            public void onSelected(int position, RCustomerCBean.ValueBean data) {
                nrPop.dismiss();
                if (position == 0) {
                    tv_lr.setText("服务内容");
                    tv_lr.setTextColor(getResources().getColor(R.color.grey_3));
                    nrCBean = null;
                } else {
                    tv_lr.setText(data.getLable());
                    tv_lr.setTextColor(getResources().getColor(R.color.red_e5));
                    if (nrCBean == null) {
                        nrCBean = new CustomerRequestBean.ConditionsBean("serviceTypeId", "eq", data.getValue());
                    } else {
                        nrCBean.setName("serviceTypeId");
                        nrCBean.setValue(data.getValue());
                    }
                }
                pageNo = 1;
                loadData();
            }
        });
        // 初始化条件集合
        loadCondition();
        pageNo = 1;
        loadData();
    }

    // 初始化条件集合
    private void loadCondition() {
        // Appends each non-empty server category after its placeholder, gives the list to the
        // matching popup, and marks the placeholder as selected. An empty or missing category
        // leaves that popup with no list set.
        addDisposable(EasyHttp.post(RequestApi.getSelectItemUrl()).execute(new SimpleCallBack<RCustomerCBean>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(RCustomerCBean bean) {
                if (bean != null) {
                    if (bean.getCustomerCity() != null && bean.getCustomerCity().size() > 0) {
                        cityList.addAll(bean.getCustomerCity());
                        cityPop.setList(cityList);
                        cityPop.setSelect(0);
                    }
                    if (bean.getCustomerServiceType() != null && bean.getCustomerServiceType().size() > 0) {
                        nrList.addAll(bean.getCustomerServiceType());
                        nrPop.setList(nrList);
                        nrPop.setSelect(0);
                    }
                    if (bean.getCustomerStatus() != null && bean.getCustomerStatus().size() > 0) {
                        ztList.addAll(bean.getCustomerStatus());
                        ztPop.setList(ztList);
                        ztPop.setSelect(0);
                    }
                }
            }
        }));
    }

    /**
     * 事件统一处理
     */
    @OnClick({R.id.iv_back, R.id.tv_search, R.id.ll_zt, R.id.ll_lr, R.id.ll_city, R.id.tv_save})
    public void onClickedView(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:// 发布
                // Collects ticked rows across every page loaded so far.
                List<CustomerDetailBean> publishList = new ArrayList<>();
                for (CustomerDetailBean bean : customerList) {
                    if (bean.isSelect()) {
                        publishList.add(bean);
                    }
                }
                if (publishList.size() == 0) {
                    toast("您还未选择客户");
                } else {
                    publish(publishList);
                }
                break;
            case R.id.tv_search:// 查询名
                // Only an empty field is rejected, so whitespace-only text is still searched.
                if (cet_search.getText() == null || TextUtils.isEmpty(cet_search.getText().toString())) {
                    toast("您还未输入客户名");
                } else {
                    pageNo = 1;
                    loadData();
                }
                break;
            case R.id.ll_zt:
                // The lists always hold at least the placeholder, so in practice this only stops
                // the popup from being shown twice.
                if (ztList.size() > 0 && !ztPop.isShowing()) {
                    ztPop.showPopupWindow(v);
                }
                break;
            case R.id.ll_lr:
                if (nrList.size() > 0 && !nrPop.isShowing()) {
                    nrPop.showPopupWindow(v);
                }
                break;
            case R.id.ll_city:
                if (cityList.size() > 0 && !cityPop.isShowing()) {
                    cityPop.showPopupWindow(v);
                }
                break;
        }
    }

    private void loadData() {
        String jsonStr = getRequestJsonStr();
        addDisposable(EasyHttp.post(RequestApi.getCustomerListUrl()).upJson(jsonStr).execute(new SimpleCallBack<CustomerListBean>() {
            @Override
            public void onError(ApiException e) {
                // 记录是否为加载更多，页码回退后仍结束对应的状态
                boolean isLoadMore = pageNo > 1;
                // On a failed first-page load the old rows are removed, so results from the
                // previous filters are not left on screen.
                if (pageNo == 1) {
                    customerList.clear();
                    adapter.notifyDataSetChanged();
                }
                toast(e.getMessage());
                // Undoes the load-more increment so the next pull asks for the same page again.
                if (pageNo > 1) {
                    pageNo--;
                }
                if (!isLoadMore) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(CustomerListBean bean) {
                // Captured before any rollback so the matching refresh or load-more indicator is
                // finished.
                boolean isLoadMore = pageNo > 1;
                if (pageNo == 1) {
                    customerList.clear();
                }
                if (bean != null && bean.getRows() != null) {
                    List<CustomerDetailBean> list = bean.getRows();
                    if (list != null && list.size() > 0) {
                        customerList.addAll(list);
                        // Load-more stays on only while fewer rows are loaded than the server's
                        // total. For example, with count 25: after page 1 there are 10 rows (10 <
                        // 25, on); after page 3 there are 25 rows, so it turns off.
                        if (customerList.size() < bean.getCount()) {
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        // An empty first page turns load-more off. An empty later page leaves both
                        // the flag and pageNo unchanged.
                        if (pageNo == 1) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    // When rows are null the page is rolled back, the same as on error. The list
                    // itself is not changed.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                }
                // Called on every success, even when no rows changed.
                adapter.notifyDataSetChanged();
                if (!isLoadMore) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        }));
    }

    private String getRequestJsonStr() {
        CustomerRequestBean requestBean = new CustomerRequestBean();
        // The page size is fixed at 10. Conditions are combined with "and", and employerType is
        // always "1".
        requestBean.setLimit(10);
        requestBean.setPage(pageNo);
        requestBean.setAndOr("and");
        requestBean.setEmployerType("1");
        List<CustomerRequestBean.ConditionsBean> list = new ArrayList<>();
        if (cityCBean != null) {
            list.add(cityCBean);
        }
        if (nrCBean != null) {
            list.add(nrCBean);
        }
        if (ztCBean != null) {
            list.add(ztCBean);
        }
        // With no active filter, setConditions is not called at all.
        if (list.size() > 0) {
            requestBean.setConditions(list);
        }
        // TextUtils.isEmpty accepts a null CharSequence, so an empty field becomes an empty search
        // key.
        requestBean.setSearchKey(!TextUtils.isEmpty(cet_search.getText()) ? cet_search.getText().toString() : "");
        // The numeric user id is turned into a string by concatenating it with "".
        requestBean.setTeacherUserId(XHomeApplication.getInstance().getMyUserId() + "");
        Gson gson = new Gson();
        return gson.toJson(requestBean);
    }

    private void publish(List<CustomerDetailBean> list) {
        // Only each customer's employer ID is sent, in the order the rows were ticked across the
        // list.
        List<Integer> requestList = new ArrayList<>();
        for (CustomerDetailBean bean : list) {
            requestList.add(bean.getEmployerId());
        }
        PublishRequest request = new PublishRequest(requestList);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(request);
        addDisposable(EasyHttp.post(RequestApi.getAddJobsUrl()).upJson(jsonStr).execute(new SimpleCallBack<Object>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object bean) {
                toast("发布成功");
                // Posts the plain string "recruit_list_refresh" on the default EventBus before
                // closing, so subscribers to that string can reload.
                EventBus.getDefault().post("recruit_list_refresh");
                finish();
            }
        }));
    }

    /**
     * Left empty: all setup and the first load happen in initView.
     */
    @Override
    protected void initData() {

    }
}
