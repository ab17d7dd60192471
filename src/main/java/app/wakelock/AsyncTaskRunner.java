/*
 * Callers hand a Callable and a callback to execute. The task runs on a shared background thread,
 * and if it returns, its result is posted to the main looper, where the callback receives it.
 */
package app.wakelock;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task on one background thread and hands its result to the callback on the main thread.
 * A task that throws delivers nothing.
 */
public class AsyncTaskRunner {
    /**
     * One thread is shared by every caller, so tasks run one at a time in the order submitted, and
     * a long task delays all later ones.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface AsyncCallback<T> {
        void onResult(T result);
    }

    public static <T> void execute(final Callable<T> task, final AsyncCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = task.call();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
