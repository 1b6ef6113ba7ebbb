// Stand-in for pickerview (com.bigkoo.pickerview, Android-PickerView 3.x), not served here.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for pickerview's TimePickerView (com.bigkoo.pickerview, Android-PickerView 3.x Builder form):
 * a bottom dialog with one wheel per field switched on by setType (year, month, day, hour, minute, second),
 * each followed by its label, offering only dates within the range set by setRangDate. Fields without a
 * wheel keep the values of the current time; when leading fields (e.g. the year) have no wheel and a range
 * is set, the first wheel runs through the whole range. "确定" calls the listener with the picked date.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = new boolean[]{true, true, true, false, false, false};
        private String[] labels = new String[]{"年", "月", "日", "时", "分", "秒"};
        private boolean centerLabel = true;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            if (type != null && type.length == 6) {
                this.type = type.clone();
            }
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** In the real library: label on the centre item only. Here each wheel has one label beside it. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate == null ? null : (Calendar) startDate.clone();
            this.endDate = endDate == null ? null : (Calendar) endDate.clone();
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String[] labels;
    private final boolean hasRange;
    private final Calendar rangeStart;
    private final Calendar rangeEnd;
    /** Field indexes (into FIELDS) that have a wheel, in order. */
    private final int[] shown;

    /** The picked time; fields without a wheel keep their values from here. */
    private Calendar current = Calendar.getInstance();
    private PickerDialog dialog;
    private NumberPicker[] wheels;
    private List<List<Calendar>> candidates;

    private TimePickerView(Builder b) {
        this.context = b.context;
        this.listener = b.listener;
        this.type = b.type;
        this.labels = b.labels;
        this.hasRange = b.startDate != null && b.endDate != null;
        if (hasRange) {
            rangeStart = b.startDate;
            rangeEnd = b.endDate;
        } else {
            rangeStart = Calendar.getInstance();
            rangeStart.clear();
            rangeStart.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
            rangeEnd = Calendar.getInstance();
            rangeEnd.clear();
            rangeEnd.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
            rangeEnd.set(Calendar.MILLISECOND, 999);
        }
        int n = 0;
        for (boolean t : type) {
            if (t) {
                n++;
            }
        }
        shown = new int[n];
        for (int i = 0, k = 0; i < type.length; i++) {
            if (type[i]) {
                shown[k++] = i;
            }
        }
        current = clamp(current);
    }

    public void show() {
        if (dialog == null) {
            dialog = new PickerDialog(context, new PickerDialog.OnConfirm() {
                @Override
                public void onConfirm() {
                    current = compose();
                    if (listener != null) {
                        listener.onTimeSelect(current.getTime(), null);
                    }
                }
            });
            wheels = new NumberPicker[shown.length];
            candidates = new ArrayList<List<Calendar>>();
            for (int k = 0; k < shown.length; k++) {
                String label = labels[shown[k]];
                wheels[k] = dialog.addWheel(label);
                candidates.add(new ArrayList<Calendar>());
                final int column = k;
                wheels[k].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        current = compose();
                        fillColumns(column + 1);
                    }
                });
            }
        }
        fillColumns(0);
        dialog.show();
    }

    /** Refills the wheels from {@code from} on, selecting the values of {@link #current}. */
    private void fillColumns(int from) {
        for (int k = from; k < shown.length; k++) {
            int f = shown[k];
            Calendar parentStart;
            Calendar parentEnd;
            if (k == 0) {
                if (hasRange || f == 0) {
                    parentStart = (Calendar) rangeStart.clone();
                    parentEnd = (Calendar) rangeEnd.clone();
                } else {
                    parentStart = truncate(current, f - 1);
                    parentEnd = endOfUnit(parentStart, f - 1);
                }
            } else {
                List<Calendar> prev = candidates.get(k - 1);
                if (prev.isEmpty()) {
                    candidates.get(k).clear();
                    PickerDialog.setValues(wheels[k], new String[0], 0);
                    continue;
                }
                Calendar c = (Calendar) prev.get(wheels[k - 1].getValue()).clone();
                for (int j = shown[k - 1] + 1; j < f; j++) {
                    copyField(current, c, j);
                }
                parentStart = truncate(c, f - 1);
                parentEnd = endOfUnit(parentStart, f - 1);
            }
            Calendar lo = later(parentStart, rangeStart);
            Calendar hi = earlier(parentEnd, rangeEnd);
            List<Calendar> list = candidates.get(k);
            list.clear();
            Calendar t = truncate(lo, f);
            while (!t.after(hi) && list.size() < 100000) {
                list.add((Calendar) t.clone());
                t.add(FIELDS[f], 1);
            }
            String[] texts = new String[list.size()];
            int selected = -1;
            long target = truncate(current, f).getTimeInMillis();
            for (int i = 0; i < texts.length; i++) {
                Calendar cand = list.get(i);
                texts[i] = text(cand, f);
                if (cand.getTimeInMillis() == target) {
                    selected = i;
                }
            }
            if (selected < 0) {
                for (int i = 0; i < texts.length && selected < 0; i++) {
                    if (list.get(i).get(FIELDS[f]) == current.get(FIELDS[f])) {
                        selected = i;
                    }
                }
            }
            if (selected < 0) {
                selected = (!list.isEmpty() && current.before(list.get(0))) ? 0 : texts.length - 1;
            }
            PickerDialog.setValues(wheels[k], texts, selected);
        }
    }

    /**
     * The time the wheels show: the first wheel's value, then each further wheel's field (fields between
     * wheels and after the last one from {@link #current}), kept within the range.
     */
    private Calendar compose() {
        if (shown.length == 0 || candidates.get(0).isEmpty()) {
            return clamp((Calendar) current.clone());
        }
        Calendar c = (Calendar) candidates.get(0).get(wheels[0].getValue()).clone();
        int done = shown[0];
        for (int k = 1; k < shown.length; k++) {
            List<Calendar> list = candidates.get(k);
            if (list.isEmpty()) {
                break;
            }
            for (int j = done + 1; j < shown[k]; j++) {
                copyField(current, c, j);
            }
            copyField(list.get(wheels[k].getValue()), c, shown[k]);
            done = shown[k];
        }
        for (int j = done + 1; j < FIELDS.length; j++) {
            copyField(current, c, j);
        }
        c.set(Calendar.MILLISECOND, current.get(Calendar.MILLISECOND));
        return clamp(c);
    }

    private Calendar clamp(Calendar c) {
        if (c.before(rangeStart)) {
            return (Calendar) rangeStart.clone();
        }
        if (c.after(rangeEnd)) {
            return (Calendar) rangeEnd.clone();
        }
        return c;
    }

    private static String text(Calendar c, int f) {
        int value = c.get(FIELDS[f]);
        if (FIELDS[f] == Calendar.MONTH) {
            value++;
        }
        return f == 0 ? String.valueOf(value) : String.format(Locale.US, "%02d", value);
    }

    /** Sets field {@code j} of {@code to} from {@code from}, keeping the day within the month. */
    private static void copyField(Calendar from, Calendar to, int j) {
        int value = from.get(FIELDS[j]);
        if (FIELDS[j] == Calendar.DAY_OF_MONTH) {
            value = Math.min(value, to.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        to.set(FIELDS[j], value);
    }

    /** Start of the unit of field {@code f} that holds {@code c}. */
    private static Calendar truncate(Calendar c, int f) {
        Calendar t = (Calendar) c.clone();
        t.set(Calendar.MILLISECOND, 0);
        if (f < 5) {
            t.set(Calendar.SECOND, 0);
        }
        if (f < 4) {
            t.set(Calendar.MINUTE, 0);
        }
        if (f < 3) {
            t.set(Calendar.HOUR_OF_DAY, 0);
        }
        if (f < 2) {
            t.set(Calendar.DAY_OF_MONTH, 1);
        }
        if (f < 1) {
            t.set(Calendar.MONTH, Calendar.JANUARY);
        }
        t.getTimeInMillis();
        return t;
    }

    /** Last millisecond of the unit of field {@code f} that starts at {@code start}. */
    private static Calendar endOfUnit(Calendar start, int f) {
        Calendar e = (Calendar) start.clone();
        e.add(FIELDS[f], 1);
        e.add(Calendar.MILLISECOND, -1);
        return e;
    }

    private static Calendar later(Calendar a, Calendar b) {
        return a.after(b) ? a : b;
    }

    private static Calendar earlier(Calendar a, Calendar b) {
        return a.before(b) ? a : b;
    }
}
