/*
 * Empty final class with no fields or methods, so it holds no state and no behaviour.
 */
package com.alipay.mobile.rome.syncservice.api;

public final class SyncApi {

}
