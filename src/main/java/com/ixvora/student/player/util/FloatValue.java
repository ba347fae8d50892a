/*
 * Wraps one float as an immutable value with value-based equals and hashCode, so it can serve as a
 * map or set key.
 */
package com.ixvora.student.player.util;

public class FloatValue {
    private float value;

    public FloatValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            FloatValue that = (FloatValue)o;
            // Float.compare makes NaN equal to NaN but 0.0f differ from -0.0f.
            return Float.compare(that.value, this.value) == 0;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // -0.0f != 0.0F is false, so both zeros hash to 0, which stays consistent with equals.
        return this.value != 0.0F?Float.floatToIntBits(this.value):0;
    }
}
