/*
 * Shows a paged list of one user's login records, with that user's avatar and name, using the user
 * id, name and image path passed in the launching intent. initView binds the views and then
 * requests page 1. Pull-to-refresh and load-more both go through loadData, which posts the user id
 * and page number and handles the result. pageNo and logList are shared by the listeners and the
 * callbacks: the callbacks read pageNo to decide whether to replace or append rows, and which
 * indicator to finish.
 */
package com.privedex.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.LoginLogBean;
import com.privedex.app.ui.adapter.UserLoginLogAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户登录日志页面
 */
public class UserLoginLogActivity extends XBaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.iv_head_img)
    ImageView iv_head_img;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_name)
    TextView tv_name;

    UserLoginLogAdapter adapter;

    private String userName;
    private String headImg;
    private int userId;
    /**
     * Page 1 means a refresh. Any higher page means a load-more. The callbacks use this
     * distinction.
     */
    private int pageNo = 1;
    /**
     * The adapter holds this same list. It is changed in place and then notifyDataSetChanged is
     * called, so it must never be reassigned.
     */
    List<LoginLogBean.RowsBean> logList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_login_log;
    }

    @Override
    protected void initView() {
        // If the extra is missing, userId becomes -1, and that value is still sent in the request.
        userId = getIntent().getIntExtra("userId", -1);
        userName = getIntent().getStringExtra("userName");
        headImg = getIntent().getStringExtra("headImg");

        // The avatar is drawn cropped to a circle. The default head icon is shown while the image
        // loads and if loading fails.
        GlideApp.with(this)
                .load(RequestApi.getCompleteUrl(headImg))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.mipmap.ic_m_head_img)
                .placeholder(R.mipmap.ic_m_head_img)
                .into(iv_head_img);
        tv_name.setText(userName);
        adapter = new UserLoginLogAdapter(logList);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_view);

        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            pageNo = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            // The page number is raised before the request is sent, so the callbacks undo this
            // step when a load fails.
            pageNo++;
            loadData();
        });

        pageNo = 1;
        loadData();
    }

    private void loadData() {
        // The body is built by joining strings. For example, userId 7 on page 3 gives
        // {"userId":7,"pageIndex":3,"pageSize":10}.
        String json = "{\"userId\":" + userId + ",\"pageIndex\":" + pageNo + ",\"pageSize\":10}";

        addDisposable(EasyHttp.post(RequestApi.getLoginLogUrl())
                .upJson(json)
                .execute(new SimpleCallBack<LoginLogBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // This is captured before pageNo may be lowered below, so the matching
                        // indicator is finished afterwards.
                        boolean isLoadMore = pageNo > 1;
                        if (pageNo == 1) {
                            logList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        toast(e.getMessage());
                        // This step rolls the page back. For example, if page 3 fails, pageNo
                        // returns to 2, and the next load-more asks for page 3 again.
                        if (pageNo > 1) pageNo--;
                        if (!isLoadMore) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }

                    }

                    @Override
                    public void onSuccess(LoginLogBean logBean) {
                        boolean isLoadMore = pageNo > 1;
                        // On page 1 the list is cleared, so a refresh replaces the rows instead of
                        // appending to them.
                        if (pageNo == 1) {
                            logList.clear();
                        }
                        if (logBean != null && logBean.getRows() != null) {
                            List<LoginLogBean.RowsBean> datas = logBean.getRows();
                            if (datas != null && datas.size() > 0) {
                                logList.addAll(datas);
                                // Load-more stays enabled only while fewer rows are held than the
                                // total count. For example, with a count of 25, the list holds 25
                                // rows after page 3, so load-more turns off.
                                if (logList.size() < logBean.getCount()) {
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
                            // When there is no body or no rows, the page is rolled back, as on an
                            // error.
                            if (pageNo > 1) pageNo--;
                        }
                        adapter.notifyDataSetChanged();
                        if (!isLoadMore) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }));
    }

    /**
     * This is left empty because all loading starts from initView.
     */
    @Override
    protected void initData() {

    }
}
