package com.alipay.mobile.android.security.upgrade.log;

/** Kinds of upgrade behaviour records. */
public enum UserBehaviorIdEnum {
    CLICK, OPENPAGE, EVENT
}
