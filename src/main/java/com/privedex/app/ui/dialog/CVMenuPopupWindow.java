/*
 * Shows a popup menu of up to four rows. Before showing, the caller uses chained setters to set
 * which rows are visible and the text of two toggle labels. ButterKnife fills the view fields in
 * onViewCreated, so setters that touch bound views work only after the constructor has set the
 * content view. A tap on any row calls the matching OnLayoutListener method and then dismisses the
 * popup.
 */
package com.privedex.app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privedex.app.R;
import com.privedex.app.util.ButterKnifeUtil;

import razerdp.basepopup.BasePopupWindow;

public class CVMenuPopupWindow extends BasePopupWindow {

    @BindView(R.id.ll_statue)
    LinearLayout ll_statue;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.ll_locking)
    LinearLayout ll_locking;
    @BindView(R.id.ll_revise)
    LinearLayout ll_revise;
    @BindView(R.id.tv_statue)
    TextView tv_statue;
    @BindView(R.id.tv_top)
    TextView tv_top;
    @BindView(R.id.tv_locking)
    TextView tv_locking;
    /**
     * Dividers are shown and hidden together with a row: v_line follows ll_top, v_line2 follows
     * ll_locking, and v_line3 follows ll_statue. ll_revise has no divider of its own.
     */
    @BindView(R.id.v_line)
    View v_line;
    @BindView(R.id.v_line2)
    View v_line2;
    @BindView(R.id.v_line3)
    View v_line3;
    /**
     * These hold the values last passed to setIsTop and setIsLock. The callbacks take no
     * arguments, so a listener needing this state must track it itself.
     */
    private boolean isTop;
    private boolean isLock;


    public CVMenuPopupWindow(Context context) {
        super(context);
        setContentView(onCreateContentView());
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_cv_menu);
    }

    @Override
    public void onViewCreated(View contentView) {
        ButterKnifeUtil.bind(this,contentView);
    }


    /**
     * Picks one of two fixed label strings by isTop. Calling it again with the opposite value
     * swaps the text.
     */
    public CVMenuPopupWindow setIsTop(boolean isTop){
        this.isTop = isTop;
        if (isTop){
            tv_top.setText("取消置顶");
        }else {
            tv_top.setText("置顶");
        }
        return this;
    }

    /**
     * Works like setIsTop, picking between two fixed labels for the locking row.
     */
    public CVMenuPopupWindow setIsLock(boolean isLock){
        this.isLock = isLock;
        if (isLock){
            tv_locking.setText("取消锁定");
        }else {
            tv_locking.setText("锁定");
        }
        return this;
    }

    /**
     * Hiding a row also hides its divider, so no stray separator remains. The setShow methods are
     * independent and can be combined in any order.
     */
    public CVMenuPopupWindow setShowTop(boolean isShow){
        ll_top.setVisibility(isShow?View.VISIBLE:View.GONE);
        v_line.setVisibility(isShow?View.VISIBLE:View.GONE);
        return this;
    }

    public CVMenuPopupWindow setShowLock(boolean isShow){
        ll_locking.setVisibility(isShow?View.VISIBLE:View.GONE);
        v_line2.setVisibility(isShow?View.VISIBLE:View.GONE);
        return this;
    }

    public CVMenuPopupWindow setShowStatue(boolean isShow){
        ll_statue.setVisibility(isShow?View.VISIBLE:View.GONE);
        v_line3.setVisibility(isShow?View.VISIBLE:View.GONE);
        return this;
    }

    /**
     * Toggles only the revise row, since it has no paired divider.
     */
    public CVMenuPopupWindow setShowRevise(boolean isShow){
        ll_revise.setVisibility(isShow?View.VISIBLE:View.GONE);
        return this;
    }

    @OnClick({R.id.ll_statue, R.id.ll_top, R.id.ll_locking, R.id.ll_revise})
    public void onClickedView(View view) {
        // Every branch follows the same order: notify the listener if one is set, then dismiss. An
        // unlisted id leaves the popup open.
        switch (view.getId()) {
            case R.id.ll_statue:
                if (onLayoutListener != null) {
                    onLayoutListener.onStatueLayoutListener();
                }
                dismiss();
                break;
            case R.id.ll_top:
                if (onLayoutListener != null) {
                    onLayoutListener.onTopLayoutListener();
                }
                dismiss();
                break;
            case R.id.ll_locking:
                if (onLayoutListener != null) {
                    onLayoutListener.onLockLayoutListener();
                }
                dismiss();
                break;
            case R.id.ll_revise:
                if (onLayoutListener != null) {
                    onLayoutListener.onReviseLayoutListener();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    private OnLayoutListener onLayoutListener;

    public CVMenuPopupWindow setOnLayoutListener(OnLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
        return this;
    }

    public interface OnLayoutListener {

        void onStatueLayoutListener();

        void onTopLayoutListener();

        void onLockLayoutListener();

        void onReviseLayoutListener();

    }
}
