// Stand-in for com.hjq.widget.view.RegexEditText (the "widget" module of getActivity/AndroidProject), which no
// registry serves: only the members this app calls (a plain EditText; its input rules come from android:inputType
// and android:maxLength in the layout).
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class RegexEditText extends AppCompatEditText {

    public RegexEditText(Context context) {
        super(context);
    }

    public RegexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
