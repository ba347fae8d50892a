/*
 * Holds one lazily created, process-wide account id that starts empty; getInstance rechecks null
 * under the class lock, and VideoSdkWrapper copies the id into conference credentials.
 */
package com.selrolin.wrapper.apolloconf;

public class AccountHolder {
    private static AccountHolder instance = null;
    private String accountId = "";

    private AccountHolder() {}

    public static AccountHolder getInstance() {
        if (instance == null) {
            synchronized (AccountHolder.class) {
                if (instance == null) {
                    instance = new AccountHolder();
                }
            }
        }

        return instance;
    }

    public String getAccountId() {
        return accountId;
    }
}
