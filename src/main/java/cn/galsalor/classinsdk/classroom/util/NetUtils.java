package cn.galsalor.classinsdk.classroom.util;

import android.net.Uri;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 网络工具：解析地址中的主机名得到 IP
 */
public class NetUtils {

    /**
     * @param address a URL such as "http://cdn.example/" or a bare host name
     * @return the host's IPv4/IPv6 text, or null when it can't be resolved
     */
    public static String getIp(String address) {
        String host = Uri.parse(address).getHost();
        if (host == null) {
            host = address;
        }
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
