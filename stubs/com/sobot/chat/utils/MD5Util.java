/* Stand-in for the Sobot customer-service chat SDK (com.sobot.chat), not served: its MD5 helper, over the platform's MessageDigest. */
package com.sobot.chat.utils;

import java.security.MessageDigest;

public class MD5Util {
    /** Lower-case hex MD5 of the UTF-8 bytes of text; null for null. */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
