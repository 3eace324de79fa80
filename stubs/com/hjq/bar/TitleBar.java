// Stand-in for com.hjq.bar.TitleBar (getActivity/TitleBar), which no registry serves: only the members this app
// calls. Built in code; its layout attributes are read by name, so no styleable is needed.
package com.hjq.bar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * A title bar: left (a back arrow unless told otherwise), title in the centre, right, and a thin line at the bottom.
 * Layout attributes, in any namespace: {@code title}, {@code leftTitle}, {@code rightTitle} (text or @string),
 * {@code leftIcon}, {@code rightIcon} (@drawable), {@code backButton} (false: no back arrow).
 * Clicks go to the {@link OnTitleBarListener}; without one, the left one presses back on the host activity.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(dp(48));
        int padding = dp(12);

        mTitleView = newTextView(18);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setPadding(dp(72), 0, dp(72), 0);
        addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mLeftView = newTextView(15);
        mLeftView.setPadding(padding, 0, padding, 0);
        mLeftView.setCompoundDrawablePadding(dp(4));
        addView(mLeftView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));

        mRightView = newTextView(15);
        mRightView.setPadding(padding, 0, padding, 0);
        mRightView.setCompoundDrawablePadding(dp(4));
        addView(mRightView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#ECECEC"));
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));

        Drawable leftIcon = null;
        boolean backButton = true;
        if (attrs != null) {
            // Only these six attribute names are read here, unlike the library's TitleBar, which
            // also takes styling attributes such as titleColor and lineVisible.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("title".equals(name)) {
                    mTitleView.setText(text(attrs, i));
                } else if ("leftTitle".equals(name)) {
                    mLeftView.setText(text(attrs, i));
                } else if ("rightTitle".equals(name)) {
                    mRightView.setText(text(attrs, i));
                } else if ("leftIcon".equals(name)) {
                    leftIcon = drawable(attrs, i);
                } else if ("rightIcon".equals(name)) {
                    setIcon(mRightView, drawable(attrs, i));
                } else if ("backButton".equals(name)) {
                    backButton = attrs.getAttributeBooleanValue(i, true);
                }
            }
        }
        if (leftIcon == null && backButton) {
            leftIcon = AppCompatResources.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            if (leftIcon != null) {
                leftIcon = leftIcon.mutate();
                leftIcon.setTint(Color.parseColor("#333333"));
            }
        }
        setIcon(mLeftView, leftIcon);

        mLeftView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            if (v == mLeftView) {
                Activity activity = findActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
            return;
        }
        if (v == mLeftView) {
            mListener.onLeftClick(v);
        } else if (v == mTitleView) {
            mListener.onTitleClick(v);
        } else if (v == mRightView) {
            mListener.onRightClick(v);
        }
    }

    private TextView newTextView(int sp) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return view;
    }

    private static void setIcon(TextView view, Drawable drawable) {
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    private CharSequence text(AttributeSet attrs, int index) {
        int id = attrs.getAttributeResourceValue(index, 0);
        return id != 0 ? getContext().getText(id) : attrs.getAttributeValue(index);
    }

    private Drawable drawable(AttributeSet attrs, int index) {
        int id = attrs.getAttributeResourceValue(index, 0);
        return id != 0 ? AppCompatResources.getDrawable(getContext(), id) : null;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
