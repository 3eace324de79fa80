/*
 * Runs a small video room screen on top of the TRTCMeeting wrapper. enterRoom packs the room and
 * user settings into an Intent, and initView reads them into fields, builds the local member's
 * view, then creates or joins the room and starts the mic and camera. After that the activity
 * reacts as the TRTCMeetingDelegate: join, leave, video and audio callbacks keep remote members in
 * mMemberEntityList in arrival order, and list positions 0, 1 and 2 map onto the three small
 * containers. A user id containing "audit" is tracked separately as the single listener when this
 * client is the creator. Tapping a video view moves it into or out of fl_group, the large display,
 * and mShowUserId records whose view is shown there. Kick and exit actions first post JSON to the
 * server and change the room or UI only when the reply is true.
 */
package com.privedex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.tencent.trtc.TRTCCloudDef;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.other.ThirdManager;
import com.privedex.app.txtrtc.FeatureConfig;
import com.privedex.app.txtrtc.TRTCMeeting;
import com.privedex.app.txtrtc.TRTCMeetingCallback;
import com.privedex.app.txtrtc.TRTCMeetingDef;
import com.privedex.app.txtrtc.TRTCMeetingDelegate;
import com.privedex.app.txtrtc.base.TXCallback;
import com.privedex.app.txtrtc.bean.MemberEntity;
import com.privedex.app.txtrtc.trtc.TXTRTCMeeting;
import com.privedex.app.txtrtc.widget.MeetingVideoView;
import com.privedex.app.ui.dialog.MessageDialog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 视频房间
 */
public class VideoRoomActivity extends XBaseActivity implements TRTCMeetingDelegate {

    /**
     * Starts this activity with each launch parameter stored as an Intent extra under the KEY_
     * constants. initTRTC reads them back with typed getters, so callers must keep the same types:
     * ints for room number, room id and audio quality, and booleans for the three flags.
     */
    public static void enterRoom(Context context, int mRoomNo, int mRoomId, String mUserId, String userSign,String userName,String mobile, boolean isCreate, boolean openCamera, boolean openAudio, int audioQuality) {
        Intent intent = new Intent(context, VideoRoomActivity.class);
        intent.putExtra(KEY_ROOM_NO, mRoomNo);
        intent.putExtra(KEY_USER_ID, mUserId);
        intent.putExtra(KEY_ROOM_ID, mRoomId);
        intent.putExtra(KEY_USER_NAME, userName);
        intent.putExtra(KEY_MOBILE, mobile);
        intent.putExtra(KEY_SIGN, userSign);
        intent.putExtra(KEY_OPEN_CAMERA, openCamera);
        intent.putExtra(KEY_OPEN_AUDIO, openAudio);
        intent.putExtra(KEY_AUDIO_QUALITY, audioQuality);
        intent.putExtra(KEY_IS_CREATE,isCreate);
        context.startActivity(intent);
    }
    /**
     * Extra keys shared by enterRoom and initTRTC. If one side is renamed without the other,
     * initTRTC silently falls back to its defaults.
     */
    public static final String KEY_ROOM_NO         = "room_no";
    public static final String KEY_USER_ID         = "user_id";
    public static final String KEY_SIGN            = "user_sign";
    public static final String KEY_USER_NAME            = "user_name";
    public static final String KEY_MOBILE            = "user_mobile";
    public static final String KEY_OPEN_CAMERA     = "open_camera";
    public static final String KEY_OPEN_AUDIO      = "open_audio";
    public static final String KEY_AUDIO_QUALITY   = "audio_quality";
    public static final String KEY_ROOM_ID         = "room_id";
    public static final String KEY_IS_CREATE         = "is_create_user";

    /**
     * Passed to createMeeting as its application id argument.
     */
    private static final int SDK_APP_ID = 0;// TRTC SDKAppID

