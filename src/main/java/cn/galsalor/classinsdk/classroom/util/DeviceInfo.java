/*
 * Gathers device diagnostics as text: a summary of model name, system memory and Java heap
 * figures, with each size rendered by formatBytes. A nested helper works out a Wi-Fi MAC address.
 * It asks WifiManager first; when that reports a fixed constant, it falls back to the wlan0
 * network interface and then to the wlan0 sysfs file.
 */
package cn.galsalor.classinsdk.classroom.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.SdkConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public final class DeviceInfo {

    /**
     * True, if the device brand is accepted by {@link VendorChecker#isSpecialVendor}. The brand
     * check runs once, when this class is first loaded.
     */
    public static final boolean brandMatched = VendorChecker.isSpecialVendor(Build.BRAND); // cached

    public static String getDeviceInfo() {
        // The context comes from SdkConfig.INSTANCE, and the system memory block is added only
        // when the activity service is available.
        final ActivityManager activityManager
                = (ActivityManager)SdkConfig.INSTANCE.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        StringBuilder deviceInfo = new StringBuilder();
        deviceInfo.append(Build.MODEL);

        if (activityManager != null) {
            final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(info);
            final String rom = formatBytes(info.totalMem);
            final String availableMem = formatBytes(info.availMem);
            final String threshold = formatBytes(info.threshold);
            // Appends total RAM, available RAM and the low-memory threshold, dash-separated, e.g.
            // ";\n3.50GB-1.20GB-216.00MB".
            deviceInfo.append(";\n").append(rom).append("-").append(availableMem).append("-").append(threshold);
        }
        final String maxMem = formatBytes(Runtime.getRuntime().maxMemory());
        final String totalMem = formatBytes(Runtime.getRuntime().totalMemory());
        final String freeMem = formatBytes(Runtime.getRuntime().freeMemory());
        // Heap figures follow in the same form: the most the VM may use, the amount currently
        // reserved, and the free part of that reservation.
        deviceInfo.append(";\n").append(maxMem).append("-").append(totalMem).append("-").append(freeMem);

        return deviceInfo.toString();
    }

    /**
     * Scales by 1024 up to GB at most and prints two decimals with the default locale's separator.
     * Examples: 500 gives "500.00" with no unit, 1536 gives "1.50KB", and 3221225472 gives
     * "3.00GB". Values under 1024, negatives included, get no unit, and sizes past 1024 GB stay in
     * GB.
     */
    public static String formatBytes(long fileSize) {
        double b = fileSize;
        String unit = null;
        if (fileSize >= 1024) {
            b = fileSize / 1024.0;
            unit = "KB";
            if (b >= 1024) {
                b = b / 1024.0;
                unit = "MB";
            }
            if (b >= 1024) {
                b = b / 1024.0;
                unit = "GB";
            }
        }
        DecimalFormat df = new DecimalFormat("#0.00");
        StringBuilder megabyte = new StringBuilder(df.format(b));
        if (unit != null) {
            megabyte.append(unit);
        }
        return megabyte.toString();
    }

    public static final class MacAddress {
        public static String getMacAddress(Context context)
        {
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            String macAddress;
            final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // When Wi-Fi reports this constant, the address is sought elsewhere: the wlan0
            // interface first, then the sysfs file if that returns null. If the sysfs read throws,
            // the error is logged and the constant itself is returned.
            if(wifiInfo != null && "02:00:00:00:00:00".equals(wifiInfo.getMacAddress()))
            {
                try {
                    macAddress = getMacFromNetworkInterface();
                    if(macAddress != null) {
                        return macAddress;
                    } else {
                        return getWlanAddressFromSysfs(wifiManager);
                    }
                } catch(Exception e) {
                    EOLogger.e("MobileAddress %s ", e.getMessage());
                }
                return "02:00:00:00:00:00";
            }else if(wifiInfo != null && wifiInfo.getMacAddress() != null){
                return wifiInfo.getMacAddress();
            } else{
                return "";
            }
        }

        /**
         * Turns Wi-Fi on for the read. In finally, it turns Wi-Fi back on only if the state
         * captured beforehand was exactly enabled, so any other prior state, including enabling,
         * ends with Wi-Fi switched off.
         */
        private static String getWlanAddressFromSysfs(WifiManager wifiManager) throws IOException {
            int wifiState = wifiManager.getWifiState();
            wifiManager.setWifiEnabled(true);
            try {
                File fl = new File("/sys/class/net/wlan0/address");
                FileInputStream fin = new FileInputStream(fl);
                String ret = readStream(fin);
                fin.close();
                return ret;
            } finally {
                // 恢复之前的 WiFi 状态
                wifiManager.setWifiEnabled(WifiManager.WIFI_STATE_ENABLED == wifiState);
            }
        }

        /**
         * Reads the whole stream as UTF-8 in 2048-char chunks and closes it even if reading fails.
         * A null stream gives the literal "No Contents" instead of an error.
         */
        private static String readStream(InputStream in) throws IOException {
            if (in != null) {
                StringWriter writer = new StringWriter();

                char[] buffer = new char[2048];
                try {
                    Reader reader = new BufferedReader(
                            new InputStreamReader(in, "UTF-8"));
                    int n;
                    while ((n = reader.read(buffer)) != -1) {
                        writer.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                return writer.toString();
            } else {
                return "No Contents";
            }
        }

        private static String getMacFromNetworkInterface() {
            try {
                // Only the interface named wlan0, in any case, is used. Its bytes become uppercase
                // hex pairs joined by colons; for example {0x1A, 0x2B} gives "1A:2B" once the
                // trailing colon is removed. A missing hardware address gives "", while no wlan0
                // or any exception gives null.
                List<NetworkInterface> networkInterfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
                String stringMac = "";
                for (NetworkInterface networkInterface : networkInterfaceList) {
                    if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macAddressBytes = networkInterface.getHardwareAddress();
                        if (macAddressBytes == null) {
                            return "";
                        }
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macAddressBytes) {
                            res1.append(String.format("%02X:", b));
                        }

                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        stringMac = res1.toString();
                        return stringMac;
                    }
                }
            }catch(Exception e)
            {
                Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC ");
            }
            return null;
        }
    }
}
