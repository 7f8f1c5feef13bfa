package com.alipay.mobile.mascanengine;

/**
 * One code found by a scan.
 */
public class MaScanResult {
}
