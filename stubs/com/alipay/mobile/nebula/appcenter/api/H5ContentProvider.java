// Stand-in for the H5 container (Nebula, not served): the page content provider's response callback.
package com.alipay.mobile.nebula.appcenter.api;

import android.webkit.WebResourceResponse;

public interface H5ContentProvider {
    interface ResponseListen {
        void onGetResponse(WebResourceResponse response);
    }

    void getContent(String url, ResponseListen listener);
}
