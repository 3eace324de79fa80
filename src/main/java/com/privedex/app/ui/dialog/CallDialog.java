/*
 * Builds a bottom dialog showing a phone number, with a call row and a cancel row. Tapping the
 * call row hands the displayed number to OnCallListener. The caller sets the number with setPhone
 * before showing. onClick dismisses first when auto-dismiss is on, then compares the clicked view
 * by reference with the cancel view and the call row.
 */
package com.privedex.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.privedex.app.R;

/**
 * desc   : 拨打电话 dialog
 */
public final class CallDialog {

    /**
     * onCalled receives whatever text tv_phone shows at tap time, so the last setPhone call
     * decides the value passed.
     */
    public interface OnCallListener {

        /**
         * 确定
         */
        void onCalled(BaseDialog dialog, String phone);

        /**
         * 取消
         */
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mCancelView,tv_phone;
        private final LinearLayout ll_call;

        private boolean mAutoDismiss = true;

        private OnCallListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_call);
            setAnimStyle(AnimAction.BOTTOM);
            setBackgroundDimAmount(0.1f);

            mCancelView = findViewById(R.id.tv_cancel);
            ll_call = findViewById(R.id.ll_call);
            tv_phone = findViewById(R.id.tv_phone);

            // The whole ll_call row is the call target; tv_phone itself is not registered for
            // clicks.
            setOnClickListener(R.id.tv_cancel, R.id.ll_call);
        }

        @Override
        public Builder setGravity(int gravity) {
            // CENTER and CENTER_VERTICAL clear the cancel label and switch to the scale animation.
            // Other gravities keep the bottom animation.
            switch (gravity) {
                case Gravity.CENTER:
                case Gravity.CENTER_VERTICAL:
                    setCancel(null);
                    setAnimStyle(AnimAction.SCALE);
                    break;
                default:
                    break;
            }
            return super.setGravity(gravity);
        }

        public Builder setPhone(CharSequence phone){
            tv_phone.setText(phone);
            return this;
        }

        public Builder setPhone(@StringRes int id) {
            return setPhone(getString(id));
        }

        public Builder setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnCallListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (mAutoDismiss) {
                dismiss();
            }

            // Views are matched by reference, not by id. With a null listener, a tap only
            // dismisses, if auto-dismiss is on.
            if (v == mCancelView && mListener != null) {

                mListener.onCancel(getDialog());

            }
            if (v == ll_call && mListener!=null){
                // The CharSequence in tv_phone is turned into a String. If setPhone was never
                // called, this is the layout's own text for that view.
                mListener.onCalled(getDialog(),tv_phone.getText().toString());
            }
        }
    }
}
