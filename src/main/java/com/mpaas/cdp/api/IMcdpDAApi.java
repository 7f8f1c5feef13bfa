package com.mpaas.cdp.api;

/** Reports that a content object was shared. */
public interface IMcdpDAApi {
    void share(String bizType, String objectId);
}
