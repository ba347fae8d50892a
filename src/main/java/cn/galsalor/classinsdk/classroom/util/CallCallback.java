/*
 * Package-private static helpers: a recursive delete, a buffered stream copy and a close that
 * swallows IOException. Only closeQuietly closes anything; copyStream leaves both streams open for
 * the caller.
 */
package cn.galsalor.classinsdk.classroom.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * FileUtils 的底层文件操作：删除、流拷贝、静默关闭
 */
class CallCallback {

    /**
     * A folder is removed with everything in it. A missing file counts as deleted.
     */
    static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a non-empty directory; their
                // results are ignored, so a failure below shows up only as the parent's delete
                // returning false.
                deleteFile(child);
            }
        }
        return file.delete();
    }

    static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
