/*
 * An abstract CountDownTimer whose subclasses supply onTick and onFinish; both durations pass to
 * it unchanged.
 */
package app.wakelock;

import android.os.CountDownTimer;

/** A countdown of {@code millisInFuture} ticking every {@code countDownInterval} ms. */
public abstract class CountDownHelper extends CountDownTimer {
    public CountDownHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
