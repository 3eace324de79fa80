/*
 * Shows a popup menu with three rows and reports the tapped row to an OnLayoutListener before
 * closing. The constructor sets the content view. onViewCreated binds the annotated click handler
 * through ButterKnifeUtil. onClickedView maps each row id to one listener method.
 */
package com.privedex.app.ui.dialog;

import android.content.Context;
import android.view.View;

import butterknife.OnClick;

import com.privedex.app.R;
import com.privedex.app.util.ButterKnifeUtil;

import razerdp.basepopup.BasePopupWindow;

public class CDMenuPopupWindow extends BasePopupWindow {

    public CDMenuPopupWindow(Context context) {
        super(context);
        setContentView(onCreateContentView());
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_cd_menu);
    }

    @Override
    public void onViewCreated(View contentView) {
        ButterKnifeUtil.bind(this,contentView);
    }

    @OnClick({R.id.ll_top, R.id.ll_add, R.id.ll_delete})
    public void onClickedView(View view) {
        // Each branch notifies the listener first and then dismisses. A null listener still
        // dismisses. An id outside the three falls to default and leaves the popup open.
        switch (view.getId()) {
            case R.id.ll_top:
                if (onLayoutListener != null) {
                    onLayoutListener.onFollowUpLayoutListener();
                }
                dismiss();
                break;
            case R.id.ll_add:
                if (onLayoutListener != null) {
                    onLayoutListener.onNewTaskLayoutListener();
                }
                dismiss();
                break;
            case R.id.ll_delete:
                if (onLayoutListener != null) {
                    onLayoutListener.onDeleteLayoutListener();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Null until setOnLayoutListener is called, and a later call replaces the earlier listener.
     */
    private OnLayoutListener onLayoutListener;

    public CDMenuPopupWindow setOnLayoutListener(OnLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
        return this;
    }

    public interface OnLayoutListener {

        void onFollowUpLayoutListener();

        void onNewTaskLayoutListener();

        void onDeleteLayoutListener();
    }


}
