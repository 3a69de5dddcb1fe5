package kz.dalvedex.authlib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "kz.dalvedex.authlib";
  public static final String BUILD_TYPE = "release";
  public static final String AUTH_CHANGE_POST = "api/Authentication/ChangeDefaultPost";
  public static final String AUTH_CHANGE_TERRITORY_SERVICE = "api/Authentication/ChangeDefaultTerritoryService";
  public static final String LOGIN_API = "api/Authentication/SignInMobile";
  public static final String SYSTEM_GET_APP_VERSION = "api_new/System/GetAppVersion";
}
