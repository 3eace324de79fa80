/*
 * Builds a bottom action sheet with two choice buttons and cancel, routing taps to
 * OnActionClickListener. The constructor sets the layout, slide-from-bottom animation and a 0.25
 * dim, then registers one click handler for all three buttons.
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

public final class RecruitPublishDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mCancelView;
        @Nullable
        private RecruitPublishDialog.OnActionClickListener mListener;
        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_publish_recruit);
            setAnimStyle(AnimAction.BOTTOM);
            setBackgroundDimAmount(0.25f);

            mCancelView = findViewById(R.id.tv_cancel);

            setOnClickListener(R.id.tv_cancel, R.id.tv_user, R.id.tv_company);
        }

        @Override
        public Builder setGravity(int gravity) {
            // Centring removes the cancel text and switches to a scale animation before the base
            // builder applies the gravity.
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                setCancel(null);
                setAnimStyle(AnimAction.SCALE);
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

        public Builder setListener(@Nullable RecruitPublishDialog.OnActionClickListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Dismisses before checking for a listener, so with auto-dismiss on every tap closes
            // the sheet even with no listener set.
            if (mAutoDismiss) {
                dismiss();
            }

            if (mListener == null) {
                return;
            }

            int viewId = view.getId();
            // The user button maps to onPublish and the company button to onAdd; any other id is
            // ignored.
            if (viewId == R.id.tv_user) {

                mListener.onPublish();

            } else if (viewId == R.id.tv_company) {

                mListener.onAdd();

            } else if (viewId == R.id.tv_cancel) {

                mListener.onCancel(getDialog());

            }
        }
    }

    public interface OnActionClickListener {
        void onPublish();

        void onAdd();

        /**
         * The default does nothing, so implementers override it only to react to cancel.
         */
        default void onCancel(BaseDialog dialog) {
        }
    }


}
