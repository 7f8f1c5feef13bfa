// Stand-in for the mPaaS transport SDK (not served): the stages of a transfer.
package com.alipay.mobile.common.transport;

public interface TransportCallback {
    void onCancelled(Request request);

    void onPostExecute(Request request, Response response);

    void onFailed(Request request, int code, String msg);

    void onPreExecute(Request request);

    void onProgressUpdate(Request request, double progress);
}
