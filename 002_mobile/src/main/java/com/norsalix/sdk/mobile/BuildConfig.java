package com.norsalix.sdk.mobile;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.norsalix.sdk.mobile";
  public static final String BUILD_TYPE = "release";
}
