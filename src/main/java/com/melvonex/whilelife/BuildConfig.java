package com.melvonex.whilelife;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melvonex.whilelife";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "proEngine";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0.7";
  public static final String BUILD_APK_TIME = "20260703";
  public static final String AZURE_SPEECH_REGION = "eastasia";
  public static final String AZURE_SPEECH_KEY = "";
  public static final String WORKSPACE = "proEngine";
  public static final String X_API_KEY = "YOUR_X_API_KEY";
}