    /**
     * Large display area. A tapped video view is moved into it, and it is hidden at each point
     * where mShowUserId is reset to empty.
     */
    @BindView(R.id.fl_group)
    FrameLayout fl_group;
    /**
     * Slot for the local user's own preview.
     */
    @BindView(R.id.fl_container)
    FrameLayout fl_container;
    /**
     * fl_container_1, _2 and _3 hold the remote members at list positions 0, 1 and 2.
     */
    @BindView(R.id.fl_container_1)
    FrameLayout fl_container_1;
    @BindView(R.id.fl_container_2)
    FrameLayout fl_container_2;
    @BindView(R.id.fl_container_3)
    FrameLayout fl_container_3;
    @BindView(R.id.tb_t)
    TitleBar tb_t;
    /**
     * Mic-off markers: iv_audio_c belongs to the local user, and the _1 to _3 markers belong to
     * the remote slots. Each is shown when that audio is unavailable.
     */
    @BindView(R.id.iv_audio_c)
    ImageView iv_audio_c;
    @BindView(R.id.iv_audio_c_1)
    ImageView iv_audio_c_1;
    @BindView(R.id.iv_audio_c_2)
    ImageView iv_audio_c_2;
    @BindView(R.id.iv_audio_c_3)
    ImageView iv_audio_c_3;
    /**
     * Invite buttons for the remote slots. A button is visible while its slot has no member.
     */
    @BindView(R.id.iv_invite_1)
    ImageView iv_invite_1;
    @BindView(R.id.iv_invite_2)
    ImageView iv_invite_2;
    @BindView(R.id.iv_invite_3)
    ImageView iv_invite_3;
    /**
     * Camera-off placeholders that are shown in place of a hidden video container.
     */
    @BindView(R.id.iv_video_c)
    TextView iv_video_c;
    @BindView(R.id.iv_video_c_1)
    TextView iv_video_c_1;
    @BindView(R.id.iv_video_c_2)
    TextView iv_video_c_2;
    @BindView(R.id.iv_video_c_3)
    TextView iv_video_c_3;
    @BindView(R.id.tv_beauty)
    TextView tv_beauty;
    @BindView(R.id.tv_audio)
    TextView tv_audio;
    @BindView(R.id.tv_video)
    TextView tv_video;
    /**
     * Kick buttons for the remote slots. They are only ever made visible when isCreate is true.
     */
    @BindView(R.id.iv_close_1)
    ImageView iv_close_1;
    @BindView(R.id.iv_close_2)
    ImageView iv_close_2;
    @BindView(R.id.iv_close_3)
    ImageView iv_close_3;
    /**
     * Kick button for the current listener. It is shown while auditUserId is set.
     */
    @BindView(R.id.iv_c_audit)
    ImageView iv_c_audit;
    @BindView(R.id.tv_audit_u)
    TextView tv_audit_u;
    @BindView(R.id.tv_audit_txt)
    TextView tv_audit_txt;
    @BindView(R.id.tv_invite_audit)
    TextView tv_invite_audit;
    @BindView(R.id.tv_show_audit)
    TextView tv_show_audit;




    /**
     * Room number used for createMeeting, enterMeeting, destroyMeeting, the title and the
     * onRoomDestroy match. The separate mRoomId is what goes to the server in JSON and into share
     * links.
     */
    private int mRoomNo;
    private String mUserId;
    @BindView(R.id.cl_audit)
    ConstraintLayout cl_audit;

    private boolean         mOpenCamera;
    private boolean         mOpenAudio;

    private int             mAudioQuality;
    private int             mRoomId;

    /**
     * Remote non-listener members in arrival order. Index i drives container slot i+1, and members
     * at index 3 or more stay in the list without a slot.
     */
    private List<MemberEntity> mMemberEntityList;// 成员列表
    private TRTCMeeting mTRTCMeeting;// SDK 实例
    private boolean         isFrontCamera = true;// 前置摄像头
    private boolean         isUseSpeaker = true;// 扬声器
    /**
     * True only when createMeeting's callback reported code 0. It decides between destroyMeeting
     * and leaveMeeting on exit. It is separate from isCreate, which comes from the Intent and only
     * gates the creator-only UI.
     */
    private boolean         isCreating = false;// 是否是房主
    private boolean         isBeauty = false;// 是否美颜
    /**
     * Empty means nothing has been placed in fl_group. It is compared with equals against user
     * ids, so it must never become null.
     */
    private String mShowUserId = "";//大画面展示的用户id


    private String sign;
    /**
     * Read from KEY_IS_CREATE. It shows the listener controls and the kick buttons, and it enables
     * "audit" id detection in the enter and leave callbacks.
     */
    private boolean isCreate = false;// 是否为创建房间的用户
    /**
     * Read before it is flipped in onClicked, so its value decides the audit panel's visibility on
     * the next tap.
     */
    private boolean isShowAudit = false;


    String userName;
    String mobile;
    /**
     * Id of the current listener. It is set in onUserEnterRoom, cleared on leave or a successful
     * kick, and sent as wechatId when the listener is kicked.
     */
    private String auditUserId;

    /**
     * Local member entity. It is kept outside mMemberEntityList, so remote slot positions never
     * count the local user.
     */
    MemberEntity meEntity;


    /**
     * requestWindowFeature only takes effect before the content view is set, so this hook must run
     * before the layout is inflated. It keeps the screen on, drops the title and goes fullscreen.
     */
    @Override
    public void setLayoutBefore() {
        super.setLayoutBefore();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_room;
    }

