package com.syrenor.sdk.thirdparty.gson.com.google.gson;

/**
 * Boolean test applied to a field and to a class.
 */
public interface ExclusionStrategy {

  /**
   * One method tests a single field, the other a whole class.
   */
  boolean shouldSkipField(FieldAttributes field);

  boolean shouldSkipClass(Class<?> clazz);
}
