package com.cyrilix.bideshi;

/**
 * Automatic generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.cyrilix.bideshi";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 600;
  public static final String VERSION_NAME = "6.0";
}
