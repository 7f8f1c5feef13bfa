/*
 * Runs each task by wrapping it in a TaskExecutor.SilentTask and enqueuing it on TaskExecutor for
 * the given client. The wrapper's call returns null, so the task produces no result value.
 */
package com.iap.mobile.bailingual.request;

import com.iap.mobile.bailingual.BailingualClient;
import com.iap.mobile.bailingual.api.IBailingualTaskExecutor;
import com.iap.mobile.bailingual.util.TaskExecutor;

public class DefaultTaskExecutor implements IBailingualTaskExecutor {

    public void executeTask(BailingualClient client, final Runnable task) {
        TaskExecutor.enqueue(client, new TaskExecutor.SilentTask(client) {
            @Override
            public Object call() {
                task.run();
                return null;
            }
        });
    }
}
