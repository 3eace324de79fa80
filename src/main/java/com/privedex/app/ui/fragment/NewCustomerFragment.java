/*
 * Shows a paged customer list that can be filtered by status, with actions on each row. On start
 * it fetches the status options, puts an "all" entry first, and then loads page 1.
 * Pull-to-refresh, a popup selection and certain EventBus strings reload from page 1, while
 * load-more asks for the next page. Every request rebuilds its JSON from the shared fields pageNo,
 * statusCBean and the user's role. Each response fills customerList in place, and the adapter
 * displays that list.
 */
package com.privedex.app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.CustomerDetailBean;
import com.privedex.app.http.bean.CustomerListBean;
import com.privedex.app.http.bean.CustomerListOptionBean;
import com.privedex.app.http.bean.CustomerRequestBean;
import com.privedex.app.ui.activity.AddCustomerActivity;
import com.privedex.app.ui.activity.CustomerDetailActivity;
import com.privedex.app.ui.activity.FollowUpActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.activity.PassOnCustomerActivity;
import com.privedex.app.ui.activity.ReceiveCustomerActivity;
import com.privedex.app.ui.activity.SearchCustomerActivity;
import com.privedex.app.ui.adapter.NewCustomerAdapter;
import com.privedex.app.ui.dialog.CustomerTypePopupWindow;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewCustomerFragment extends XBaseFragment<MainActivity> {


    @BindView(R.id.v_bar)
    View v_bar;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.tv_status)
    TextView tv_status;

    NewCustomerAdapter adapter;
    CustomerTypePopupWindow popupWindow;

    /**
     * Filled only once the status options load successfully, and until then the popup cannot open;
     * index 0 is always the synthetic "全部" entry that was put at the front.
     */
    List<CustomerListOptionBean.ServiceTypeIdBean> statusList = new ArrayList<>();  //筛选客户状态

    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<CustomerDetailBean> customerList = new ArrayList<>();

    /**
     * Page numbers start at 1, and page 1 means the list is replaced; a failed or empty later page
     * is undone by decrementing, so the next load-more asks for the same page again.
     */
    private int pageNo = 1;

    private CustomerRequestBean requestBean;
    /**
     * The only filter condition, where null means no status filter; after it is first created it
     * is reused and changed on each later selection.
     */
    private CustomerRequestBean.ConditionsBean statusCBean;

    /**
     * Status label shown in front of the server's total count in tv_status, for example "全部（25）".
     */
    private String statusTv;


    public static NewCustomerFragment newInstance() {
        return new NewCustomerFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_customer;
    }

    @Override
    protected void initView() {
        // Registers for the string refresh events; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        ImmersionBar.setTitleBar(getAttachActivity(), v_bar);

        adapter = new NewCustomerAdapter(customerList);
        rv_list.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rv_list.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_view);

        // The position indexes customerList directly, since the adapter displays that same list.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            CustomerDetailActivity.start(getAttachActivity(), customerList.get(position).getEmployerId());
        });

        // Child views fire onItemChildClick only if their ids are registered here.
        adapter.addChildClickViewIds(R.id.ll_xg, R.id.ll_call, R.id.ll_gj, R.id.ll_zj);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                CustomerDetailBean bean = customerList.get(position);

                switch (view.getId()) {
                    case R.id.ll_xg: //修改
                        Intent intent1 = new Intent(getAttachActivity(), AddCustomerActivity.class);
                        intent1.putExtra("customerBean", bean);
                        startActivity(intent1);
                        break;
                    case R.id.ll_call: //电话
                        if (bean != null) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                // ACTION_DIAL opens the dialer with the number filled in and does
                                // not place the call; any exception, such as no app handling the
                                // intent, is printed and ignored.
                                Uri data = Uri.parse("tel:" + bean.getEmployerMobile());
                                intent.setData(data);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case R.id.ll_gj: //跟进
                        if (bean != null)
                            FollowUpActivity.start(getAttachActivity(), bean.getEmployerId(), bean.getEmployerName());
                        break;
                    case R.id.ll_zj: //转交(移交或认领)
                        // An employerType of 0 opens the receive screen, and any other value opens
                        // the pass-on screen.
                        if (bean.getEmployerType() != 0)
                            //移交
                            PassOnCustomerActivity.start(getAttachActivity(), bean.getEmployerId(), bean.getEmployerName(), bean.getTeacherUserId());
                        else //领取
                            ReceiveCustomerActivity.start(getAttachActivity(), bean.getEmployerId(), bean.getEmployerName(), bean.getTeacherUserId());
                        break;
                }
            }
        });

        popupWindow = new CustomerTypePopupWindow(getAttachActivity());
        popupWindow.setBackgroundColor(getAttachActivity().getResources().getColor(R.color.white_40));
        // Position 0 is the "全部" entry and clears the filter. Any other choice sets an "eq"
        // condition from the entry's attrName and valueId. The page is reset to 1 so the filtered
        // result replaces the list.
        popupWindow.setSelectListener((position, bean) -> {

            if (position == 0) {
                statusCBean = null;
            } else {
                if (statusCBean == null)
                    statusCBean = new CustomerRequestBean.ConditionsBean(bean.getAttrName(), "eq", bean.getValueId());
                else {
                    statusCBean.setName(bean.getAttrName());
                    statusCBean.setValue(bean.getValueId());
                }
            }
            statusTv = bean.getAttrValue();
            pageNo = 1;
            loadData();

        });

        // A refresh always restarts from page 1, which clears the list when the response arrives.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            loadData();
        });

        // The page is incremented before the request is sent; onError, or an empty response, rolls
        // it back.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNo += 1;
            loadData();
        });

    }

    @Override
    protected void initData() {
        loadListOption();
    }


    //加载选项
    private void loadListOption() {

        // Asks the server only for the employerStatus option list, leaving out disabled entries.
        String text = "{\"attrNames\": [\"employerStatus\"],\"isDisabled\": false}";

        Disposable disposable = EasyHttp.post(RequestApi.getCustomerOPListOptionUrl())
                .upJson(text).execute(new SimpleCallBack<CustomerListOptionBean>() {

                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                        // The customer list still loads, unfiltered, even when the options fail.
                        loadData();
                    }

                    @Override
                    public void onSuccess(CustomerListOptionBean response) {
                        if (response != null) {

                            if (response.getEmployerStatus() != null && response.getEmployerStatus().size() > 0 && popupWindow != null) {

                                statusList.clear();

                                List<CustomerListOptionBean.ServiceTypeIdBean> list = response.getEmployerStatus();
                                // Builds the "all" entry from the first option's attrName so it
                                // matches the others, then puts it at index 0 of the response list
                                // before the copy.
                                CustomerListOptionBean.ServiceTypeIdBean bean = new CustomerListOptionBean.ServiceTypeIdBean(list.get(0).getAttrName(), "全部");
                                list.add(0, bean);

                                statusList.addAll(list);

                                popupWindow.setList(statusList);
                                // The label of the "全部" entry becomes the first tv_status prefix.
                                statusTv = statusList.get(0).getAttrValue();
                            }
                            pageNo = 1;
                            loadData();
                        }
                    }
                });
        addDisposable(disposable);
    }

    //加载
    private void loadData() {

        String text = getRequestJsonStr();

        Disposable disposable = EasyHttp.post(RequestApi.getCustomerListUrl())
                .upJson(text).execute(new SimpleCallBack<CustomerListBean>() {

                    @Override
                    public void onError(ApiException e) {

                        // A failed refresh empties the list so the empty view appears, rather than
                        // showing stale rows.
                        if (pageNo == 1) {
                            customerList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        toast(e.getMessage());
                        if (pageNo == 1) refreshLayout.finishRefresh(false);
                        else refreshLayout.finishLoadMore(false);
                        // Rolls back the load-more increment; if page 3 fails, pageNo goes back to
                        // 2 and the next load-more asks for 3 again.
                        if (pageNo > 1) pageNo--;
                    }

                    @Override
                    public void onSuccess(CustomerListBean response) {
                        // Taken before any rollback below. If pageNo 2 is decremented to 1,
                        // checking pageNo afterwards would wrongly call finishRefresh instead of
                        // finishLoadMore.
                        boolean isRefresh = pageNo == 1;
                        if (pageNo == 1) {
                            customerList.clear();
                        }

                        if (response == null || response.getRows() == null) {
                            if (pageNo > 1) pageNo--;
                        } else {

                            if (!TextUtils.isEmpty(statusTv)) {
                                tv_status.setText(statusTv + "（" + response.getCount() + "）");
                            }

                            List<CustomerDetailBean> beans = response.getRows();

                            if (beans != null && beans.size() > 0) {
                                customerList.addAll(beans);
                                // Load-more stays enabled while fewer rows are held than the
                                // server's count. With a count of 25, it is on after page 1 (10
                                // rows) and off after page 3 (25 rows).
                                if (customerList.size() < response.getCount()) {
                                    refreshLayout.setEnableLoadMore(true);
                                } else {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                // An empty first page turns load-more off; an empty later page
                                // leaves the current setting as it was.
                                if (pageNo == 1) refreshLayout.setEnableLoadMore(false);
                            }
                        }

                        // Called on every success, so a list cleared on page 1 also redraws when
                        // no rows come back.
                        adapter.notifyDataSetChanged();

                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
        addDisposable(disposable);
    }


    //入参
    private String getRequestJsonStr() {

        // A new request object is built for each load, 10 rows per page, from the current pageNo
        // and filter.
        requestBean = new CustomerRequestBean();
        requestBean.setLimit(10);
        requestBean.setPage(pageNo);
        requestBean.setAndOr("and");

        //如果不是管理员，要添加教师默认条件
        if (!XHomeApplication.getInstance().getIsAdmin()) {
            // Non-admin users are limited to employerType "1" and their own user id as teacher.
            requestBean.setEmployerType("1");
            requestBean.setTeacherUserId(XHomeApplication.getInstance().getMyUserId() + "");
        }

        List<CustomerRequestBean.ConditionsBean> conditions = new ArrayList<>();

        if (statusCBean != null) conditions.add(statusCBean);

        // The conditions are set only when a status filter is active.
        if (conditions.size() > 0) requestBean.setConditions(conditions);

        return new Gson().toJson(requestBean);
    }


    @OnClick({R.id.iv_add, R.id.tv_status, R.id.tv_search})
    public void onClickedView(View view) {

        switch (view.getId()) {
            case R.id.tv_status:  //客户状态

                // The popup opens only after the options have loaded, so statusList holds at least
                // the "全部" entry.
                if (popupWindow != null && statusList.size() > 0)
                    popupWindow.showPopupWindow();

                break;
            case R.id.iv_add:
                startActivity(AddCustomerActivity.class);
                break;
            case R.id.tv_search:  //搜索
                SearchCustomerActivity.start(getAttachActivity(), null);
                break;
        }
    }


    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class's status bar setting for this fragment.
        return !super.isStatusBarEnabled();
    }


    @Subscribe
    public void onEventMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Either message reloads page 1 and keeps the current status filter.
            if ("customer_refresh".equals(msg) || "customer_list_refresh".equals(msg)) {
                pageNo = 1;
                loadData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber that initView registered, so later events no longer reach
        // this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

}
