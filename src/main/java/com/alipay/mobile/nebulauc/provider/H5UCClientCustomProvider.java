/*
 * Defines a hook that supplies the UC-engine chrome client and view client for an APWebView, each
 * built with the platform client passed in as proxy.
 */
package com.alipay.mobile.nebulauc.provider;

import androidx.annotation.Keep;

import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulauc.impl.UCWebChromeClient;
import com.alipay.mobile.nebulauc.impl.UCWebViewClient;

/**
 * Keep stops code shrinking from removing or renaming this interface.
 */
@Keep
public interface H5UCClientCustomProvider {
    UCWebChromeClient createWebViewChromeClient(APWebView webView, APWebChromeClient proxy);

    UCWebViewClient createWebViewClient(APWebView webView, APWebViewClient proxy);
}
