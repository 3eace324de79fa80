/*
 * Builds a dialog from the dialog_input layout, which has one text field, through a Builder that
 * extends UIDialog.Builder. setContent fills the field and puts the cursor at the end, and
 * setCancel hides the cancel button when its text is empty. onClick calls autoDismiss and then
 * passes the field's text, or the cancel event, to the listener.
 */
package com.privedex.app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.hjq.base.BaseDialog;
import com.privedex.app.R;

/**
 * 输入对话框（数字输入）
 */
public final class InputDialog {

    /**
     * Chaining builder; each setter returns this builder.
     */
    public static final class Builder
            extends UIDialog.Builder<Builder> {

        private final EditText mInputView;

        @Nullable
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_input);
            mInputView = findViewById(R.id.et_input_message);
        }

        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            // For null text the cursor is left alone; otherwise it is placed after the text, for
            // example at 2 for "12".
            if (text != null) {
                mInputView.setSelection(mInputView.getText().length());
            }
            return this;
        }

        /**
         * 取消按钮的文字，为空时不显示取消按钮
         */
        @Override
        public Builder setCancel(CharSequence text) {
            super.setCancel(text);
            View cancelView = findViewById(R.id.tv_ui_cancel);
            // An empty or null label hides the cancel button, leaving only confirm.
            cancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setListener(@Nullable OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                // autoDismiss runs before the listener, so the callback comes after the dismiss
                // request.
                autoDismiss();
                if (mListener != null) {
                    // The text is passed exactly as typed, neither trimmed nor validated, and may
                    // be empty.
                    mListener.onConfirm(getDialog(), mInputView.getText().toString());
                }
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    /**
     * onCancel has an empty default, so callers need to implement only onConfirm, and a lambda
     * works.
     */
    public interface OnListener {

        /**
         * 点击确定时回调，content 为输入的内容
         */
        void onConfirm(BaseDialog dialog, String content);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
