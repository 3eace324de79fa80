/*
 * Shows a paged, pull-to-refresh list of aunts fetched from the server and returns the chosen one
 * to the calling screen as an insurer record. initView binds the adapter to the shared auntsList
 * and loads page 1. Refresh resets pageNo to 1, load-more increments it, and loadData posts that
 * page as JSON. Its callbacks replace or append rows and step pageNo back on failure. Tapping a
 * row, or a record returned by the add screen, ends the activity with result 123 and the extra
 * "ins_select_aunt".
 */
package com.privedex.app.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AuntsBean;
import com.privedex.app.http.bean.AuntsListBean;
import com.privedex.app.http.bean.AuntsRequestBean;
import com.privedex.app.http.bean.InsAuntBean;
import com.privedex.app.ui.adapter.HousekeeperAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class SelectAuntActivity extends XBaseActivity {

    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * 1-based page sent as pageIndex; the callbacks read it to tell a refresh (1) from a load-more
     * (above 1).
     */
    private int pageNo = 1;
    HousekeeperAdapter adapter;
    /**
     * The adapter is built on this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    List<AuntsBean> auntsList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_aunt;
    }

    @Override
    protected void initView() {
        adapter = new HousekeeperAdapter(auntsList, this);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_view);
        adapter.setOnItemClickListener((adapter, view, position) -> {



            // The position indexes auntsList directly because the adapter wraps that list.
            AuntsBean bean = auntsList.get(position);
            InsAuntBean insAuntBean = new InsAuntBean();
            insAuntBean.setAuntId(bean.getAuntId());
            insAuntBean.setInsurerName(bean.getAuntName());
            insAuntBean.setInsurerBirthday(bean.getAuntBirth());
            // "女" maps to 0 and any other value, null included, to 1; calling equals on the
            // literal avoids a null dereference.
            insAuntBean.setInsurerGender("女".equals(bean.getAuntGender())?0:1);
            insAuntBean.setInsurerMobile(bean.getAuntMobile());
            insAuntBean.setInsurerIdNumber(bean.getAuntIdcard());

            Intent intent = new Intent();
            intent.putExtra("ins_select_aunt", insAuntBean);
            // 123 is the result code the caller receives for a selection.
            setResult(123, intent);
            finish();

        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request; both callbacks step it back when the page
            // fails.
            pageNo++;
            loadData();
        });
        pageNo = 1;
        loadData();

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_add_aunt)
    public void onClicked() {
        // Request code 124 is matched in onActivityResult to pick up a newly added aunt.
        startActivityForResult(new Intent(SelectAuntActivity.this, InsAddAuntActivity.class), 124);

    }


    private void loadData() {
        AuntsRequestBean bean = new AuntsRequestBean();
        bean.setPageSize(10);
        // With pageNo 3 the body asks for page 3 at 10 rows per page.
        bean.setPageIndex(pageNo);

        String parm = new Gson().toJson(bean);


        addDisposable(
        EasyHttp.post(RequestApi.getAuntListUrl())
                .upJson(parm)
                .execute(new SimpleCallBack<AuntsListBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // Captured before pageNo is stepped back, so a failed page 2 still ends
                        // with finishLoadMore even though pageNo returns to 1.
                        boolean isLoadMore = pageNo > 1;
                        // A failed first page clears old rows so the empty view shows instead of
                        // stale data.
                        if (pageNo == 1){
                            auntsList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        toast(e.getMessage());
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
                    public void onSuccess(AuntsListBean t) {
                        boolean isLoadMore = pageNo > 1;
                        if (pageNo == 1) {
                            auntsList.clear();
                        }
                        if (t != null && t.getAuntList() != null) {
                            List<AuntsBean> ts = t.getAuntList();
                            if (ts != null && ts.size() > 0) {
                                auntsList.addAll(ts);
                                // Load-more stays on while fewer rows are held than the server's
                                // count; with count 25, it turns off after page 3 brings the list
                                // to 25.
                                if (auntsList.size() < t.getCount()){
                                    refreshLayout.setEnableLoadMore(true);
                                }else {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                // An empty first page means there is nothing more to load.
                                if (pageNo == 1) {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            }
                        } else {
                            // A null response or list undoes the load-more increment so the next
                            // pull retries the same page.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (!isLoadMore) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                })
        );
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 125 is the add screen's success code; its new record is forwarded to the caller as if it
        // had been picked from the list.
        if (requestCode == 124 && resultCode == 125){
            if (data != null){
                InsAuntBean auntBean = data.getParcelableExtra("ins_select_aunt");
                if (auntBean != null){
                    Intent intent = new Intent();
                    intent.putExtra("ins_select_aunt", auntBean);
                    setResult(123, intent);
                    finish();
                }
            }
        }
    }
}
