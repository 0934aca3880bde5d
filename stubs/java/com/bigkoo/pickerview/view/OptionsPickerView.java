// Stand-in for Android-PickerView 4.1.9 (com.contrarywind, not served): up to three option columns shown as
// NumberPickers in a dialog; "确定" reports the chosen indexes to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a plain dialog of NumberPickers in place of the real library's bottom wheel popup.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String[] labels;
    private final List<List<?>> columns = new ArrayList<>();
    private final int[] selected = new int[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String[] labels) {
        this.context = context;
        this.listener = listener;
        this.labels = labels;
    }

    public void setPicker(List<? extends T> options1) {
        columns.clear();
        columns.add(options1);
    }

    public void setNPicker(List<? extends T> options1, List<? extends T> options2, List<? extends T> options3) {
        columns.clear();
        columns.add(options1);
        columns.add(options2);
        columns.add(options3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    public void show() {
        LinearLayout box = new LinearLayout(context);
        for (int c = 0; c < columns.size(); c++) {
            List<?> items = columns.get(c);
            if (items == null || items.isEmpty()) continue;
            String[] shown = new String[items.size()];
            for (int i = 0; i < shown.length; i++) shown[i] = items.get(i) + labels[c];
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(0);
            picker.setMaxValue(shown.length - 1);
            picker.setDisplayedValues(shown);
            picker.setValue(Math.min(selected[c], shown.length - 1));
            final int col = c;
            picker.setOnValueChangedListener((p, oldVal, newVal) -> selected[col] = newVal);
            box.addView(picker, new LinearLayout.LayoutParams(0, -2, 1));
        }
        // The listener gets null as its view argument, where the real picker passes the clicked
        // view.
        new AlertDialog.Builder(context).setView(box)
                .setPositiveButton("确定", (d, w) -> listener.onOptionsSelect(selected[0], selected[1], selected[2], null))
                .setNegativeButton("取消", null).show();
    }
}
