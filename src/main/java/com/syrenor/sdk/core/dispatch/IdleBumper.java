/*
 * Keeps a static registry of timers keyed by int and works out how long a polling loop should
 * wait. pollNextDelay returns the smallest remaining interval, restarts expired instances that
 * should repeat and drops the rest. When no instance is left, it calls the handler set by init,
 * and it does so again on every such poll.
 */
package com.syrenor.sdk.core.dispatch;

import com.syrenor.sdk.core.log.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IdleBumper {

    private static boolean initialized = false;
    private static BumperTimeout handler;
    private static final String logTag = Logger.getLogTag(IdleBumper.class);
    private long interval;
    private long lastCheck;
    private BumperCheck checker;
    private boolean repeating;
    private int key;

    private static Map<Integer, IdleBumper> instances = new HashMap<Integer, IdleBumper>();

    /**
     * @param timeout
     *              没有实例时的回调
     */
    public static void init(BumperTimeout timeout) {
        initialized = true;
        handler = timeout;
    }

    /**
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() {
        unregister();
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算下一次检查的延时，并移除已过期且不再重复的实例。
     */
    public static long pollNextDelay() {
        List<Integer> garbage = new LinkedList<Integer>();
        Set<Integer> keys = new HashSet<Integer>();
        keys.addAll(instances.keySet() );
        long nextDelay = Long.MAX_VALUE;
        // Iterates over a copy of the keys so that callbacks such as shouldRepeat can unregister
        // instances; entries removed this way are skipped by the null check.
        for (Integer key : keys) {
            IdleBumper bumper = instances.get(key);
            if (bumper == null) continue;

            long last = StringUtil.millisSince(bumper.lastCheck);
            // Negative elapsed time is clamped to 0.
            if (last < 0) {
                last = 0;
            }
            // With interval 1000: after 400 ms elapsed, the next check is in 600; after 1500 ms, a
            // repeating instance restarts and yields 1000. shouldRepeat is called before the
            // repeating flag is tested.
            if (last > bumper.interval) {
                if (bumper.checker.shouldRepeat() && bumper.repeating) {
                    last = 0;
                } else {
                    garbage.add(key);
                    continue;
                }
                bumper.lastCheck = StringUtil.currentMillis();
            }
            long nextCheck = bumper.interval - last;
            if (nextCheck < nextDelay) {
                nextDelay = nextCheck;
            }
        }
        for (int index = 0; index < garbage.size(); ++index) {
            instances.remove(garbage.get(index));
        }
        if (nextDelay == Long.MAX_VALUE && handler != null) {
            handler.onTimeout();
            Logger.e(logTag, "cancel bumper for no more handler");
        }
        return nextDelay;
    }

    public void unregister() {
        instances.remove(key);
    }

    public interface BumperCheck {
        public boolean shouldRepeat();
    }

    public interface BumperTimeout {
        public void onTimeout();
    }

}
