/*
 * Wraps a raw account string and extracts the part before the first @.
 */
package com.selrolin.wrapper.apolloconf.core.event;

import android.text.TextUtils;

public class AccountName
{
    private String rawValue;

    public AccountName(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getAccount() {
        if(TextUtils.isEmpty(rawValue)){
            return "";
        }
        // For example, abc@20 gives abc, a value with no @ comes back whole, and null or empty
        // gives an empty string.
        String[] values = rawValue.split("@");
        return values[0];
    }
}
