/*
 * Static helpers for the download code: a free-space check, speed text, a connectivity probe, and
 * mapping of exceptions to numbered IxleriaDownloadException codes.
 */
package com.ixleria.downLoad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.ixleria.downLoad.IxleriaDownloadException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * 静态工具类 导出工具类
 */

public class DownLoadUtils {
    /**
     * 查询可用空间大小
     *
     * @param path 要查询的路径，失败时改查数据目录
     * @return 可用字节数
     */
    public static long getAvailableBytes(String path) {
        // If StatFs rejects the path, e.g. because it does not exist yet, the data directory is
        // measured instead.
        long blockSize;
        long availableBlocks;
        try {
            StatFs statFs = new StatFs(path);
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
        } catch (Exception e) {
            File dataDirectory = Environment.getDataDirectory();
            StatFs statFs = new StatFs(dataDirectory.getPath());
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
        }
        // Both factors are long, so the product of block size and block count is computed in 64
        // bits.
        return blockSize * availableBlocks;
    }

    /**
     * 检查剩余存储是否足够
     *
     * @param path 默认要求不低于100M
     * @return 有-true ,没-false
     */
    public static boolean hasEnoughSpace(String path) {
        // Whole MiB by integer division, e.g. 104,857,599 bytes gives 99 and fails the 100 MiB
        // threshold.
        long availableMb = getAvailableBytes(path) / 1024L / 1024L;
        return availableMb >= 100L;
    }

    public static String formatSpeed(float speed) {
        // Speeds of at least 1,073,741,824 bytes per second and speeds below 1 byte per second
        // both give "0 B/s"; e.g. 1536 gives "2K/s", because %.0f rounds half up.
        if (speed >= 1.07374182E9F) {
            return "0 B/s";
        } else if (speed >= 1048576.0F) {
            return String.format("%.1fM/s", new Object[]{Float.valueOf(speed / 1048576.0F)});
        } else if (speed >= 1024.0F) {
            return String.format("%.0fK/s", new Object[]{Float.valueOf(speed / 1024.0F)});
        } else {
            return speed >= 1.0F ? String.format("%.0fB/s", new Object[]{Float.valueOf(speed / 1.0F)}) : "0 B/s";
        }
    }

    public static String[] getNetworkType(Context context) {
        String[] result = {"Unknown", "Unknown"};
        try {
            // Any result other than PERMISSION_GRANTED (0) leaves both fields Unknown.
            if (context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) != 0) {
                result[0] = "Unknown";
                return result;
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
            if (manager == null) {
                result[0] = "Unknown";
                return result;
            }
            // Type 1 is TYPE_WIFI and 0 is TYPE_MOBILE; Wi-Fi wins when both are connected, and
            // only a mobile connection fills the subtype name.
            NetworkInfo wifiInfo = manager.getNetworkInfo(1);
            if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
                result[0] = "Wi-Fi";
                return result;
            }
            NetworkInfo mobileInfo = manager.getNetworkInfo(0);
            if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
                result[0] = "2G/3G";
                result[1] = mobileInfo.getSubtypeName();
                return result;
            }
        } catch (Exception e) {
            // 获取失败时按未知网络处理
        }
        return result;
    }

    public static boolean isNetworkAvailable(Context context) {
        // Only a connected Wi-Fi or mobile network counts; any other network type, or a failed
        // lookup, reads as unavailable.
        return !getNetworkType(context)[0].equals("Unknown");
    }

    public static IxleriaDownloadException toDownloadException(String prefix, Exception e) {
        // Checks run top to bottom, and the first matching type decides the code, e.g. a
        // FileNotFoundException when opening the temp file gives 100100, while other IOExceptions
        // fall to 100101.
        if (e instanceof SocketException) {
            return new IxleriaDownloadException(100001, prefix + e.toString());
        } else if (e instanceof ProtocolException) {
            return new IxleriaDownloadException(100001, prefix + e.toString());
        } else if (e instanceof UnknownHostException) {
            return new IxleriaDownloadException(100003, prefix + e.toString());
        } else if (e instanceof SocketTimeoutException) {
            return new IxleriaDownloadException(100004, prefix + e.toString());
        } else if (e instanceof FileNotFoundException) {
            return new IxleriaDownloadException(100100, prefix + e.toString());
        } else if (e instanceof ConnectException) {
            return new IxleriaDownloadException(100005, prefix + e.toString());
        } else if (e instanceof SSLHandshakeException) {
            return new IxleriaDownloadException(100008, prefix + e.toString());
        } else if (e instanceof SSLPeerUnverifiedException) {
            return new IxleriaDownloadException(100009, prefix + e.toString());
        } else {
            // Exceptions that are not IOExceptions get 100000 and use the fixed "未知错误--" text
            // instead of the given prefix.
            return e instanceof IOException ? new IxleriaDownloadException(100101, prefix + e.toString()) : new IxleriaDownloadException(100000, "未知错误--" + e.toString());
        }
    }
}
