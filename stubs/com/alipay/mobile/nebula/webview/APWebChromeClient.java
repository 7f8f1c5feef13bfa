// Stand-in for the H5 container's web view type (com.alipay.mobile.nebula.webview.APWebChromeClient, host
// program, not served): the project's code only hands it on.
package com.alipay.mobile.nebula.webview;

public interface APWebChromeClient {
}
