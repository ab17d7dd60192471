/*
 * Keeps the analytics life, session and event-sequence counters in one process-wide singleton.
 * initLifeIfNeeded runs when the service starts: it records the life start time, opens a session
 * with its own timestamp and resets the sequence to 1. TrackEvent then reads the life and session
 * ids as decimal millisecond strings and draws increasing sequence numbers. Reading either id
 * before the life has begun throws IllegalStateException.
 */
package app.analytics;

import com.webank.normal.tools.WLogger;

public class SessionTracker {
    public static final String TAG = "O0000O0o";
    public long lifeStart;
    public long sessionStart;
    public long sequence = 1;
    /**
     * Zero means no life has started yet; after the first call it holds that start time, so later
     * calls do nothing.
     */
    public long lifeMarker = 0;

    public SessionTracker() {
    }

    public final void beginLife(long currentTimeMillis) {
        setLifeStart(currentTimeMillis);
        startSession();
    }

    /**
     * Synchronized so that two starting threads cannot both begin a life; only the first call
     * returns true.
     */
    public synchronized boolean initLifeIfNeeded() {
        long time = System.currentTimeMillis();
        if (lifeMarker == 0) {
            WLogger.d(TAG, "new life on first:" + time);
            beginLife(time);
            lifeMarker = time;
            return true;
        }
        return false;
    }

    public final void setLifeStart(long timeMillis) {
        lifeStart = timeMillis;
        resetSequence();
    }

    public boolean startSession() {
        startNewSession();
        return true;
    }

    public synchronized String getSessionId() {
        if (sessionStart == 0) {
            throw new IllegalStateException("session not started");
        }
        return String.valueOf(sessionStart);
    }

    public synchronized String getLifeId() {
        if (lifeStart == 0) {
            throw new IllegalStateException("life not start");
        }
        return String.valueOf(lifeStart);
    }

    public final void setSessionStart(long sessionStart) {
        this.sessionStart = sessionStart;
    }

    public synchronized String nextSequence() {
        // Post-increment: the first event after a reset gets "1" and the next gets "2".
        return String.valueOf(sequence++);
    }

    public final synchronized long beginSession() {
        // The session start is read separately from the life start, so the two ids may differ by a
        // millisecond or more.
        long currentTimeMillis = System.currentTimeMillis();
        setSessionStart(currentTimeMillis);
        return currentTimeMillis;
    }

    public final void resetSequence() {
        this.sequence = 1L;
    }

    public final long startNewSession() {
        WLogger.d(TAG, "inn start new session.");
        long time = beginSession();
        WLogger.d(TAG, "new session:" + time);
        return time;
    }

    public static SessionTracker getInstance() {
        return SessionTracker.SingletonHolder.getInstance();
    }

    /**
     * INSTANCE is built when this holder class initializes.
     */
    public static class SingletonHolder {
        public static SessionTracker INSTANCE = new SessionTracker();

        public static SessionTracker getInstance() {
            return INSTANCE;
        }
    }
}
