/*
 * Empty interface with no methods, usable only as a type marker.
 */
package com.syrenor.sdk.core;

public interface SdkMarker {
}
