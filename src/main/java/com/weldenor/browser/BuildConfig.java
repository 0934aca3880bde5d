package com.weldenor.browser;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.weldenor.browser";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 166737;
  public static final String VERSION_NAME = "1.0.166737";
  public static final String BUILD_VERSIONCODE = "166737";
  public static final String BUILD_TIME = "2020-05-21 12:23:17";
}
