/*
 * Lists work-bar entries ten per page, either for the current user (type 0) or for the company
 * (type 1). initData loads page 1, pull-to-refresh resets pageNo to 1, and load-more increments it
 * before calling loadData. The callbacks use pageNo to decide whether to replace or append, and
 * roll it back when a later page fails or comes back empty. Tapping a row opens
 * NewWorkBarDetailActivity with the job id and whether this is the company list.
 */
package com.privedex.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.WorkBarBean;
import com.privedex.app.ui.activity.NewWorkBarDetailActivity;
import com.privedex.app.ui.activity.WorkBarActivity;
import com.privedex.app.ui.adapter.WorkBarAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作栏列表：参数 type 0 个人工作栏，1 公司工作栏
 */
public class WorkBarFragment extends XBaseFragment<WorkBarActivity> {

    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    private WorkBarAdapter adapter;
    /**
     * Shared with the adapter; every change to it is followed by notifyDataSetChanged.
     */
    private final List<WorkBarBean.RowsBean> jobsList = new ArrayList<>();

    private int type;
    /**
     * 1-based number of the page being requested; the callbacks read it to tell a refresh from a
     * load-more.
     */
    private int pageNo = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_work_bar;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // Missing arguments fall back to the personal list (type 0).
        type = bundle == null ? 0 : bundle.getInt("type", 0);

        adapter = new WorkBarAdapter(jobsList, getAttachActivity());
        rv_list.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rv_list.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_view);
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(getAttachActivity(), NewWorkBarDetailActivity.class);
            // The adapter position indexes jobsList directly.
            intent.putExtra("jobId", jobsList.get(position).getJobId());
            intent.putExtra("isCompany", type == 1);
            startActivity(intent);
        });

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNo++;
            loadData();
        });
    }

    @Override
    protected void initData() {
        pageNo = 1;
        loadData();
    }

    private void loadData() {
        // The JSON is built by string concatenation. Type 0 adds teacherUserId taken from the
        // application's current user id. For example, type 1 on page 2 sends
        // {"page":2,"limit":10,"isDisabled":false}.
        String json = type == 0 ?
                "{\"teacherUserId\":" + XHomeApplication.getInstance().getMyUserId()
                        + ",\"page\":" + pageNo + ",\"limit\":10,\"isDisabled\":false}"
                :
                "{\"page\":" + pageNo + ",\"limit\":10,\"isDisabled\":false}";
        addDisposable(EasyHttp.post(RequestApi.getJobsByFilterUrl())
                .upJson(json)
                .execute(new SimpleCallBack<WorkBarBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // isRefresh is captured before pageNo is rolled back. For example, a
                        // failed page 3 sets pageNo back to 2, so the next load-more asks for page
                        // 3 again. A failed page 1 clears the list so the empty view shows.
                        boolean isRefresh = pageNo == 1;
                        if (pageNo == 1) {
                            jobsList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        toast(e.getMessage());
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        if (isRefresh) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSuccess(WorkBarBean bean) {
                        boolean isRefresh = pageNo == 1;
                        if (pageNo == 1) {
                            jobsList.clear();
                        }
                        if (bean != null && bean.getRows() != null && bean.getRows().size() > 0) {
                            jobsList.addAll(bean.getRows());
                            // Load-more stays on while fewer items than count are held. For
                            // example, with count 25, pages 1 and 2 give 20 and keep it on, and
                            // page 3 reaches 25 and turns it off.
                            refreshLayout.setEnableLoadMore(jobsList.size() < bean.getCount());
                        } else {
                            // An empty page is not kept as the current page, and no further
                            // load-more is offered.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            refreshLayout.setEnableLoadMore(false);
                        }
                        adapter.notifyDataSetChanged();
                        // Ends whichever gesture started this request, using the flag captured
                        // before pageNo changed.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }));
    }
}
