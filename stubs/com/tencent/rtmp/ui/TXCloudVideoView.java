// Stand-in for the TRTC SDK's video view (com.tencent.rtmp.ui.TXCloudVideoView, LiteAVSDK_TRTC, a native video SDK):
// a black FrameLayout where the SDK would render a camera or a remote stream. Nothing is rendered here.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }
}
