/*
 * Shows a paged list of room records fetched from the room-list endpoint, ten per page.
 * Pull-to-refresh resets to page one and load-more advances the page. Both then call loadData,
 * whose callbacks either replace or append rows depending on pageNo. pageNo is shared state
 * between the listeners and the callbacks, and it is stepped back when a later page fails.
 * recordLists is the list the adapter holds, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.privedex.app.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.RoomListBean;
import com.privedex.app.ui.adapter.InterviewRecordAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class InterviewRecordActivity extends XBaseActivity {

    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    InterviewRecordAdapter adapter;

    /**
     * 1-based page index sent as pageIndex. The callbacks read its value when the response
     * arrives, not when the request was sent.
     */
    private int pageNo = 1;

    /**
     * Handed to the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<RoomListBean.RoomRecordBean> recordLists = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interview_record;
    }

    @Override
    protected void initView() {
        adapter = new InterviewRecordAdapter(recordLists);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        // Shown whenever the list is empty, for example after a failed first page clears it.
        adapter.setEmptyView(R.layout.empty_view);

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Advanced before the request. onError and the null-body branch of onSuccess step it
            // back, so the next load-more asks for the same page again.
            pageNo += 1;
            loadData();
        });
        pageNo = 1;
        loadData();
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        // Body is built by string concatenation with a fixed page size of 10.
        String params = "{\"pageIndex\": " + pageNo
                + ",\"pageSize\":10}";
        addDisposable(EasyHttp.post(RequestApi.getRoomListUrl())
                .upJson(params)
                .execute(new SimpleCallBack<RoomListBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // A failed first page empties the list instead of leaving stale rows from
                        // an earlier load.
                        if (pageNo == 1) {
                            recordLists.clear();
                            adapter.notifyDataSetChanged();
                        }
                        toast(e.getMessage());
                        // Passing false marks the refresh or load-more gesture as failed. Which
                        // one is chosen depends on whether page one was requested.
                        if (pageNo == 1) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                        if (pageNo > 1) {
                            pageNo -= 1;
                        }
                    }

                    @Override
                    public void onSuccess(RoomListBean roomListBean) {
                        boolean isRefresh = pageNo == 1;
                        if (pageNo == 1) {
                            recordLists.clear();
                        }
                        if (roomListBean != null && roomListBean.getRows() != null) {
                            List<RoomListBean.RoomRecordBean> rows = roomListBean.getRows();
                            if (rows != null && rows.size() > 0) {
                                recordLists.addAll(rows);
                                // Load-more stays on while fewer rows are held than the server
                                // count. Example: with a count of 25, pages 1 and 2 hold 20 and
                                // keep it on; page 3 brings 25 and turns it off.
                                if (recordLists.size() < roomListBean.getCount()) {
                                    refreshLayout.setEnableLoadMore(true);
                                } else {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                // An empty later page leaves load-more as it was and keeps the
                                // advanced pageNo.
                                if (pageNo == 1)
                                    refreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            if (pageNo > 1) {
                                pageNo -= 1;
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
}
