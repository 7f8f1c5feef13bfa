/*
 * Receives each log entry that a client collects, along with that client.
 */
package com.iap.mobile.bailingual.api;

import com.iap.mobile.bailingual.BailingualClient;

public interface IBailingualLogObserverProtocol {

    public void clientDidCollectLog(BailingualClient client, BailingualLog log);
}
