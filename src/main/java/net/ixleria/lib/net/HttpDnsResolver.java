/*
 * Resolves host names for OkHttp through MSDKDnsResolver and falls back to the system resolver.
 * One lazily created instance initialises MSDKDnsResolver and UserAction with the first context
 * passed, and later contexts are ignored. Literal IP addresses skip the HTTP DNS path, and an
 * empty result or any exception on that path leads to Dns.SYSTEM.
 */
package net.ixleria.lib.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.beacon.event.UserAction;
import com.tencent.msdk.dns.MSDKDnsResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

class HttpDnsResolver implements Dns {

    private static HttpDnsResolver instance;

    private HttpDnsResolver(Context context){
        MSDKDnsResolver.getInstance().init(context);
        UserAction.initUserAction(context);
    }

    public static HttpDnsResolver getInstance(Context context) {
        if (instance == null) {
            instance = new HttpDnsResolver(context);
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        Log.d("OkHttpDns", "lookup: " + hostname);
        // A literal address goes straight to the system resolver, which parses it without a
        // network query.
        if (NetworkUtils.isIpAddress(hostname)) {
            return Dns.SYSTEM.lookup(hostname);
        }

        // Exceptions are caught here, including UnknownHostException from getAllByName, so that
        // the system fallback below still runs.
        try {
            String ip = MSDKDnsResolver.getInstance().getAddrByName(hostname);
            if (!TextUtils.isEmpty(ip)) {
                // When several addresses come back separated by semicolons, only the first one is
                // used. For example, "a;b" resolves "a" alone.
                if (ip.contains(";")) {
                    List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(ip.split(";")[0]));
                    Log.d("OkHttpDns", "inetAddresses:" + inetAddresses+Thread.currentThread().getName());
                    return inetAddresses;
                } else {
                    List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(ip));
                    Log.d("OkHttpDns", "inetAddresses:" + inetAddresses+Thread.currentThread().getName());
                    return inetAddresses;
                }
            }
        } catch (Exception ex) {

        }
        //HttpDns解析失败或异常时,返回系统解析结果
        return Dns.SYSTEM.lookup(hostname);
    }
}
