package com.alipay.mobile.mascanengine;

/**
 * Callback a scan page hands to the scan engine; one that also implements IOnMaSDKDecodeInfo gets
 * the decoder's focus, exposure and code-area notices through DecodingInfoHelper.
 */
public interface MaScanCallback {
}
