/*
 * Holds process-wide static web core settings: a provider reference and three flags, each false
 * until a caller sets it.
 */
package com.alipay.mobile.h5container.api;

import androidx.annotation.Keep;

import com.alipay.mobile.nebula.provider.H5WebCoreInitProvider;

@Keep
public class H5WebCoreConfig {
    public static H5WebCoreInitProvider sProvider;
    public static boolean sDefaultMyWeb = false;
    public static boolean sSupportUnionWebCore = false;
    public static boolean sInitAll = false;
}
