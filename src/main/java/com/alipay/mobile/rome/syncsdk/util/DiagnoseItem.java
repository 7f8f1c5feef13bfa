/*
 * Only string constants, gathered so that callers write the same type and key strings into their
 * diagnose records; the private constructor keeps the class from being instantiated.
 */
package com.alipay.mobile.rome.syncsdk.util;

/**
 * Types and parameter keys of a sync diagnose record.
 */
public final class DiagnoseItem {
    public static final String ITEM_TYPE_SERVICE = "service";
    public static final String ITEM_COMMON_PARAM_APP_NAME = "appName";
    public static final String ITEM_COMMON_PARAM_EXT_INFO = "extInfo";
    public static final String ITEM_COMMON_PARAM_ERR_CODE = "errCode";
    public static final String ITEM_COMMON_PARAM_ERR_MSG = "errMsg";

    private DiagnoseItem() {
    }
}
