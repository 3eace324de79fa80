/*
 * Builds a bottom-sheet dialog with a cancel row and two create rows, and forwards each tap to one
 * OnActionClickListener. The Builder's constructor inflates the layout and registers the click
 * ids. Optional setters then change the cancel label, the auto-dismiss flag and the listener.
 * onClick dismisses first when auto-dismiss is on, then dispatches by view id. A centred gravity
 * swaps the slide-up animation for a scale one and blanks the cancel text.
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
 * desc   : 新建阿姨
 */
public final class AddAuntDialog {

    /**
     * Only the two create callbacks must be implemented. onCancel has an empty default, so a
     * cancel tap does nothing beyond dismissal unless it is overridden.
     */
    public interface OnActionClickListener {

        /**
         * 用户类阿姨
         */
        void onCreateUser();

        /**
         * 上传公盘阿姨
         */
        void onCreatePublic();

        /**
         * 取消
         */
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mCancelView;

        private boolean mAutoDismiss = true;

        private OnActionClickListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_add_aunt);
            setAnimStyle(AnimAction.BOTTOM);
            setBackgroundDimAmount(0.25f);

            mCancelView = findViewById(R.id.tv_cancel);

            // Each id registered here needs a matching branch in onClick. Without one, the tap
            // only dismisses.
            setOnClickListener(R.id.tv_cancel, R.id.tv_create_user,R.id.tv_create_public);
        }

        @Override
        public Builder setGravity(int gravity) {
            // CENTER and CENTER_VERTICAL both clear the cancel label and switch to the scale
            // animation. Any other gravity keeps the constructor's bottom animation and label.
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

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnActionClickListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Dismissal runs before the listener, so a callback already sees the dialog closed.
            // With auto-dismiss off, the callback must close it itself.
            if (mAutoDismiss) {
                dismiss();
            }

            // With no listener set, a tap still dismisses when auto-dismiss is on, and nothing
            // else happens.
            if (mListener == null) {
                return;
            }

            int viewId = v.getId();
            if (viewId == R.id.tv_cancel) {

                mListener.onCancel(getDialog());

            } else if (viewId == R.id.tv_create_user) {

                mListener.onCreateUser();

            }else if (viewId == R.id.tv_create_public) {

                mListener.onCreatePublic();
            }
        }
    }
}
