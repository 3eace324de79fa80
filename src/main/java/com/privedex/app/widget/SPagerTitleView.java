/*
 * A pager title for MagicIndicator that adds size scaling on top of the parent's colour handling.
 * A selected title is bold at full size; an unselected one is regular at 0.85 scale. During a
 * swipe, onEnter and onLeave interpolate the scale linearly with the swipe fraction. onSelected
 * and onDeselected then fix the final size and typeface.
 */
package com.privedex.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * MagicIndicator 标题：选中为白色粗体，未选中为半透明白色，切换时文字在 0.85–1 倍之间缩放
 */
public class SPagerTitleView extends SimplePagerTitleView {

    private static final float MIN_SCALE = 0.85f;

    public SPagerTitleView(Context context) {
        super(context);
        setSelectedColor(Color.WHITE);
        setNormalColor(Color.argb(0xB3, 0xFF, 0xFF, 0xFF));
        // The title starts in the unselected colour and scale until the navigator calls
        // onSelected.
        setTextColor(getNormalColor());
        setScaleX(MIN_SCALE);
        setScaleY(MIN_SCALE);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTypeface(Typeface.DEFAULT_BOLD);
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.DEFAULT);
        setScaleX(MIN_SCALE);
        setScaleY(MIN_SCALE);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // For example, a leavePercent of 0.5 gives 1 − 0.15 × 0.5 = 0.925, shrinking from 1 toward
        // 0.85.
        float scale = 1f + (MIN_SCALE - 1f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // An enterPercent of 0.5 likewise gives 0.925, growing from 0.85 toward 1.
        float scale = MIN_SCALE + (1f - MIN_SCALE) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }
}
