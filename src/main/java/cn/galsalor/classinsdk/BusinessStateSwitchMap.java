package cn.galsalor.classinsdk;

import cn.galsalor.logic.utils.BusinessState;

/**
 * Maps each BusinessState ordinal to a case number from 1 to 23 for switch statements.
 */
public final class BusinessStateSwitchMap {
    /**
     * Sized from values().length, so every ordinal has a slot; states not assigned below stay 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[BusinessState.values().length];

    static {
        // Numbering starts at 1 because 0 marks a state with no case.
        $EnumSwitchMapping$0[BusinessState.LB_SERVER_OPENED.ordinal()] = 1;
        $EnumSwitchMapping$0[BusinessState.MSG_SERVER_OPENED.ordinal()] = 2;
        $EnumSwitchMapping$0[BusinessState.CQT_SERVER_OPENED.ordinal()] = 3;
        $EnumSwitchMapping$0[BusinessState.MEDIA_TCP_SERVER_OPENED.ordinal()] = 4;
        $EnumSwitchMapping$0[BusinessState.MEDIA_UDP_SERVER_OPENED.ordinal()] = 5;
        $EnumSwitchMapping$0[BusinessState.LB_SERVER_CLOSED.ordinal()] = 6;
        $EnumSwitchMapping$0[BusinessState.MSG_SERVER_CLOSED.ordinal()] = 7;
        $EnumSwitchMapping$0[BusinessState.CQT_SERVER_CLOSED.ordinal()] = 8;
        $EnumSwitchMapping$0[BusinessState.MEDIA_TCP_SERVER_CLOSED.ordinal()] = 9;
        $EnumSwitchMapping$0[BusinessState.MEDIA_UDP_SERVER_CLOSED.ordinal()] = 10;
        $EnumSwitchMapping$0[BusinessState.LB_SERVER_INTERRUPT.ordinal()] = 11;
        $EnumSwitchMapping$0[BusinessState.MSG_SERVER_INTERRUPT.ordinal()] = 12;
        $EnumSwitchMapping$0[BusinessState.CQT_SERVER_INTERRUPT.ordinal()] = 13;
        $EnumSwitchMapping$0[BusinessState.MEDIA_SERVER_INTERRUPT.ordinal()] = 14;
        $EnumSwitchMapping$0[BusinessState.LB_NO_NETWORK.ordinal()] = 15;
        $EnumSwitchMapping$0[BusinessState.MSG_NO_NETWORK.ordinal()] = 16;
        $EnumSwitchMapping$0[BusinessState.CQT_NO_NET_NETWORK.ordinal()] = 17;
        $EnumSwitchMapping$0[BusinessState.MEDIA_NO_NETWORK.ordinal()] = 18;
        $EnumSwitchMapping$0[BusinessState.CHECK_IN_COMPLETE.ordinal()] = 19;
        $EnumSwitchMapping$0[BusinessState.CDN_SHOT.ordinal()] = 20;
        $EnumSwitchMapping$0[BusinessState.LOGIN_SUCCESS.ordinal()] = 21;
        $EnumSwitchMapping$0[BusinessState.LOAD_BALANCE_COMPLETE.ordinal()] = 22;
        $EnumSwitchMapping$0[BusinessState.LOGIN_KICK_OUT.ordinal()] = 23;
    }
}
