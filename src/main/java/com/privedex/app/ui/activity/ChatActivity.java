/*
 * Keeps one conversation object and a filtered message list shown by ChatAdapter. Every refresh
 * path funnels through setConversation and showMessages, which rebuild the list from scratch.
 * These paths are the intent extra, a loadMsgList result and a sendText reply. The EventBus
 * registration made in initView lets pushes trigger loadMsgList until onDestroy unregisters it.
 * Read state is kept in step through markRead and MsgReadEvent posts.
 */
package com.privedex.app.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AuntsMessageBean;
import com.privedex.app.http.bean.AuntsMessageListBean;
import com.privedex.app.http.bean.MsgReadEvent;
import com.privedex.app.http.bean.SendMessageRequest;
import com.privedex.app.ui.adapter.ChatAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 与阿姨的会话：参数 messageList（AuntsMessageBean，一个阿姨就一个工作的会话）。
 * 历史消息来自服务器（getJobMsg），IM 推送（msg_list_refresh）时重新拉取，发送走 getSendMsgUrl，打开时标为已读（getMsgReadUrl）
 */
public class ChatActivity extends XBaseActivity {

    /** 消息来源：0 阿姨，1 老师（我），2 工作卡片 */
    private static final int SOURCE_AUNT = 0;
    private static final int SOURCE_TEACHER = 1;
    private static final int SOURCE_JOB = 2;

