/*
 * Builds a dimmed action sheet with edit, delete, top and remove buttons plus cancel, and routes
 * each tap to OnActionClickListener. The constructor sets the layout before looking up views and
 * registers one shared click handler for all five buttons. setIsXJ and setIsTop relabel two of
 * those buttons from a flag. onClick optionally dismisses, then dispatches by view id.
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

public final class RecruitMoreDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView tv_remove;
        private final TextView mCancelView;
        private final TextView tv_top;
        @Nullable
        private OnActionClickListener mListener;
        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_recruit_more);
            setAnimStyle(AnimAction.BOTTOM);
            // Darkens the screen behind the sheet to a quarter of full dim.
            setBackgroundDimAmount(0.25f);

            // Views are looked up only after setContentView, since before it there is no layout to
            // search.
            mCancelView = findViewById(R.id.tv_cancel);
            tv_remove = findViewById(R.id.tv_remove);
            tv_top = findViewById(R.id.tv_top);

            setOnClickListener(R.id.tv_cancel, R.id.tv_edit, R.id.tv_delete, R.id.tv_top, R.id.tv_remove);
        }

        @Override
        public Builder setGravity(int gravity) {
            // A centred dialog drops the cancel text and swaps the bottom slide for a scale
            // animation before the base gravity is applied.
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                setCancel(null);
                setAnimStyle(AnimAction.SCALE);
            }
            return super.setGravity(gravity);
        }

        public Builder setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        public Builder setIsXJ(boolean isXJ) {
            // True shows the first label and false the second; the click still calls onRemove
            // either way, so callers choose the action from their own state.
            tv_remove.setText(isXJ ? "下架" : "上架");
            return this;
        }
        public Builder setIsTop(boolean isTop) {
            tv_top.setText(isTop ? "取消置顶" : "置顶");
            return this;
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
            // Dismissal happens before the null-listener check, so with auto-dismiss on, every tap
            // closes the dialog even when no listener is set.
            if (mAutoDismiss) {
                dismiss();
            }

            if (mListener == null) {
                return;
            }

            int viewId = view.getId();
            switch (viewId) {
                case R.id.tv_edit:
                    mListener.onEdit();
                    break;
                case R.id.tv_delete:
                    mListener.onDelete();
                    break;
                case R.id.tv_top:
                    mListener.onTop();
                    break;
                case R.id.tv_remove:
                    mListener.onRemove();
                    break;
                case R.id.tv_cancel:
                    // Hands over the dialog so an implementation can act on it; the default
                    // onCancel does nothing.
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

        void onRemove();

        void onTop();


        /**
         * 点击编辑
         */
        void onEdit();

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {
        }
    }


}
