/*
 * Parses and formats result strings of the form "retvalue:<n>, serialNum:<n>". parse fills a new
 * instance built through the private constructor; format builds such strings, and formatRetValue
 * and formatSerialNum call it with 0 in the other field.
 */
package com.syrenor.sdk.core;

import com.syrenor.sdk.core.log.Logger;

public class RetValue {
    private static final String TAG = Logger.getTag(RetValue.class);

    /**
     * Both numbers stay -1 when parsing fails, so isSuccess is false for malformed or null input.
     */
    private int retValue = -1;
    private int serialNum = -1;
    private String rawValue = null;

    private RetValue() {

    }

    // Parses a string of the form "retvalue:<n>, serialNum:<n>".
    private void setRetValueSerialNumber(String result) {
        Logger.d(TAG, "[setRetValueSerialNumber] result :" + result);
        try {
            this.rawValue = result;
            String[] results = result.split(",");
            // Example: "retvalue:0, serialNum:7" gives retValue 0 and serialNum 7; if only the
            // second field is malformed, retValue is already set when the exception is caught.
            retValue = Integer.parseInt(results[0].split(":")[1]);
            serialNum = Integer.parseInt(results[1].split(":")[1]);
        } catch (Exception e) {
            Logger.log(TAG, "ERROR:parser RetValueSerialNumber error : "
                    + e.getMessage());
        }
    }

    public int getRetValue() {
        return retValue;
    }

    public int getSerialNum() {
        return serialNum;
    }

    public boolean isSuccess() {
        return retValue == 0;
    }

    public static RetValue parse(String rawValue) {
        RetValue retValue = new RetValue();
        retValue.setRetValueSerialNumber(rawValue);
        return retValue;
    }


    public static String format(int retVal, int seriNum) {
        return String.format("retvalue:%d, serialNum:%d", retVal, seriNum);
    }

    public String getRawValue() {
        return rawValue;
    }


    public static String formatRetValue(int retValue) {
        return format(retValue, 0);
    }

    public static String formatSerialNum(int serialNum) {
        return format(0, serialNum);
    }
}
