/*
 * Drives the video-interview screens end to end under Robolectric against the test server: opening
 * the room home from the Me menu, creating, inviting to and deleting a room, joining by number
 * through the permission prompt, in-room controls, forced exits and the paged interview history.
 * The helpers share one pattern: a click, then settle(), so posted work and server answers are
 * handled before asserting. A screen started by another is only recorded as an intent;
 * drainStarted() empties that record first so a later started() sees only the screen the tap under
 * test opened. Several tests switch between two logged-in users, so room state on the server
 * carries between steps.
 */
package com.privedex.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.privedex.app.R;
import com.privedex.app.ServerTestBase;
import com.privedex.app.txtrtc.TRTCMeeting;
import com.privedex.app.http.RequestApi;
import com.privedex.app.ui.activity.InterviewRecordActivity;
import com.privedex.app.ui.activity.JoinRoomActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.activity.VideoInterviewActivity;
import com.privedex.app.ui.activity.VideoRoomActivity;
import com.privedex.app.ui.fragment.NewMeFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.trtc.TRTCCloud;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class RoomTest extends ServerTestBase {
    /**
     * The set grantAll() grants; the join flow must ask for CAMERA among these before the room
     * opens.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /** Taps a view (ButterKnife lets one click through per frame). */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Without settle() a second tap in the same test would be dropped, and the click's results
        // would not yet be on screen.
        settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The video-interview home as NewMeFragment opens it. */
    private static VideoInterviewActivity home(String name) {
        return launch(VideoInterviewActivity.class, new Intent().putExtra("userName", name).putExtra("mobile", "13800000001"));
    }

    /** Deletes an open room of the user's, then creates a new one; returns its number. */
    private static String freshRoom(VideoInterviewActivity home) {
        // The delete step runs only when ll_room is showing, that is when the server returned an
        // open room for this user; otherwise it is skipped and creation runs directly.
        if (home.findViewById(R.id.ll_room).getVisibility() == View.VISIBLE) {
            tap(home, R.id.tv_del_room);
        }
        tap(home, R.id.tv_create_room);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_room).getVisibility());
        return text(home, R.id.tv_room_id);
    }

    /** The screen {@code from} started (system screens such as the permission dialog skipped). */
    private static Activity started(Activity from) {
        settle();
        ShadowActivity shadow = Shadows.shadowOf(from);
        // Start intents with a null component name no target class, as with the permission
        // request, and are dropped one by one so next() gets the first screen with an explicit
        // target.
        while (shadow.peekNextStartedActivity() != null && shadow.peekNextStartedActivity().getComponent() == null) {
            shadow.getNextStartedActivity();
        }
        return next(from);
    }

    private static void drainStarted(Activity a) {
        // The empty body is intended: getNextStartedActivity() itself removes each entry, so the
        // loop ends once the record is empty.
        while (Shadows.shadowOf(a).getNextStartedActivity() != null) {
            // screens started before this one
        }
    }

    private static void grantAll() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** The user answers the system's permission dialog. */
    private static void answer(Activity a, int result) {
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(a).getLastRequestedPermission();
        // Every requested permission gets the same result, e.g. all granted; the activity callback
        // is called directly because no real dialog is shown to answer.
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        settle();
    }

    private static View row(RecyclerView rv, int position) {
        // Measuring at 1080 by 20000 pixels makes the list bind a holder for every row it has;
        // with a short height, rows past the visible area would have no holder and itemView would
        // fail with a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeFromMeMenuGetsCreatesInvitesAndDeletesRoom() {
        loginAdmin();
        MainActivity main = launch(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.vp_home_pager)).setCurrentItem(4);
        settle();
        RecyclerView menu = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMeFragment) {
                menu = f.getView().findViewById(R.id.rv_menu);
            }
        }
        // Cleared so that started(main) after the menu click returns the interview screen, not a
        // screen MainActivity opened earlier.
        drainStarted(main);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View item = row(menu, i);
            // Rows are matched by their label rather than by position, so each row is laid out and
            // searched in turn.
            if (findByText(item, "视频面试") != null) {
                item.performClick();
            }
        }
        VideoInterviewActivity home = (VideoInterviewActivity) started(main);
        String roomNo = freshRoom(home);
        // The room number must be exactly six digits.
        assertTrue(roomNo.matches("\\d{6}"));
        // A new room reports a capacity of 4 and no members; the create panel hides and the enter
        // button shows.
        assertEquals("4人", text(home, R.id.tv_max_num));
        assertEquals("0人", text(home, R.id.tv_num));
        assertEquals(View.GONE, home.findViewById(R.id.ll_create_room).getVisibility());
        assertTrue(home.findViewById(R.id.iv_join).isShown());

        tap(home, R.id.tv_invite);
        // Both invite buttons end in the same not-installed toast here; the toast record is reset
        // between them so the second check cannot pass on the first toast.
        assertEquals("您还未安装微信或微信版本不支持", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(home, R.id.iv_invite);
        assertEquals("您还未安装微信或微信版本不支持", ShadowToast.getTextOfLatestToast());

        VideoInterviewActivity again = home("王老师");     // the room is got back from the server
        assertEquals(roomNo, text(again, R.id.tv_room_id));
        tap(again, R.id.tv_del_room);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_create_room).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ll_room).getVisibility());
        // A third fresh screen checks that the deletion reached the server, not only the screen
        // that made it.
        assertEquals(View.GONE, home("王老师").findViewById(R.id.ll_room).getVisibility());
    }

    @Test
    public void joinByNumberAsksPermissionsThenOpensRoom() {
        loginAdmin();
        VideoInterviewActivity home = home("王老师");
        String roomNo = freshRoom(home);
        drainStarted(home);
        tap(home, R.id.tv_join_room);
        JoinRoomActivity join = (JoinRoomActivity) started(home);

        // Empty input gives the enter-a-number toast; "1" is no open room, so it gives the
        // room-missing-or-closed toast.
        tap(join, R.id.tv_join);
        assertEquals("请输入房间号", ShadowToast.getTextOfLatestToast());
        ((TextView) join.findViewById(R.id.et_room_id)).setText("1");
        tap(join, R.id.tv_join);
        assertEquals("房间不存在或已关闭", ShadowToast.getTextOfLatestToast());

        ((TextView) join.findViewById(R.id.et_room_id)).setText(roomNo);
        tap(join, R.id.tv_join);
        // The last permission request must include CAMERA; granting before answering makes later
        // permission checks see them as held.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(join).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        grantAll();
        answer(join, PackageManager.PERMISSION_GRANTED);
        Activity room = started(join);
        assertEquals(VideoRoomActivity.class, room.getClass());
        // The toolbar must show the room number after its label.
        assertNotNull(findByText(room.findViewById(R.id.tb_t), "房间号：" + roomNo));
    }

    @Test
    public void inRoomMembersAuditSwitchesOwnerKickAndLeave() {
        loginAdmin();
        String roomNo = freshRoom(home("王老师"));
        // 李老师 enters the room by its number (not its owner: no kick buttons)
        loginTeacher();
        // Permissions are granted before joining, so tv_join is expected to open the room with no
        // request to answer.
        grantAll();
        VideoInterviewActivity teacherHome = home("李老师");
        drainStarted(teacherHome);
        tap(teacherHome, R.id.tv_join_room);
        JoinRoomActivity join = (JoinRoomActivity) started(teacherHome);
        // The id the join screen received is reused below as the remote user id in the owner's
        // room.
        String teacherId = join.getIntent().getStringExtra("wechatId");
        ((TextView) join.findViewById(R.id.et_room_id)).setText(roomNo);
        tap(join, R.id.tv_join);
        Activity guestRoom = started(join);
        assertEquals(View.GONE, guestRoom.findViewById(R.id.tv_show_audit).getVisibility());
        // A remote user entering the guest's room must not bring up a kick button, since the guest
        // does not own the room.
        TRTCCloud.sharedInstance(guestRoom).simulateRemoteUserEnter("900001", true, true);
        settle();
        assertEquals(View.GONE, guestRoom.findViewById(R.id.iv_close_1).getVisibility());

        loginAdmin();
        grantAll();
        VideoInterviewActivity home = home("王老师");
        // The server counts one member: the guest who entered.
        assertEquals("1人", text(home, R.id.tv_num));
        drainStarted(home);
        tap(home, R.id.iv_join);
        Activity room = started(home);
        TRTCCloud cloud = TRTCCloud.sharedInstance(room);
        assertNotNull(findByText(room.findViewById(R.id.tb_t), "房间号：" + roomNo));
        assertTrue(cloud.isInRoom() && cloud.isLocalPreviewStarted() && cloud.isLocalAudioStarted());
        // Before anyone else enters, the container holds only the local preview.
        assertEquals(1, ((ViewGroup) room.findViewById(R.id.fl_container)).getChildCount());   // own view
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_show_audit).getVisibility());
        assertEquals("无人旁听", text(room, R.id.tv_audit_txt));

        cloud.simulateRemoteUserEnter(teacherId, true, true);
        // The audit_ prefixed id with no audio or video counts as a listener, not a seat: slot 1
        // takes the teacher, slot 2 keeps its invite button, and the listener count becomes 1.
        cloud.simulateRemoteUserEnter("audit_" + teacherId, false, false);
        settle();
        assertEquals(View.VISIBLE, room.findViewById(R.id.fl_container_1).getVisibility());
        assertNotNull(cloud.getRemoteView(teacherId));
        assertFalse(cloud.isRemoteAudioMuted(teacherId)); // 李老师 is heard
        assertEquals(View.GONE, room.findViewById(R.id.iv_invite_1).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_invite_2).getVisibility());
        assertEquals("正在旁听", text(room, R.id.tv_audit_txt));
        assertEquals("1", text(room, R.id.tv_show_audit));
        // Each tap toggles the listener panel, hidden then shown again.
        tap(room, R.id.tv_show_audit);
        assertEquals(View.GONE, room.findViewById(R.id.cl_audit).getVisibility());
        tap(room, R.id.tv_show_audit);
        assertEquals(View.VISIBLE, room.findViewById(R.id.cl_audit).getVisibility());

        // Each control toggles the engine: audio off, video off then on again, the camera switched
        // away from the front one, and the beauty button setting level 5.
        tap(room, R.id.tv_audio);
        assertFalse(cloud.isLocalAudioStarted());
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_audio_c).getVisibility());
        tap(room, R.id.tv_video);
        assertFalse(cloud.isLocalPreviewStarted());
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_video_c).getVisibility());
        tap(room, R.id.tv_video);
        assertTrue(cloud.isLocalPreviewStarted());
        tap(room, R.id.tv_camera_switch);
        assertFalse(cloud.isFrontCamera());
        tap(room, R.id.tv_beauty);
        assertEquals(5f, cloud.getBeautyManager().getBeautyLevel(), 0);

        // The kick asks for confirmation in a dialog; only after confirming does slot 1 go back to
        // an invite button.
        tap(room, R.id.iv_close_1);
        assertNotNull(findByText(latestDialog().getWindow().getDecorView(), "确定将此人移出房间？"));
        latestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        settle();
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_invite_1).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.iv_close_1).getVisibility());
        // The count stays 1 after the kick because the owner is now the one in the room; after the
        // owner exits it drops to 0.
        assertEquals("1人", text(home("王老师"), R.id.tv_num));   // 李老师 is out on the server

        tap(room, R.id.tv_exit_room);
        assertTrue(room.isFinishing());
        // Leaving the engine completes after the screen finishes, so the looper is advanced one
        // second before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(cloud.isInRoom());
        assertEquals("0人", text(home("王老师"), R.id.tv_num));
    }

    @Test
    public void roomEndsWhenKickedOrClosedAndWhenEnteringFails() {
        loginAdmin();
        grantAll();
        VideoInterviewActivity home = home("王老师");
        freshRoom(home);
        drainStarted(home);
        tap(home, R.id.iv_join);
        // The start intent is taken without launching it, so each case below opens its own room
        // screen from the same intent.
        Intent enter = Shadows.shadowOf(home).getNextStartedActivity();

        Activity room = launch(VideoRoomActivity.class, enter);
        // Exit reason 1 yields the removed-from-room toast and reason 2 the room-closed toast;
        // both finish the screen.
        TRTCCloud.sharedInstance(room).simulateServerExit(1);
        settle();
        assertEquals("您被移出房间", ShadowToast.getTextOfLatestToast());
        assertTrue(room.isFinishing());

        room = launch(VideoRoomActivity.class, enter);
        TRTCCloud.sharedInstance(room).simulateServerExit(2);
        settle();
        assertEquals("房间已关闭", ShadowToast.getTextOfLatestToast());
        assertTrue(room.isFinishing());

        // A copy without KEY_SIGN makes entry fail at once with the enter-failed toast.
        Intent unsigned = new Intent(enter);
        unsigned.removeExtra(VideoRoomActivity.KEY_SIGN);
        room = launch(VideoRoomActivity.class, unsigned);
        assertEquals("进入房间失败", ShadowToast.getTextOfLatestToast());
        assertTrue(room.isFinishing());

        room = launch(VideoRoomActivity.class, enter); // back while the server does not answer: the meeting is left all the same
        // Only the next exit-room request fails; the test waits for its error toast, then destroys
        // the screen and checks the engine is out of the room.
        server.failNext(RequestApi.getExitRoomUrl(), "网络异常");
        room.onBackPressed();
        waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        destroy(room);
        assertFalse(TRTCCloud.sharedInstance(room).isInRoom());
    }

    @Test
    public void interviewHistoryPagesTheRoomsUsed() {
        loginAdmin();
        VideoInterviewActivity home = home("王老师");
        // Eleven rooms make one more than a first page of ten; each call deletes the previous
        // room, so only the newest, in the first row, is in progress and the others have ended.
        for (int i = 0; i < 11; i++) {
            freshRoom(home);
        }
        drainStarted(home);
        tap(home, R.id.tv_interview_record);
        InterviewRecordActivity records = (InterviewRecordActivity) started(home);
        RecyclerView rv = records.findViewById(R.id.rv_list);
        assertEquals(10, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("王老师", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("进行中", ((TextView) first.findViewById(R.id.tv_statue)).getText().toString());
        assertEquals("已结束", ((TextView) row(rv, 1).findViewById(R.id.tv_statue)).getText().toString());

        ((SmartRefreshLayout) records.findViewById(R.id.srl_refresh)).autoLoadMore();
        // Loading more must fetch the eleventh room; the looper is advanced each round so the
        // answer is delivered.
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return rv.getAdapter().getItemCount() >= 11;
        });
    }

    @Test
    public void leavingWhileTheRoomIsStillBeingEnteredLeavesIt() {
        TRTCMeeting meeting = TRTCMeeting.sharedInstance(RuntimeEnvironment.getApplication());
        meeting.leaveMeeting(null);                               // out of any room an earlier test left
        ShadowLooper.idleMainLooper();
        int[] left = {-1};
        // Leaving right after creating must wait for entry to resolve: the callback fires only
        // once the looper runs, then with code 0 and the engine out of the room.
        meeting.createMeeting(123456, 0, "wx_leaver", "sig", null);
        meeting.leaveMeeting((code, msg) -> left[0] = code);   // before the room has answered the entry
        assertEquals(-1, left[0]);                                // not told it left before it has
        ShadowLooper.idleMainLooper();
        assertFalse(TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication()).isInRoom());
        assertEquals(0, left[0]);
    }

    @Test
    public void interviewHistoryLoadMoreThatFailsStops() {
        loginTeacher();
        for (int i = 0; i < 11; i++) {
            freshRoom(home("李老师"));
        }
        InterviewRecordActivity records = launch(InterviewRecordActivity.class, new Intent());
        SmartRefreshLayout srl = records.findViewById(R.id.srl_refresh);
        // Only the next list request fails, so the first load-more returns to state None with the
        // error toast, and a second load-more then brings in the eleventh room.
        server.failNext("api/room/list", "网络异常");
        srl.autoLoadMore();
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return srl.getState() == RefreshState.None;
        });
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        srl.autoLoadMore();
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return ((RecyclerView) records.findViewById(R.id.rv_list)).getAdapter().getItemCount() >= 11;
        });
    }
}
