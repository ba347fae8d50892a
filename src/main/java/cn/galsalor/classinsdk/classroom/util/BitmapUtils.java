package cn.galsalor.classinsdk.classroom.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    public static Bitmap decodeBitmap(byte[] data) {
        // BitmapFactory returns null when the bytes cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap;
    }
}
