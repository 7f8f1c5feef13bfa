package com.mpaas.ai.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.mpaas.ai.api";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

    public static final String BUNDLE_NAME = "com-mpaas-ai-mpaasai";// 预置 bundle 的名称
    public static final String BUNDLE_VERSION = "1.0.0.251024095529";// 预置 bundle 的版本号
    public static final boolean DEBUG_AAR = false;// 预置 bundle 是否为Debug aar
}
