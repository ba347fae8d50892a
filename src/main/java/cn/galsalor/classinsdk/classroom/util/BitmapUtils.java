/*
 * Decodes an entire byte array into a Bitmap with BitmapFactory; undecodable data yields null.
 */
package cn.galsalor.classinsdk.classroom.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    public static Bitmap decodeBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
