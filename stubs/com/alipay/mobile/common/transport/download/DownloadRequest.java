// Stand-in for the mPaaS transport SDK (not served): a download of a URL into a file.
package com.alipay.mobile.common.transport.download;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.TransportCallback;

public class DownloadRequest extends Request {
    private String path;
    private TransportCallback callback;

    public DownloadRequest(String url) {
        super(url);
    }

    public String getPath() { return path; }

    /** Kept with the request; the stand-in has one network, so it changes nothing here. */
    private boolean onlyWifi;

    public void setOnlyWifiRequest(boolean onlyWifi) { this.onlyWifi = onlyWifi; }

    public void setPath(String path) { this.path = path; }

    public TransportCallback getTransportCallback() { return callback; }

    public void setTransportCallback(TransportCallback callback) { this.callback = callback; }
}
