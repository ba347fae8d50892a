package com.ixleria.downLoad;

/**
 * 检测网络状态时，任务暂停时候的类型 判断(是非wifi)
 * 0 如果不是wifi 属于网络暂停，wifi状态变化不能恢复任务
 * 1 非网络暂停 wifi状态变化可恢复任务
 */
public enum PauseState {
    //0 如果不是wifi 属于网络暂停，wifi状态变化不能恢复任务
    NET_PAUSE(0),
    //1 非网络暂停 wifi状态变化可恢复任务
    NON_NET_PAUSE(1);


    /**
     * Stored int. 0 and 1 happen to match the ordinals, but read value, not ordinal().
     */
    public int value;

    PauseState(int value) {
        this.value = value;
    }

}
