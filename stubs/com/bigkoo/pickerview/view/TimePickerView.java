// Stand-in for Android-PickerView (com.contrarywind): a time picker without wheels. It keeps the
// selected date (the builder's, or setDate's, clamped to the range); returnData() confirms it as the
// real picker's confirm button does. The picker last shown is lastShown() (for tests, as a user
// would pick on the screen).
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static TimePickerView lastShown;
    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final boolean[] type;
    private Calendar date;
    private boolean showing;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar start, Calendar end, Calendar date, boolean[] type) {
        this.listener = listener;
        this.start = start;
        this.end = end;
        this.type = type;
        setDate(date);
    }

    public static TimePickerView lastShown() {
        return lastShown;
    }

    public void show() {
        showing = true;
        lastShown = this;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        showing = false;
    }

    public void setDate(Calendar date) {
        Calendar d = (Calendar) date.clone();
        if (start != null && d.before(start)) d = (Calendar) start.clone();
        if (end != null && d.after(end)) d = (Calendar) end.clone();
        this.date = d;
    }

    /** Confirms the selected date: the listener gets it, the picker closes. */
    public void returnData() {
        showing = false;
        listener.onTimeSelect(date.getTime(), null);
    }
}
