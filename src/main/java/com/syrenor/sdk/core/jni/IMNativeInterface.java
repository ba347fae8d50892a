/*
 * Declares static native calls for IM: top-contact and do-not-disturb flags, push display, message
 * receipts, group message sending, file upload and download, and WAV/AMR conversion and encoding.
 * sendGroupMessageWithSender is the only Java method and just rearranges its arguments into
 * sendGroupMessage. ISoundTouch relies on the two file conversion calls, treating a return above
 * zero as success.
 */
package com.syrenor.sdk.core.jni;

public class IMNativeInterface {

    public static native String setTopContact(String caller, boolean strFlag);

    public static native String setDisturb(String caller, boolean strFlag);

    public static native String getRedpacketToken();

    public static native String setPushDisplayDetail(int caller);

    public static native void setIMCallBackParams(final Object obj, final String cName, final String fName);

    public static native String queryMessageReceipt(String caller, String messageId);

    public static native void cancelSendMessage(final int pFrame);

    public static native String sendGroupMessage(String caller, final int messageType, String messageContent, String listmode,
                                                 String pager, final boolean hasMore, String ext);

    /**
     * ISoundTouch.run takes any result above zero as success and zero or below as failure for both
     * conversions.
     */
    public static native int EncodeWAVEFileToAMRFile(String pAudioFile, String savePath);
    public static native int DecodeAMRFileToWAVEFile(String pAudioFile, String savePath);

    public static native int AmrNBEncoderInit(final int p_gain);

    public static native int AmrNBCreateEnc();

    /**
     * Java neither allocates nor checks the length of either byte array; both come from the
     * caller.
     */
    public static native int AmrNBEncode(byte[] p_speech, final int sampleRateInHz, byte[] pamrBuffer, final int audioFormat);

    public static native String uploadFile(String filePath, String pAudioFile, String ownerName, String permission,
                                           String key, String token, String urlList, int fileSize, int fileSuffixes, int gain, String thumbPath,
                                           String savePath, int encodeType, boolean vbr, String gainTable, String entId);

    public static native String downloadFile(String url, String savePath, String userData, int fileSize, int fileType);

    public static native String operateMessage(String caller, final String messageId, int amrType);

    /**
     * 群消息发送的封装，groupId 同时作为第一个和第四个参数传入
     *
     * @param messageType  message type
     * @param groupId      group id
     * @param content      message content
     * @param customerText ext
     * @param reservation  reservation flag
     * @param extra        extra string.
     * @return out
     */
    public static String sendGroupMessageWithSender(int messageType, String groupId,
                                                    String content, String customerText, boolean reservation, String extra) {
        // customerText lands in pager and reservation in hasMore, while messageType, content and
        // extra keep their places; reordering sendGroupMessage's parameters would silently change
        // what this sends.
        return sendGroupMessage(groupId, messageType, content, groupId, customerText, reservation, extra);
    }

    public static native String getTopContact();

}
