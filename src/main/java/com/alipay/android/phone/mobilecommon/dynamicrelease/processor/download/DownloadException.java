package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

/** A released file could not be fetched (network, size or network-type rules). */
public class DownloadException extends RuntimeException {
    public DownloadException(String message) {
        super(message);
    }

    public DownloadException(Throwable cause) {
        super(cause);
    }
}
