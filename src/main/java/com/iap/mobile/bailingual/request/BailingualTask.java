/*
 * Base for runnable work: subclasses put the body in execute, and run catches any Throwable,
 * Errors included, and logs it through the client so nothing escapes to the running thread.
 */
package com.iap.mobile.bailingual.request;

import com.iap.mobile.bailingual.BailingualClient;
import com.iap.mobile.bailingual.cache.BailingualJsonUtils;

public abstract class BailingualTask implements Runnable {

    public BailingualClient client;

    public BailingualTask(BailingualClient bailingualClient) {
        this.client = bailingualClient;
    }

    public abstract void execute();

    @Override
    public void run() {
        try {
            execute();

        } catch (Throwable t) {
            BailingualJsonUtils.logError(client, "SimpleTask", "executeTaskFailed! ", t);
        }
    }
}
