/*
 * File and storage helpers covering directory paths on external or internal storage, free space,
 * size formatting, media scanner broadcasts, gallery insertion and JPEG compression. getK12DirPath
 * is the shared root used by getLogDirPath and saveBitmapAsJpeg, and it always gets a .nomedia
 * marker. compressImageFile chains a bounds-only decode, calculateInSampleSize and
 * saveBitmapAsJpeg to produce a smaller JPEG copy. getStorageRootPath and getK12DirPath create the
 * directory they return.
 */
package com.ixvora.student.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.ixvora.student.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件存储辅助工具类
 */
public class StorageUtils {
    /**
     * 创建 .nomedia 文件，阻止MediaProvider对目录文件的自动扫描
     */
    public static void createNoMediaDir(String path) {
        // Null or empty paths are ignored; otherwise the directory is created, and an empty
        // .nomedia file is added if missing, with creation errors only printed.
        if (path == null || "".equals(path)) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File noMedia = new File(path + File.separator + ".nomedia");
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static long getAvailableStorageBytes() {
        long availableBlocks;
        long blockSize;
        try {
            // StatFs throws for a path it cannot stat, so any failure here falls back to the data
            // directory.
            final StatFs stat = new StatFs(BaseApplication.getBaseInstance().getDownLoadRootPath());
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        } catch (final Exception e) {
            final File path = Environment.getDataDirectory();
            final StatFs stat = new StatFs(path.getPath());
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }
        // Both factors are longs, so the product is computed in 64 bits.
        return blockSize * availableBlocks;
    }

    /***************格式化文件大小***********************/
    public static String formatFileSize(long length) {
        DecimalFormat df = new DecimalFormat("#");
        if (length == 0) {
            return "0B";
        }
        // Thresholds are 1024, 1024² and 1024³. The '#' pattern rounds to a whole number, so 1600
        // gives 2K, while gigabytes keep one decimal, so 1610612736 gives 1.5G.
        if (length < 1024) {
            return df.format((double) length) + "B";
        } else if (length < 1048576) {
            return df.format(length / 1024.0) + "K";
        } else if (length < 1073741824) {
            return df.format(length / 1048576.0) + "M";
        } else {
            return new DecimalFormat("#.0").format(length / 1073741824.0) + "G";
        }
    }

    public static void scanMediaFile(Context context, String absPath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(absPath));
        mediaScanIntent.setData(contentUri);
        // Asks the media scanner to index this one file, as ImageSaver does after writing to the
        // gallery folder.
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * 获取SD卡（或数据目录）下的 k12 目录路径
     */
    public static String getStorageRootPath() {
        String path = "";
        // Falls back to the data directory when external storage is not mounted; getAbsolutePath
        // drops the trailing slash of /k12/.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
            path = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/k12/");
        } else {
            path = Environment.getDataDirectory().getAbsolutePath().concat("/k12/");
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 获取应用存储根目录
     *
     * @return String Path
     */
    public static String getK12DirPath() {
        // Unlike getStorageRootPath, this always uses external storage, with no mounted check.
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File f = new File(rootPath + File.separator + "k12" + File.separator);
        if (!f.exists()) {
            f.mkdirs();
        }
        StorageUtils.createNoMediaDir(f.getAbsolutePath());
        return f.getAbsolutePath();
    }

    public static String getLogDirPath() {
        // The logs subdirectory is only named here, not created.
        return getK12DirPath() + "/logs";
    }


    /**
     * 图片保存至相册
     *
     * @param context   上下文对象
     * @param imagePath 本地图片路径
     * @param title     图片标题
     * @return filePath
     */
    public static String saveImageToGallery(Context context, String imagePath, String title) {
        String filePath = "";
        try {
            // insertImage copies the file into MediaStore and returns a content URI string, not a
            // file path, and that URI is what this method returns.
            filePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, title, null);
            File imgFile = new File(getRealPathFromUri(Uri.parse(filePath), context));
            notifyMediaScanner(imgFile, context);
        } catch (Exception e) {
            // Any failure ends here, including a null URI from insertImage making Uri.parse throw,
            // and the method then returns whatever filePath holds.
            e.printStackTrace();
        }
        return filePath;
    }

    private static void notifyMediaScanner(File imgFile, Context context) {
        Intent intentScanner = new Intent();
        intentScanner.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intentScanner.setData(Uri.fromFile(imgFile));
        context.sendBroadcast(intentScanner);
    }

    private static String getRealPathFromUri(Uri contentUri, Context context) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Reads the file path from the DATA column of the first row, and the cursor is closed
        // before returning.
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String img_path = cursor.getString(column_index);
        cursor.close();
        return img_path;
    }

    /**
     * 压缩文件大小至100KB左右
     *
     * @param filePath 原文件路径
     * @return 返回压缩后的文件
     */
    public static File compressImageFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size into options; the second, after inSampleSize
        // is set, decodes the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        return saveBitmapAsJpeg(bmp, filePath);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            // Example: a 4000×3000 image against 480×800 halves to 2000×1500. The factor doubles
            // to 2 and stops because 750 is not above 800, so the bitmap decodes at 2000×1500.
            int widthRadio = width / 2;
            int heightRadio = height / 2;
            while (widthRadio / inSampleSize > reqWidth
                    && heightRadio / inSampleSize > reqHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static File saveBitmapAsJpeg(Bitmap bitmap, String filePath) {
        if (bitmap == null)
            return null;
        String rawName = filePath.substring(filePath.lastIndexOf("/"));
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        // The new name is a millisecond timestamp plus the text after the first dot of the
        // original name, so /x/photo.png gives a timestamp name ending .png, though the bytes are
        // JPEG.
        String path = getK12DirPath() + File.separator + format.format(new Date()) + "." + rawName.split("\\.")[1];
        final File file = new File(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 70;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality steps through 70, 60, 50, 40 and 30 while the output exceeds 100 KB, stopping at
        // 30 even if it is still larger.
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            if (options == 30) {
                break;
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // A write failure is only printed, and the File is returned either way.
            e.printStackTrace();
        }
        return file;
    }

    public static String getCacheDirPath(Context context) {
        String cachePath;
        // Uses the external cache when storage is mounted or not removable, otherwise the internal
        // cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    public static boolean isImageFile(String filePath) {
        String maybeImgType = filePath.toLowerCase();
        // Matches the type names anywhere in the lowercased path, not only at the end.
        return maybeImgType.contains("jpg")
                || maybeImgType.contains("png")
                || maybeImgType.contains("jpeg")
                || maybeImgType.contains("gif");
    }
}
