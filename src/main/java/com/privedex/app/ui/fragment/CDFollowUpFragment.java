/*
 * Shows a customer's follow-up records in a paged list. The first page comes from the customer
 * detail shared through the host activity's view model, and later pages are posted to the
 * follow-up filter endpoint when the user pulls up. setData replaces the list from the observed
 * detail, while loadMore appends to it. Both work on the same backing list and adapter, and both
 * decide whether further loading stays enabled. pageNo is raised before each request and lowered
 * again when a request fails or returns nothing.
 */
package com.privedex.app.ui.fragment;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.privedex.app.R;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.CustomerDetailBean;
import com.privedex.app.http.bean.CustomerDetailViewModel;
import com.privedex.app.ui.activity.CustomerDetailActivity;
import com.privedex.app.ui.adapter.CDFollowUpAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 *  跟进记录
 */
public class CDFollowUpFragment extends XBaseFragment<CustomerDetailActivity> {

    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;

    CustomerDetailViewModel detailViewModel;
    /**
     * Backing list shared with the adapter; it is changed in place, so the adapter must be
     * notified after each change.
     */
    List<CustomerDetailBean.FollowUpBean.RowsBean> beanList = new ArrayList<>();
    CDFollowUpAdapter adapter;
    /**
     * Number of the last page loaded; it starts at 1 because the detail already carries the first
     * page.
     */
    private int pageNo = 1;
    CustomerDetailBean customerBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cd_follow_up;
    }

    @Override
    protected void initView() {
        adapter = new CDFollowUpAdapter(beanList, getAttachActivity());
        rv_list.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rv_list.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_view);

        // Scoping the view model to the activity gives this fragment the same detail instance as
        // anything else using that activity's provider.
        detailViewModel = new ViewModelProvider(getAttachActivity()).get(CustomerDetailViewModel.class);
        detailViewModel.getDetailData().observe(this, cdBean -> {
            // Kept so loadMore can read the employer id; loadMore does nothing until this is set.
            customerBean = cdBean;
            setData(cdBean);
        });

        srl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; the callbacks lower it again on failure or an empty
                // page.
                pageNo++;
                loadMore();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void setData(CustomerDetailBean bean) {
        // Missing or empty rows leave the current list and load-more state as they were.
        if (bean != null && bean.getFollowUp() != null &&
                bean.getFollowUp().getRows() != null && bean.getFollowUp().getRows().size() > 0) {
            beanList.clear();
            // 20 matches the page size loadMore requests, so a count of 20 or less fits in the
            // first page; a count of 45 enables loading pages 2 and 3.
            if (bean.getFollowUp().getCount() <= 20) {
                srl_refresh.setEnableLoadMore(false);
            } else {
                srl_refresh.setEnableLoadMore(true);
            }
            beanList.addAll(bean.getFollowUp().getRows());
            adapter.notifyDataSetChanged();
        }
    }

    private void loadMore() {
        if (null == customerBean) return;
        // Asks for 20 rows per page, newest follow-up first.
        String json = "{\"employerId\": "+customerBean.getEmployerId()+", \"page\": "+pageNo+", \"limit\": 20, \"orderBy\":[[\"followUpTime\",\"DESC\"]]}";
        addDisposable(EasyHttp.post(RequestApi.getFollowUpByFilterUrl())
                .upJson(json)
                .execute(new SimpleCallBack<CustomerDetailBean.FollowUpBean>() {

                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                        // Undoes the increment so the next pull retries the same page.
                        pageNo--;
                        srl_refresh.finishLoadMore(false);
                    }

                    @Override
                    public void onSuccess(CustomerDetailBean.FollowUpBean bean) {
                        if (bean != null && bean.getRows() != null && bean.getRows().size() > 0) {
                            List<CustomerDetailBean.FollowUpBean.RowsBean> rows = bean.getRows();
                            beanList.addAll(rows);
                            // With a count of 45, the list holds 40 after page 2, so loading stays
                            // on; after page 3 it holds 45, so loading is turned off.
                            if (beanList.size() < bean.getCount()) {
                                srl_refresh.setEnableLoadMore(true);
                            } else {
                                srl_refresh.setEnableLoadMore(false);
                            }
                        } else {
                            // An empty page steps back so pageNo names the last page that had
                            // rows.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        srl_refresh.finishLoadMore();
                    }
                }));
    }
}
