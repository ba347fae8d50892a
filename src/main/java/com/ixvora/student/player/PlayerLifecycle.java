/*
 * Lifecycle callbacks the player forwards to its components.
 */
package com.ixvora.student.player;

public interface PlayerLifecycle {
    void onResume();
    void onStart();
    void onPause();//用于界面控制器退出时释放资源
}
