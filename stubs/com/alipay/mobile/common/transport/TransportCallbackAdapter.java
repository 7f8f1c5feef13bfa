// Stand-in for the mPaaS transport SDK (not served): a TransportCallback whose stages do nothing,
// for callers that override only the stages they need.
package com.alipay.mobile.common.transport;

public class TransportCallbackAdapter implements TransportCallback {
    @Override
    public void onCancelled(Request request) {
    }

    @Override
    public void onPostExecute(Request request, Response response) {
    }

    @Override
    public void onFailed(Request request, int code, String msg) {
    }

    @Override
    public void onPreExecute(Request request) {
    }

    @Override
    public void onProgressUpdate(Request request, double progress) {
    }
}
