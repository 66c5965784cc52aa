package com.norreza.employer.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norreza.employer.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 99;
  public static final String VERSION_NAME = "1.99";
  public static final boolean EPTEST = false;
}
