// Stand-in for Android-PickerView's OptionsPopupWindow: a bottom popup with one to three wheels of strings;
// with linkage the second and third wheels show the lists under the first (and second) wheel's choice.
// "确定" calls the OnOptionsSelectListener with the chosen indexes (0 for a level not in use).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheels here are platform NumberPickers in PickerPopup's row, not the library's own wheel
 * views. A choice on the first wheel refills the second and third, and a choice on the second
 * refills the third. A choice on the third wheel refills nothing.
 */
public class OptionsPopupWindow extends PickerPopup {
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final TextView[] labels = new TextView[3];
    private ArrayList<String> options1;
    private ArrayList<ArrayList<String>> options2;
    private ArrayList<ArrayList<ArrayList<String>>> options3;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPopupWindow(Context context) {
        super(context);
        for (int i = 0; i < 3; i++) {
            wheels[i] = wheel();
            labels[i] = label("");
        }
        wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                select(newVal, 0, 0);
            }
        });
        wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                select(wheels[0].getValue(), newVal, 0);
            }
        });
    }

    public void setPicker(ArrayList<String> options1) {
        setPicker(options1, null, null, false);
    }

    public void setPicker(ArrayList<String> options1, ArrayList<ArrayList<String>> options2, boolean linkage) {
        setPicker(options1, options2, null, linkage);
    }

    public void setPicker(ArrayList<String> options1, ArrayList<ArrayList<String>> options2,
                          ArrayList<ArrayList<ArrayList<String>>> options3, boolean linkage) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        this.linkage = linkage;
        wheels[1].setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        labels[1].setVisibility(wheels[1].getVisibility());
        labels[2].setVisibility(wheels[2].getVisibility());
        select(0, 0, 0);
    }

    public void setLabels(String label1, String label2) {
        setLabels(label1, label2, null);
    }

    public void setLabels(String label1, String label2, String label3) {
        labels[0].setText(label1);
        labels[1].setText(label2);
        labels[2].setText(label3);
    }

    public void setSelectOptions(int option1, int option2) {
        select(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        select(option1, option2, option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    private void select(int option1, int option2, int option3) {
        fill(wheels[0], options1, option1);
        int index1 = linkage ? wheels[0].getValue() : 0;
        if (options2 != null) {
            fill(wheels[1], at(options2, index1), option2);
        }
        if (options3 != null) {
            fill(wheels[2], at(at(options3, index1), linkage ? wheels[1].getValue() : 0), option3);
        }
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onOptionsSelect(wheels[0].getValue(), options2 == null ? 0 : wheels[1].getValue(),
                    options3 == null ? 0 : wheels[2].getValue());
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
