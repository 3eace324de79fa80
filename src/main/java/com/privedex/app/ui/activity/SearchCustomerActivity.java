/*
 * Searches customers by a typed key and shows the matches in a pull-to-refresh list that loads one
 * page at a time, with actions on each row for editing, handing over, dialing, following up and
 * sharing. A search starts from the keyboard search action, the search button, a pull-to-refresh,
 * a load-more or an EventBus string event. Each of these sets pageNo, and the first two also set
 * searchKey, before calling search(). The callbacks of search() fill customerList, the same list
 * object the adapter was built on. Load more stays off until a successful page shows that the
 * server's count is larger than the rows already held. Sharing a row first calls addJobs to create
 * a job when the row has none, then shares a path built from the job id.
 */
package com.privedex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.CustomerDetailBean;
import com.privedex.app.http.bean.CustomerListBean;
import com.privedex.app.http.bean.CustomerRequestBean;
import com.privedex.app.other.ThirdManager;
import com.privedex.app.ui.adapter.NewCustomerAdapter;
import com.privedex.app.ui.dialog.CustomerActionDialog;
import com.privedex.app.ui.dialog.CustomerShareDialog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import razerdp.util.KeyboardUtils;

/**
 * 描述：客户搜索
 */
public class SearchCustomerActivity extends XBaseActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.cet_search)
    ClearEditText cet_search;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.v_bar)
    View v_bar;

    /**
     * Built on customerList itself, so any change to that list only shows after a notify call on
     * this adapter.
     */
    NewCustomerAdapter adapter;

    /**
     * The employerType extra is read back in initView and sent unchanged as the employer type
     * filter of every search request.
     */
    public static void start(Context context, String employerType) {
        Intent intent = new Intent(context, SearchCustomerActivity.class);
        intent.putExtra("employerType", employerType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_customer;
    }

    /**
     * 1-based page sent to the server. It is raised before a load-more request and lowered by one
     * again when that request fails or returns no rows object.
     */
    private int pageNo = 1;
    private String employerType;
    /**
     * Backing list shared with the adapter. Positions passed to the click handlers and to addJobs
     * index straight into it.
     */
    private List<CustomerDetailBean> customerList = new ArrayList<>();
    /**
     * Null until the first search succeeds in validation, so a pull-to-refresh before then sends
     * no key; default Gson leaves null fields out of the JSON.
     */
    private String searchKey;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy, so the bus holds no reference to this activity
        // after it closes.
        EventBus.getDefault().register(this);
        ImmersionBar.setTitleBar(this, v_bar);
        cet_search.setOnEditorActionListener(this);
        cet_search.setFocusable(true);
        cet_search.setFocusableInTouchMode(true);
        cet_search.requestFocus();
        // Read before any search can run, because search() copies it into every request.
        employerType = getIntent().getStringExtra("employerType");
        adapter = new NewCustomerAdapter(customerList);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        // Clicks on the views with these ids are routed to onItemChildClick below, and the view id
        // picks the action.
        adapter.addChildClickViewIds(R.id.ll_more, R.id.tv_gj, R.id.ll_call, R.id.ll_gj, R.id.ll_share);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The adapter shares customerList, so the adapter position is also the index into
                // this list.
                CustomerDetailBean customerBean = customerList.get(position);
                switch (view.getId()) {
                    case R.id.ll_more:
                        // The pass-on flag is true whenever the row's employer type is not 0; the
                        // dialog reports the user's choice back through the listener methods.
                        new CustomerActionDialog.Builder(SearchCustomerActivity.this)
                                .setName(customerBean.getEmployerName())
                                .setIsPassOn(customerBean.getEmployerType() != 0)
                                .setListener(new CustomerActionDialog.OnActionClickListener() {
                                    @Override
                                    public void onRevise() {
                                        Intent intent = new Intent(SearchCustomerActivity.this, AddCustomerActivity.class);
                                        // The whole bean goes in as an extra, which compiles only
                                        // because CustomerDetailBean is Serializable or
                                        // Parcelable.
                                        intent.putExtra("customerBean", customerBean);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onPassOn(boolean isPassOn) {
                                        // The flag from the dialog chooses between the pass-on
                                        // screen and the receive screen; both get the same id,
                                        // name and teacher user id.
                                        if (isPassOn) {
                                            PassOnCustomerActivity.start(SearchCustomerActivity.this, customerBean.getEmployerId(), customerBean.getEmployerName(), customerBean.getTeacherUserId());
                                        } else {
                                            ReceiveCustomerActivity.start(SearchCustomerActivity.this, customerBean.getEmployerId(), customerBean.getEmployerName(), customerBean.getTeacherUserId());
                                        }
                                    }

                                    @Override
                                    public void onCreateTask() {

                                    }
                                })
                                .show();
                        break;
                    case R.id.ll_call:
                        if (customerBean != null) {
                            try {
                                // ACTION_DIAL only opens the dialer with the number filled in and
                                // places no call, so no call permission is needed.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri uri = Uri.parse("tel:" + customerBean.getEmployerMobile());// 传入电话号码
                                intent.setData(uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case R.id.ll_gj:
                        if (customerBean != null)
                            FollowUpActivity.start(SearchCustomerActivity.this, customerBean.getEmployerId(), customerBean.getEmployerName());
                        break;
                    case R.id.ll_share:
                        // The copy option is hidden. The WeiXin and ZPL choices both go through
                        // addJobs, with isShare true and false respectively, while the PYQ choice
                        // shares the row's template text directly.
                        new CustomerShareDialog
                                .Builder(SearchCustomerActivity.this)
                                .isShowCopy(false)
                                .setListener(new CustomerShareDialog.OnListener() {
                                    @Override
                                    public void onWeiXinListener(BaseDialog dialog, boolean isSelect) {
                                        addJobs(position, true);
                                    }

                                    @Override
                                    public void onPYQListener(BaseDialog dialog, boolean isSelect) {
                                        // When the template content is empty, nothing happens and
                                        // no message is shown.
                                        if (customerBean != null && !TextUtils.isEmpty(customerBean.getTemplateContent())) {
                                            if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {
                                                ThirdManager.getInstance().shareTextToWx(customerBean.getTemplateContent(), true);
                                            } else {
                                                toast("您还未安装微信或微信版本不支持");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onZPLListener(BaseDialog dialog, boolean isSelect) {
                                        addJobs(position, false);
                                    }

                                    @Override
                                    public void onCopyListener(BaseDialog dialog, boolean isSelect) {

                                    }
                                })
                                .show();
                        break;
                }
            }
        });
        // Load more stays off until a successful page shows that the server has more rows than are
        // held.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts from page 1 and reuses the last accepted searchKey.
                pageNo = 1;
                search();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNo is raised before the request, because the callbacks read pageNo > 1 to
                // tell a load-more apart from a refresh.
                pageNo += 1;
                search();
            }
        });
    }

    /**
     * When the row already has a job, shares it (isShare true) or only says it is already added.
     * Otherwise it posts an add-jobs request for the row's employer and stores the returned bean
     * at the same position. It then shares that bean's job or confirms that it was added.
     */
    private void addJobs(int position, boolean isShare) {
        // A null element at this position ends the call with no request and no message.
        if (customerList.get(position) == null) return;
        if (customerList.get(position).getJob() != null) {
            if (isShare) {
                if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {
                    // The path joins the company id and the row's job id; for a job id of 42 it
                    // ends with "&jobId=42".
                    String path = "pages/scan/scan?page=/pages/recruitment/recruitmentInfo/recruitmentInfo&companyId=" + XHomeApplication.getInstance().getCompanyId() + "&auth=true" + "&jobId=" + customerList.get(position).getJob().getJobId();
                    ThirdManager.getInstance().shareXCXToWx(this, "http://www.homeservice.example/", "阿姨保姆", "阿姨保姆", false, null, path);
                } else {
                    toast("您还未安装微信或微信版本不支持");
                }
            } else {
                toast("已添加至招聘栏");
            }
        } else {
            // The employer id is joined to an empty string, so it is sent as a string parameter.
            addDisposable(EasyHttp.post(RequestApi.getAddJobsUrl())
                    .params("employerId", "" + customerList.get(position).getEmployerId())
                    .execute(new SimpleCallBack<CustomerDetailBean>() {
                        @Override
                        public void onError(ApiException e) {
                            toast(e.getMessage());
                        }

                        @Override
                        public void onSuccess(CustomerDetailBean response) {
                            if (response != null) {
                                // Replaces the row at this position with the server's bean, so a
                                // later tap on the same row takes the first branch if that bean
                                // carries a job.
                                adapter.setData(position, response);
                                if (isShare) {
                                    toast("已自动同步到招聘栏");
                                    if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {
                                        String path = "pages/scan/scan?page=/pages/recruitment/recruitmentInfo/recruitmentInfo&companyId=" + XHomeApplication.getInstance().getCompanyId() + "&auth=true" + "&jobId=" + response.getJob().getJobId();
                                        ThirdManager.getInstance().shareXCXToWx(SearchCustomerActivity.this, "http://www.homeservice.example/", "阿姨保姆", "阿姨保姆", false, null, path);
                                    } else {
                                        toast("您还未安装微信或微信版本不支持");
                                    }
                                } else {
                                    toast("添加至招聘栏成功");
                                }
                            }
                        }
                    }));
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // An empty field only shows a toast; pageNo, searchKey and the list keep their current
            // values.
            if (cet_search.getText() == null || TextUtils.isEmpty(cet_search.getText().toString())) {
                toast("您还未输入姓名或手机号");
            } else {
                pageNo = 1;
                searchKey = cet_search.getText().toString();
                search();
            }
            // The keyboard is closed whether or not a search was started.
            KeyboardUtils.close(this);
        }
        return false;
    }

    /**
     * The search button applies the same empty check and reset as the keyboard search action.
     */
    @OnClick({R.id.iv_back, R.id.tv_search})
    public void onClickedView(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                if (cet_search.getText() == null || TextUtils.isEmpty(cet_search.getText().toString())) {
                    toast("您还未输入姓名或手机号");
                } else {
                    pageNo = 1;
                    searchKey = cet_search.getText().toString();
                    search();
                }
                KeyboardUtils.close(this);
                break;
        }
    }

    /**
     * Builds a request for 10 rows of page pageNo with andOr "or", the screen's employerType and
     * the current searchKey. It sends the request as a JSON body and hands the call to
     * addDisposable from the base activity.
     */
    private void search() {
        CustomerRequestBean bean = new CustomerRequestBean();
        bean.setLimit(10);
        bean.setPage(pageNo);
        bean.setAndOr("or");
        bean.setEmployerType(employerType);
        bean.setSearchKey(searchKey);
        String param = new Gson().toJson(bean);
        addDisposable(EasyHttp.post(RequestApi.getCustomerListUrl())
                .upJson(param)
                .execute(new SimpleCallBack<CustomerListBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // Computed before pageNo is rolled back, so the matching finish call is
                        // made below.
                        boolean isLoadMore = pageNo > 1;
                        if (!adapter.hasEmptyView())
                            adapter.setEmptyView(R.layout.empty_view);
                        // A failed first page empties the list, so no stale results stay on
                        // screen.
                        if (pageNo == 1) {
                            customerList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        toast(e.getMessage());
                        // Rolls back a failed load-more: if the request for page 3 fails, pageNo
                        // returns to 2, and the next load-more asks for page 3 again.
                        if (pageNo > 1) pageNo = pageNo - 1;
                        if (!isLoadMore) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSuccess(CustomerListBean response) {
                        boolean isLoadMore = pageNo > 1;
                        // Page 1 replaces the list; later pages are appended to it.
                        if (pageNo == 1) {
                            customerList.clear();
                        }
                        if (response != null && response.getRows() != null) {
                            List<CustomerDetailBean> list = response.getRows();
                            if (list != null && list.size() > 0) {
                                customerList.addAll(list);
                                // With a count of 25, holding 10 rows after page 1 enables load
                                // more, and reaching 25 after page 3 disables it.
                                if (customerList.size() < response.getCount()) {
                                    refreshLayout.setEnableLoadMore(true);
                                } else {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                // An empty first page turns load more off; an empty later page
                                // leaves the setting as it was.
                                if (pageNo == 1) refreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            // A missing response or rows field counts as a failed page for paging,
                            // so a later load-more asks for the same page again.
                            if (pageNo > 1) pageNo = pageNo - 1;
                        }
                        adapter.notifyDataSetChanged();
                        if (!isLoadMore) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // The empty view is set only after a request ends, so the list shows no
                        // empty layout before the first search.
                        if (!adapter.hasEmptyView())
                            adapter.setEmptyView(R.layout.empty_view);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default bus. Only the two refresh messages restart the
     * search from page 1 with the current key.
     */
    @Subscribe
    public void onEventMessage(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        if ("customer_refresh".equals(msg) || "customer_list_refresh".equals(msg)) {
            pageNo = 1;
            search();
        }
    }
}
