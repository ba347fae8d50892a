package com.syrenor.core;

public abstract  class ImSdkBase {

    /**
     * Marker base type. ImClient.connect accepts only its ImUserInfo subclass.
     */
    public static abstract class ImUserInfoBase {
    }

    /**
     * text is filled only for text messages and is null for every other type.
     */
    public static class ImMessage{
        public String groupId;
        public String remark;
        public String text;
    }

    public interface ImMessageCallback {
        void onMessage(ImMessage context);
    }

    public interface  ImErrorListener {

        /**
         * Connection state reported with code 200.
         */
        void onConnectSuccess(int errorcode, String strError, Object data);

        /**
         * Connection state reported with code 100.
         */
        void onConnectPending(int errorcode, String strError, Object data);


        /**
         * Any other connection state code, or a failed initialization.
         */
        void onConnectError(int errorcode, String strError, Object data);

    }

}
