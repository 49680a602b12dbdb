package com.jalnoren.service.api;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.jalnoren.service.api";
  public static final String BUILD_TYPE = "release";
  public static final boolean AIR_TEST_MODE = false;
}
