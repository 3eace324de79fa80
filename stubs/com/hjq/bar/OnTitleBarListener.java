// Stand-in for com.hjq.bar.OnTitleBarListener (getActivity/TitleBar), which no registry serves: only the members
// this app calls.
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
