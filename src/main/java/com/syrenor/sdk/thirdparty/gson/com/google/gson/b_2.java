package com.syrenor.sdk.thirdparty.gson.com.google.gson;

import java.lang.reflect.Field;

/**
 * Represents a field on a class.
 *
 */
public final class b_2 {
  /**
   * Set once in the constructor and never reassigned.
   */
  private final Field a;

  public b_2(Field field) {
    com.google.gson.internal.$Gson$Preconditions.checkNotNull(field);

    this.a = field;
  }

}
