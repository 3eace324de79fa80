/*
 * Tests the main screen shell after login: the five bottom tabs and their pager, the IM socket's
 * message push with the red dot on the messages tab, the aunt tab's back-to-top label, and logging
 * out. tab() finds a bottom-bar tab by its title text and climbs to the tab view itself, so its
 * icon, red dot and click can be reached. fragment() finds a page's fragment by class in the
 * activity's fragment manager. Outside posts to the server play the aunt who sends a message.
 */
package com.privedex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.privedex.app.R;
import com.privedex.app.ServerTestBase;
import com.privedex.app.XHomeApplication;
import com.privedex.app.ui.activity.LoginActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.activity.SettingActivity;
import com.privedex.app.ui.adapter.TabMessageAdapter;
import com.privedex.app.ui.fragment.AuntsFragment;
import com.privedex.app.ui.fragment.MessageFragment;
import com.privedex.app.util.IMManager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class MainShellTest extends ServerTestBase {

    /** The bottom tab bar (the 阿姨 tab's fragment has an mi_indicator of its own). */
    static View tab(MainActivity m, String title) {
        // The bottom bar is a sibling of the pager, and searching only the shell's children with
        // this id skips the aunt page's own indicator.
        ViewGroup shell = (ViewGroup) m.findViewById(R.id.vp_home_pager).getParent();
        View v = null;
        for (int i = 0; i < shell.getChildCount(); i++) {
            if (shell.getChildAt(i).getId() == R.id.mi_indicator) {
                v = findByText(shell.getChildAt(i), title);
            }
        }
        // The title text view sits inside the tab view, so the loop climbs parents until it
        // reaches the pager title view, or returns null when no tab has that title.
        while (v != null && !(v instanceof CommonPagerTitleView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static int icon(MainActivity m, String title) {
        // Robolectric records which resource a drawable was created from, which tells the selected
        // icon from the unselected one.
        return shadowOf(((ImageView) tab(m, title).findViewById(R.id.title_img)).getDrawable()).getCreatedFromResId();
    }

    static <F extends Fragment> F fragment(MainActivity m, Class<F> cls) {
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // Null when no fragment of that class has been added yet.
        return null;
    }

    @Test
    public void fiveTabsFollowThePagerTheSocketPushesMessagesAndTheAuntTabGoesToTop() throws Exception {
        loginAdmin();
        MainActivity m = launch(MainActivity.class, new Intent());
        ViewPager pager = m.findViewById(R.id.vp_home_pager);
        String[] titles = {"我要招聘", "阿姨", "客户", "消息", "我的"};
        assertEquals(5, pager.getAdapter().getCount());
        for (String t : titles) {
            assertNotNull(t, tab(m, t));
        }
        pager.setCurrentItem(2);
        settle();
        // With page 2 selected, the customer tab shows its selected icon and the recruit tab its
        // off icon.
        assertEquals(R.mipmap.ic_home_customer, icon(m, "客户"));
        assertEquals(R.mipmap.ic_recruit_off, icon(m, "我要招聘"));

        // the IM socket is open on the stand-in; an aunt writes about 王老师's job: the list and the red dot follow
        waitUntil(() -> IMManager.getInstance().isConnect());
        // The socket connects to the server's IM address as a teacher with the admin's user id 1.
        assertTrue(IMManager.getInstance().getConnectUrl().startsWith(server.getImUrl() + "?utype=teacher&uid=1"));
        tab(m, "消息").performClick();
        settle();
        assertEquals(3, pager.getCurrentItem());
        // Opening the messages tab moves the pager to index 3 with no red dot yet.
        assertEquals(View.GONE, tab(m, "消息").findViewById(R.id.v_point).getVisibility());
        int jobId = newJob("住家保姆 " + System.nanoTime());
        RecyclerView list = fragment(m, MessageFragment.class).getView().findViewById(R.id.rv_list);
        TabMessageAdapter adapter = (TabMessageAdapter) list.getAdapter();
        outside("mp/msg/send", "{\"auntId\":1,\"jobId\":" + jobId + ",\"msgType\":0,\"textDes\":\"老师您好\"}");
        // The aunt's message about the new job reaches the list through the socket, matched by job
        // id.
        waitUntil(() -> adapter.getData().stream().anyMatch(c -> c.getJobId() == jobId));
        settle();
        // The red dot appears for the new message even though the messages tab is the current one.
        assertEquals(View.VISIBLE, tab(m, "消息").findViewById(R.id.v_point).getVisibility());

        // 阿姨: the header collapses as the list scrolls up -> 回顶部; tapping it expands back -> 阿姨
        tab(m, "阿姨").performClick();
        settle();
        AppBarLayout header = fragment(m, AuntsFragment.class).getView().findViewById(R.id.appBarLayout);
        // Collapsing the header without animation stands for the list scrolling up, which relabels
        // the aunt tab 回顶部.
        header.setExpanded(false, false);
        settle();
        assertNotNull(tab(m, "回顶部"));
        tab(m, "回顶部").performClick();
        // The expand runs as an animation, so a second of main-looper time is idled before the
        // header is checked at top 0.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settle();
        assertNotNull(tab(m, "阿姨"));
        assertEquals(0, header.getTop());
    }

    @Test
    public void logOutClearsTheSessionClosesTheSocketAndReturnsToLogIn() {
        // The teacher's IM socket must be connected first so the test can check that logout closes
        // it.
        loginTeacher();
        MainActivity m = launch(MainActivity.class, new Intent());
        waitUntil(() -> IMManager.getInstance().isConnect());
        SettingActivity settings = launch(SettingActivity.class, new Intent());
        settings.findViewById(R.id.ll_user).performClick();
        Activity info = next(settings);
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_exit_login).getVisibility());
        info.findViewById(R.id.tv_exit_login).performClick();
        settle();
        // Logging out from the profile screen empties the token, resets the user id to 0 and
        // disconnects the socket.
        assertTrue(XHomeApplication.getInstance().getToken().isEmpty());
        assertEquals(0, XHomeApplication.getInstance().getMyUserId());
        assertFalse(IMManager.getInstance().isConnect());
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // The main and settings screens are both finished, so only the login screen remains.
        assertTrue(m.isFinishing());
        assertTrue(settings.isFinishing());
    }
}
