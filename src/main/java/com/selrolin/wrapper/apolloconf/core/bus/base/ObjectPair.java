/*
 * Holds two arbitrary objects in public final fields that are fixed at construction; either may be
 * null.
 */
package com.selrolin.wrapper.apolloconf.core.bus.base;

public class ObjectPair
{
    public final Object first;
    public final Object second;

    public ObjectPair(final Object first, final Object second) {
        this.first = first;
        this.second = second;
    }
}
