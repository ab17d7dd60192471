/*
 * Holds a screen wake lock for a bounded time. acquireWakeLock stores the lock in a static field
 * and posts a ReleaseTask on the main looper, and releaseWakeLock can end the lock earlier. The
 * lock is static, so all instances share it, and each acquire replaces the stored one.
 */
package app.wakelock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import java.lang.ref.WeakReference;

public class CameraWakeLock {
    public static PowerManager.WakeLock wakeLock;
    public Handler handler;
    public PowerManager powerManager;
    public int timeoutMillis;

    public static class ReleaseTask implements Runnable {
        /**
         * Weak, so a pending task does not keep a replaced lock alive; it captures whichever lock
         * is stored when the task is built.
         */
        public WeakReference<PowerManager.WakeLock> wakeLockRef;

        public ReleaseTask() {
            this.wakeLockRef = new WeakReference<>(CameraWakeLock.getWakeLock());
        }

        public void run() {
            // Releases only when the lock still exists and is held, so an earlier releaseWakeLock
            // turns this into a no-op instead of a second release.
            if (this.wakeLockRef.get() != null && ((PowerManager.WakeLock) this.wakeLockRef.get()).isHeld()) {
                ((PowerManager.WakeLock) this.wakeLockRef.get()).release();
            }
        }
    }

    public CameraWakeLock(int i) {
        // The 60000 ms default is overwritten by the argument, which is also in milliseconds.
        this.timeoutMillis = 60000;
        this.handler = new Handler(Looper.getMainLooper());
        this.timeoutMillis = i;
    }

    public static PowerManager.WakeLock getWakeLock() {
        return wakeLock;
    }

    public void releaseWakeLock() {
        PowerManager.WakeLock wakeLock2 = wakeLock;
        // The static field is cleared only after a held lock has been released.
        if (wakeLock2 != null && wakeLock2.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        if (this.powerManager != null) {
            this.powerManager = null;
        }
    }

    public void acquireWakeLock(Context context) {
        this.powerManager = (PowerManager) context.getSystemService("power");
        PowerManager powerManager2 = this.powerManager;
        if (powerManager2 != null) {
            // Screen-bright wake lock that also turns the screen on; released by ReleaseTask after the timeout.
            wakeLock = powerManager2.newWakeLock(536870922, "cameraFace");
            wakeLock.acquire();
            this.handler.postDelayed(new ReleaseTask(), (long) this.timeoutMillis);
        }
    }
}
