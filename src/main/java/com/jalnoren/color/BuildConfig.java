package com.jalnoren.color;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean SDK_MODE = true;
  public static final boolean AIR_TEST_MODE = false;
  public static final boolean BUNDLE_DATA_DOWN = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.jalnoren.color";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final String SDK_VerCode = "1.12.1.2-4";
  // Field from default config.
  public static final String SDK_VerID = "1120102";
}
