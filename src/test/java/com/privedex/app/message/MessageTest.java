package com.privedex.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.privedex.app.R;
import com.privedex.app.ServerTestBase;
import com.privedex.app.http.bean.AuntsMessageBean;
import com.privedex.app.http.bean.ImReceiveBean;
import com.privedex.app.ui.activity.ChatActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.activity.NewWorkBarDetailActivity;
import com.privedex.app.ui.activity.SettingActivity;
import com.privedex.app.ui.adapter.ChatAdapter;
import com.privedex.app.ui.adapter.TabMessageAdapter;
import com.privedex.app.ui.fragment.MessageFragment;
import com.privedex.app.util.IMManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageTest extends ServerTestBase {
    /**
     * The random suffix keeps job and aunt names apart from other runs on the same server.
     */
    private final String sfx = String.valueOf(new Random().nextInt(1_000_000));

    private static int auntApplies(int jobId, String name) throws Exception {
        // Returns the auntId that the answer carries, and fails with the whole answer when there
        // is none.
        String answer = outside("mp/job/apply", "{\"jobId\":" + jobId + ",\"auntName\":\"" + name + "\"}");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"auntId\":(\\d+)").matcher(answer);
        assertTrue(answer, m.find());
        return Integer.parseInt(m.group(1));
    }

    private static MainActivity openMessageTab() {
        MainActivity main = launch(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.vp_home_pager)).setCurrentItem(3);
        settle();
        return main;
    }

    /** The conversation list of the message tab. */
    private static RecyclerView messageList(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                return f.getView().findViewById(R.id.rv_list);
            }
        }
        throw new AssertionError("no message tab");
    }

    private static View row(RecyclerView rv, int position) {
        // A fixed height of 20000 lays out every row so that each position has a holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The red dot on the 消息 tab of the bottom bar. */
    private static boolean tabDot(View root) {
        // The dot sits on title view 3 of the bottom indicator. That view must show 消息, and the
        // search walks the whole view tree to find it.
        if (root instanceof MagicIndicator && ((MagicIndicator) root).getNavigator() != null) {
            View tab = (View) ((MagicIndicator) root).getNavigator().getPagerTitleView(3);
            if (tab != null && findByText(tab, "消息") != null) {
                return tab.findViewById(R.id.v_point).getVisibility() == View.VISIBLE;
            }
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (tabDot(((android.view.ViewGroup) root).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void conversationListPagesShowsUnreadAndRefreshesOnPush() throws Exception {
        loginAdmin();
        int job = newJob("列表" + sfx);
        int lastAunt = 0;
        // Eleven applications make one more than the first page of ten. The newest conversation,
        // _10, comes first.
        for (int i = 0; i < 11; i++) {
            lastAunt = auntApplies(job, "阿姨" + sfx + "_" + i);
        }
        MainActivity main = openMessageTab();
        RecyclerView rv = messageList(main);
        assertEquals(10, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("阿姨" + sfx + "_10", text(first, R.id.tv_name));
        assertEquals("[我的应聘简历]", text(first, R.id.tv_content));
        // Each application leaves one unread resume card.
        assertEquals("1", text(first, R.id.tv_point));
        assertTrue(tabDot(main.getWindow().getDecorView()));

        SmartRefreshLayout srl = (SmartRefreshLayout) rv.getParent();
        srl.autoLoadMore();
        waitUntil(() -> {
            // Each poll moves the main looper a second ahead so the load-more work can run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return rv.getAdapter().getItemCount() >= 11;
        });

        // A pushed message moves its text to the top row and raises the count to 2.
        outside("mp/msg/send", "{\"auntId\":" + lastAunt + ",\"jobId\":" + job + ",\"msgType\":0,\"textDes\":\"在吗" + sfx + "\"}");
        waitUntil(() -> ("在吗" + sfx).equals(text(row(rv, 0), R.id.tv_content)));
        assertEquals("2", text(row(rv, 0), R.id.tv_point));
    }

    @Test
    public void chatShowsHistorySendsReceivesAndClearsUnread() throws Exception {
        loginTeacher();
        int job = newJob("聊天" + sfx);
        String name = "聊阿姨" + sfx;
        int auntId = auntApplies(job, name);
        // msgSource 2 sends the job card, which does not add to the unread count.
        outside("mp/msg/send", "{\"auntId\":" + auntId + ",\"jobId\":" + job + ",\"msgSource\":2,\"msgType\":0,\"textDes\":\"[职位]\"}");
        outside("mp/msg/send", "{\"auntId\":" + auntId + ",\"jobId\":" + job + ",\"msgType\":0,\"textDes\":\"老师好\"}");
        MainActivity main = openMessageTab();
        RecyclerView list = messageList(main);
        assertEquals(name, text(row(list, 0), R.id.tv_name));
        assertEquals("2", text(row(list, 0), R.id.tv_point));   // the job card is not counted

        assertTrue(tabDot(main.getWindow().getDecorView()));
        row(list, 0).performClick();
        Activity chat = next(main);
        assertEquals(ChatActivity.class, chat.getClass());
        RecyclerView rv = chat.findViewById(R.id.rv_list);
        ChatAdapter adapter = (ChatAdapter) rv.getAdapter();
        // The three items are the resume card (type 0), the job card (type 2) and the aunt's text.
        assertEquals(3, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(name, text(row(rv, 0), R.id.tv_name));            // the resume card
        assertEquals(2, adapter.getItemViewType(1));
        assertEquals("聊天" + sfx, text(row(rv, 1), R.id.tv_content)); // the job card
        assertEquals("老师好", text(row(rv, 2), R.id.tv_text));
        // reading clears the unread marks: the row, and on the server (the list read back)
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_point).getVisibility());
        assertFalse(tabDot(main.getWindow().getDecorView()));
        View again = row(messageList(openMessageTab()), 0);
        assertEquals(name, text(again, R.id.tv_name));
        assertEquals(View.GONE, again.findViewById(R.id.tv_point).getVisibility());

        chat.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();   // ButterKnife lets the next click through on the next frame
        ((TextView) chat.findViewById(R.id.et_content)).setText("您好" + sfx);
        chat.findViewById(R.id.tv_send).performClick();
        waitUntil(() -> text(chat.getWindow().getDecorView(), R.id.et_content).isEmpty());   // the send's answer
        assertEquals(4, adapter.getItemCount());
        // The teacher's own message takes view type 1.
        assertEquals(1, adapter.getItemViewType(3));
        assertEquals("您好" + sfx, text(row(rv, 3), R.id.tv_text));
        waitUntil(() -> ("您好" + sfx).equals(text(row(list, 0), R.id.tv_content)));   // the server has it: the list shows it

        outside("mp/msg/send", "{\"auntId\":" + auntId + ",\"jobId\":" + job + ",\"msgType\":0,\"textDes\":\"明天面试\"}");
        waitUntil(() -> adapter.getItemCount() == 5);
        assertEquals("明天面试", text(row(rv, 4), R.id.tv_text));
        // what the open chat showed is read: no count after going back, nor on the server
        waitUntil(() -> "明天面试".equals(text(row(list, 0), R.id.tv_content)));
        settle();
        // Closing the chat must not bring back an unread count, neither in the list nor on the
        // server.
        destroy(chat);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_point).getVisibility());
        assertFalse(tabDot(main.getWindow().getDecorView()));
        assertEquals(View.GONE, row(messageList(openMessageTab()), 0).findViewById(R.id.tv_point).getVisibility());
    }

    @Test
    public void chatOpensFromJobApplicant() throws Exception {
        loginAdmin();
        int job = newJob("应聘" + sfx);
        auntApplies(job, "应阿姨" + sfx);
        Activity detail = launch(NewWorkBarDetailActivity.class, new Intent().putExtra("jobId", job));
        RecyclerView applicants = detail.findViewById(R.id.rv_p_list);
        // This drains the intents started earlier, so next(detail) returns the chat.
        while (org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity() != null) {
            // screens started before (log-in's main screen) are not this one's
        }
        row(applicants, 0).findViewById(R.id.tv_jl).performClick();
        waitUntil(() -> org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        Activity chat = next(detail);
        assertEquals(ChatActivity.class, chat.getClass());
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void imConnectsToStandInRetriesAfterDropAndIsDestroyedOnLoginAndLogout() throws Exception {
        loginAdmin();
        launch(MainActivity.class, new Intent());
        IMManager im = IMManager.getInstance();
        // The URL names the admin as a teacher with uid 1.
        assertTrue(im.getConnectUrl().startsWith(server.getImUrl() + "?utype=teacher&uid=1&name="));
        assertTrue(im.isConnect());

        server.dropImConnections();
        waitUntil(() -> !im.isConnect());
        waitUntil(() -> {                                     // the retry comes after its rate, 10 s
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            return im.isConnect();
        });

        loginTeacher();                                       // LoginActivity destroys the socket
        assertFalse(im.isConnect());
        launch(MainActivity.class, new Intent());
        assertTrue(im.isConnect());
        assertTrue(im.getConnectUrl().contains("uid=2"));

        SettingActivity settings = launch(SettingActivity.class, new Intent());
        settings.findViewById(R.id.ll_user).performClick();
        Activity user = next(settings);
        assertNotNull(user);
        user.findViewById(R.id.tv_exit_login).performClick();
        // Logging out closes the socket at once. The idle of a full retry rate after it shows that
        // no retry reopens it.
        assertFalse(im.isConnect());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        settle();
        assertFalse(im.isConnect());
    }

    @Test
    public void aReusedRowOfAConversationWithoutMessagesShowsNoOldTextOrCount() throws Exception {
        loginAdmin();
        auntApplies(newJob("空会话" + sfx), "空阿姨" + sfx);
        RecyclerView rv = messageList(openMessageTab());
        TabMessageAdapter a = (TabMessageAdapter) rv.getAdapter();
        // A Gson round trip copies the first conversation, so emptying msgList leaves the first
        // row's bean untouched.
        AuntsMessageBean none = new Gson().fromJson(new Gson().toJson(a.getData().get(0)), AuntsMessageBean.class);
        none.setMsgList(new ArrayList<>());
        a.addData(none);
        BaseViewHolder h = a.createViewHolder(rv, a.getItemViewType(0));
        a.bindViewHolder(h, 0);
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.tv_point).getVisibility());
        // When the same holder is bound to a conversation with no messages, the text and count
        // from the earlier bind must be cleared.
        a.bindViewHolder(h, a.getData().size() - 1);   // scrolling reuses the row for the conversation added
        assertEquals("", text(h.itemView, R.id.tv_content));
        assertEquals(View.GONE, h.itemView.findViewById(R.id.tv_point).getVisibility());
    }

    @Test
    public void imRetriesOnceForEachFailedTryAndNotOnTheMainThread() throws Exception {
        IMManager im = IMManager.getInstance();
        AtomicInteger closes = new AtomicInteger();
        im.setSocketStatListener(new IMManager.WebSocketStatListener() {   // counts the closes alone
            @Override
            public void connectClose(int code, String reason, boolean remote) {
                closes.incrementAndGet();
            }

            @Override public void connectSuccess(ServerHandshake handshake) { }
            @Override public void receiveMessage(ImReceiveBean message) { }
            @Override public void connectError(Exception ex) { }
        });
        // This takes a free loopback port and releases it, so the first try finds nothing
        // listening.
        ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        free.close();
        im.setConnectUrl("ws://127.0.0.1:" + free.getLocalPort() + "/");
        im.startConnect();                                    // nothing listens there: the try fails
        // The port is bound again with a backlog of 1 and never accepted. A daemon timer closes it
        // after 4 s.
        ServerSocket silent = new ServerSocket(free.getLocalPort(), 1, InetAddress.getLoopbackAddress());
        new Timer(true).schedule(new TimerTask() {            // it takes the next try and never answers it
            @Override
            public void run() {
                try {
                    silent.close();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }, 4000);
        Thread.sleep(200);                                    // the failed try ends its close (the rate gives it 10 s)
        long start = System.currentTimeMillis();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);    // the retry comes after its rate
        assertTrue(System.currentTimeMillis() - start < 2000); // the main thread does not wait for the answer
        // The first failed try plus six retries makes seven closes.
        for (int n = 2; n <= 7; n++) {                        // each failed try closes once: six retries in all
            int tries = n;
            waitUntil(() -> closes.get() >= tries);
            Thread.sleep(200);
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        }
        // The count must stay at 7, because each failed try closes only once.
        Thread.sleep(500);
        assertEquals(7, closes.get());
    }
}
