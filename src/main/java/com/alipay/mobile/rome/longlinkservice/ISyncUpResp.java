package com.alipay.mobile.rome.longlinkservice;

/**
 * Receives the server's response to an uplink message.
 */
public interface ISyncUpResp<K> {
    void onSuccess(String msgId, K response);

    void onFail(String msgId, String errorCode, String errorMsg);
}
