package com.syrenor.sdk.thirdparty.gson.com.google.gson;

import java.lang.reflect.Field;

/**
 * Maps a field to a name.
 *
 */
public interface FieldNamingStrategy {
  /**
   * @param f the field to map
   * @return the name for the field
   */
  public String translateName(Field f);
}
