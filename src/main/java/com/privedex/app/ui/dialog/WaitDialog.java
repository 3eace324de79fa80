/*
 * Builds a centred loading dialog from the dialog_wait layout that does not dim the background and
 * cannot be cancelled; the message text is the only part callers can set.
 */
package com.privedex.app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.privedex.app.R;

/**
 * 等待加载对话框
 */
public final class WaitDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_wait);
            setGravity(Gravity.CENTER);
            setBackgroundDimAmount(0f);
            // Back presses and outside touches cannot close it, so whoever shows it must dismiss
            // it.
            setCancelable(false);
            mMessageView = findViewById(R.id.tv_wait_message);
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            // Null or empty text hides the message view entirely, so no blank text line takes up
            // space.
            mMessageView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }
    }
}
