package com.alipay.mobile.rome.syncservice.linkcallback;

/**
 * Receives the sync packets of the shared link (and those carried inside direct sync data); they
 * take the same handlers as the own link's.
 */
public class LongLinkCallbackImpl2 extends LongLinkCallbackImpl {
}
