package com.selrolin.wrapper.apolloconf.core.bus.base;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small event bus. Every post first passes the enforcer given at construction (for example
 * Subscriber.MAIN_THREAD_GUARD), then goes to each registered object's public one-argument
 * onEvent method whose parameter type accepts the event.
 */
public class EventBus {
    private final Subscriber enforcer;
    private final CopyOnWriteArrayList<ObjectPair> handlers = new CopyOnWriteArrayList<>();

    public EventBus(Subscriber enforcer) {
        this.enforcer = enforcer;
    }

    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals("onEvent") && method.getParameterTypes().length == 1) {
                handlers.add(new ObjectPair(target, method));
            }
        }
    }

    public void unregister(Object target) {
        for (ObjectPair pair : handlers) {
            if (pair.first == target) {
                handlers.remove(pair);
            }
        }
    }

    public void post(Object event) {
        enforcer.onEvent(this);
        for (ObjectPair pair : handlers) {
            Method method = (Method) pair.second;
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(pair.first, event);
                } catch (Exception e) {
                    throw new IllegalStateException("Could not deliver " + event + " to " + pair.first, e);
                }
            }
        }
    }
}
