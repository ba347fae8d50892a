/*
 * Holds a config row's type code and text value; type -1 means no row.
 */
package com.syrenor.sdk.core.storage;

public class TypedValue {
	public int type = -1;
	public String value;

}
