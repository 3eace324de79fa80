/*
 * Sets up a room for a video interview where the user is the host, and lets the user create,
 * enter, delete or share it. On start, createUser registers a teacher room user and stores its
 * wechatId. It then chains into requestRoom, which shows any room that already exists. createRoom,
 * joinRoom, delRoom and share all read the wechatId, roomId and roomNo fields that those calls
 * fill in. roomId is -1 whenever no room is known, and most actions do nothing in that case. Two
 * panels, ll_create_room and ll_room, swap visibility to show whether a room exists.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.EnterRoomBean;
import com.privedex.app.http.bean.RoomBean;
import com.privedex.app.http.bean.RoomUserBean;
import com.privedex.app.other.ThirdManager;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

public class VideoInterviewActivity extends XBaseActivity {

    @BindView(R.id.tv_max_num)
    TextView tv_max_num;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.ll_create_room)
    LinearLayout ll_create_room;
    @BindView(R.id.ll_room)
    LinearLayout ll_room;
    @BindView(R.id.tv_room_id)
    TextView tv_room_id;
    @BindView(R.id.tv_del_room)
    TextView tv_del_room;
    @BindView(R.id.tv_invite)
    TextView tv_invite;
    String userName;
    String wechatId;
    String roomUserId;
    String mobile;
    String roomNo;
    /**
     * -1 marks that no room is known. delRoom sets it back to this value, and joinRoom, delRoom
     * and share all check for it.
     */
    int roomId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_interview;
    }


    @Override
    protected void initView() {
        tv_del_room.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Paint.setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing has
        // to be switched back on after the underline is set.
        tv_del_room.getPaint().setAntiAlias(true);
        tv_invite.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_invite.getPaint().setAntiAlias(true);
        userName = getIntent().getStringExtra("userName");
        mobile = getIntent().getStringExtra("mobile");
    }

    @Override
    protected void initData() {
        // Every other request needs the wechatId from this call. Until it succeeds, create and
        // join do nothing.
        createUser();


    }

    private void createUser() {
        String body = "{\"isTeacher\": true}";
        addDisposable(EasyHttp.post(RequestApi.getRoomUserUrl())
                .upJson(body)
                .execute(new SimpleCallBack<RoomUserBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(RoomUserBean data) {
                        if (data != null) {
                            // Runs only on a non-null response. If the call fails, wechatId stays
                            // null and requestRoom is never called.
                            wechatId = data.getWechatId();
                            roomUserId = data.getUserId();
                            requestRoom();
                        }
                    }
                }));
    }

    private void requestRoom() {
        // Asks for the room tied to this wechatId. The response updates the panels the same way
        // createRoom does.
        String body = "{\"includeCreatedUser\": true,\"includeCurrentMember\": true,\"wechatId\":\"" + wechatId + "\"}";
        addDisposable(EasyHttp.post(RequestApi.getRoomUrl())
                .upJson(body)
                .execute(new SimpleCallBack<RoomBean>() {
                    @Override
                    public void onSuccess(RoomBean data) {
                        if (data != null && !TextUtils.isEmpty(data.getRoomNo())) {
                            ll_create_room.setVisibility(View.GONE);
                            ll_room.setVisibility(View.VISIBLE);
                            roomNo = data.getRoomNo();
                            roomId = data.getRoomId();
                            tv_room_id.setText(roomNo);
                            tv_max_num.setText(data.getRoomMaxNum() + "人");
                            tv_num.setText(data.getCurrentNum() + "人");
                        }
                    }

                    // A failure here is silent and leaves the create-room panel showing.
                    @Override
                    public void onError(ApiException e) {
                    }
                }));
    }


    @OnClick({R.id.tv_create_room, R.id.tv_join_room, R.id.iv_join, R.id.iv_invite, R.id.tv_del_room, R.id.tv_invite, R.id.tv_interview_record})
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_create_room:
                createRoom();
                break;
            case R.id.tv_join_room:
                // Opening the join screen needs wechatId, so it has no effect until createUser has
                // succeeded.
                if (!TextUtils.isEmpty(wechatId)) {
                    Intent intent = new Intent(this, JoinRoomActivity.class);
                    intent.putExtra("wechatId", wechatId);
                    intent.putExtra("userName", userName);
                    intent.putExtra("mobile",mobile);
                    startActivity(intent);
                }
                break;
            case R.id.iv_join:
                joinRoom();
                break;
            case R.id.tv_del_room:
                delRoom();
                break;
            case R.id.tv_invite:
                share(2);
                break;
            case R.id.iv_invite:
                share(1);
                break;
            case R.id.tv_interview_record:
                startActivity(InterviewRecordActivity.class);
                break;
        }
    }

    private void createRoom() {
        // Without an identity, the button quietly does nothing.
        if (TextUtils.isEmpty(wechatId)) {
            return;
        }
        String body = "{\"wechatId\": \"" + wechatId + "\"}";
        addDisposable(EasyHttp.post(RequestApi.getCreateRoomUrl())
                .upJson(body)
                .execute(new SimpleCallBack<RoomBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(RoomBean data) {
                        if (data != null && !TextUtils.isEmpty(data.getRoomNo())) {
                            ll_create_room.setVisibility(View.GONE);
                            ll_room.setVisibility(View.VISIBLE);
                            roomNo = data.getRoomNo();
                            roomId = data.getRoomId();
                            tv_room_id.setText(roomNo);
                            tv_max_num.setText(data.getRoomMaxNum() + "人");
                            tv_num.setText(data.getCurrentNum() + "人");
                        }
                    }
                }));
    }

    private void joinRoom(){
        // Both an identity and a known room are needed; enterType 1 is sent in the body.
        if (TextUtils.isEmpty(wechatId)||roomId==-1) {
            return;
        }
        String body = "{\"wechatId\": \"" + wechatId + "\",\"roomId\":"+roomId+",\"enterType\":1}";
        addDisposable(EasyHttp.post(RequestApi.getEnterRoomUrl())
                .upJson(body)
                .execute(new SimpleCallBack<EnterRoomBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(EnterRoomBean data) {
                        if (data==null){
                            return;
                        }
                        // The room opens only after all four permissions are granted. A partial
                        // grant shows a toast and the room is not entered.
                        XXPermissions.with(VideoInterviewActivity.this)
                                .permission(Permission.READ_EXTERNAL_STORAGE,
                                        Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA,
                                        Permission.RECORD_AUDIO)
                                .request(new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean all) {
                                        if (all) {
                                            // The creator flag is true only when the room's
                                            // createdWechatId equals this user's wechatId. The
                                            // room number, room id and user signature come from
                                            // the enter response, not from the stored fields.
                                            VideoRoomActivity.enterRoom(VideoInterviewActivity.this, data.getRoomNo(),data.getRoomId(),wechatId,data.getUserSig(),userName,mobile,wechatId.equals(data.getCreatedWechatId()),true,true,2);
                                        } else {
                                            toast("获取权限成功，部分权限未正常授予");
                                        }
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean never) {
                                        // When a denial is permanent, the user is sent to the
                                        // system settings page for this app, because asking again
                                        // would not show a prompt.
                                        if (never) {
                                            toast("被永久拒绝授权，请手动授予权限");
                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.gotoPermissionSettings(VideoInterviewActivity.this);
                                        } else {
                                            toast("获取权限失败");
                                        }
                                    }
                                });
                    }
                }));
    }

    private void delRoom(){
        if (roomId==-1){
            return;
        }
        String body = "{\"roomId\":" + roomId + "}";
        addDisposable(EasyHttp.post(RequestApi.getDelRoomUrl())
                .upJson(body)
                .execute(new SimpleCallBack<Boolean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Boolean data) {
                        // Only a true result clears roomId and roomNo and brings back the
                        // create-room panel. On false, the state is left as it was.
                        if (data){
                            roomId=-1;
                            roomNo=null;
                            ll_create_room.setVisibility(View.VISIBLE);
                            ll_room.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    /**
     * @param type 1：视频面试  2：旁听
     */
    private void share(int type) {
        // iv_invite calls this with 1 and tv_invite with 2, and both need a known room.
        if (roomId == -1) {
            return;
        }
        if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {
            // The query carries roomId, roomNo, the share type and mobile. With roomId 7 and type
            // 2, it contains roomId=7 and enterType=2.
            String path = "trtc/join-room/join-room?roomId=" + roomId + "&roomNo=" + roomNo + "&enterType="+type+"&mobile="+ mobile;
            ThirdManager.getInstance().shareXCXToWx(this, "http://www.app-host.example/", userName + "邀请您" + (type == 1 ? "视频" : "旁听"), "", false, null, path, R.drawable.bg_trtc_share, true);
        } else {
            toast("您还未安装微信或微信版本不支持");
        }
    }
}
