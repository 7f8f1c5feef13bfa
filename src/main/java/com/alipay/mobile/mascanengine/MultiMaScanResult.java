package com.alipay.mobile.mascanengine;

/**
 * The codes found in one picture.
 */
public class MultiMaScanResult {
    public MaScanResult[] maScanResults;
}
