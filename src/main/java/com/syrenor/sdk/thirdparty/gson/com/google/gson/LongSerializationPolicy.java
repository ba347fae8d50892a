package com.syrenor.sdk.thirdparty.gson.com.google.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/**
 * Defines some commonly used policies of how {@link Long} and <code>long</code> fields are
 * represented in the JSON string representation of an object.
 *
 */

public enum LongSerializationPolicy {

  /**
   * This is the "default" serialization policy for <code>long</code> and {@link Long} fields.  A
   * <code>long</code> or {@link Long} field is represented in its raw form as a number in the JSON
   * string representation.
   */
  DEFAULT() {
      @Override
      public JsonElement serialize(Long value) {
        return new JsonPrimitive(value);
      }
    },

  /**
   * A <code>long</code> or {@link Long} field is represented as a double-quoted string in the JSON
   * string representation.
   */
  STRING() {
      @Override
      public JsonElement serialize(Long value) {
        // For example, 9007199254740993L becomes "9007199254740993", which keeps every digit for
        // readers that parse JSON numbers as doubles. A null value becomes the text "null".
        return new JsonPrimitive(String.valueOf(value));
      }
    };

  /**
   * Serialize this {@code value} using this serialization policy.
   *
   * @param value the long value to be serialized into a {@link JsonElement}
   * @return the serialized version of {@code value}
   */
  public abstract JsonElement serialize(Long value);
}
