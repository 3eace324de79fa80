/*
 * Shows a paged, filterable customer list inside MainActivity and reloads it from the server
 * whenever a filter, sort order, tab, pull gesture or bus event changes. initView wires up the tab
 * bar, the two filter popups, the sort toggle and the refresh callbacks. initData then fetches the
 * filter options, and the success callback of that request issues the first list load. Every
 * reload goes through loadData, which posts the JSON built by getRequestJsonStr from pageNo,
 * employerType, orderBy and the two optional conditions. The shared pageNo decides whether a
 * response replaces customerList or appends to it, and customerList backs both the adapter and
 * item clicks.
 */
package com.privedex.app.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privedex.app.R;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.CustomerDetailBean;
import com.privedex.app.http.bean.CustomerListBean;
import com.privedex.app.http.bean.CustomerListOptionBean;
import com.privedex.app.http.bean.CustomerRequestBean;
import com.privedex.app.http.bean.TabEntity;
import com.privedex.app.ui.activity.AddCustomerActivity;
import com.privedex.app.ui.activity.CustomerDetailActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.activity.SearchCustomerActivity;
import com.privedex.app.ui.adapter.CustomerAdapter;
import com.privedex.app.ui.dialog.SelectCPopupWindow;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *  客户
 */
public class CustomerFragment extends XBaseFragment<MainActivity> {
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_person_type)
    TextView tv_person_type;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.v_line)
    View v_line;
    @BindView(R.id.ctl_tab)
    CommonTabLayout ctl_tab;
    @BindView(R.id.tv_ggx)
    TextView tv_ggx;
    @BindView(R.id.tv_gcj)
    TextView tv_gcj;
    @BindView(R.id.ll_time_type)
    LinearLayout ll_time_type;
    @BindView(R.id.v_bar)
    View v_bar;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;

    /**
     * Dropdowns for the type filter and the status filter; each is filled when the options request
     * succeeds and is anchored below v_line when shown.
     */
    SelectCPopupWindow typePopup;
    SelectCPopupWindow personPopup;

    CustomerAdapter adapter;

    /**
     * Sort toggle state: true while the list is ordered by createdTime, the default order set
     * after the options load; each accepted click on ll_time_type flips it and switches orderBy to
     * the other field.
     */
    boolean isCreate = true;
    /**
     * 1-based page number sent to the server; every filter or refresh action resets it to 1,
     * load-more increments it, and a failed or row-less later page decrements it again.
     */
    private int pageNo = 1;
    private List<CustomerDetailBean> customerList = new ArrayList<>();
    /**
     * Tab titles; their index order matches the switch in onTabSelect that maps tabs to
     * employerType.
     */
    private String[] mTitles = {"全部客户", "我的客户", "公共客户"};
    /**
     * Null means no employer filter; with Gson's default settings a null field is left out of the
     * request JSON.
     */
    private String employerType;
    private CustomerRequestBean requestBean;
    /**
     * Optional equality conditions from the two popups; null when the popup's first entry is
     * chosen, so getRequestJsonStr leaves them out.
     */
    private CustomerRequestBean.ConditionsBean typeCBean;
    private CustomerRequestBean.ConditionsBean statusCBean;

    List<CustomerListOptionBean.ServiceTypeIdBean> typeList = new ArrayList<>();
    List<CustomerListOptionBean.ServiceTypeIdBean> statusList = new ArrayList<>();

    /**
     * Sort spec sent as a list of [field, direction] pairs; the code only ever keeps one pair in
     * it.
     */
    List<List<String>> orderBy = new ArrayList<>();


    public static CustomerFragment newInstance() {
        return new CustomerFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy so that onEventMessage can trigger
        // reloads.
        EventBus.getDefault().register(this);
        ImmersionBar.setTitleBar(getAttachActivity(), v_bar);

        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (String title : mTitles) {
            tabEntities.add(new TabEntity(title));
        }
        ctl_tab.setTabData(tabEntities);
        ctl_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab 0 clears the filter, tab 1 sends "1" and tab 2 sends "0" as employerType;
                // any tab switch restarts from page 1.
                switch (position) {
                    case 0:
                        employerType = null;
                        break;
                    case 1:
                        employerType = "1";
                        break;
                    case 2:
                        employerType = "0";
                        break;
                    default:
                        break;
                }
                pageNo = 1;
                loadData();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        adapter = new CustomerAdapter(customerList);
        rv_list.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rv_list.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_view);
        // position is read against customerList, the list the adapter was built with.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            CustomerDetailActivity.start(getAttachActivity(), customerList.get(position).getEmployerId());
        });

        typePopup = new SelectCPopupWindow(getAttachActivity());
        typePopup.setBackgroundColor(getAttachActivity().getResources().getColor(R.color.white_1a));
        typePopup.setAlignBackground(true);
        typePopup.setSelectListener((pos, bean) -> {
            tv_type.setText(bean.getAttrValue());
            typePopup.dismiss();

            // Position 0 is the synthetic entry prepended in loadListOption, so choosing it drops
            // the condition; otherwise the existing condition object is reused and only its name
            // and value change.
            if (pos == 0) {
                typeCBean = null;
            } else {
                if (typeCBean == null) {
                    typeCBean = new CustomerRequestBean.ConditionsBean(bean.getAttrName(), "eq", bean.getValueId());
                } else {
                    typeCBean.setName(bean.getAttrName());
                    typeCBean.setValue(bean.getValueId());
                }
            }
            pageNo = 1;
            loadData();
        });

        personPopup = new SelectCPopupWindow(getAttachActivity());
        personPopup.setBackgroundColor(getAttachActivity().getResources().getColor(R.color.white_1a));
        personPopup.setAlignBackground(true);
        personPopup.setSelectListener((pos, bean) -> {
            // An entry without a valueId, such as the prepended first one, shows the fixed
            // placeholder text instead of its attrValue.
            if (TextUtils.isEmpty(bean.getValueId())) {
                tv_person_type.setText("不限");
            } else {
                tv_person_type.setText(bean.getAttrValue());
            }
            personPopup.dismiss();

            if (pos == 0) {
                statusCBean = null;
            } else {
                if (statusCBean == null) {
                    statusCBean = new CustomerRequestBean.ConditionsBean(bean.getAttrName(), "eq", bean.getValueId());
                } else {
                    statusCBean.setName(bean.getAttrName());
                    statusCBean.setValue(bean.getValueId());
                }
            }
            pageNo = 1;
            loadData();
        });

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            loadData();
        });

        // pageNo is advanced before the request, and loadData's callbacks roll it back if that
        // page fails.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNo++;
            loadData();
        });

        // throttleFirst accepts one click and ignores further clicks for the next second, so a
        // rapid double tap flips the sort only once; the two labels swap highlight colours to show
        // which order is active.
        addDisposable(RxView.clicks(ll_time_type).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            orderBy.clear();
            if (isCreate) {
                isCreate = false;
                tv_ggx.setTextColor(getAttachActivity().getResources().getColor(R.color.colorAccent));
                tv_gcj.setTextColor(getAttachActivity().getResources().getColor(R.color.grey_9));
                List<String> order1 = new ArrayList<>();
                order1.add("followUpTime");
                order1.add("DESC");
                orderBy.add(order1);
            } else {
                isCreate = true;
                tv_gcj.setTextColor(getAttachActivity().getResources().getColor(R.color.colorAccent));
                tv_ggx.setTextColor(getAttachActivity().getResources().getColor(R.color.grey_9));
                List<String> order2 = new ArrayList<>();
                order2.add("createdTime");
                order2.add("DESC");
                orderBy.add(order2);
            }
            pageNo = 1;
            loadData();
        }));
    }

    @Override
    protected void initData() {
        loadListOption();
    }

    private void loadListOption() {
        // Fixed request for the two attribute lists that feed the popups, excluding disabled
        // values.
        String json = "{\"attrNames\": [\"serviceTypeId\", \"employerStatus\"],\"isDisabled\": false}";
        addDisposable(EasyHttp.post(RequestApi.getCustomerOPListOptionUrl())
                .upJson(json)
                .execute(new SimpleCallBack<CustomerListOptionBean>() {
                    // On failure nothing is shown and no list request is made from here; the list
                    // then loads only after a tab switch, a pull or a bus event.
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(CustomerListOptionBean data) {
                        if (null == data) return;
                        if (data.getServiceTypeId() != null && data.getServiceTypeId().size()>0) {
                            List<CustomerListOptionBean.ServiceTypeIdBean> tempList = data.getServiceTypeId();
                            // A synthetic first entry reusing the first real entry's attrName is
                            // inserted so that position 0 in the popup means no filter; the size
                            // check above guarantees that get(0) exists.
                            tempList.add(0, new CustomerListOptionBean.ServiceTypeIdBean(tempList.get(0).getAttrName(),
                                    "全部类型"));
                            typeList.addAll(tempList);
                            typePopup.setList(typeList);
                            typePopup.setSelect(0);
                        }
                        if (data.getEmployerStatus() != null && data.getEmployerStatus().size() > 0) {
                            List<CustomerListOptionBean.ServiceTypeIdBean> tempList = data.getEmployerStatus();
                            tempList.add(0, new CustomerListOptionBean.ServiceTypeIdBean(tempList.get(0).getAttrName(),
                                    "不限"));
                            statusList.addAll(tempList);
                            personPopup.setList(statusList);
                            personPopup.setSelect(0);
                        }

                        // Default order is createdTime descending, which matches isCreate's
                        // initial true value, and this success path makes the first list request.
                        orderBy.clear();
                        List<String> order2 = new ArrayList<>();
                        order2.add("createdTime");
                        order2.add("DESC");
                        orderBy.add(order2);
                        pageNo = 1;
                        loadData();
                    }
                }));
    }


    private void loadData() {
        String json = getRequestJsonStr();
        addDisposable(EasyHttp.post(RequestApi.getCustomerListUrl())
                .upJson(json)
                .execute(new SimpleCallBack<CustomerListBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // remember which action is running before the page number is rolled back
                        boolean isRefresh = pageNo == 1;
                        // A failed first page empties the list so the empty view shows instead of
                        // stale rows; a failed later page keeps the rows already loaded.
                        if (pageNo == 1) {
                            customerList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        toast(e.getMessage());
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        // Passing false finishes the refresh or load-more as unsuccessful in the
                        // refresh layout.
                        if (isRefresh) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSuccess(CustomerListBean bean) {
                        // Captured before pageNo may be decremented below, so the matching refresh
                        // or load-more animation is the one finished.
                        boolean isRefresh = pageNo == 1;
                        if (pageNo == 1) {
                            customerList.clear();
                        }
                        if (bean != null && bean.getRows() != null) {
                            List<CustomerDetailBean> rows = bean.getRows();
                            if (rows != null && rows.size() > 0) {
                                customerList.addAll(rows);
                                // Load more stays enabled while fewer rows are held than the
                                // server's total count; with count 23 and limit 10 it stays on
                                // after page 1 (10 rows) and page 2 (20 rows) and turns off after
                                // page 3 (23 rows).
                                if (customerList.size() < bean.getCount()) {
                                    refreshLayout.setEnableLoadMore(true);
                                } else {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                if (pageNo == 1) {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            }
                        } else {
                            // A missing body or missing rows on a later page rolls pageNo back, so
                            // the next load-more asks for the same page again.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }));
    }

    /**
     * Builds a new request object on each call from the fragment's current state and keeps it in
     * requestBean; the page size is fixed at 10.
     */
    private String getRequestJsonStr() {
        requestBean = new CustomerRequestBean();
        requestBean.setLimit(10);
        requestBean.setPage(pageNo);
        requestBean.setEmployerType(employerType);
        requestBean.setOrderBy(orderBy);
        requestBean.setAndOr("and");

        List<CustomerRequestBean.ConditionsBean> conditions = new ArrayList<>();
        if (typeCBean != null) {
            conditions.add(typeCBean);
        }
        if (statusCBean != null) {
            conditions.add(statusCBean);
        }
        // Conditions are attached only when at least one filter is active, and the server combines
        // them with "and".
        if (conditions.size() > 0) {
            requestBean.setConditions(conditions);
        }

        Gson gson = new Gson();
        return gson.toJson(requestBean);
    }

    @OnClick({R.id.ll_type, R.id.ll_person_type, R.id.tv_search, R.id.iv_add})
    public void onClickedView(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                startActivity(AddCustomerActivity.class);
                break;
            case R.id.tv_search:
                // Search opens with the current tab's employerType, which is null for the first
                // tab.
                SearchCustomerActivity.start(getAttachActivity(), employerType);
                break;
            case R.id.ll_type: //类型
                // A popup opens only after its options have arrived and only if it is not already
                // showing.
                if (typeList.size() > 0 && !typePopup.isShowing()) {
                    typePopup.showPopupWindow(v_line);
                }
                break;
            case R.id.ll_person_type: //状态
                if (statusList.size() > 0 && !personPopup.isShowing()) {
                    personPopup.showPopupWindow(v_line);
                }
                break;
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMessage(String value) {
        // Either of the two refresh keys posted on the default EventBus reloads page 1 with the
        // current filters; any other string, including an empty one, is ignored.
        if (!TextUtils.isEmpty(value) && ("customer_refresh".equals(value) || "customer_list_refresh".equals(value))) {
            pageNo = 1;
            loadData();
        }
    }
}
