/*
 * Adds no behaviour to NumberProgressBar; both constructors pass straight to the parent, so it
 * draws exactly as that class does.
 */
package com.privedex.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 更新下载进度条（升级弹窗），样式同 NumberProgressBar
 */
public class UpdateNumberProgressBar extends NumberProgressBar {

    public UpdateNumberProgressBar(Context context) {
        super(context);
    }

    public UpdateNumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
