// Stand-in for Android-PickerView (com.contrarywind): builds a TimePickerView (no wheels are drawn).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar start;
    private Calendar end;
    private Calendar date;
    private boolean[] type = {true, true, true, true, true, true};

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Colours of the buttons: kept by nothing, there is no drawn picker. */
    public TimePickerBuilder setCancelColor(int color) {
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        return this;
    }

    public TimePickerBuilder setRangeDate(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    /** Which of year, month, day, hour, minute, second are picked. */
    public TimePickerBuilder setType(boolean... type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, start, end, date == null ? Calendar.getInstance() : date, type);
    }
}
