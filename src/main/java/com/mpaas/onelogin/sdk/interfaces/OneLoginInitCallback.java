package com.mpaas.onelogin.sdk.interfaces;

/**
 * Implementations must provide all three methods, because none of them has a default body.
 */
public interface OneLoginInitCallback {


    /**
     * 初始化sdk成功回调
     * @param protocol
     */
    public void onSuccess(String protocol);


    /**
     * 初始化sdk失败回调
     * @param status
     * @param errMsg
     */
    public void onError(String status, String errMsg);

    /**
     * 服务端错误回调
     * @param status
     * @param errMsg
     */
    public void onServerError(String status, String errMsg);

}
