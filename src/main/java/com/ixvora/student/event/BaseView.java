/*
 * View contract for screens: show toasts, show and hide two kinds of loading indicator, and handle
 * Message2 objects sent to it.
 */
package com.ixvora.student.event;

public interface BaseView extends MvpView{

    void toast(String msg);

    void showJumpFrogLoading();
    void hideJumpFrogLoading();

    void showLoading();
    void hideLoading();



    /**
     * 处理消息自定义的msg对象
     *
     * @param msg Message2
     */
    void handleMessage(Message2 msg);

}
