/*
 * Shows one tab's paged list of aunts, with the tab key and the user's permissions read from the
 * fragment arguments. initView wires the adapter, a click rule that decides who may open a résumé,
 * a scroll-to-top signal shared through an activity-scoped ViewModel, and pull-to-refresh and
 * load-more, then builds the request and loads page 1. loadData posts the request as JSON for the
 * current pageNo, and its callback either replaces the list (page 1) or appends to it, switches
 * load-more on or off against the server's total count, and steps pageNo back when a later page
 * fails. EventBus events restart loading from page 1: a new request bean for this tab, or one of
 * three refresh strings.
 */
package com.privedex.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privedex.app.R;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AuntsBean;
import com.privedex.app.http.bean.AuntsListBean;
import com.privedex.app.http.bean.AuntsRequestBean;
import com.privedex.app.http.bean.PermissionsBean;
import com.privedex.app.http.bean.ScrollViewModel;
import com.privedex.app.ui.activity.CurriculumVitaeActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.adapter.AuntsListAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuntsListFragment extends XBaseFragment<MainActivity> {

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    AuntsListAdapter aListAdapter;

    ScrollViewModel scrollViewModel;

    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;

    /**
     * One-based page counter. Load-more raises it before the request, and failures lower it again
     * so that the next load-more asks for the same page.
     */
    private int pageNo = 1;

    /**
     * Tab key from the arguments. It picks the click rule and filters which request events this
     * instance reacts to.
     */
    private String tabField;
    /**
     * Null until initView builds it, and loadData does nothing while it is null. requestEvent may
     * replace it with a bean from another sender, which then also supplies the page size.
     */
    AuntsRequestBean requestBean;

    PermissionsBean permissionsBean;

    public AuntsListFragment() {
    }

    /**
     * The values go into the arguments bundle rather than fields, so a fragment that the system
     * recreates through the no-argument constructor can still read them in initView.
     */
    public AuntsListFragment(String tabField, PermissionsBean permissionsBean) {
        Bundle bundle = new Bundle();
        bundle.putString("tabField", tabField);
        bundle.putParcelable("permission", permissionsBean);
        setArguments(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_aunts_list;
    }

    /**
     * The adapter's backing list. It is changed in place and followed by notifyDataSetChanged, so
     * it must never be reassigned.
     */
    List<AuntsBean> auntsList = new ArrayList<>();

    @Override
    protected void initView() {
        // Needs the arguments set by the two-argument constructor.
        tabField = getArguments().getString("tabField");
        permissionsBean = getArguments().getParcelable("permission");

        // Registered here and unregistered in onDestroy, which covers both subscriber methods
        // below.
        EventBus.getDefault().register(this);

        aListAdapter = new AuntsListAdapter(auntsList);

        rv_list.setLayoutManager(new LinearLayoutManager(getAttachActivity()));

        rv_list.setAdapter(aListAdapter);

        aListAdapter.setEmptyView(R.layout.empty_view);

        // The OwnerAunt tab always opens the résumé. Other tabs open it when the aunt's work
        // status is 1. For any other status, the non-empty VIEW_AUNT_NO_STATE_1 permission is
        // needed, otherwise a toast is shown.
        aListAdapter.setOnItemClickListener((adapter, view, position) -> {


            if (TextUtils.equals("OwnerAunt", tabField)){
                CurriculumVitaeActivity.start(getAttachActivity(), auntsList.get(position).getAuntId() + "",permissionsBean);
            } else {
                if (auntsList.get(position).getAuntWorkStatus() == 1){
                    CurriculumVitaeActivity.start(getAttachActivity(), auntsList.get(position).getAuntId() + "",permissionsBean);
                } else {
                    if (!TextUtils.isEmpty(permissionsBean.getVIEW_AUNT_NO_STATE_1())){
                        CurriculumVitaeActivity.start(getAttachActivity(), auntsList.get(position).getAuntId() + "",permissionsBean);
                    } else {
                        toast("您没有操作权限");
                    }
                }
            }


        });


        // The ViewModel is scoped to the activity, so every fragment that uses it gets the same
        // scroll signal.
        scrollViewModel = new ViewModelProvider(getAttachActivity()).get(ScrollViewModel.class);

        scrollViewModel.getIsScroll().observe(getAttachActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only true moves the list back to the top; false is ignored.
                if (aBoolean) {
                    rv_list.scrollToPosition(0);
                }
            }
        });

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Resetting to page 1 makes the success callback clear the list instead of appending
            // to it.
            pageNo = 1;
            loadData();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNo++;
            loadData();
        });


        // The first load asks for 10 rows per page for this tab.
        requestBean = new AuntsRequestBean();
        requestBean.setPageSize(10);
        requestBean.setTabField(tabField);
        loadData();
    }


    private void loadData() {
        if (requestBean == null) {
            return;
        }
        // The page index is written on every call, because the same bean is reused across
        // requests.
        requestBean.setPageIndex(pageNo);
        String str = new Gson().toJson(requestBean);
        addDisposable(
                EasyHttp.post(RequestApi.getAuntListUrl())
                        .upJson(str)
                        .execute(new SimpleCallBack<AuntsListBean>() {
                            @Override
                            public void onError(ApiException e) {

                                // A failed first page empties the list, so rows from an earlier
                                // query don't remain and the empty view shows.
                                if (pageNo == 1) {
                                    auntsList.clear();
                                    aListAdapter.notifyDataSetChanged();
                                }

                                toast(e.getMessage());

                                if (pageNo == 1) {
                                    refreshLayout.finishRefresh(false);
                                } else {
                                    refreshLayout.finishLoadMore(false);
                                }
                                if (pageNo > 1) {
                                    pageNo--;
                                }

                            }

                            @Override
                            public void onSuccess(AuntsListBean response) {
                                // This is captured before any rollback of pageNo, so the matching
                                // finishRefresh or finishLoadMore call is chosen.
                                boolean isRefresh = pageNo == 1;
                                if (pageNo == 1) {
                                    auntsList.clear();
                                }

                                if (response != null && response.getAuntList() != null) {
                                    List<AuntsBean> lsAuntsBean = response.getAuntList();
                                    if (lsAuntsBean != null && lsAuntsBean.size() > 0) {
                                        auntsList.addAll(lsAuntsBean);
                                        // For example, with a count of 25 and pages of 10: sizes
                                        // 10 and 20 keep load-more on, and the third page brings
                                        // the size to 25, which switches it off.
                                        if (auntsList.size() < response.getCount()) {
                                            refreshLayout.setEnableLoadMore(true);
                                        } else {
                                            refreshLayout.setEnableLoadMore(false);
                                        }
                                    } else {
                                        // An empty first page turns load-more off. An empty later
                                        // page leaves the setting as it was.
                                        if (pageNo == 1) {
                                            refreshLayout.setEnableLoadMore(false);
                                        }
                                    }
                                } else {
                                    // With no list in the response, a later page is stepped back
                                    // so it can be retried. On page 1 the list stays cleared.
                                    if (pageNo > 1) {
                                        pageNo--;
                                    }
                                }
                                aListAdapter.notifyDataSetChanged();
                                if (isRefresh) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        })
        );
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only on beans whose tab key matches this fragment's tab. It adopts that bean as the
     * request and reloads from page 1.
     */
    @Subscribe
    public void requestEvent(AuntsRequestBean requestBean) {
        if (requestBean == null) {
            return;
        }
        if (tabField.equals(requestBean.getTabField())) {
            this.requestBean = requestBean;
            pageNo = 1;
            loadData();
        }
    }

    /**
     * Any of the three refresh strings reloads from page 1 with the current request bean. Other
     * strings are ignored.
     */
    @Subscribe
    public void onMessageEvent(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if ("save_refresh_aunt".equals(msg) || "aunt_list_refresh".equals(msg) || "add_refresh_aunt".equals(msg)) {
            pageNo = 1;
            loadData();
        }
    }
}
