// Stand-in for Android-PickerView's TimePopupWindow: a bottom popup with year, month and day wheels set
// from the date it is shown with; "确定" calls the OnTimeSelectListener with the chosen day.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * The Type argument is ignored, so the wheels are always year, month and day, unlike the library,
 * whose Type also offers layouts with hours and minutes.
 */
public class TimePopupWindow extends PickerPopup {
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private OnTimeSelectListener listener;

    public enum Type {
        YEAR_MONTH_DAY
    }

    public TimePopupWindow(Context context, Type type) {
        super(context);
        year = wheel();
        label("年");
        month = wheel();
        label("月");
        day = wheel();
        label("日");
        year.setMinValue(1900);
        year.setMaxValue(2100);
        month.setMinValue(1);
        month.setMaxValue(12);
        day.setMinValue(1);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        year.setOnValueChangedListener(onChange);
        month.setOnValueChangedListener(onChange);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        year.setValue(calendar.get(Calendar.YEAR));
        month.setValue(calendar.get(Calendar.MONTH) + 1);
        updateDays();
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        showAtLocation(parent, gravity, x, y);
    }

    private Calendar chosen(int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, dayOfMonth);
        return calendar;
    }

    private void updateDays() {
        day.setMaxValue(chosen(1).getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onTimeSelect(chosen(day.getValue()).getTime());
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
