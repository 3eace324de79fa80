/*
 * Builds a dialog that shows a title, two option views (tv_user, tv_company) and a cancel view,
 * and passes each tap to an OnActionClickListener. The Builder inflates dialog_work_bar, slides it
 * in from the bottom over a dimmed background, and sends clicks on the three views to onClick.
 * Callers set the cancel text, auto-dismiss flag and listener before showing the dialog. Switching
 * to centred gravity changes the animation to a scale and clears the cancel text.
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

/**
 *    desc   : 选择用户/单位
 */
public final class WorkBarDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mCancelView;

        /**
         * May stay null, in which case onClick only dismisses the dialog.
         */
        private OnActionClickListener mListener;

        /**
         * Defaults to true, so any tap closes the dialog unless the caller turns this off.
         */
        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_work_bar);
            setAnimStyle(AnimAction.BOTTOM);
            setBackgroundDimAmount(0.25f);

            mCancelView = findViewById(R.id.tv_cancel);

            // Only these three ids reach onClick, so each one needs a matching branch there.
            setOnClickListener(R.id.tv_cancel, R.id.tv_user, R.id.tv_company);
        }

        @Override
        public Builder setGravity(int gravity) {
            // Only CENTER_VERTICAL or CENTER triggers this; other values such as BOTTOM keep the
            // slide animation and the cancel text.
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
            // Dismissal runs before dispatch, and also when no listener is set.
            if (mAutoDismiss) {
                dismiss();
            }

            if (mListener == null) {
                return;
            }

            final int viewId = view.getId();
            // The dispatch uses the clicked view's id; each id calls exactly one callback.
            if (viewId == R.id.tv_cancel) {
                mListener.onCancel(getDialog());
            } else if (viewId == R.id.tv_user) {
                mListener.onUser();
            } else if (viewId == R.id.tv_company) {
                mListener.onCompany();
            }
        }
    }

    /**
     * onCancel has an empty default, so implementers must supply only onUser and onCompany.
     */
    public interface OnActionClickListener {
        /**
         * 用户
         */
        void onUser();
        /**
         * 单位
         */
        void onCompany();

        /**
         * 取消时回调
         */
        default void onCancel(BaseDialog dialog){}
    }
}
