/*
 * Builds a dialog with a checkbox and share rows, and passes the checkbox state to OnListener
 * along with the tapped action. Every registered row, cancel included, dismisses the dialog first.
 * The four action rows then report cb_check.isChecked(), read at tap time. isShowCopy shows or
 * hides the copy row before display. Unlike the other builders here, it sets no animation and has
 * no auto-dismiss option.
 */
package com.privedex.app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.privedex.app.R;

/**
 * desc   : 分享客户群码（微信、朋友圈）
 */
public final class CustomerShareDialog {

    /**
     * All four methods are abstract, so an implementer must provide each one even if it ignores
     * some.
     */
    public interface OnListener {

        /**
         * 分享微信
         */
        void onWeiXinListener(BaseDialog dialog, boolean checked);

        /**
         * 分享朋友圈
         */
        void onPYQListener(BaseDialog dialog, boolean checked);

        /**
         * 分享至张批量
         */
        void onZPLListener(BaseDialog dialog, boolean checked);

        /**
         * 复制群口令
         */
        void onCopyListener(BaseDialog dialog, boolean checked);
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        /**
         * Its checked state is read only when a row is tapped and passed to whichever callback
         * runs; nothing here stores it.
         */
        private final CheckBox cb_check;
        private final TextView tv_copy;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_customer_share);
            setBackgroundDimAmount(0.1f);

            cb_check = findViewById(R.id.cb_check);
            tv_copy = findViewById(R.id.tv_copy);


            setOnClickListener(R.id.tv_cancel, R.id.tv_wx, R.id.tv_pyq, R.id.tv_zpl, R.id.tv_copy);
        }


        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Hiding tv_copy makes onCopyListener unreachable, since the row can no longer be tapped.
         */
        public Builder isShowCopy(boolean isShow){
            if (isShow) {
                tv_copy.setVisibility(View.VISIBLE);
            }else {
                tv_copy.setVisibility(View.GONE);
            }
            return this;
        }

        @Override
        public void onClick(View v) {
            // Dismissal is unconditional in every case and comes before the callback. Cancel calls
            // no listener method at all.
            switch (v.getId()) {
                case R.id.tv_cancel:
                    dismiss();
                    break;
                case R.id.tv_wx:
                    dismiss();
                    if (mListener != null) {
                        mListener.onWeiXinListener(getDialog(), cb_check.isChecked());
                    }
                    break;
                case R.id.tv_pyq:
                    dismiss();
                    if (mListener != null) {
                        mListener.onPYQListener(getDialog(), cb_check.isChecked());
                    }
                    break;
                case R.id.tv_zpl:
                    dismiss();
                    if (mListener != null) {
                        mListener.onZPLListener(getDialog(), cb_check.isChecked());
                    }
                    break;
                case R.id.tv_copy:
                    dismiss();
                    if (mListener != null) {
                        mListener.onCopyListener(getDialog(), cb_check.isChecked());
                    }
                    break;

            }

        }
    }
}
