/*
 * Stand-in for the signing native library getParams-jni (not available): a Robolectric shadow of
 * NetworkManager.generateSign. It signs the parameters as an MD5 over the pairs sorted by name and
 * the security key; the real library's algorithm is not known here.
 */
package net.ixleria.lib.net;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@Implements(NetworkManager.class)
public class ShadowNetworkManager {

    @Implementation
    protected static String generateSign(Context context, ArrayList<NameValuePair> list, String securityKey) {
        ArrayList<NameValuePair> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair a, NameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder text = new StringBuilder();
        for (NameValuePair pair : sorted) {
            text.append(pair.getName()).append('=').append(pair.getValue()).append('&');
        }
        text.append(securityKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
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
