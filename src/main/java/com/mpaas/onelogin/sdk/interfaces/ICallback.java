package com.mpaas.onelogin.sdk.interfaces;

/**
 * 包含回调返回信息
 *
 */
public interface ICallback {
    /**
     * 获取数据失败回调
     * 
     * @param errorCode
     * @param errorMsg
     */
    void onError(String errorCode, String errorMsg);

    /**
     * 获取数据成功回调
     * 
     * @param code
     * @param message
     */
    void onResponse(String code, String message);


    /**
     * 点击页面协议时候回调
     *
     * @param name
     * @param url
     */
    void onPrivacyClick(String name,String url);


}
