/*
 * Reads and writes cookies through the shared cookie manager for the HTTP request code in this
 * package. getCookie looks a cookie up by full URL and then by host, and uses parseUrl to get that
 * host. setCookie stores a response cookie and then asks the WebView cookie sync manager to flush
 * it. Failures are logged and swallowed, so callers get null or nothing instead of an exception.
 */
package com.mpaas.cube.extension.jsapi.ariver.request;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.cookie.AlipayCookieManager;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-cube-adapter-cubeadapter", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class CubeCookieUtil {

    /**
     * Returns null when neither key has a stored cookie or when any step throws. For example, a
     * URL whose own lookup comes back empty is retried with just its host string.
     */
    public static String getCookie(String url) {
        String cookie = null;

        try {
            LoggerFactory.getTraceLogger().debug("CubeCookieUtil", "getCookie : " + url);
            AlipayCookieManager cm = AlipayCookieManager.getInstance();
            cookie = cm.getCookie(url);

            // fall back to the cookies stored for the bare host
            if (TextUtils.isEmpty(cookie)) {
                String host;
                Uri uri = parseUrl(url);
                if (uri != null) {
                    host = uri.getHost();
                } else {
                    host = null;
                }

                if (uri != null && !TextUtils.isEmpty(host)) {
                    cookie = cm.getCookie(host);
                }
            }

            LoggerFactory.getTraceLogger().debug("CubeCookieUtil", "getCookie for " + url);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("CubeCookieUtil", e);
            cookie = null;
        }

        return cookie;
    }

    /**
     * Returns null for a null or empty string. Otherwise it returns what Uri.parse gives, and a
     * parse exception is logged and yields null.
     */
    public static Uri parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(url);
            return uri;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("CubeCookieUtil", "parse url exception.", e);
        }
        return uri;
    }

    public static void setCookie(String url, String cookie) {
        LoggerFactory.getTraceLogger().debug("CubeCookieUtil", "setCookie for " + url);

        try {
            AlipayCookieManager cookieManager = AlipayCookieManager.getInstance();
            // Acceptance is switched on at every write, so any response cookie overrides a setting
            // that turned cookies off elsewhere.
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, cookie);
            // The sync pushes stored cookies to persistent storage and needs the application
            // context from the framework launcher.
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
            cookieSyncManager.sync();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("H5CookieUtil", e);
        }

    }
}
