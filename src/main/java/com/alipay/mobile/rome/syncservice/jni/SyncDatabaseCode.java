/*
 * Integer status codes for the database helpers: 0 for success, and a distinct negative value for
 * each failure kind.
 */
package com.alipay.mobile.rome.syncservice.jni;

public class SyncDatabaseCode {
    public static final int NONE        = 0;

    public static final int ERROR       = -1;
    public static final int CORRUPT     = -2;
    public static final int CONSTRAINT  = -3;
    public static final int NOT_FOUND   = -4;

    public static final int UNKNOWN     = -100;
}
