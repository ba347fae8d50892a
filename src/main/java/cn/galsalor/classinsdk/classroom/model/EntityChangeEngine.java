/*
 * Builds and splits underscore-joined key strings for sessions and class members.
 */
package cn.galsalor.classinsdk.classroom.model;

import android.text.TextUtils;

public class EntityChangeEngine {

    public static String getSessionKey(long  peerId, int sessionType) {
        return sessionType + "_" +peerId;
    }

    public static String getClassMemberId(long sId,long uId){
        return sId+"_"+uId;
    }

    /**
     * 拆分sessionKey
     *
     * @param sessionKey
     * @return 0:sessionType 1:peerId
     */
    public static String[] spiltSessionKey(String sessionKey) {
        if (TextUtils.isEmpty(sessionKey)) {
            throw new IllegalArgumentException("spiltSessionKey error,cause by empty sessionKey");
        }
        // The limit of 2 keeps any later underscores in the second part. For example, "1_7" gives
        // ["1","7"] and "2_a_b" gives ["2","a_b"].
        return sessionKey.split("_", 2);
    }

}
