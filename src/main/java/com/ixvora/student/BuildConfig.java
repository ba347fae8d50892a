package com.ixvora.student;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixvora.student";
  public static final String BUILD_TYPE = "product";
  public static final String FLAVOR = "_360";
  public static final int VERSION_CODE = 30000307;
  public static final String VERSION_NAME = "3.0.7";
  public static final boolean LOG_OPEN = false;
  public static final byte API_ENV = 3;
}
