// Stand-in for pickerview (com.bigkoo.pickerview, Android-PickerView 3.x), not served here.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for pickerview's OptionsPickerView (com.bigkoo.pickerview, Android-PickerView 3.x Builder
 * form): a bottom dialog with one wheel of options; "确定" calls the listener with the chosen index.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final List<T> items = new ArrayList<T>();
    private int selected;
    private PickerDialog dialog;
    private NumberPicker wheel;

    private OptionsPickerView(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
    }

    public void setPicker(List<T> options1Items) {
        items.clear();
        if (options1Items != null) {
            items.addAll(options1Items);
        }
        if (selected >= items.size()) {
            selected = 0;
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = new PickerDialog(context, new PickerDialog.OnConfirm() {
                @Override
                public void onConfirm() {
                    selected = items.isEmpty() ? 0 : wheel.getValue();
                    if (listener != null) {
                        // There is only one wheel, so options2 and options3 are always 0 and v is
                        // null, unlike Android-PickerView, which can link up to three wheels and
                        // passes the clicked view.
                        listener.onOptionsSelect(selected, 0, 0, null);
                    }
                }
            });
            wheel = dialog.addWheel("");
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            T item = items.get(i);
            labels[i] = item == null ? "" : item.toString();
        }
        PickerDialog.setValues(wheel, labels, selected);
        dialog.show();
    }
}
