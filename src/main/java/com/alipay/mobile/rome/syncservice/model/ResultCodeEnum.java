package com.alipay.mobile.rome.syncservice.model;

/**
 * Outcome of a sync cache operation.
 */
public enum ResultCodeEnum {
    SUCCESS, ERROR, REPEATED_ITEM, DB_CRUPT
}
