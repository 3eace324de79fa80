/*
 * Plays a video from the local path or network address passed as "videoPath", using the system
 * MediaController. Playback starts once the VideoView is prepared, which also hides the loading
 * bar; an error hides the bar and shows a toast instead. onPause saves the position of a playing
 * video, onResume seeks back to it and resumes, and onDestroy stops playback.
 */
package com.privedex.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;

/**
 * 视频播放：参数 videoPath（本地路径或网络地址）
 */
public class VideoPlayerActivity extends XBaseActivity {

    private static final String EXTRA_PATH = "videoPath";

    @BindView(R.id.vv_video)
    VideoView vv_video;
    @BindView(R.id.pb_loading)
    ProgressBar pb_loading;

    /** 暂停时的播放位置 */
    private int position;

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    protected void initView() {
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // An empty or missing path closes the screen at once; the return keeps the listeners and
        // path from being set.
        if (TextUtils.isEmpty(path)) {
            toast("视频地址为空");
            finish();
            return;
        }
        MediaController controller = new MediaController(this);
        controller.setAnchorView(vv_video);
        vv_video.setMediaController(controller);
        vv_video.setOnPreparedListener(mp -> {
            pb_loading.setVisibility(View.GONE);
            vv_video.start();
        });
        // show(0) keeps the controls visible until dismissed after the video ends, so the user can
        // replay it.
        vv_video.setOnCompletionListener(mp -> controller.show(0));
        vv_video.setOnErrorListener((mp, what, extra) -> {
            pb_loading.setVisibility(View.GONE);
            toast("视频播放失败");
            // Returning true marks the error as handled, so VideoView shows no dialog of its own.
            return true;
        });
        vv_video.setVideoPath(path);
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.iv_back)
    public void onClickView(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video records its position. If the video was already paused, position
        // stays 0 and onResume does nothing.
        if (vv_video.isPlaying()) {
            position = vv_video.getCurrentPosition();
            vv_video.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume skips this because position is 0; the prepared listener starts playback
        // instead. Resetting to 0 stops a later resume from seeking again.
        if (position > 0) {
            vv_video.seekTo(position);
            vv_video.start();
            position = 0;
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the base class tears down the activity.
        vv_video.stopPlayback();
        super.onDestroy();
    }
}
