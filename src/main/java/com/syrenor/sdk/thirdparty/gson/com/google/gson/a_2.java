package com.syrenor.sdk.thirdparty.gson.com.google.gson;

/**
 * Boolean test applied to a field and to a class.
 */
public interface a_2 {

  /**
   * Overloaded: one form tests a single field, the other a whole class.
   */
  boolean a(b_2 field);

  boolean a(Class<?> clazz);
}
