/*
 * Holds a username and password that both start as empty strings, so the getters return non-null
 * values by default.
 */
package com.selrolin.wrapper.apolloconf.core.bean;

public class Credentials
{
    private String username = "";
    private String password = "";

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }
}
