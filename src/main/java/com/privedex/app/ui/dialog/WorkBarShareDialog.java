/*
 * Builds a share dialog with a settable title, two share options (tv_wx_share, tv_pyq_share) and a
 * cancel view, and passes each tap to an OnActionClickListener. The Builder inflates
 * dialog_work_bar_share, slides it in from the bottom over a dimmed background, and sends clicks
 * on the three views to onClick. Callers set the title, cancel text, auto-dismiss flag and
 * listener before showing the dialog. Switching to centred gravity changes the animation to a
 * scale and clears the cancel text.
 */
package com.privedex.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.privedex.app.R;

public final class WorkBarShareDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mCancelView;
        /**
         * Looked up once in the constructor, so setTitle can be called any number of times before
         * showing.
         */
        private final TextView titleView;

        /**
         * May stay null, in which case onClick only dismisses the dialog.
         */
        private OnActionClickListener mListener;

        /**
         * Defaults to true, so each tap closes the dialog unless the caller turns this off.
         */
        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_work_bar_share);
            setAnimStyle(AnimAction.BOTTOM);
            setBackgroundDimAmount(0.25f);

            mCancelView = findViewById(R.id.tv_cancel);
            titleView = findViewById(R.id.tv_title);

            // The title view is not registered here, so tapping it does nothing.
            setOnClickListener(R.id.tv_cancel, R.id.tv_wx_share, R.id.tv_pyq_share);
        }

        @Override
        public Builder setGravity(int gravity) {
            // Only CENTER_VERTICAL or CENTER triggers this; other gravities keep the slide
            // animation and the cancel text.
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                // Passing null to TextView.setText leaves the cancel view empty.
                setCancel(null);
                setAnimStyle(AnimAction.SCALE);
            }
            return super.setGravity(gravity);
        }

        /**
         * 取消按钮的文本
         */
        public Builder setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        /**
         * 标题的文本
         */
        public Builder setTitle(CharSequence text) {
            titleView.setText(text);
            return this;
        }

        /**
         * 设置按下后是否销毁
         */
        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnActionClickListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Dismissal runs before the listener is called, and also when no listener is set.
            if (mAutoDismiss) {
                dismiss();
            }

            if (mListener == null) {
                return;
            }

            final int viewId = view.getId();
            // The dispatch uses the clicked view's id; each registered id calls exactly one
            // callback.
            if (viewId == R.id.tv_cancel) {
                mListener.onCancel(getDialog());
            } else if (viewId == R.id.tv_wx_share) {
                mListener.onWxShare();
            } else if (viewId == R.id.tv_pyq_share) {
                mListener.onPyqShare();
            }
        }
    }

    /**
     * onCancel has an empty default, so implementers must supply only the two share callbacks.
     */
    public interface OnActionClickListener {
        /**
         * 分享给好友
         */
        void onWxShare();
        /**
         * 分享到朋友圈
         */
        void onPyqShare();

        /**
         * 取消时回调
         */
        default void onCancel(BaseDialog dialog){}
    }
}
