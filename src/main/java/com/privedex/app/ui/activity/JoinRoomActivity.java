/*
 * Lets the user join a video room by typing a numeric room number. initView reads wechatId,
 * userName and mobile from the launching intent. A tap runs joinRoom, which validates the input
 * and posts an enter-room request. On a non-null response it requests storage, camera and
 * microphone permissions, and once all are granted it starts VideoRoomActivity with the returned
 * room data. If wechatId is missing, the tap does nothing.
 */
package com.privedex.app.ui.activity;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.EnterRoomBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

import razerdp.util.KeyboardUtils;

public class JoinRoomActivity extends XBaseActivity {

    @BindView(R.id.et_room_id)
    EditText et_room_id;
    String wechatId;
    String userName;
    String mobile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_room;
    }

    @Override
    protected void initView() {
        wechatId = getIntent().getStringExtra("wechatId");
        userName = getIntent().getStringExtra("userName");
        mobile = getIntent().getStringExtra("mobile");
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_join)
    public void onClicked() {
        joinRoom();
    }

    private void joinRoom() {
        // Returns silently with no toast when no wechatId came with the intent.
        if (TextUtils.isEmpty(wechatId)) return;
        if (TextUtils.isEmpty(et_room_id.getText())) {
            toast("请输入房间号");
            return;
        }
        // The keyboard is closed before parsing, so it also closes when the number is rejected
        // below.
        KeyboardUtils.close(this);
        String roomNo = et_room_id.getText().toString();
        long roomNumber;
        // Non-numeric or overflowing text fails here. Examples are "12a", or a 20-digit value
        // above Long.MAX_VALUE; both show the same prompt as an empty field.
        try {
            roomNumber = Long.parseLong(roomNo);
        } catch (NumberFormatException e) {
            toast("请输入房间号");
            return;
        }
        // wechatId is sent as a JSON string and roomNo as a bare number, so leading zeros are
        // lost: "007" is sent as 7.
        String params = "{\"wechatId\": \"" + wechatId + "\""
                + ",\"roomNo\":" + roomNumber
                + ",\"enterType\":1}";
        addDisposable(EasyHttp.post(RequestApi.getEnterRoomUrl())
                .upJson(params)
                .execute(new SimpleCallBack<EnterRoomBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(EnterRoomBean enterRoomBean) {
                        // A null response is ignored with no message.
                        if (enterRoomBean == null) return;
                        XXPermissions.with(JoinRoomActivity.this)
                                .permission(Permission.READ_EXTERNAL_STORAGE,
                                        Permission.WRITE_EXTERNAL_STORAGE,
                                        Permission.CAMERA, Permission.RECORD_AUDIO)
                                .request(new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        // All four permissions are required. A partial grant only
                                        // shows a toast and does not enter the room.
                                        if (isAll) {
                                            // The creator flag is true only when the joining
                                            // wechatId equals the room's createdWechatId.
                                            VideoRoomActivity.enterRoom(JoinRoomActivity.this, enterRoomBean.getRoomNo(), enterRoomBean.getRoomId(),
                                                    wechatId, enterRoomBean.getUserSig(), userName,
                                                    mobile, wechatId.equals(enterRoomBean.getCreatedWechatId()), true, true, 2);
                                        } else {
                                            toast("获取权限成功，部分权限未正常授予");
                                        }
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                        if (quick) {
                                            // Per the inline comment, quick means permanent
                                            // denial, so the permission settings page is opened.
                                            toast("被永久拒绝授权，请手动授予权限");
                                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.gotoPermissionSettings(JoinRoomActivity.this);
                                        } else {
                                            toast("获取权限失败");
                                        }
                                    }
                                });
                    }
                }));
    }
}
