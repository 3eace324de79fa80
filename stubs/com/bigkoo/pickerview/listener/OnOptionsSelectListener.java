// Stand-in for Android-PickerView's OnOptionsSelectListener (com.bigkoo.pickerview, Bigkoo/Android-PickerView 4.1.9,
// not served by a registry): receives the chosen index of each column on confirm.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
