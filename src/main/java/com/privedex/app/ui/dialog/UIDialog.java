/*
 * Builds a centered dialog with a title, optional custom content, and cancel and confirm buttons
 * that open and close with the base library's iOS-style animation. The Builder takes its own type
 * as a parameter so that subclasses can chain these setters and get their own builder type back.
 * Each setter changes one of the views found in the constructor, and autoDismiss closes the dialog
 * only while the flag, which starts true, is still set.
 */
package com.privedex.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.privedex.app.R;

public final class UIDialog {


    /**
     * The unchecked (B) casts in the setters hold only if each subclass passes its own type as B.
     */
    public static class Builder<B extends Builder>
            extends BaseDialog.Builder<B> {

        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mCancelView;
        private final TextView mConfirmView;

        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_ui);
            setAnimStyle(AnimAction.IOS);
            setGravity(Gravity.CENTER);
            mContainerLayout = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            // Registers both button ids with the base builder's click handling.
            setOnClickListener(R.id.tv_ui_cancel, R.id.tv_ui_confirm);
        }

        public B setCustomView(@LayoutRes int id) {
            // Inflating against the container with attachToRoot false gives the view the
            // container's layout params without adding it, because the overload below does the
            // adding.
            return setCustomView(LayoutInflater.from(getContext()).inflate(id, mContainerLayout, false));
        }

        public B setCustomView(View view) {
            // Index 1 puts the view just after the container's first child, so the container must
            // already have at least one child, or addView throws.
            mContainerLayout.addView(view, 1);
            return (B) this;
        }

        public B setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            return (B) this;
        }
        /**
         * Only hides the title view; any text from setTitle is kept but not shown.
         */
        public B setNoTitle() {
            mTitleView.setVisibility(View.GONE);
            return (B) this;
        }

        public B setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            return (B) this;
        }

        public B setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return (B) this;
        }

        /**
         * Expects a color value, not a color resource id.
         */
        public B setConfirmBackground(int color) {
            mConfirmView.setBackgroundColor(color);
            return (B) this;
        }

        public B setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return (B) this;
        }

        public void autoDismiss() {
            if (mAutoDismiss) {
                dismiss();
            }
        }
    }


}
