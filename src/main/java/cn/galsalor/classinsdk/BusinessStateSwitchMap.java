/*
 * Maps each listed BusinessState to a fixed case number from 1 to 23, indexed by the constant's
 * ordinal, so code can switch on BUSINESS_STATE_CASES[state.ordinal()] with stable int labels. The
 * array is sized to the enum's full length when the class initializes. Any constant not assigned
 * below keeps the default 0.
 */
package cn.galsalor.classinsdk;

import cn.galsalor.logic.utils.BusinessState;

public final class BusinessStateSwitchMap {
    public static final int[] BUSINESS_STATE_CASES = new int[BusinessState.values().length];

    static {
        // Numbers run through opened, closed, interrupt and no-network states, then single events;
        // e.g. MEDIA_TCP_SERVER_CLOSED maps to 9. Indexing by ordinal keeps the mapping correct if
        // the enum is reordered.
        BUSINESS_STATE_CASES[BusinessState.LB_SERVER_OPENED.ordinal()] = 1;
        BUSINESS_STATE_CASES[BusinessState.MSG_SERVER_OPENED.ordinal()] = 2;
        BUSINESS_STATE_CASES[BusinessState.CQT_SERVER_OPENED.ordinal()] = 3;
        BUSINESS_STATE_CASES[BusinessState.MEDIA_TCP_SERVER_OPENED.ordinal()] = 4;
        BUSINESS_STATE_CASES[BusinessState.MEDIA_UDP_SERVER_OPENED.ordinal()] = 5;
        BUSINESS_STATE_CASES[BusinessState.LB_SERVER_CLOSED.ordinal()] = 6;
        BUSINESS_STATE_CASES[BusinessState.MSG_SERVER_CLOSED.ordinal()] = 7;
        BUSINESS_STATE_CASES[BusinessState.CQT_SERVER_CLOSED.ordinal()] = 8;
        BUSINESS_STATE_CASES[BusinessState.MEDIA_TCP_SERVER_CLOSED.ordinal()] = 9;
        BUSINESS_STATE_CASES[BusinessState.MEDIA_UDP_SERVER_CLOSED.ordinal()] = 10;
        BUSINESS_STATE_CASES[BusinessState.LB_SERVER_INTERRUPT.ordinal()] = 11;
        BUSINESS_STATE_CASES[BusinessState.MSG_SERVER_INTERRUPT.ordinal()] = 12;
        BUSINESS_STATE_CASES[BusinessState.CQT_SERVER_INTERRUPT.ordinal()] = 13;
        // Interrupt and no-network cover media as one state, while opened and closed split it into
        // TCP and UDP.
        BUSINESS_STATE_CASES[BusinessState.MEDIA_SERVER_INTERRUPT.ordinal()] = 14;
        BUSINESS_STATE_CASES[BusinessState.LB_NO_NETWORK.ordinal()] = 15;
        BUSINESS_STATE_CASES[BusinessState.MSG_NO_NETWORK.ordinal()] = 16;
        BUSINESS_STATE_CASES[BusinessState.CQT_NO_NET_NETWORK.ordinal()] = 17;
        BUSINESS_STATE_CASES[BusinessState.MEDIA_NO_NETWORK.ordinal()] = 18;
        BUSINESS_STATE_CASES[BusinessState.CHECK_IN_COMPLETE.ordinal()] = 19;
        BUSINESS_STATE_CASES[BusinessState.CDN_SHOT.ordinal()] = 20;
        BUSINESS_STATE_CASES[BusinessState.LOGIN_SUCCESS.ordinal()] = 21;
        BUSINESS_STATE_CASES[BusinessState.LOAD_BALANCE_COMPLETE.ordinal()] = 22;
        BUSINESS_STATE_CASES[BusinessState.LOGIN_KICK_OUT.ordinal()] = 23;
    }
}
