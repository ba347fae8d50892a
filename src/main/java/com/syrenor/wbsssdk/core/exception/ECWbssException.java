/*
 * Unchecked exception for SDK errors, with a factory for the not-initialized case.
 */
package com.syrenor.wbsssdk.core.exception;

public class ECWbssException extends RuntimeException {

    public ECWbssException(String error) {
        super(error);
    }

    public static ECWbssException notInitialized() {
        return new ECWbssException("pelease first call ECWbss init()");
    }

}
