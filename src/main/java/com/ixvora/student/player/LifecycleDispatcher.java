/*
 * Forwards onResume, onStart and onPause to every registered PlayerLifecycle listener, in the
 * order they were added.
 */
package com.ixvora.student.player;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：用于分发生命周期
 */

public class LifecycleDispatcher implements PlayerLifecycle {

    List<PlayerLifecycle> listeners = new ArrayList<>();

    /**
     * Null and already registered listeners (by equals) are ignored, so each listener is notified
     * once per event.
     */
    public void addListener(PlayerLifecycle listener){
        if(listener != null && !listeners.contains(listener)){
            listeners.add(listener);
        }
    }
    @Override
    public void onResume() {
        for (PlayerLifecycle listener: listeners) {
            listener.onResume();
        }
    }
    @Override
    public void onStart() {
        for (PlayerLifecycle listener: listeners) {
            listener.onStart();
        }
    }

    @Override
    public void onPause() {
        for (PlayerLifecycle listener: listeners) {
            listener.onPause();
        }
    }
}
