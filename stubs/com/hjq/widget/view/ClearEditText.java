// Stand-in for com.hjq.widget.view.ClearEditText (the "widget" module of getActivity/AndroidProject), which no
// registry serves: only the members this app calls (an EditText) and the clear button.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * An EditText with a clear button at its end, shown while it has focus, is enabled and holds text; a tap on it
 * empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;
    /** The end drawable from the layout, shown while the clear button is not. */
    private Drawable mEndDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mEndDrawable = getCompoundDrawables()[2];
        Drawable drawable = AppCompatResources.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_clear_material);
        if (drawable != null) {
            mClearDrawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTint(mClearDrawable, Color.GRAY);
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        updateClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateClearButton();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClearButtonShown() && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isClearButtonShown() {
        return mClearDrawable != null && getCompoundDrawables()[2] == mClearDrawable;
    }

    private void updateClearButton() {
        if (mClearDrawable == null) {
            return;
        }
        boolean show = isFocused() && isEnabled() && getText() != null && getText().length() > 0;
        if (show == isClearButtonShown()) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : mEndDrawable, drawables[3]);
    }
}
