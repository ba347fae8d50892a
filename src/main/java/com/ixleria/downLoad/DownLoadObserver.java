/*
 * An empty interface; implementing it requires no methods.
 */
package com.ixleria.downLoad;

public interface DownLoadObserver {
}
