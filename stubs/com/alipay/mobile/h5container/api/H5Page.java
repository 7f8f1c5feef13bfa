// Stand-in for the H5 container (Nebula, host program, not served): a web page, its start params,
// its views and the calls that load and close it.
package com.alipay.mobile.h5container.api;

import android.os.Bundle;
import android.view.View;

public interface H5Page extends H5CoreNode {
    H5Context getContext();

    Bundle getParams();

    String getUrl();

    View getContentView();

    View getRootView();

    void loadUrl(String url);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    boolean exitPage();
}
