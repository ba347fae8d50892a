package com.ixvora.student.utils;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * Where the app's HTTP API lives and the keys it signs with. The host is a setting: the system
 * property "k12.server.host" (for example http://127.0.0.1:8360/), read on every call, so a run
 * can point the app at a server of its own.
 */
public class ServerConfig {
    public static final String HOST_PROPERTY = "k12.server.host";
    private static final String DEFAULT_HOST = "http://127.0.0.1:8360/";

    /** Prefix of the page that signs the user in before it opens a signed URL in the browser. */
    public static String localLoginUrl = getInstance().getHost() + "ixleria/localLogin?";

    private static ServerConfig instance;

    public static synchronized ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }

    public String getHost() {
        String host = System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
        return host.endsWith("/") ? host : host + "/";
    }

    /** The hosts of the app's own web pages that the app opens, beside the API host. */
    private static final List<String> PAGE_HOSTS = Arrays.asList("m.course-portal.example", "m.edu-app.example",
            "gaokao.learning-portal.example", "m.eduhost.example", "m.learnportal.example");

    /** Whether the URL is on one of the app's own hosts: only its pages get the user's cookies and the page bridge. */
    public boolean isOwnUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(getHost()).getHost()) || PAGE_HOSTS.contains(host.toLowerCase()));
    }

    public String getAppId() {
        return "YOUR_APP_ID";
    }

    public String getSecret() {
        return "YOUR_APP_SECRET";
    }

    /** The IM app key. */
    public String getKey() {
        return "YOUR_IM_APP_KEY";
    }

    public String getOrderUrl() {
        return getHost() + "k12/student/order";
    }

    public String getFreeDataUrl() {
        return getHost() + "k12/student/freeData";
    }
}
