package com.solvotor.suaracililin;

/**
 * Automatic generated class. do not modify.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solvotor.suaracililin";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.0";
  public static final int VERSION_CODE = 3;
}
