/*
 * Builds a bottom action sheet with power, revise, delete and cancel buttons and routes each tap
 * through OnActionClickListener. The constructor sets the layout, slide-from-bottom animation and
 * a light 0.1 dim, then registers one click handler for all four buttons; onClick optionally
 * dismisses, then dispatches by view id.
 */
package com.privedex.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.privedex.app.R;

public final class RoleManageDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mCancelView;
        @Nullable
        private OnActionClickListener mListener;
        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_role_manage);
            setAnimStyle(AnimAction.BOTTOM);
            setBackgroundDimAmount(0.1f);

            // Only the cancel view is kept as a field, since setCancel is the one setter that
            // changes a label after construction.
            mCancelView = findViewById(R.id.tv_cancel);

            setOnClickListener(R.id.tv_cancel, R.id.tv_power, R.id.tv_revise,R.id.tv_delete);
        }

        @Override
        public Builder setGravity(int gravity) {
            // A centred dialog hides the cancel text and uses a scale animation in place of the
            // bottom slide.
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                setCancel(null);
                setAnimStyle(AnimAction.SCALE);
            }
            return super.setGravity(gravity);
        }

        /**
         * Resolves the string resource and defers to the CharSequence overload, so both paths set
         * the same view.
         */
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

        public Builder setListener(@Nullable OnActionClickListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Closing comes before the listener check, so with auto-dismiss on, a tap always
            // dismisses the dialog even without a listener.
            if (mAutoDismiss) {
                dismiss();
            }

            if (mListener == null) {
                return;
            }

            int viewId = view.getId();
            switch (viewId) {
                case R.id.tv_power:
                    mListener.onPower();
                    break;
                case R.id.tv_revise:
                    mListener.onRevise();
                    break;
                case R.id.tv_delete:
                    mListener.onDelete();
                    break;
                case R.id.tv_cancel:
                    // Passes the dialog so the handler can act on it; the default onCancel is
                    // empty.
                    mListener.onCancel(getDialog());
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnActionClickListener {

        /**
         * 点击删除
         */
        void onDelete();

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {
        }

        void onPower();

        void onRevise();
    }


}
