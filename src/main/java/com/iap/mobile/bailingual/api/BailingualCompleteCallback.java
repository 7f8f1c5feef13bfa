/*
 * Completion sink; update steps chain implementations, each passing params to the next.
 */
package com.iap.mobile.bailingual.api;

/**
 * 网络请求完成后回调，网络请求的结束状态需要回调给Client处理，或者Client自己处理
 */
public interface BailingualCompleteCallback {

    void onCompleteCallback(BailingualCallbackParams params);
}
