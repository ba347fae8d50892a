/*
 * Groups the whiteboard undo scopes and the empty base type for whiteboard parameters.
 */
package com.syrenor.core;

public abstract class IApolloWbss {


    public enum UNDO_TYPE {
        UNDO_SELF,
        UNDO_ALL
    }

    public static abstract class WbssParams {

    }
}
