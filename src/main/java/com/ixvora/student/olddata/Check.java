package com.ixvora.student.olddata;

/**
 * Emptiness checks for the legacy user fields.
 */
class Check {
    static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    static boolean isEmpty(java.util.Collection<?> items) {
        return items == null || items.isEmpty();
    }
}
