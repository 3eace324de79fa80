/*
 * Builds a dialog that offers two payment buttons and a cancel button. The builder sets a light
 * background dim and registers all three buttons for clicks. onClick dismisses the dialog first,
 * then passes it to the matching OnListener method if a listener was set.
 */
package com.privedex.app.ui.dialog;

import android.content.Context;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.privedex.app.R;

/**
 *    desc   : 选择支付
 */
public final class VipPayDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_vip_pay);
            setBackgroundDimAmount(0.1f);
            setOnClickListener(R.id.tv_zfb_pay,R.id.tv_wx_pay,R.id.tv_cancel);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Clicks on any id other than the three registered ones fall through with no effect.
         * Dismissal comes before the callback, so the dialog handed to the listener has already
         * been asked to close.
         */
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_zfb_pay) {
                dismiss();
                if (mListener != null) {
                    mListener.onZFBPayListener(getDialog());
                }
            } else if (viewId == R.id.tv_wx_pay) {
                dismiss();
                if (mListener != null) {
                    mListener.onWXPayListener(getDialog());
                }
            } else if (viewId == R.id.tv_cancel) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancelListener(getDialog());
                }
            }
        }
    }

    public interface OnListener {
        void onZFBPayListener(BaseDialog dialog);
        void onWXPayListener(BaseDialog dialog);
        void onCancelListener(BaseDialog dialog);
    }
}
