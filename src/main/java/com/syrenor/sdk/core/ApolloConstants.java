/*
 * Shared SDK constants: a reassignable default server list, intent action and permission names
 * prefixed with the app package name, and a null-marker string.
 */
package com.syrenor.sdk.core;

import com.syrenor.sdk.core.network.CoreState;

public class ApolloConstants {
    public static String[] SERVER_ADDRESSES = new String[]{"203.0.113.1:8090", "203.0.113.2:8090"};

    /**
     * Built once when this class initializes, so CoreState must already know the package name by
     * then.
     */
    public static final String VOIP_CALL_ACTION = CoreState.getPackageName() + ".action.VOIP_CALL";
    public static final String MESSAGE_ACTION = CoreState.getPackageName() + ".action.MESSAGE";
    public static final String NOTIFICATION_CLICK_ACTION = CoreState.getPackageName() + ".action.NOTIFICATION_CLICK";
    public static final String PERSON_VERSION_ACTION = CoreState.getPackageName() + ".action.PERSON_VERSION";
    public static final String RECEIVE_MSG_PERMISSION = CoreState.getPackageName() + ".permission.RECEIVE_MSG";

    public static String NULL_VALUE = "CCP_NULL";
}
