/*
 * Wraps a reflected Field and rejects null when it is built through Gson's precondition check.
 */
package com.syrenor.sdk.thirdparty.gson.com.google.gson;

import java.lang.reflect.Field;

/**
 * Represents a field on a class.
 *
 */
public final class FieldAttributes {
  private final Field field;

  public FieldAttributes(Field field) {
    com.google.gson.internal.$Gson$Preconditions.checkNotNull(field);

    this.field = field;
  }

}
