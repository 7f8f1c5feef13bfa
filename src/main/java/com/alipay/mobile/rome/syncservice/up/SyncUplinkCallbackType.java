package com.alipay.mobile.rome.syncservice.up;

/**
 * Whether the sender of an uplink message is told of its outcome.
 */
public enum SyncUplinkCallbackType {
    TYPE_NONE, TYPE_NORMAL
}
