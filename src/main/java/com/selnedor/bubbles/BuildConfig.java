package com.selnedor.bubbles;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selnedor.bubbleexplode";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bubbleexplode";
  public static final int VERSION_CODE = 30775;
  public static final String VERSION_NAME = "3.5.4";
}
