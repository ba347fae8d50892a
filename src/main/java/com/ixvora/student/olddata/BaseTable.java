/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.ixvora.student.olddata;

public class BaseTable {
}
