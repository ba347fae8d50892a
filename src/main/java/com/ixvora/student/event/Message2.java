/*
 * Carries a what code and payloads to a BaseView. Obtain it with a target, fill in the fields,
 * then call send to deliver it through handleMessage, which also resets it. Without a target, send
 * does nothing.
 */
package com.ixvora.student.event;

public class Message2 {

    /**
     * 识别消息事件
     */
    public int what;

    public Object obj;


    public Object extra;
    public boolean force;

    private BaseView target;


    /**
     * 初始化工作
     */
    public static Message2 obtain(BaseView target) {
        Message2 msg = obtain();
        msg.target = target;
        return msg;
    }


    public static Message2 obtain() {
        return new Message2();
    }


    public void send() {
        if (target != null) {
            target.handleMessage(this);
            // Fields are reset after delivery, so the handler must read them inside handleMessage.
            // The force flag is left as it is.
            recycle();
        }
    }

    // 消除解除对象
    private void recycle() {
        what = -1;
        obj = null;
        extra = null;
        target = null;
    }
}
