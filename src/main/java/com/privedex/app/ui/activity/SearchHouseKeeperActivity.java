/*
 * Searches aunt records by a typed key and shows them in a pull-to-refresh list that loads one
 * page at a time. The keyboard search action and the search button check the key, reset pageNo to
 * 1 and call search(). The refresh and load-more listeners set pageNo and also call search(). The
 * callbacks of search() fill auntsList, which the adapter shares, and turn load more on only while
 * the server count exceeds the rows held. Tapping a row opens CurriculumVitaeActivity when field,
 * the row's work status or the passed permissions allow it.
 */
package com.privedex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.widget.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AuntsBean;
import com.privedex.app.http.bean.AuntsListBean;
import com.privedex.app.http.bean.AuntsRequestBean;
import com.privedex.app.http.bean.PermissionsBean;
import com.privedex.app.ui.adapter.AuntsListAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import razerdp.util.KeyboardUtils;

/**
 * 描述：保姆搜索
 */

public class SearchHouseKeeperActivity extends XBaseActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.cet_search)
    ClearEditText cet_search;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.v_bar)
    View v_bar;

    AuntsListAdapter adapter;

    /**
     * Sent as the request's tabField. The value "OwnerAunt" also lets every row open without the
     * status or permission checks.
     */
    String field;
    /**
     * Read from the intent in initView and passed on to the résumé screen. It is read on a tap
     * only when field is not "OwnerAunt" and the row's work status is not 1.
     */
    PermissionsBean permissionsBean;

    /**
     * The permissions extra is read back with getParcelableExtra, so PermissionsBean must be
     * Parcelable.
     */
    public static void start(Context context, String field, PermissionsBean permissionsBean) {
        Intent intent = new Intent(context, SearchHouseKeeperActivity.class);
        intent.putExtra("field", field);
        intent.putExtra("permissions", permissionsBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_house_keeper;
    }

    /**
     * 1-based page index. It is raised before a load-more and lowered by one again when that
     * request fails or returns no list.
     */
    private int pageNo = 1;

    private String searchKey;

    @Override
    protected void initData() {

    }

    /**
     * Backing list shared with the adapter, so a click position indexes straight into it.
     */
    List<AuntsBean> auntsList = new ArrayList<>();

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        field = getIntent().getStringExtra("field");
        // Read here, before the list can receive taps that consult it.
        permissionsBean = getIntent().getParcelableExtra("permissions");
        ImmersionBar.setTitleBar(this, v_bar);
        cet_search.setOnEditorActionListener(this);
        cet_search.setFocusable(true);
        cet_search.setFocusableInTouchMode(true);
        cet_search.requestFocus();
        adapter = new AuntsListAdapter(auntsList);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        // A row opens when field is "OwnerAunt", or when its work status is 1, or when the
        // VIEW_AUNT_NO_STATE_1 permission value is non-empty. In every other case a toast appears
        // instead.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if ("OwnerAunt".equals(field)) {
                CurriculumVitaeActivity.start(this, "" + auntsList.get(position).getAuntId(), permissionsBean);
            } else {
                if (auntsList.get(position).getAuntWorkStatus() == 1) {
                    CurriculumVitaeActivity.start(this, "" + auntsList.get(position).getAuntId(), permissionsBean);
                } else {
                    if (!TextUtils.isEmpty(permissionsBean.getVIEW_AUNT_NO_STATE_1())) {
                        CurriculumVitaeActivity.start(this, "" + auntsList.get(position).getAuntId(), permissionsBean);
                    } else {
                        toast("您没有操作权限");
                    }
                }
            }
        });
        // Load more stays off until a successful page reports that more rows remain.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                search();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request, because the callbacks treat pageNo > 1 as a
                // load-more.
                pageNo += 1;
                search();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_search})
    public void onClickedView(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // An empty field only shows a toast and leaves pageNo and searchKey as they were.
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
     * Returns false, so the editor's default handling of the action still runs after the search
     * starts.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (cet_search.getText() == null || TextUtils.isEmpty(cet_search.getText().toString())) {
                toast("您还未输入姓名或手机号");
            } else {
                pageNo = 1;
                searchKey = cet_search.getText().toString();
                search();
            }
            KeyboardUtils.close(this);
        }
        return false;
    }

    /**
     * Requests 10 rows of page pageNo for the current key and tab field, sent as a JSON body and
     * handed to addDisposable from the base activity.
     */
    private void search() {
        AuntsRequestBean bean = new AuntsRequestBean();
        bean.setPageSize(10);
        bean.setPageIndex(pageNo);
        bean.setSearchKey(searchKey);
        bean.setTabField(field);
        String param = new Gson().toJson(bean);
        addDisposable(EasyHttp.post(RequestApi.getAuntListUrl())
                .upJson(param)
                .execute(new SimpleCallBack<AuntsListBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // Computed before any rollback, so the matching finish call is used.
                        boolean isLoadMore = pageNo > 1;
                        if (!adapter.hasEmptyView())
                            adapter.setEmptyView(R.layout.empty_view);
                        if (pageNo == 1) {
                            auntsList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        toast(e.getMessage());
                        // Rolls back a failed load-more, so asking for more again requests the
                        // same page.
                        if (pageNo > 1) pageNo = pageNo - 1;
                        if (!isLoadMore) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSuccess(AuntsListBean response) {
                        boolean isLoadMore = pageNo > 1;
                        // Page 1 replaces the list; later pages are appended.
                        if (pageNo == 1) {
                            auntsList.clear();
                        }
                        if (response != null && response.getAuntList() != null) {
                            List<AuntsBean> list = response.getAuntList();
                            if (list != null && list.size() > 0) {
                                auntsList.addAll(list);
                                // With a count of 23, pages of 10 and 10 keep load more on, and
                                // the third page, which brings the total to 23, turns it off.
                                if (auntsList.size() < response.getCount()) {
                                    refreshLayout.setEnableLoadMore(true);
                                } else {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                if (pageNo == 1) refreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            // A missing response or aunt list lowers the page again, so a later
                            // load-more retries it.
                            if (pageNo > 1) pageNo = pageNo - 1;
                        }
                        adapter.notifyDataSetChanged();
                        if (!isLoadMore) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // The empty layout is set only after a request ends, so nothing empty
                        // shows before the first search.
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
     * Any of the three aunt refresh messages reloads page 1 with the current key and tab field;
     * other strings are ignored.
     */
    @Subscribe
    public void refreshEvent(String message) {
        if (!TextUtils.isEmpty(message)) {
            if ("save_refresh_aunt".equals(message) || "aunt_list_refresh".equals(message) || "add_refresh_aunt".equals(message)) {
                pageNo = 1;
                search();
            }
        }
    }
}
