package app.wakelock;

import android.os.CountDownTimer;

/**
 * A countdown of millisInFuture ms that ticks every countDownInterval ms on the thread that
 * started it.
 */
public abstract class CountDownHelper extends CountDownTimer {
    public CountDownHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
