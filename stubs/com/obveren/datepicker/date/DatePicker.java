// Stand-in for the com.obveren datepicker module: an inline date picker made of three wheels (year,
// month, day), starting on today, that reports every change with a 1-based month
// (the real one cannot be had here).
package com.obveren.datepicker.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePicker extends LinearLayout {
    public interface OnDateSelectedListener {
        /** {@code month} is 1-based. */
        void onDateSelected(int year, int month, int day);
    }

    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private OnDateSelectedListener mListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar today = Calendar.getInstance();
        mYear = addWheel(1970, 2100, today.get(Calendar.YEAR));
        mMonth = addWheel(1, 12, today.get(Calendar.MONTH) + 1);
        mDay = addWheel(1, 31, today.get(Calendar.DAY_OF_MONTH));
        updateDayRange();
    }

    private NumberPicker addWheel(int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // a wheel only: no typing, the wheel draws the selected value itself
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (wheel.getChildAt(i) instanceof EditText) {
                wheel.getChildAt(i).setVisibility(INVISIBLE);
            }
        }
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
                if (mListener != null) {
                    mListener.onDateSelected(mYear.getValue(), mMonth.getValue(), mDay.getValue());
                }
            }
        });
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Replaces the previous listener. */
    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mListener = listener;
    }
}
