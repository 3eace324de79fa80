// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview, not served by a registry): a column for
// each shown field (year, month, day, hours, minutes, seconds), kept inside the range; on 确定 the listener gets
// the chosen date (fields not shown keep the values of setDate's date).
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] mPickers = new NumberPicker[FIELDS.length];
    private final int[] mMin = new int[FIELDS.length];
    private final Calendar mStart;
    private final Calendar mEnd;
    private final Calendar mDate = Calendar.getInstance();

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        if (pickerOptions.startDate != null) {
            mStart = (Calendar) pickerOptions.startDate.clone();
        } else {
            mStart = Calendar.getInstance();
            mStart.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        if (pickerOptions.endDate != null) {
            mEnd = (Calendar) pickerOptions.endDate.clone();
        } else {
            mEnd = Calendar.getInstance();
            mEnd.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickerOptions.type != null && i < pickerOptions.type.length && pickerOptions.type[i]) {
                final int column = i;
                mPickers[i] = addColumn();
                mPickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        setField(column, mMin[column] + newVal);
                        refresh();
                    }
                });
            }
        }
        setDate(pickerOptions.date != null ? pickerOptions.date : Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        mPickerOptions.date = date;
        mDate.setTimeInMillis((date != null ? date : Calendar.getInstance()).getTimeInMillis());
        refresh();
    }

    private void setField(int column, int value) {
        int field = FIELDS[column];
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            int day = mDate.get(Calendar.DAY_OF_MONTH);
            mDate.set(Calendar.DAY_OF_MONTH, 1);
            mDate.set(field, value);
            mDate.set(Calendar.DAY_OF_MONTH, Math.min(day, mDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            mDate.set(field, value);
        }
    }

    private void refresh() {
        if (mDate.before(mStart)) {
            mDate.setTimeInMillis(mStart.getTimeInMillis());
        } else if (mDate.after(mEnd)) {
            mDate.setTimeInMillis(mEnd.getTimeInMillis());
        }
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = atStart ? mStart.get(field) : mDate.getActualMinimum(field);
            int max = atEnd ? mEnd.get(field) : mDate.getActualMaximum(field);
            if (field == Calendar.YEAR) {
                min = mStart.get(field);
                max = mEnd.get(field);
            }
            int value = Math.max(min, Math.min(max, mDate.get(field)));
            if (value != mDate.get(field)) {
                setField(i, value);
            }
            mMin[i] = min;
            if (mPickers[i] != null) {
                String label = mPickerOptions.labels != null && i < mPickerOptions.labels.length
                        && mPickerOptions.labels[i] != null ? mPickerOptions.labels[i] : "";
                String[] values = new String[max - min + 1];
                for (int v = min; v <= max; v++) {
                    values[v - min] = (field == Calendar.MONTH ? v + 1 : v) + label;
                }
                fill(mPickers[i], values, value - min);
            }
            atStart = atStart && value == mStart.get(field);
            atEnd = atEnd && value == mEnd.get(field);
        }
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            // The view argument is always null in this stub, unlike Android-PickerView, which
            // passes the view that was clicked.
            mPickerOptions.timeSelectListener.onTimeSelect(mDate.getTime(), null);
        }
    }
}
