package com.privedex.app.ui.dialog;

import android.content.Context;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.privedex.app.R;

/**
 * 提示对话框
 */
public final class MessageDialog {

    public static final class Builder
            extends UIDialog.Builder<Builder> {

        private final TextView mMessageView;

        @Nullable
        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            // The layout must be set first, since the message view is looked up inside it.
            setCustomView(R.layout.dialog_message);
            mMessageView = findViewById(R.id.tv_message_message);
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        /**
         * Appends to the current text; with no earlier setMessage it starts from empty.
         */
        public Builder messageAppend(CharSequence str) {
            mMessageView.append(str);
            return this;
        }


        public Builder setMessageTextSize(float size) {
            mMessageView.setTextSize(size);
            return this;
        }

        public Builder setMovementMethod(MovementMethod movementMethod) {
            mMessageView.setMovementMethod(movementMethod);
            return this;
        }


        public Builder setListener(@Nullable OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Throws IllegalArgumentException when the message text is empty, so set or append a
         * message before creating. Whitespace-only text passes.
         */
        @Override
        public BaseDialog create() {
            // 判断内容是否为空
            if ("".equals(mMessageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }
            return super.create();
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // autoDismiss runs before the listener in both branches; clicks on other views do
            // nothing.
            if (viewId == R.id.tv_ui_cancel) {

                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            } else if (viewId == R.id.tv_ui_confirm) {

                autoDismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
            }
        }
    }

    /**
     * onCancel defaults to a no-op, so only onConfirm must be implemented.
     */
    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
