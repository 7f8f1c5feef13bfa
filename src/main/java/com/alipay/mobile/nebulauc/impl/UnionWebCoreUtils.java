/*
 * A static facade that creates one UcServiceImpl on the first call of any method and then sends
 * every call to it unchanged, so all callers share that instance and its state.
 */
package com.alipay.mobile.nebulauc.impl;

import android.content.Context;
import android.webkit.WebResourceResponse;

import androidx.annotation.Keep;

import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulamyweb.impl.UcServiceImpl;

@Keep
public class UnionWebCoreUtils {

    static UcServiceImpl sMyWebUcService;

    private static UcServiceImpl getUnionUCService() {
        // Built lazily here and kept in the static field for every later call.
        if (sMyWebUcService == null) {
            sMyWebUcService = new UcServiceImpl();
        }
        return sMyWebUcService;
    }

    public static boolean initUnionWeb(boolean isDebug) {
        return getUnionUCService().init(isDebug);
    }

    public static WebResourceResponse getResponse(String url) {
        return getUnionUCService().getResponse(url);
    }

    public static APWebView createWebView(Context context, boolean isInTab) {
        return getUnionUCService().createWebView(context, isInTab);
    }

    public static APWebView createWebViewForNebulaX(Context context, boolean isInTab, boolean newWeb) {
        return getUnionUCService().createWebViewForNebulaX(context, isInTab, newWeb);
    }

    public static String getUcVersion() {
        return getUnionUCService().getUcVersion();
    }


    public static String getDefaultUserAgent(Context context) {
        return getUnionUCService().getDefaultUserAgent(context);
    }
}
