// Stand-in: the shared state of the native engines behind the conference / IM / whiteboard SDK
// (libserphone, libECMedia, libwbss ... not available here). It is a stand-in, not the engine: it
// keeps the Java objects the SDK registers for callbacks (by method name, as the JNI side does),
// numbers requests, and delivers events to those methods on the main thread. No server is called.
package com.syrenor.standin;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class NativeEngine {

    private static final Map<String, Object> targets = new HashMap<>();
    private static final Map<String, String> methods = new HashMap<>();
    private static final AtomicInteger serial = new AtomicInteger(1);

    private NativeEngine() {
    }

    /** Remembers the object and method name a library calls back. */
    public static synchronized void register(String library, Object target, String methodName) {
        targets.put(library, target);
        methods.put(library, methodName);
    }

    public static int nextSerial() {
        return serial.getAndIncrement();
    }

    /** A request's answer in the engine's text form. */
    public static String result(int retValue, int serialNum) {
        return String.format("retvalue:%d, serialNum:%d", retValue, serialNum);
    }

    /** Calls the registered method of a library with the given arguments, on the main thread. */
    public static void post(final String library, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                call(library, args);
            }
        });
    }

    public static synchronized Object call(String library, Object... args) {
        Object target = targets.get(library);
        String name = methods.get(library);
        if (target == null || name == null) {
            return null;
        }
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                try {
                    return method.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("callback " + name + " failed", e);
                }
            }
        }
        throw new IllegalStateException("no callback " + name + " on " + target.getClass());
    }

    /** Forgets everything, for a fresh start. */
    public static synchronized void reset() {
        targets.clear();
        methods.clear();
    }
}
