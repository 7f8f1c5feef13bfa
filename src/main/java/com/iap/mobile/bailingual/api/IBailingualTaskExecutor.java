/*
 * Lets a client hand a Runnable to an implementation that runs it.
 */
package com.iap.mobile.bailingual.api;

import com.iap.mobile.bailingual.BailingualClient;

public interface IBailingualTaskExecutor {

	public void executeTask(BailingualClient client, Runnable task);
}
