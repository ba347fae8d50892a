/*
 * Package-private marker type whose single INSTANCE gives a distinct object to compare by
 * identity.
 */
package com.selrolin.wrapper.apolloconf.core.bus.base;

interface Sentinel
{
    Sentinel INSTANCE = new Sentinel() {};
}
