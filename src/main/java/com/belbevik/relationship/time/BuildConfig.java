package com.belbevik.relationship.time;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belbevik.relationship.time";
  public static final String BUILD_TYPE = "relationship_cal";
  public static final String FLAVOR = "demo";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.1.12-demo";
}
