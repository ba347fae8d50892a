/*
 * Writes images to storage in three ways: a bitmap saved as JPEG to a fixed gallery file followed
 * by a media scan, a bitmap to any path, and a Base64 string decoded to a file. The Base64 string
 * may carry a data URI prefix.
 */
package com.ixvora.student.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSaver {

    /**
     * 保存图片到手机的接口
     *
     * @param bitmap 要保存到手机的图片
     */
    public static void saveQrCodeToGallery(Context context, Bitmap bitmap) {
        // The Pictures/sampleuser directory is created if absent, and the file name is fixed, so
        // each call overwrites the previous image.
        String imgSavePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + File.separator + "sampleuser";
        File file = new File(imgSavePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String rawImgName = "erCode.jpg";
        String imgSaveFile = imgSavePath + File.separator + rawImgName;
        saveBitmapToFile(bitmap, imgSaveFile);
        StorageUtils.scanMediaFile(context, imgSaveFile);//通知图库更新
    }

    /**
     * 保存bitmap到本地文件
     */
    public static void saveBitmapToFile(Bitmap bitmap, String file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Always written as JPEG at full quality, whatever extension the target path has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    // Flushing and closing sit in finally, so the stream is released on every path
                    // once it has been opened.
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将base64字符解码保存文件
     */
    public static boolean saveBase64Image(String base64Code, String targetPath) {
        if (base64Code.startsWith("data:image")) {
            // For a data:image/png;base64,… value, only the text after the comma is decoded.
            base64Code = base64Code.split(",")[1];
        }
        // Base64.decode throws IllegalArgumentException on malformed input, and that exception is
        // not caught here.
        byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
        // 负值字节加256，byte 溢出后值不变
        for (int i = 0; i < buffer.length; ++i) {
            if (buffer[i] < 0) {
                buffer[i] += 256;
            }
        }
        try {
            OutputStream outputStream = new FileOutputStream(targetPath);
            outputStream.write(buffer);
            outputStream.flush();
            outputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


}
