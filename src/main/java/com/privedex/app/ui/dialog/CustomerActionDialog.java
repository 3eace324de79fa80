/*
 * Builds a bottom dialog with a name header and rows for creating a task, passing on or claiming,
 * revising and cancelling, and dispatches taps to OnActionClickListener. setIsPassOn stores a flag
 * and picks the row label from it. onClick hands that stored flag back through onPassOn, so after
 * setIsPassOn the label and the reported flag agree. Auto-dismiss closes the dialog before any
 * callback runs.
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
 * desc   : 新建任务，转交客户，修改
 */
public final class CustomerActionDialog {

    public interface OnActionClickListener {

        /**
         * 新建任务
         */
        void onCreateTask();

        /**
         * 转交客户
         */
        void onPassOn(boolean isPassOn);

        /**
         * 修改
         */
        void onRevise();

        /**
         * 取消
         */
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mCancelView,tv_name,tv_pass_on;
        /**
         * Starts false. Only setIsPassOn changes it, and only that method updates the row label,
         * so until it is called the label comes from the layout.
         */
        private boolean isPassOn = false;
        private boolean mAutoDismiss = true;

        private OnActionClickListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_customer_action);
            setAnimStyle(AnimAction.BOTTOM);
            setBackgroundDimAmount(0.25f);

            mCancelView = findViewById(R.id.tv_cancel);
            tv_name = findViewById(R.id.tv_name);
            tv_pass_on = findViewById(R.id.tv_pass_on);

            // tv_name is registered here but has no branch in onClick, so tapping it only
            // dismisses when auto-dismiss is on.
            setOnClickListener(R.id.tv_cancel, R.id.tv_create_task,R.id.tv_name,R.id.tv_revise,R.id.tv_pass_on);
        }

        @Override
        public Builder setGravity(int gravity) {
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

        public Builder setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        /**
         * true selects one fixed label and false the other. The same value is stored for the
         * onPassOn callback.
         */
        public Builder setIsPassOn(boolean isPassOn) {
            this.isPassOn = isPassOn;
            if (isPassOn){
                tv_pass_on.setText("转交客户");
            }else {
                tv_pass_on.setText("领取客户");
            }
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnActionClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Sets only the header text; nothing in onClick reads it.
         */
        public Builder setName(CharSequence name){
            tv_name.setText(name);
            return this;
        }

        @Override
        public void onClick(View v) {
            if (mAutoDismiss) {
                dismiss();
            }

            if (mListener == null) {
                return;
            }

            int viewId = v.getId();
            if (viewId == R.id.tv_cancel) {

                mListener.onCancel(getDialog());

            } else if (viewId == R.id.tv_create_task) {

                mListener.onCreateTask();

            }else if (viewId == R.id.tv_pass_on) {

                mListener.onPassOn(isPassOn);

            }else if (viewId == R.id.tv_revise) {

                mListener.onRevise();
            }
        }
    }
}
