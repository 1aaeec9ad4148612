package com.belvotra.riskmanager;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belvotra.riskmanager";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baidu";
  public static final int VERSION_CODE = 26;
  public static final String VERSION_NAME = "1.4.3";
  public static final String URL = "http://app-server.example:8080/stock/";
  public static final boolean LOG_DEBUG = false;
}
