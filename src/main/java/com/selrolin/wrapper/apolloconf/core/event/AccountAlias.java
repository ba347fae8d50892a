/*
 * Account name variant that reuses AccountName's parsing unchanged and differs only in type.
 */
package com.selrolin.wrapper.apolloconf.core.event;

public class AccountAlias extends AccountName
{
    public AccountAlias(String account) {
        super(account);
    }
}
