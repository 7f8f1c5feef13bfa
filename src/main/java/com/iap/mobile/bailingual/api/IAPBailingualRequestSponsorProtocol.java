/*
 * Host-supplied downloader that fetches a requester's URL and reports through its callback.
 */
package com.iap.mobile.bailingual.api;

/**
 * 提供网络请求，外部使用函数的方式提供一个网络请求方法，在不改变原有的网络库的情况下，使用网络
 */
public interface IAPBailingualRequestSponsorProtocol {

    void downloadFileWithRequest(BailingualRequester requester);
}
