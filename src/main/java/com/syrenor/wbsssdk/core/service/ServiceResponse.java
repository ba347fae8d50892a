/*
 * Parses a service call's result string into a status code and a serial number, both -1 until
 * parsed. isSuccess holds only when the code is 0.
 */
package com.syrenor.wbsssdk.core.service;

import com.syrenor.wbsssdk.logging.Logger;

public class ServiceResponse {

    private static final String TAG = Logger.tagFor(ServiceResponse.class);

    private int code = -1;
    private int serialNumber = -1;
    private String rawResult;

    private ServiceResponse() {
    }

    private void parseResult(String result) {
        Logger.debug(TAG, "[setRetValueSerialNumber] result :" + result);
        try {
            this.rawResult = result;
            // Expects at least two comma-separated key:value fields and takes the text after the
            // first colon of each. Example: "x:0,y:17" gives code 0 and serial number 17.
            String[] array = result.split(",");
            this.code = Integer.parseInt(array[0].split(":")[1]);
            this.serialNumber = Integer.parseInt(array[1].split(":")[1]);
        } catch (Exception e) {
            Logger.error(TAG, "ERROR:parser RetValueSerialNumber error : " + e.getMessage());
        }
    }

    public int getCode() {
        return code;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public static ServiceResponse parse(String result) {
        ServiceResponse response = new ServiceResponse();
        response.parseResult(result);
        return response;
    }

}
