/*
 * Gathers device and connection settings (locale, time zone, model, version, token, host and port)
 * through setters only; port stays 0 and every string stays null until its setter runs.
 */
package com.syrenor.sdk;

public class DeviceConfig {

    private String locale;
    private String timezone;
    private String model;
    private String version;
    private String token;
    private String host;
    private int port;


    public void setHost(String host) {
        this.host = host;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
