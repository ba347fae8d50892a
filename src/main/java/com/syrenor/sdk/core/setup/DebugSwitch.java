package com.syrenor.sdk.core.setup;

/**
 * A chat text of the form "#debug#&lt;switch&gt;" carries a debug switch for the SDK.
 */
public class DebugSwitch {

    private static final String PREFIX = "#debug#";

    public static boolean isEnableDebugUrl(String text) {
        return text != null && text.startsWith(PREFIX);
    }

    public static String parseDebugSwitch(String text) {
        return isEnableDebugUrl(text) ? text.substring(PREFIX.length()).trim() : "";
    }
}
