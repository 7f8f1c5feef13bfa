package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

/** A fetched file failed its check (MD5), or its retries are used up. */
public class VerifyException extends RuntimeException {
    public VerifyException(String message) {
        super(message);
    }
}
