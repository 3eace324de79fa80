/*
 * A static helper that plays a video URL by handing it straight to VideoPlayerActivity.start. The
 * private constructor prevents instances.
 */
package com.privedex.app.exo;

import android.content.Context;

import com.privedex.app.ui.activity.VideoPlayerActivity;

/**
 * 简历中的视频播放入口（由 VideoPlayerActivity 播放）
 */
public final class DetailExoListPlayer {

    private DetailExoListPlayer() {
    }

    public static void start(Context context, String url) {
        VideoPlayerActivity.start(context, url);
    }
}
