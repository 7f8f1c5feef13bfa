package com.alipay.mobile.rome.syncsdk.connection;

/**
 * The kinds of long link: the sync SDK's own link (SPDY) or the network SDK's shared one (MMTP).
 */
public enum LinkType {
    SPDY, MMTP
}
