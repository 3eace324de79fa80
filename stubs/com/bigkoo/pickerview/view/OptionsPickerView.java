// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview, not served by a registry): one to three
// linked columns (the second lists options2.get(first), the third options3.get(first).get(second)); on 确定 the
// listener gets the chosen indexes.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker mPicker1;
    private final NumberPicker mPicker2;
    private final NumberPicker mPicker3;
    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        mPicker1 = addColumn();
        mPicker2 = addColumn();
        mPicker3 = addColumn();
        mPicker2.setVisibility(View.GONE);
        mPicker3.setVisibility(View.GONE);
        mPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mPickerOptions.option1 = newVal;
                mPickerOptions.option2 = 0;
                mPickerOptions.option3 = 0;
                refresh();
            }
        });
        mPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mPickerOptions.option2 = newVal;
                mPickerOptions.option3 = 0;
                refresh();
            }
        });
        mPicker3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mPickerOptions.option3 = newVal;
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1 = options1Items;
        mOptions2 = options2Items;
        mOptions3 = options3Items;
        refresh();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        mPickerOptions.option3 = option3;
        refresh();
    }

    private void refresh() {
        if (mOptions1 == null) {
            return;
        }
        PickerOptions o = mPickerOptions;
        o.option1 = clamp(o.option1, mOptions1.size());
        fill(mPicker1, texts(mOptions1), o.option1);
        List<T> second = mOptions2 != null && o.option1 < mOptions2.size() ? mOptions2.get(o.option1) : null;
        mPicker2.setVisibility(mOptions2 != null ? View.VISIBLE : View.GONE);
        if (mOptions2 != null) {
            o.option2 = clamp(o.option2, second == null ? 0 : second.size());
            fill(mPicker2, texts(second), o.option2);
        }
        List<T> third = null;
        if (mOptions3 != null && o.option1 < mOptions3.size()) {
            List<List<T>> group = mOptions3.get(o.option1);
            third = group != null && o.option2 < group.size() ? group.get(o.option2) : null;
        }
        mPicker3.setVisibility(mOptions3 != null ? View.VISIBLE : View.GONE);
        if (mOptions3 != null) {
            o.option3 = clamp(o.option3, third == null ? 0 : third.size());
            fill(mPicker3, texts(third), o.option3);
        }
    }

    private static int clamp(int index, int size) {
        return size <= 0 ? 0 : Math.max(0, Math.min(index, size - 1));
    }

    private String[] texts(List<T> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        return texts;
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener == null || mOptions1 == null || mOptions1.isEmpty()) {
            return;
        }
        // The view argument is always null in this stub, unlike Android-PickerView, which passes
        // the view that was clicked.
        mPickerOptions.optionsSelectListener.onOptionsSelect(mPicker1.getValue(),
                mOptions2 != null ? mPicker2.getValue() : 0,
                mOptions3 != null ? mPicker3.getValue() : 0, null);
    }
}
