package com.alipay.mobile.rome.longlinkservice;

/**
 * The apps' name for a biz callback; the service takes it as an IWalletSyncCallback.
 */
public interface ISyncCallback extends IWalletSyncCallback {
}