    @Override
    protected void initView() {
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        // Order matters here. initTRTC reads the extras and builds meEntity, initTRTCView needs
        // meEntity and the bound views, and startCreateOrEnterMeeting needs both mTRTCMeeting and
        // meEntity's preview view.
        mTRTCMeeting = TRTCMeeting.sharedInstance(this);// 引擎 SDK 单例
        initTRTC();// TRTC 相关配置
        initTRTCView();
        startCreateOrEnterMeeting();// 加入会议
        //点击返回，准备退出房间
        tb_t.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // The title bar's back arrow leaves through the server call and finishes only on a
                // true reply.
                exitMeetingConfirm(true);
            }
            @Override
            public void onTitleClick(View v){}
            @Override
            public void onRightClick(View v) {
            }
        });
    }

    @Override
    protected void initData() {

    }

    // 初始化 TRTC 相关配置
    private void initTRTC() {
        // Defaults used when an extra is missing: room number and room id 0, camera and mic on,
        // default audio quality, and not the creator. Missing string extras become null.
        mMemberEntityList = new ArrayList<>();
        Intent intent = getIntent();
        mRoomNo = intent.getIntExtra(KEY_ROOM_NO, 0);
        mRoomId = intent.getIntExtra(KEY_ROOM_ID, 0);
        mUserId = intent.getStringExtra(KEY_USER_ID);
        mOpenCamera = intent.getBooleanExtra(KEY_OPEN_CAMERA, true);
        mOpenAudio = intent.getBooleanExtra(KEY_OPEN_AUDIO, true);
        mAudioQuality = intent.getIntExtra(KEY_AUDIO_QUALITY, TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);
        isCreate = intent.getBooleanExtra(KEY_IS_CREATE, false);
        sign = intent.getStringExtra(KEY_SIGN);
        userName = getIntent().getStringExtra(KEY_USER_NAME);
        mobile = getIntent().getStringExtra(KEY_MOBILE);
        meEntity = new MemberEntity();

        // The local view is flagged as the self view and tagged with mUserId. onSingleClick
        // compares that tag to pick meEntity when the view is tapped.
        MeetingVideoView meetingVideoView = new MeetingVideoView(this);
        meetingVideoView.setSelfView(true);
        meetingVideoView.setMeetingUserId(mUserId);
        meetingVideoView.setListener(mMeetingViewClick);
        meetingVideoView.setNeedAttach(true);
        meEntity.setMeetingVideoView(meetingVideoView);
        meEntity.setShowAudioEvaluation(FeatureConfig.getInstance().isAudioVolumeEvaluation());
        // Availability copies the Intent flags. initTRTCView uses them to choose between the
        // preview container and the camera-off placeholder.
        meEntity.setAudioAvailable(mOpenAudio);
        meEntity.setVideoAvailable(mOpenCamera);
        meEntity.setMuteAudio(false);
        meEntity.setMuteVideo(false);
        meEntity.setUserId(mUserId);
    }

    private void initTRTCView() {
        // Binds the local view to fl_container, then shows either that container or its
        // placeholder, plus the mic-off marker, from meEntity's flags.
        meEntity.getMeetingVideoView().setWaitBindGroup(fl_container);
        fl_container.removeAllViews();
        if (meEntity.isVideoAvailable()) {
            fl_container.setVisibility(View.VISIBLE);
            iv_video_c.setVisibility(View.GONE);
        }else{
            fl_container.setVisibility(View.GONE);
            iv_video_c.setVisibility(View.VISIBLE);
        }
        if (meEntity.isAudioAvailable()) {
            iv_audio_c.setVisibility(View.GONE);
        }else{
            iv_audio_c.setVisibility(View.VISIBLE);
        }
        // Creator-only listener controls, starting in the no-listener state.
        if (isCreate) {
            tv_show_audit.setVisibility(View.VISIBLE);
            tv_audit_txt.setText("无人旁听");
            tv_invite_audit.setVisibility(View.VISIBLE);
        }


        // Registers an exit callback on the TXTRTCMeeting singleton. Being kicked or the room
        // being dismissed shows a message and closes this screen, and any other code is ignored.
        TXTRTCMeeting.getInstance().setExitCallBack(new TXCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == TXTRTCMeeting.EXIT_KICKED) {
                    toast("您被移出房间");
                    finish();
                }
                if (code == TXTRTCMeeting.EXIT_ROOM_DISMISSED) {
                    toast("房间已关闭");
                    finish();
                }
            }
        });
    }
    // 创建会议房间
    private void startCreateOrEnterMeeting() {
        // The delegate is attached before createMeeting so events from joining reach this
        // activity. createMeeting reports through a callback, and the audio, mic, camera, beauty
        // and speaker settings below do not wait for that result.
        FeatureConfig.getInstance().setRecording(false);// 是否允许云端录制
        FeatureConfig.getInstance().setAudioVolumeEvaluation(true);// 音量评估
        // 回调监听
        mTRTCMeeting.setDelegate(this);
        // 创建房间
        createMeeting();
        // 设置音频质量
        mTRTCMeeting.setAudioQuality(mAudioQuality);
        // 开启 Mic
        if (mOpenAudio) {
            mTRTCMeeting.startMicrophone();
        } else {
            mTRTCMeeting.stopMicrophone();
        }
        // 开启 Camera
        if (mOpenCamera) {
            // Preview renders into the local view's preview surface. With the camera off, no
            // preview starts and the placeholder set in initTRTCView stays.
            mTRTCMeeting.startCameraPreview(isFrontCamera, meEntity.getMeetingVideoView().getLocalPreviewView());
        }
        // 开启美颜 isBeauty:开启美颜，否则不开启
        initBeauty(isBeauty);
        // 开启扬声器
        mTRTCMeeting.setSpeaker(isUseSpeaker);
        // 是否显示音量大小
        mTRTCMeeting.enableAudioEvaluation(FeatureConfig.getInstance().isAudioVolumeEvaluation());
        meEntity.getMeetingVideoView().refreshParent();

    }
    // 创建房间失败时改为进入已有房间
    private void createMeeting() {
        // Code 0 marks this client as the room's creator and titles the screen with the room
        // number. Any other code falls back to enterMeeting on the same room number, and a failure
        // there shows a message and finishes the screen.
        mTRTCMeeting.createMeeting(mRoomNo, SDK_APP_ID, mUserId, sign, new TRTCMeetingCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    isCreating = true;
                    tb_t.setTitle("房间号：" + mRoomNo);
                } else {
                    isCreating = false;
                    mTRTCMeeting.enterMeeting(mRoomNo, new TRTCMeetingCallback.ActionCallback() {
                        @Override
                        public void onCallback(int code, String msg) {
                            if (code != 0) {
                                toast("进入房间失败");
                                finish();
                            }
                            tb_t.setTitle("房间号：" + mRoomNo);
                        }
                    });
                }
            }
        });
    }
    // 美颜设置
    private void initBeauty(boolean isBeauty) {
        // A single switch drives all three levels: 5 when on and 0 when off. Style 0 is applied on
        // every call.
        mTRTCMeeting.getBeautyManager().setBeautyStyle(0);// 设置美颜类型
        mTRTCMeeting.getBeautyManager().setBeautyLevel(isBeauty ? 5 : 0);// 美颜级别，0表示关闭
        mTRTCMeeting.getBeautyManager().setWhitenessLevel(isBeauty ? 5 : 0);// 美白级别，0表示关闭
        mTRTCMeeting.getBeautyManager().setRuddyLevel(isBeauty ? 5 : 0);// 红润级别，0表示关闭
    }
    /**
     * 单击画面，在大画面和小窗之间切换
     */
    private MeetingVideoView.Listener mMeetingViewClick = new MeetingVideoView.Listener() {
                // Double taps are ignored.
                @Override
                public void onDoubleClick(View view) {

                }

                @Override
                public void onSingleClick(View view) {
                    // Finds the member for the tapped view by its user id. The local id replaces
                    // the search result with meEntity, and an id matching neither returns without
                    // change.
                    MeetingVideoView meetingVideoView = (MeetingVideoView) view;
                    MemberEntity memberEntity = null;
                    for (MemberEntity tempEntity : mMemberEntityList) {
                        if (tempEntity.getUserId().equals(meetingVideoView.getMeetingUserId())) {
                            memberEntity = tempEntity;
                            break;
                        }
                    }
                    if(mUserId.equals(meetingVideoView.getMeetingUserId())){
                        memberEntity = meEntity;
                    }
                    if (memberEntity == null) {
                        return;
                    }
                    // Tapping the view already in fl_group removes it, hides fl_group and clears
                    // mShowUserId. Tapping a view held in any other ViewGroup detaches it, shows
                    // fl_group, moves the view there and records its owner in mShowUserId.
                    ViewParent viewParent = meetingVideoView.getViewParent();
                    if(viewParent == fl_group){
                        fl_group.removeView(meetingVideoView);
                        fl_group.setVisibility(View.GONE);
                        mShowUserId = "";
                        meetingVideoView.refreshParent();
                    }else if(viewParent instanceof ViewGroup){
                        mShowUserId = memberEntity.getUserId();
                        meetingVideoView.detach();
                        fl_group.setVisibility(View.VISIBLE);
                        meetingVideoView.addViewToViewGroup(fl_group);
                    }
                }
            };

    //踢人和邀请
    @OnClick({R.id.tv_beauty, R.id.tv_audio, R.id.iv_invite_1, R.id.tv_video, R.id.iv_close_1, R.id.iv_close_2, R.id.iv_close_3, R.id.tv_camera_switch, R.id.iv_c_audit, R.id.iv_invite_2, R.id.iv_invite_3, R.id.tv_invite_audit, R.id.tv_exit_room, R.id.tv_show_audit})
    public void onClicked(View view) {
        // One handler for the bottom bar and slot buttons. Each toggle reads its old flag to pick
        // the SDK call, icon and visibility, then flips the flag last.
        switch (view.getId()) {
            case R.id.tv_camera_switch://切换前后置摄像头
                // The flag is flipped before switchCamera so the SDK receives the new facing.
                isFrontCamera = !isFrontCamera;
                mTRTCMeeting.switchCamera(isFrontCamera);
                break;
            case R.id.iv_invite_1://邀请视频
            case R.id.iv_invite_2:
            case R.id.iv_invite_3:
                // Type 1 invites a video participant, and type 2 on tv_invite_audit invites a
                // listener. share sends the type as enterType.
                share(1);
                break;
            case R.id.tv_invite_audit://邀请旁听
                share(2);
                break;
            case R.id.tv_show_audit://展示旁听
                // Visibility is chosen from the value before the flip. With the flag false, its
                // starting value, a tap hides cl_audit, and the next tap shows it.
                cl_audit.setVisibility(isShowAudit?View.VISIBLE:View.GONE);
                isShowAudit = !isShowAudit;
                break;
            case R.id.tv_exit_room://离开房间
                // Leaves through the server call and finishes on a true reply.
                exitMeetingConfirm(true);
                break;
            case R.id.tv_beauty://美颜
                isBeauty = !isBeauty;
                tv_beauty.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(isBeauty ? R.mipmap.ic_my_y : R.mipmap.ic_my_n), null, null);
                initBeauty(isBeauty);
                break;
            case R.id.tv_audio:
                // Uses mOpenAudio's old value. Turning the mic off stops it, switches to the off
                // icon and shows the local mic-off marker, and turning it on does the reverse.
                if (mOpenAudio) {
                    mTRTCMeeting.stopMicrophone();
                } else {
                    mTRTCMeeting.startMicrophone();
                }
                tv_audio.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(mOpenAudio ? R.mipmap.ic_jy_n : R.mipmap.ic_jy_y), null, null);
                iv_audio_c.setVisibility(mOpenAudio? View.VISIBLE:View.GONE);
                mOpenAudio = !mOpenAudio;
                break;
            case R.id.iv_close_1://踢出房间，旁听，视频1
                // The three kick buttons map to list positions 0, 1 and 2.
                KickOut(0,false);
                break;
            case R.id.iv_close_2://踢出房间，旁听，视频2
                KickOut(1,false);
                break;
            case R.id.iv_close_3://踢出房间，旁听，视频3
                KickOut(2,false);
                break;
            case R.id.tv_video://开、关摄像头
                // Same old-value pattern for the camera. Turning it off stops the preview and
                // shows the placeholder, and turning it on restarts the preview into meEntity's
                // preview view. meEntity's video flag takes the new state.
                if (mOpenCamera) {
                    mTRTCMeeting.stopCameraPreview();
                } else {
                    MeetingVideoView meetingVideoView = meEntity.getMeetingVideoView();
                    mTRTCMeeting.startCameraPreview(isFrontCamera, meetingVideoView.getLocalPreviewView());
                }
                iv_video_c.setVisibility(mOpenCamera ? View.VISIBLE : View.GONE);
                fl_container.setVisibility(mOpenCamera ? View.GONE : View.VISIBLE);
                meEntity.setVideoAvailable(!mOpenCamera);
                tv_video.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(mOpenCamera ? R.mipmap.ic_sxt_n : R.mipmap.ic_sxt_y), null, null);
                mOpenCamera = !mOpenCamera;
                break;
            case R.id.iv_c_audit://踢旁听
                // The position argument is unused when isAudit is true, because the target is
                // auditUserId.
                KickOut(-1,true);
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void share(int type){
        // Builds an in-app path with the room id, room number, enterType and the caller's mobile,
        // then asks ThirdManager to share it with a title of the user name plus the invite kind.
        // For example, roomId 12, roomNo 3456 and type 2 give
        // "...roomId=12&roomNo=3456&enterType=2&mobile=..." with a listener title. If ThirdManager
        // reports its app missing or unsupported, only a toast is shown.
        if(ThirdManager.getInstance().isWXAppInstalledAndSupported()){
            String path = "trtc/join-room/join-room?roomId="+mRoomId+"&roomNo="+mRoomNo+"&enterType="+type+"&mobile="+mobile;
            ThirdManager.getInstance().shareXCXToWx(this,"http://www.app.example/",""+userName+"邀请您"+(type == 1?"视频":"旁听"),"",false,null,path,R.drawable.bg_trtc_share, true);
        }else{
            toast("您还未安装微信或微信版本不支持");
        }
    }
    //type: -1 旁听，0、1、2 视频
    private void KickOut(int position,boolean isAudit){
        // Asks for confirmation, then posts {"wechatId": id, "roomId": mRoomId} to the kick
        // endpoint. The local list and UI change only when the server returns true.
        new MessageDialog.Builder(this)
                .setNoTitle()
                .setMessage("确定将" + (isAudit?"旁听":"此人") + "移出房间？")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // The target id is auditUserId for a listener, otherwise the member at
                        // position. It is read when Confirm is tapped, not when the dialog opened.
                        String  params = "{\"wechatId\": \"" +(isAudit? auditUserId:mMemberEntityList.get(position).getUserId()) + "\",\"roomId\":"+mRoomId+"}";
                        Disposable disposable = EasyHttp.post(RequestApi.getKickOutUrl()).upJson(params).execute(new SimpleCallBack<Boolean>() {
                            @Override
                            public void onError(ApiException e) {
                                toast(e.getMessage());
                            }
                            @Override
                            public void onSuccess(Boolean result) {
                                if(result){
                                    if (!isAudit) {
                                        // The list can shrink while the request is pending. A
                                        // position that is now past the end is dropped, leaving
                                        // the UI unchanged.
                                        if (mMemberEntityList.size() <=position) return;
                                        MemberEntity memberEntity = mMemberEntityList.get(position);
                                        // The remote view is stopped only for a member whose video
                                        // was playing. The member is then removed, and removeUser
                                        // shifts later members up one slot.
                                        if(memberEntity.isVideoAvailable()){
                                            mTRTCMeeting.stopRemoteView(memberEntity.getUserId(),null);
                                        }
                                        mMemberEntityList.remove(position);
                                        removeUser();
                                    }else{
                                        // Same listener reset as in onUserLeaveRoom.
                                        auditUserId = null;
                                        tv_show_audit.setText("0");
                                        tv_audit_txt.setText("无人旁听");
                                        tv_audit_u.setVisibility(View.GONE);
                                        iv_c_audit.setVisibility(View.GONE);
                                        tv_invite_audit.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                        addDisposable(disposable);
                    }
                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {//发生错误
        // Every SDK error shows its code and message and closes the screen.
        toast("出现错误["+errorCode+"]:"+errorMsg);
        finish();
    }
    @Override
    public void onRoomDestroy(String roomId) {// 房间被关闭
        // Matches on the room number as text, so mRoomNo 3456 matches "3456". Other rooms are
        // ignored.
        if (String.valueOf(mRoomNo).equals(roomId)) {
            toast("房间已关闭");
            finish();
        }
    }
    @Override
    public void onUserEnterRoom(String userId) { //房间成员进入
        // Empty ids are ignored. For the creator, an id containing "audit" becomes the single
        // listener: it replaces any earlier auditUserId and gets no video slot. Every other id,
        // including listener ids on a non-creator client, becomes a remote member.
        if(TextUtils.isEmpty(userId))return;
        Log.e("TAG","onUserEnterRoom->"+userId);
        if(isCreate && userId.indexOf("audit")!=-1){
            // 用户id包含audit，说明是旁听人员进入房间
            this.auditUserId = userId;
            tv_show_audit.setText("1");
            tv_audit_txt.setText("正在旁听");
            tv_audit_u.setVisibility(View.VISIBLE);
            iv_c_audit.setVisibility(View.VISIBLE);
            tv_invite_audit.setVisibility(View.GONE);
        }else{
            // The new member starts with audio and video marked unavailable until
            // onUserVideoAvailable and onUserAudioAvailable update it. It is appended so it takes
            // the next slot.
            MemberEntity memberEntity = new MemberEntity();
            MeetingVideoView meetingVideoView = new MeetingVideoView(this);
            meetingVideoView.setMeetingUserId(userId);
            meetingVideoView.setNeedAttach(true);
            meetingVideoView.setListener(mMeetingViewClick);
            memberEntity.setUserId(userId);
            memberEntity.setMeetingVideoView(meetingVideoView);
            memberEntity.setMuteAudio(false);
            memberEntity.setMuteVideo(false);
            memberEntity.setVideoAvailable(false);
            memberEntity.setAudioAvailable(false);
            memberEntity.setShowAudioEvaluation(FeatureConfig.getInstance().isAudioVolumeEvaluation());
            mMemberEntityList.add(memberEntity);
            // Remote audio for the newcomer is explicitly unmuted.
            mTRTCMeeting.muteRemoteAudio(userId,false);
            setVideoPlay(memberEntity);
        }
    }

    /**
     * 设置要播放视频的区域
     */
    private void setVideoPlay(MemberEntity memberEntity){
        // Called right after the append, so the list size is the newcomer's 1-based slot: a size
        // of 2 binds to fl_container_2. The slot starts with its container hidden and the
        // placeholder shown. A fourth or later member matches no case and gets no slot.
        switch (mMemberEntityList.size()){
            case 1:
                memberEntity.getMeetingVideoView().setWaitBindGroup(fl_container_1);
                fl_container_1.removeAllViews();
                iv_invite_1.setVisibility(View.GONE);
                if (isCreate) iv_close_1.setVisibility(View.VISIBLE);
                fl_container_1.setVisibility(View.GONE);
                iv_video_c_1.setVisibility(View.VISIBLE);

                break;
            case 2:
                memberEntity.getMeetingVideoView().setWaitBindGroup(fl_container_2);
                fl_container_2.removeAllViews();
                iv_invite_2.setVisibility(View.GONE);
                if (isCreate) iv_close_2.setVisibility(View.VISIBLE);
                fl_container_2.setVisibility(View.GONE);
                iv_video_c_2.setVisibility(View.VISIBLE);

                break;
            case 3:
                memberEntity.getMeetingVideoView().setWaitBindGroup(fl_container_3);
                fl_container_3.removeAllViews();
                iv_invite_3.setVisibility(View.GONE);
                if (isCreate) iv_close_3.setVisibility(View.VISIBLE);
                fl_container_3.setVisibility(View.GONE);
                iv_video_c_3.setVisibility(View.VISIBLE);
                break;
        }
    }
    @Override
    public void onUserLeaveRoom(String userId) { //房间成员离开
        // A listener leaving resets the listener UI, but only on the creator's client.
        if(TextUtils.isEmpty(userId))return;
        Log.e("TAG","onUserLeaveRoom->"+userId);
        if (isCreate && userId.indexOf("audit")!=-1) {

            auditUserId = null;
            tv_show_audit.setText("0");
            tv_audit_txt.setText("无人旁听");
            tv_audit_u.setVisibility(View.GONE);
            iv_c_audit.setVisibility(View.GONE);
            tv_invite_audit.setVisibility(View.VISIBLE);
        } else {
            // If the leaver's view is in fl_group, that area is emptied and hidden first.
            if(mShowUserId.equals(userId)){
                mShowUserId = "";
                fl_group.removeAllViews();
                fl_group.setVisibility(View.GONE);
            }
            // iterator.remove drops every entry with this id without a
            // ConcurrentModificationException. removeUser then re-lays the slots.
            for (Iterator<MemberEntity> iterator = mMemberEntityList.iterator(); iterator.hasNext(); ) {
                MemberEntity entity = iterator.next();
                if (userId.equals(entity.getUserId())) {
                    iterator.remove();
                }
            }
            removeUser();
        }
    }

    private void removeUser() {
        // Re-lays every slot from the list: member i goes to container i+1, and each container is
        // cleared and shown. For example, removing index 0 of three members moves the old second
        // and third members into slots 1 and 2, and the size-2 case below reopens slot 3's invite
        // button.
        for (int i = 0; i < mMemberEntityList.size(); i++) {
            MemberEntity member = mMemberEntityList.get(i);
            switch (i){
                case 0:
                    member.getMeetingVideoView().setWaitBindGroup(fl_container_1);
                    fl_container_1.removeAllViews();
                    fl_container_1.setVisibility(View.VISIBLE);
                    if(member.isVideoAvailable()){
                        member.getMeetingVideoView().refreshParent();
                    }
                    // startRemoteView is issued only when the slot was showing its placeholder or
                    // invite button before this pass. A slot that was already showing video only
                    // gets refreshParent above.
                    if(iv_video_c_1.getVisibility() == View.VISIBLE || iv_invite_1.getVisibility() == View.VISIBLE){
                        iv_video_c_1.setVisibility(View.GONE);
                        iv_invite_1.setVisibility(View.GONE);
                        if(member.isVideoAvailable()){
                            mTRTCMeeting.startRemoteView(member.getUserId(), member.getMeetingVideoView().getPlayVideoView(), null);
                        }
                    }
                    // A member without video gets its container hidden and the placeholder shown,
                    // whatever the branch above did.
                    if(!member.isVideoAvailable()){
                        iv_video_c_1.setVisibility(View.VISIBLE);
                        fl_container_1.setVisibility(View.GONE);
                    }
                    iv_audio_c_1.setVisibility(member.isAudioAvailable() ?  View.GONE:  View.VISIBLE);
                    if (isCreate) iv_close_1.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    member.getMeetingVideoView().setWaitBindGroup(fl_container_2);
                    fl_container_2.removeAllViews();
                    fl_container_2.setVisibility(View.VISIBLE);
                    if(member.isVideoAvailable()){
                        member.getMeetingVideoView().refreshParent();
                    }
                    if(iv_video_c_2.getVisibility() == View.VISIBLE || iv_invite_2.getVisibility() == View.VISIBLE){
                        iv_video_c_2.setVisibility(View.GONE);
                        iv_invite_2.setVisibility(View.GONE);
                        if(member.isVideoAvailable()){
                            mTRTCMeeting.startRemoteView(member.getUserId(),  member.getMeetingVideoView().getPlayVideoView(), null);
                        }
                    }
                    if(!member.isVideoAvailable()){
                        fl_container_2.setVisibility(View.GONE);
                        iv_video_c_2.setVisibility(View.VISIBLE);
                    }
                    iv_audio_c_2.setVisibility(member.isAudioAvailable() ? View.GONE : View.VISIBLE);
                    if (isCreate) iv_close_2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    member.getMeetingVideoView().setWaitBindGroup(fl_container_3);
                    fl_container_3.removeAllViews();
                    fl_container_3.setVisibility(View.VISIBLE);
                    if(member.isVideoAvailable()){
                        member.getMeetingVideoView().refreshParent();
                    }
                    if(iv_video_c_3.getVisibility() == View.VISIBLE || iv_invite_3.getVisibility() == View.VISIBLE){
                        iv_video_c_3.setVisibility(View.GONE);
                        iv_invite_3.setVisibility(View.GONE);
                        if(member.isVideoAvailable()){
                            mTRTCMeeting.startRemoteView(member.getUserId(),  member.getMeetingVideoView().getPlayVideoView(), null);
                        }
                    }
                    if(!member.isVideoAvailable()){
                        fl_container_3.setVisibility(View.GONE);
                        iv_video_c_3.setVisibility(View.VISIBLE);
                    }
                    iv_audio_c_3.setVisibility(member.isAudioAvailable() ? View.GONE : View.VISIBLE);
                    if (isCreate) iv_close_3.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Resets every slot at or past the list size to the invite state, with its kick button and
        // markers hidden. A size of 3 needs no reset.
        switch (mMemberEntityList.size()){
            case 0:
                iv_invite_1.setVisibility(View.VISIBLE);
                iv_invite_2.setVisibility(View.VISIBLE);
                iv_invite_3.setVisibility(View.VISIBLE);
                iv_close_1.setVisibility(View.GONE);
                iv_close_2.setVisibility(View.GONE);
                iv_close_3.setVisibility(View.GONE);
                iv_video_c_1.setVisibility(View.GONE);
                iv_audio_c_1.setVisibility(View.GONE);
                iv_video_c_2.setVisibility(View.GONE);
                iv_audio_c_2.setVisibility(View.GONE);
                iv_video_c_3.setVisibility(View.GONE);
                iv_audio_c_3.setVisibility(View.GONE);
                break;
            case 1:
                iv_invite_2.setVisibility(View.VISIBLE);
                iv_invite_3.setVisibility(View.VISIBLE);
                iv_close_2.setVisibility(View.GONE);
                iv_close_3.setVisibility(View.GONE);
                iv_video_c_2.setVisibility(View.GONE);
                iv_audio_c_2.setVisibility(View.GONE);
                iv_video_c_3.setVisibility(View.GONE);
                iv_audio_c_3.setVisibility(View.GONE);
                break;
            case 2:
                iv_invite_3.setVisibility(View.VISIBLE);
                iv_close_3.setVisibility(View.GONE);
                iv_video_c_3.setVisibility(View.GONE);
                iv_audio_c_3.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {//用户视频可用状态通知
        //通过通知我们才能知道是否显示图片
        Log.e("TAG","onUserVideoAvailable->"+userId+"||available->"+available);
        // Finds the member, stores the flag, toggles that slot's container and placeholder, and
        // clears the container. When video is available, the view is re-placed and the remote
        // stream is started into it. Ids not in the list, such as listeners, are ignored. Members
        // at index 3 or more only have the flag stored and the stream started.
        for (int i = 0; i < mMemberEntityList.size(); i++) {
            if (userId.equals(mMemberEntityList.get(i).getUserId())) {
                mMemberEntityList.get(i).setVideoAvailable(available);// 先缓存本地状态
                switch (i){
                    case 0:
                        fl_container_1.setVisibility(available ? View.VISIBLE : View.GONE);
                        iv_video_c_1.setVisibility(available ? View.GONE : View.VISIBLE);
                        fl_container_1.removeAllViews();
                        break;
                    case 1:
                        fl_container_2.setVisibility(available ? View.VISIBLE : View.GONE);
                        iv_video_c_2.setVisibility(available ? View.GONE : View.VISIBLE);
                        fl_container_2.removeAllViews();
                        break;
                    case 2:
                        fl_container_3.setVisibility(available ? View.VISIBLE : View.GONE);
                        iv_video_c_3.setVisibility(available ? View.GONE : View.VISIBLE);
                        fl_container_3.removeAllViews();
                        break;
                }
                if (available) {// 如果可用，开始拉流
                    mMemberEntityList.get(i).getMeetingVideoView().refreshParent();
                    mTRTCMeeting.startRemoteView(mMemberEntityList.get(i).getUserId(), mMemberEntityList.get(i).getMeetingVideoView().getPlayVideoView(), null);
                }
                break;
            }
        }

    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {//用户音频可用状态通知
        Log.e("TAG","onUserAudioAvailable->"+userId+"||available->"+available);
        // Losing audio also empties fl_group when that member is the one shown there. The flag is
        // then stored and the slot's mic-off marker toggled. Ids not in the list are ignored.
        for (int i = 0; i < mMemberEntityList.size(); i++) {
            if (userId.equals(mMemberEntityList.get(i).getUserId())) {
                if(!available && mShowUserId.equals(userId)){
                    mShowUserId = "";
                    fl_group.removeAllViews();
                    fl_group.setVisibility(View.GONE);
                }
                mMemberEntityList.get(i).setAudioAvailable(available);// 先缓存本地状态
                switch (i){
                    case 0:
                        iv_audio_c_1.setVisibility(available? View.GONE:View.VISIBLE);
                        break;
                    case 1:
                        iv_audio_c_2.setVisibility(available? View.GONE:View.VISIBLE);
                        break;
                    case 2:
                        iv_audio_c_3.setVisibility(available? View.GONE:View.VISIBLE);
                        break;
                }
                break;
            }
        }
    }

    /**
     * The volume, network, message and screen-capture callbacks below are required by
     * TRTCMeetingDelegate and are ignored here.
     */
    @Override
    public void onUserVolumeUpdate(String userId, int volume) {// 每个用户的音量大小
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, List<TRTCCloudDef.TRTCQuality> list) {// 网络质量
    }

    @Override
    public void onRecvRoomTextMsg(String message, TRTCMeetingDef.UserInfo userInfo) {// 文字消息回调
    }


    @Override
    public void onRecvRoomCustomMsg(String cmd, String message, TRTCMeetingDef.UserInfo userInfo) {// 自定义消息回调
    }

    @Override
    public void onScreenCaptureStarted() {

    }

    @Override
    public void onScreenCapturePaused() {

    }

    @Override
    public void onScreenCaptureResumed() {

    }

    @Override
    public void onScreenCaptureStopped(int reason) {

    }

    @Override
    protected void onDestroy() {
        // The delegate is cleared first so no callbacks reach the activity during teardown.
        // Capture and preview then stop and the room is left on every destroy, whether or not
        // exitMeetingConfirm ran.
        mTRTCMeeting.setDelegate(null);
        mTRTCMeeting.stopScreenCapture();
        mTRTCMeeting.stopCameraPreview();
        mTRTCMeeting.leaveMeeting(null);
        super.onDestroy();
    }

    private void exitMeetingConfirm(boolean finish) {
        // Posts the user's leave to the server. On a true reply the creator (isCreating) destroys
        // the room and everyone else leaves it, and the screen finishes only when finish is true.
        // A false reply keeps the user in the room, and an error only shows its message.
        String  params = "{\"wechatId\": \"" +mUserId + "\",\"roomId\":"+mRoomId+"}";
        Disposable disposable = EasyHttp.post(RequestApi.getExitRoomUrl()).upJson(params).execute(new SimpleCallBack<Boolean>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }
            @Override
            public void onSuccess(Boolean result) {
                if(result){
                    if (isCreating) {
                        mTRTCMeeting.destroyMeeting(mRoomNo, null);
                    } else {
                        mTRTCMeeting.leaveMeeting(null);
                    }
                    if(finish){
                        finish();
                    }
                }
            }
        });
        addDisposable(disposable);
    }
    @Override
    public void onBackPressed() {
        // false is passed because super.onBackPressed closes the screen at once, without waiting
        // for the server reply.
        exitMeetingConfirm(false);
        super.onBackPressed();
    }


}
