// Stand-in for the mPaaS transport SDK: one transfer request that can be cancelled.
package com.alipay.mobile.common.transport;

public class Request {
    private final String url;
    private volatile boolean canceled;

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