    @BindView(R.id.tb_t)
    TitleBar tb_t;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.et_content)
    EditText et_content;

    /**
     * Current conversation; replaced whole by setConversation, and its auntId and jobId key every
     * request.
     */
    private AuntsMessageBean conversation;
    /**
     * Adapter's backing list; final and cleared in place, so the adapter keeps the same reference.
     */
    private final List<AuntsMessageBean.MsgListBean> msgList = new ArrayList<>();
    private ChatAdapter adapter;
    /**
     * Latest message fetch, kept so that a newer fetch can dispose it.
     */
    private Disposable loading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; onMessageEvent receives String broadcasts
        // only while the page exists.
        EventBus.getDefault().register(this);
        conversation = getIntent().getParcelableExtra("messageList");
        // A missing extra falls back to an empty conversation so later reads of it don't hit null.
        if (conversation == null) {
            conversation = new AuntsMessageBean();
        }
        AuntsMessageBean.AuntInfoBean aunt = conversation.getAuntInfo();
        // Uses the aunt's name as the title, falling back to a generic label when the aunt or the
        // name is missing.
        tb_t.setTitle(aunt != null && !TextUtils.isEmpty(aunt.getAuntName()) ? aunt.getAuntName() : "消息");

        adapter = new ChatAdapter(msgList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // stackFromEnd keeps a short chat pinned to the bottom of the list.
        layoutManager.setStackFromEnd(true);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(adapter);
        // Shows the messages passed in right away, before the server copy arrives.
        showMessages(conversation.getMsgList());
    }

    @Override
    protected void initData() {
        // Marking read and fetching run in parallel; neither waits for the other.
        markRead();
        loadMsgList();
    }

    /**
     * 阿姨发来的消息标为已读（服务器和消息列表）
     */
    private void markRead() {
        addDisposable(EasyHttp.post(RequestApi.getMsgReadUrl())
                .upJson("{\"auntId\": " + conversation.getAuntId() + ",\"jobId\":" + conversation.getJobId() + "}")
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // 服务器标记之后再通知列表：之前发出的列表刷新先返回，不再盖住已读
                        EventBus.getDefault().post(new MsgReadEvent(conversation.getAuntId()));
                    }
                }));
    }

    /**
     * 从服务器拉取这个会话的消息；新的拉取取代还没返回的上一次（旧的结果晚到时不再盖住新的）
     */
    private void loadMsgList() {
        String search = "{\"jobId\": " + conversation.getJobId() + ",\"auntId\":" + conversation.getAuntId() + "}";
        if (loading != null) {
            loading.dispose();
        }
        loading = EasyHttp.post(RequestApi.getJobMsg())
                .upJson(search)
                .execute(new SimpleCallBack<AuntsMessageListBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // Fetch errors only show a toast; the messages already on screen stay.
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(AuntsMessageListBean bean) {
                        // Only the first row is used; a null or empty result leaves the screen as
                        // it is.
                        if (bean != null && bean.getRows() != null && bean.getRows().size() > 0) {
                            setConversation(bean.getRows().get(0));
                            // Scans the list after setConversation rebuilt it; one unread aunt
                            // message is enough to trigger a single markRead.
                            for (AuntsMessageBean.MsgListBean item : msgList) {
                                if (item.getMsgSource() == SOURCE_AUNT && item.getIsRead() == 0) {
                                    markRead(); // 聊天页上显示的（含推送来的）消息，和打开时一样算已读
                                    break;
                                }
                            }
                        }
                    }
                });
        addDisposable(loading);
    }

    /**
     * 服务器返回的会话替换当前会话（缺少的阿姨、老师、工作信息沿用原来的）
     */
    private void setConversation(AuntsMessageBean fresh) {
        // Server copies may omit nested info, so the previous values are kept for the title and
        // for fill.
        if (fresh.getAuntInfo() == null) {
            fresh.setAuntInfo(conversation.getAuntInfo());
        }
        if (fresh.getTeacherInfo() == null) {
            fresh.setTeacherInfo(conversation.getTeacherInfo());
        }
        if (fresh.getJobInfo() == null) {
            fresh.setJobInfo(conversation.getJobInfo());
        }
        // Replaced before showMessages so that fill copies from the new conversation.
        conversation = fresh;
        showMessages(conversation.getMsgList());
    }

    private void showMessages(List<AuntsMessageBean.MsgListBean> list) {
        // Rebuilt from scratch each time, so repeated refreshes never duplicate messages.
        msgList.clear();
        if (list != null) {
            for (AuntsMessageBean.MsgListBean item : list) {
                if (fill(item)) {
                    msgList.add(item);
                }
            }
        }
        // Full refresh, because the list may change anywhere.
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * 补上会话级的阿姨、老师、工作信息（ChatAdapter 按消息读取）；没有工作信息的工作卡片不显示
     */
    private boolean fill(AuntsMessageBean.MsgListBean item) {
        if (item == null) {
            return false;
        }
        // Missing aunt or teacher info becomes the conversation's copy or an empty bean, so the
        // adapter never sees null there; job info may stay null.
        if (item.getAuntInfo() == null) {
            item.setAuntInfo(conversation.getAuntInfo() != null ? conversation.getAuntInfo() : new AuntsMessageBean.AuntInfoBean());
        }
        if (item.getTeacherInfo() == null) {
            item.setTeacherInfo(conversation.getTeacherInfo() != null ? conversation.getTeacherInfo() : new AuntsMessageBean.TeacherInfoBean());
        }
        if (item.getJobInfo() == null) {
            item.setJobInfo(conversation.getJobInfo());
        }
        int source = item.getMsgSource();
        // Example: a job card (source 2) with no job info on itself or on the conversation returns
        // false and is skipped; any source other than 0, 1 or 2 is skipped too.
        if (source == SOURCE_JOB) {
            return item.getJobInfo() != null;
        }
        return source == SOURCE_AUNT || source == SOURCE_TEACHER;
    }

    private void scrollToBottom() {
        if (!msgList.isEmpty()) {
            // Jumps without animation to the newest message at the end.
            rv_list.scrollToPosition(msgList.size() - 1);
        }
    }

    @OnClick(R.id.tv_send)
    public void onClickView(View view) {
        // Trimmed, so input made only of whitespace counts as empty.
        String text = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            toast("请输入消息内容");
            return;
        }
        sendText(text);
    }

    /**
     * 发送文字消息，服务器返回整个会话（同时经 IM 推送 msg_list_refresh）
     */
    private void sendText(String text) {
        SendMessageRequest.MsgListBean msg = new SendMessageRequest.MsgListBean();
        // Type 0 from the teacher source with isRead 1: the sender's own message is already read.
        msg.setMsgType(0);
        msg.setMsgSource(SOURCE_TEACHER);
        msg.setTextDes(text);
        msg.setIsRead(1);

        SendMessageRequest request = new SendMessageRequest();
        request.setAuntId(conversation.getAuntId());
        request.setJobId(conversation.getJobId());
        request.setMsgId(conversation.getMsgId());
        // Teacher and company ids fall back to the logged-in user's when the conversation carries
        // 0, e.g. one opened from an empty extra.
        request.setTeacherId(conversation.getTeacherId() != 0 ? conversation.getTeacherId()
                : XHomeApplication.getInstance().getMyUserId());
        request.setTchCompanyId(conversation.getTchCompanyId() != 0 ? conversation.getTchCompanyId()
                : XHomeApplication.getInstance().getCompanyId());
        // Exactly one message is sent per request.
        request.setMsgList(Collections.singletonList(msg));

        addDisposable(EasyHttp.post(RequestApi.getSendMsgUrl())
                .upJson(new Gson().toJson(request))
                .execute(new SimpleCallBack<AuntsMessageBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(AuntsMessageBean fresh) {
                        // Input is cleared only on success, so a failed send keeps the typed text
                        // for a retry.
                        et_content.setText("");
                        if (fresh != null) {
                            // The reply replaces the conversation directly; a later
                            // msg_list_refresh push refetches the same data.
                            setConversation(fresh);
                        }
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // Only this exact string triggers a refetch; other String events are ignored.
        if ("msg_list_refresh".equals(message)) {
            loadMsgList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开时再告诉列表一次：聊天页开着时晚到的列表结果不再留下未读数
        EventBus.getDefault().post(new MsgReadEvent(conversation.getAuntId()));
        EventBus.getDefault().unregister(this);
    }
}
