package com.mpaas.markdown.adapter.api;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean DEBUG_AAR = false;
  public static final String APPLICATION_ID = "com.mpaas.markdown.adapter.api";
  public static final String BUNDLE_NAME = "com-mpaas-markdown-adapter-markdownadapter";
  public static final String BUNDLE_VERSION = "1.0.0.251024095529";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
