package com.privedex.app.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AuntsMessageBean;
import com.privedex.app.http.bean.AuntsMessageListBean;
import com.privedex.app.http.bean.MessageReadModel;
import com.privedex.app.http.bean.MsgReadEvent;
import com.privedex.app.ui.activity.ChatActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.adapter.TabMessageAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageFragment extends XBaseFragment<MainActivity> {
    @BindView(R.id.v_bar)
    View v_bar;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;

    TabMessageAdapter messageAdapter;

    MessageReadModel messageReadModel;
    private int pageNo = 1;
    private List<AuntsMessageBean> messageList = new ArrayList<>();

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView() {
        ImmersionBar.setTitleBar(getAttachActivity(), v_bar);
        EventBus.getDefault().register(this);
        messageReadModel = new ViewModelProvider(getAttachActivity()).get(MessageReadModel.class);
        messageAdapter = new TabMessageAdapter(messageList);
        rv_list.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rv_list.setAdapter(messageAdapter);
        messageAdapter.setEmptyView(R.layout.empty_view_message);
        messageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                AuntsMessageBean auntsMessageBean = messageList.get(position);
                for (AuntsMessageBean.MsgListBean msgBean : auntsMessageBean.getMsgList()) {
                    if (msgBean.getMsgSource() == 0 && msgBean.getIsRead() == 0) {
                        msgBean.setIsRead(1);
                    }
                }
                adapter.notifyDataSetChanged();
                setMsgRead();
                Intent intent = new Intent(getAttachActivity(), ChatActivity.class);
                intent.putExtra("messageList", auntsMessageBean);
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNo = pageNo + 1;
            loadData();
        });
        pageNo = 1;
        loadData();
    }

    private void loadData() {
        String param = "{\"teacherId\": " + XHomeApplication.getInstance().getMyUserId() + ",\"page\":" + pageNo + ",\"filter\":1,\"limit\":10}";
        addDisposable(EasyHttp.post(RequestApi.getJobMsg())
                .upJson(param)
                .execute(new SimpleCallBack<AuntsMessageListBean>() {
                    @Override
                    public void onError(ApiException e) {
                        boolean isRefresh = pageNo == 1;
                        if (pageNo == 1) {
                            messageList.clear();
                            messageAdapter.notifyDataSetChanged();
                        }
                        toast(e.getMessage());
                        if (pageNo > 1) {
                            pageNo = pageNo - 1;
                        }
                        if (isRefresh) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSuccess(AuntsMessageListBean auntsMessageListBean) {
                        boolean isRefresh = pageNo == 1;
                        if (pageNo == 1) {
                            messageList.clear();
                        }
                        if (auntsMessageListBean != null && auntsMessageListBean.getRows() != null) {
                            List<AuntsMessageBean> list = auntsMessageListBean.getRows();
                            if (list != null && list.size() > 0) {
                                messageList.addAll(list);
                                if (messageList.size() < auntsMessageListBean.getCount()) {
                                    refreshLayout.setEnableLoadMore(true);
                                } else {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            } else if (pageNo == 1) {
                                refreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            if (pageNo > 1) {
                                pageNo = pageNo - 1;
                            }
                        }
                        messageAdapter.notifyDataSetChanged();
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        setMsgRead();
                    }
                }));
    }


    @Override
    protected void initData() {

    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(String msg) {
        if (!TextUtils.isEmpty(msg) && "msg_list_refresh".equals(msg)) {
            pageNo = 1;
            loadData();
        }
    }

    @Subscribe
    public void onMsgReadEvent(MsgReadEvent msgReadEvent) {
        if (msgReadEvent != null) {
            if (messageAdapter != null) {
                boolean isMsg = false;
                for (AuntsMessageBean auntsMessageBean : messageList) {
                    if (msgReadEvent.getAuntId() == auntsMessageBean.getAuntId()) {
                        for (AuntsMessageBean.MsgListBean msgBean : auntsMessageBean.getMsgList()) {
                            if (msgBean.getMsgSource() == 0 && msgBean.getIsRead() == 0) {
                                msgBean.setIsRead(1);
                            }
                        }
                        messageAdapter.notifyDataSetChanged();
                    } else {
                        for (AuntsMessageBean.MsgListBean msgBean : auntsMessageBean.getMsgList()) {
                            if (msgBean.getMsgSource() == 0 && msgBean.getIsRead() == 0) {
                                isMsg = true;
                                break;
                            }
                        }
                    }
                }

                messageReadModel.getMsgRead().setValue(isMsg);
            }
        }
    }

    private void setMsgRead() {
        boolean isMsg = false;
        for (AuntsMessageBean auntsMessageBean : messageList) {
            for (AuntsMessageBean.MsgListBean msgBean : auntsMessageBean.getMsgList()) {
                if (msgBean.getMsgSource() == 0 && msgBean.getIsRead() == 0) {
                    isMsg = true;
                    break;
                }
            }
            if (isMsg) {
                break;
            }
        }
        messageReadModel.getMsgRead().setValue(isMsg);
    }
}
