/*
 * Holds one integer count, replaced wholesale by each setCount call.
 */
package com.selrolin.wrapper.apolloconf.core.bean;

public class Counter
{
    private int count;

    public void setCount(final int count) {
        this.count = count;
    }
}
