/*
 * Shows a paged list of login log entries fetched by POST, where pull-to-refresh goes back to page
 * one and load-more moves to the next page. initView connects the adapter to the shared logList,
 * registers both listeners and starts the first load. The loadData callbacks use pageNo to decide
 * whether to replace or append rows, whether further loading is allowed, and which refresh
 * indicator to finish. When a later page fails or comes back without rows, pageNo is stepped back
 * so the next load-more asks for that same page again.
 */
package com.privedex.app.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.LoginLogBean;
import com.privedex.app.ui.adapter.LoginLogAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class LoginLogActivity extends XBaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;
    LoginLogAdapter adapter;
    private int pageNo = 1;
    /**
     * The adapter is built over this same list instance, so it is only cleared and appended in
     * place, never reassigned.
     */
    List<LoginLogBean.RowsBean> logList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_log;
    }

    @Override
    protected void initView() {
        adapter=new LoginLogAdapter(logList,this);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_view);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNo++;
            loadData();
        });
        pageNo = 1;
        loadData();
    }

    @Override
    protected void initData() {

    }

    private void loadData() {
        // The page size is fixed at 10; for example, pageNo 3 sends {"pageIndex":3,"pageSize":10}.
        String content = "{\"pageIndex\":" + pageNo + ",\"pageSize\":10}";
        addDisposable(EasyHttp.post(RequestApi.getLoginLogUrl()).upJson(content).execute(new SimpleCallBack<LoginLogBean>() {
            @Override
            public void onError(ApiException e) {
                // remember whether this was a refresh before the page number is rolled back
                boolean refreshing = pageNo == 1;
                // A failed first page empties the list so no stale rows are shown next to the
                // error, while a failed later page keeps what is already loaded.
                if (pageNo == 1) {
                    logList.clear();
                    adapter.notifyDataSetChanged();
                }
                LoginLogActivity.this.toast(e.getMessage());
                if (pageNo > 1) {
                    pageNo--;
                }
                if (refreshing) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(LoginLogBean data) {
                boolean refreshing = pageNo == 1;
                if (pageNo == 1) {
                    logList.clear();
                }
                if (data != null && data.getRows() != null) {
                    List<LoginLogBean.RowsBean> list = data.getRows();
                    if (list != null && list.size() > 0) {
                        logList.addAll(list);
                        // Load-more stays enabled while fewer rows are held than the server's
                        // total; 20 held of a count of 25 keeps it on, and 25 of 25 turns it off.
                        if (logList.size() < data.getCount()) {
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        // An empty first page turns load-more off, but an empty later page leaves
                        // that setting as it was.
                        if (pageNo == 1) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    if (pageNo > 1) {
                        pageNo--;
                    }
                }
                adapter.notifyDataSetChanged();
                if (refreshing) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        }));
    }
}
