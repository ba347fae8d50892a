/*
 * File-system helpers for app storage. They pick or build directories (an external root folder, a
 * per-app cache directory), and copy, delete and write files, creating missing parent directories
 * along the way. Most failures come back as false or null, and stream closing and deletion go
 * through CallCallback.
 */
package cn.galsalor.classinsdk.classroom.util;

import android.os.Environment;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.common.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static Boolean isExternalStorageMounted()
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return true;
        }else {
            return false;
        }
    }

    public static String getExternalRootPath() {
        // Built by string concatenation, so the result ends in a slash and getExternalPath simply
        // appends to it. A leading slash in the appended path yields a double slash.
        return Environment.getExternalStorageDirectory() + "/ClassIn/";
    }

    public static File getCacheDir(String path) {
        File file = null;
        // Prefers the app's external cache directory. When that is null, it builds
        // Android/data/<package>/cache/<path> under external storage, and when storage is not
        // mounted it uses the internal cache. For example, path "img" with an external cache gives
        // <externalCache>/img.
        if (isExternalStorageMounted()) {
            File cache = AppContext.getApplication().getExternalCacheDir();
            if (cache == null) {
                cache = new File(Environment.getExternalStorageDirectory(),
                        "Android/data/" + AppContext.getApplication().getPackageName() + "/cache/" + path);
                file = cache;
            } else {
                file = new File(cache, path);
            }
        } else {
            File cache = new File(AppContext.getApplication().getCacheDir(), path);
            file = cache;
        }
        // Returns null only when the entry is missing and mkdirs fails. An existing entry with
        // that name is returned unchanged, even if it is a plain file.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }
        return file;
    }

    public static String getExternalPath(String filePath) {
        return getExternalRootPath() + filePath;
    }

    public static boolean copyFile(String sourcePath, String targetPath) {
        FileInputStream fileIn = null;
        FileOutputStream fileOut = null;
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists()) {
            return false;
        }
        File targetFile = new File(targetPath);
        // The target is handed to CallCallback.deleteFile before its parent directory is checked
        // or created.
        CallCallback.deleteFile(targetFile);
        File dirFile = targetFile.getParentFile();
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            return false;
        }
        try {
            fileIn = new FileInputStream(sourceFile);
            fileOut = new FileOutputStream(targetFile);
            CallCallback.copyStream(fileIn, fileOut);
            // True is returned once copyStream finishes, and finally then closes both streams. Any
            // Throwable from opening or copying is logged and turns the result into false.
            return true;
        } catch (Throwable e) {
            EOLogger.e(e);
            return false;
        } finally {
            CallCallback.closeQuietly(fileIn);
            CallCallback.closeQuietly(fileOut);
        }
    }

    public static boolean deleteFile(String filePath) {
        return CallCallback.deleteFile(new File(filePath));
    }

    public static boolean writeBytes(String filePath, byte[] data) {
        boolean ret = false;
        FileOutputStream fileOut = null;
        try {
            // A false from createFileIfAbsent ends the write early. Otherwise the stream replaces
            // any existing content, and ret becomes true only after write and flush succeed.
            if(!createFileIfAbsent(filePath)) {
                return false;
            }
            fileOut = new FileOutputStream(filePath);
            fileOut.write(data);
            fileOut.flush();
            ret = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            CallCallback.closeQuietly(fileOut);
        }
        return ret;
    }

    public static boolean createFileIfAbsent(String path) {
        try {
            File file = new File(path);

            if (!file.exists()) {
                if(!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // Parent directories are created first and their result is ignored. The answer is
                // createNewFile's, and an IOException is printed and reported as true.
                return file.createNewFile();
            } else {
                return true;
            }
        }catch(IOException e) {
            e.printStackTrace();
        }
        return true;
    }
}
