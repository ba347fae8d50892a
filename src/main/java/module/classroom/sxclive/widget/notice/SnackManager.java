/*
 * Singleton that tracks showing Snack callbacks and fires their dismiss timeouts on the main
 * looper. Records are keyed by the callback's hashCode and hold the callback weakly. show()
 * creates a record and calls onShown. pause() moves the record from records into armed and posts a
 * delayed message. handleTimeout() then drops the record and calls onDismissed with event 2. show,
 * dismiss, pause, isShownOrQueued and handleTimeout all take the same lock.
 */
package module.classroom.sxclive.widget.notice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

class SnackManager {
    private static SnackManager instance;

    private SnackRecord current;

    /**
     * Holds records of snacks shown but not yet given a timeout, keyed by callback hashCode. A
     * record with duration -2 stays here.
     */
    private ConcurrentHashMap records = new ConcurrentHashMap();

    /**
     * Holds records whose timeout message is pending; scheduleTimeout moves them here.
     */
    private final ConcurrentHashMap armed = new ConcurrentHashMap();


    private final Object lock = new Object();

    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Only what 0 is sent, by scheduleTimeout, with the record as obj.
                case 0:
                    handleTimeout((SnackRecord) message.obj);
                    return true;
            }
            return false;
        }
    });

    private SnackManager() {
    }

    static SnackManager getInstance() {
        if (instance == null) {
            synchronized (SnackManager.class) {
                if (instance == null) {
                    instance = new SnackManager();
                }
            }
        }
        return instance;
    }

    public void show(int duration, ManagerCallback callback) {
        synchronized (lock) {
            // A callback that already holds a record only has its duration updated and its timeout
            // rearmed, and onShown is not called again. records.replace writes only if the key is
            // still present, which after scheduleTimeout happens only in the -2 case.
            if (isCurrent(callback)) {
                SnackRecord record = (SnackRecord) records.get(callback.hashCode());
                record.duration = duration;
                handler.removeCallbacksAndMessages(record);
                scheduleTimeout(callback);
                records.replace(callback.hashCode(), record);
                return;
            } else if (isNext(callback)) {
                current.duration = duration;
            } else {
                // If this callback's timeout is still pending, it is cancelled before the fresh
                // record starts, so the old message cannot dismiss the new showing.
                SnackRecord old = (SnackRecord) armed.get(callback.hashCode());
                if (old != null && old.matches(callback)) {
                    armed.remove(callback.hashCode(), old);
                    handler.removeCallbacksAndMessages(old);
                }
                current = new SnackRecord(duration, callback);
                records.putIfAbsent(callback.hashCode(), current);
            }
            // 通知显示
            notifyShown(callback);
        }
    }

    public void dismiss(ManagerCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                records.remove(callback.hashCode());
            }
        }
    }

    public void pause(ManagerCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(callback);
            }
        }
    }

    public boolean isShownOrQueued(ManagerCallback callback) {
        synchronized (lock) {
            return isCurrent(callback) || isNext(callback);
        }
    }

    /**
     * Calls onShown only when a record exists for the callback.
     */
    private void notifyShown(ManagerCallback callback) {
        SnackRecord record = (SnackRecord) records.get(callback.hashCode());
        if (record != null && callback != null) {
            callback.onShown();
        }
    }


    /**
     * If the callback has been garbage-collected, nothing is reported and false is returned.
     * Otherwise its pending messages are cancelled and onDismissed(event) is called.
     */
    private boolean dismissRecord(SnackRecord record, int event) {
        ManagerCallback callback = record.callbackRef.get();
        if (callback != null) {
            if (records.containsKey(callback.hashCode())) {
                records.remove(callback.hashCode());
            }
            handler.removeCallbacksAndMessages(record);
            callback.onDismissed(event);
            return true;
        }
        return false;
    }

    /**
     * The hashCode lookup alone could hit another callback's record, so matches() also compares
     * identity.
     */
    private boolean isCurrent(ManagerCallback callback) {
        return records.get(callback.hashCode()) != null
                && ((SnackRecord) records.get(callback.hashCode())).matches(callback);
    }

    private boolean isNext(ManagerCallback callback) {
        return records.get(callback.hashCode()) != null
                && ((SnackRecord) records.get(callback.hashCode())).matches(callback);
    }

    /**
     * Maps the duration to a delay. -2 leaves the record in records with no timeout, -1 gives 1500
     * ms, and a positive value is used as is, so 4000 gives 4000 ms. 0 or any other negative gives
     * 2750 ms.
     */
    private void scheduleTimeout(ManagerCallback callback) {
        if (callback == null) {
            return;
        }
        SnackRecord r = (SnackRecord) records.get(callback.hashCode());
        if (r == null) {
            return;
        }
        // -2: no timeout is scheduled
        if (r.duration == -2) {
            return;
        }
        int durationMs = 2750;
        if (r.duration > 0) {
            durationMs = r.duration;
        } else if (r.duration == -1) {
            durationMs = 1500;
        }
        // Once the record leaves records, isCurrent and isShownOrQueued return false for this
        // callback.
        records.remove(callback.hashCode());
        armed.put(callback.hashCode(), r);
        // Each message carries the record as obj, which removeCallbacksAndMessages matches as the
        // token, so any earlier timeout for this record is dropped.
        handler.removeCallbacksAndMessages(r);
        // Only this pending message and the armed map hold the record. If the callback has been collected by then,
        // dismissRecord() does nothing.
        handler.sendMessageDelayed(Message.obtain(handler, 0, r), durationMs);
    }

    /**
     * Runs on the main looper. SnackRecord keeps Object.equals, so removing by value drops exactly
     * this instance. Event 2 then reaches Snack as its dismiss code.
     */
    void handleTimeout(SnackRecord record) {
        synchronized (lock) {
            armed.values().remove(record);
            dismissRecord(record, 2);
        }
    }

    private static class SnackRecord {
        /**
         * Held weakly, so a pending timeout doesn't keep the Snack reachable.
         */
        final WeakReference<ManagerCallback> callbackRef;
        int duration;

        SnackRecord(int duration, ManagerCallback callback) {
            this.callbackRef = new WeakReference<>(callback);
            this.duration = duration;
        }

        boolean matches(ManagerCallback callback) {
            // Returns false for a null argument or once the referent has been collected.
            return callback != null && this.callbackRef.get() == callback;
        }


    }

    interface ManagerCallback {
        void onShown();

        void onDismissed(int event);
    }

}
