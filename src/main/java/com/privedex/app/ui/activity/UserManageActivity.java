/*
 * Shows a paged list of users that can be pulled to refresh and scrolled to load more, and opens a
 * detail screen for a tapped user. Pages come from loadData, which posts the shared pageNo to the
 * users-list endpoint. Its callbacks then change userList, the same list the adapter shows, and
 * close whichever refresh or load-more gesture started the request. Refresh gestures, initData and
 * a "refresh_user" event all reset pageNo to 1 before loading. Load-more increments it and rolls
 * it back when a request fails.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.UserInfoBean;
import com.privedex.app.http.bean.UserInfoListBean;
import com.privedex.app.ui.adapter.UserManageAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserManageActivity extends XBaseActivity {

    @BindView(R.id.tb_t)
    TitleBar tb_t;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;
    UserManageAdapter adapter;
    /**
     * Owned by this activity and handed to the adapter by reference, so every change here must be
     * followed by notifyDataSetChanged to show up.
     */
    List<UserInfoBean> userList = new ArrayList<>();
    /**
     * One-based page index. A value of 1 means the response replaces the list, and any larger
     * value means it is appended.
     */
    private int pageNo;
    private int userType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_manage;
    }


    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; without it onUserRefresh never receives
        // events.
        EventBus.getDefault().register(this);
        userType = getIntent().getIntExtra("userType", 0);
        tb_t.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                startActivity(CreateUserActivity.class);
            }
        });
        adapter = new UserManageAdapter(userList, this);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_view);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position indexes userList directly, which relies on the adapter showing the
                // same list with no header rows. When both ids are present, a nested object is
                // built and attached to this list element itself before it is passed on.
                UserInfoBean userInfoBean = userList.get(position);
                if (!TextUtils.isEmpty(userInfoBean.getUnionId())
                        && !TextUtils.isEmpty(userInfoBean.getOpenId())) {
                    UserInfoBean.WxUserInfoBean wxUserInfoBean = new UserInfoBean.WxUserInfoBean();
                    wxUserInfoBean.setUnionId(userInfoBean.getUnionId());
                    wxUserInfoBean.setOpenId(userInfoBean.getOpenId());
                    wxUserInfoBean.setNickName(userInfoBean.getNickName());
                    userInfoBean.setWxUserInfo(wxUserInfoBean);
                }
                Intent intent = new Intent(UserManageActivity.this, UserInfoActivity.class);
                intent.putExtra("user_info", userInfoBean);
                intent.putExtra("userType", userType);
                if (userInfoBean.getUserId() == XHomeApplication.getInstance().getMyUserId()) {
                    intent.putExtra("isMe", true);
                } else {
                    intent.putExtra("isMe", false);
                }
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            pageNo = 1;
            loadData();
        });
        // Incremented before the request, so a failed page has to be rolled back in the callbacks.
        refreshLayout.setOnLoadMoreListener(refreshLayout2 -> {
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
        // The page size is fixed at 20, so pageNo 2 sends {"pageIndex":2,"pageSize":20}.
        String body = "{\"pageIndex\":" + pageNo + ",\"pageSize\":" + 20 + "}";
        addDisposable(EasyHttp.post(RequestApi.getUsersListUrl())
                .upJson(body)
                .execute(new SimpleCallBack<UserInfoListBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // Captured before pageNo can be decremented, so the finish call matches
                        // the gesture that started this request.
                        boolean isLoadMore = pageNo > 1;
                        if (pageNo == 1) {
                            userList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        toast(e.getMessage());
                        if (pageNo > 1) {
                            // Undoes the increment from load-more. If page 3 fails, pageNo returns
                            // to 2 and the next load-more asks for page 3 again.
                            pageNo--;
                        }
                        if (!isLoadMore) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSuccess(UserInfoListBean data) {
                        boolean isLoadMore = pageNo > 1;
                        if (pageNo == 1) {
                            userList.clear();
                        }
                        if (data != null && data.getRows() != null) {
                            List<UserInfoBean> list = data.getRows();
                            if (list != null && list.size() > 0) {
                                userList.addAll(list);
                                // Load-more stays on while fewer rows are held than the reported
                                // total. With a count of 45, it stays on after page 1 (20) and
                                // page 2 (40), then turns off after page 3 (45).
                                if (userList.size() < data.getCount()) {
                                    refreshLayout.setEnableLoadMore(true);
                                } else {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                // An empty non-first page leaves both the load-more state and
                                // pageNo unchanged.
                                if (pageNo == 1) {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            }

                        } else {
                            // Rows missing on a later page roll pageNo back, the same as an error.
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
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUserRefresh(String tag) {
        // Any other string posted on the bus is ignored.
        if (!TextUtils.isEmpty(tag) && "refresh_user".equals(tag)) {
            pageNo = 1;
            loadData();
        }
    }
}
