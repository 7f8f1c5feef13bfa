/*
 * Empty final class with no members that only declares a type here.
 */
package com.alipay.android.phone.mobilecommon.cloudfix.biz;

public final class CloudfixBizPlaceholder {
}
