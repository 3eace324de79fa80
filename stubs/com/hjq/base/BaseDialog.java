// Stand-in for com.hjq.base.BaseDialog (the "base" module of getActivity/AndroidProject), which no registry
// serves: only the members this app calls.
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import com.hjq.base.action.AnimAction;


/**
 * A dialog built by {@link Builder}: no title, transparent window background (the content view draws its own).
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder> implements View.OnClickListener {

        private final Context mContext;
        private BaseDialog mDialog;
        private View mContentView;

        private int mAnimStyle = AnimAction.DEFAULT;
        private int mGravity = Gravity.NO_GRAVITY;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private float mDimAmount = 0.5f;
        private boolean mCancelable = true;
        private DialogInterface.OnKeyListener mOnKeyListener;

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(@LayoutRes int id) {
            // inflated into a FrameLayout so that the root's layout_width/height/gravity are kept
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && mWidth == ViewGroup.LayoutParams.WRAP_CONTENT
                    && mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // the layout's own size, unless one was set
                mWidth = params.width;
                mHeight = params.height;
            }
            if (isCreated()) {
                detach(view);
                mDialog.setContentView(view);
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            applyWindow();
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            applyWindow();
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            applyWindow();
            return (B) this;
        }

        public B setAnimStyle(int id) {
            mAnimStyle = id;
            applyWindow();
            return (B) this;
        }

        public B setBackgroundDimAmount(float dimAmount) {
            mDimAmount = dimAmount;
            applyWindow();
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (isCreated()) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setOnKeyListener(DialogInterface.OnKeyListener listener) {
            mOnKeyListener = listener;
            if (isCreated()) {
                mDialog.setOnKeyListener(listener);
            }
            return (B) this;
        }

        /** Calls {@link #onClick(View)} of this builder when one of the views is clicked. */
        public void setOnClickListener(@IdRes int... ids) {
            for (int id : ids) {
                View view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
        }

        @Override
        public void onClick(View view) {
        }

        public <V extends View> V findViewById(@IdRes int id) {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView first");
            }
            return mContentView.findViewById(id);
        }

        public Context getContext() {
            return mContext;
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        /** The activity the builder's context belongs to, or null. */
        public Activity getActivity() {
            Context context = mContext;
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public boolean isCreated() {
            return mDialog != null;
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        public BaseDialog create() {
            if (mContentView == null) {
                throw new IllegalArgumentException("setContentView first");
            }
            if (isShowing()) {
                mDialog.dismiss();
            }
            // Theme 0 makes AppCompatDialog fall back to the context's dialogTheme attribute in
            // this stub, unlike the library's builder, which applies its own dialog style.
            final BaseDialog dialog = new BaseDialog(mContext, 0);
            dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            detach(mContentView);
            dialog.setContentView(mContentView);
            dialog.setCancelable(mCancelable);
            if (mOnKeyListener != null) {
                dialog.setOnKeyListener(mOnKeyListener);
            }
            mDialog = dialog;
            applyWindow();
            return dialog;
        }

        public BaseDialog show() {
            if (!isCreated()) {
                create();
            }
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
            return mDialog;
        }

        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        private static void detach(@NonNull View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }

        private void applyWindow() {
            if (mDialog == null || mDialog.getWindow() == null) {
                return;
            }
            Window window = mDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (mAnimStyle != AnimAction.DEFAULT) {
                window.setWindowAnimations(mAnimStyle);
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = mWidth;
            params.height = mHeight;
            params.gravity = resolveGravity();
            params.dimAmount = mDimAmount;
            window.setAttributes(params);
            if (mDimAmount > 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }

        /** The gravity set, else the layout root's layout_gravity, else bottom for sheets that slide up, else centre. */
        private int resolveGravity() {
            if (mGravity != Gravity.NO_GRAVITY) {
                return mGravity;
            }
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams
                    && ((FrameLayout.LayoutParams) params).gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                return ((FrameLayout.LayoutParams) params).gravity;
            }
            return mAnimStyle == AnimAction.BOTTOM ? Gravity.BOTTOM : Gravity.CENTER;
        }
    }
}
