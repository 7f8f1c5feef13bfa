/*
 * Holds one tools-process request and, when run after its delay, starts a ToolsRpcTask either on a
 * serial queue or inline.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;

import java.util.List;

/**
 * 子进程一次获取动态包任务
 */
class ToolsStartTask implements Runnable {

	final ToolsLauncher launcher;
	final int when;
	final String trigger;
	final List bundles;
	final int token;
	final String location;
	final String userId;
	final IDynamicReleaseCallback callback;
	final Bundle bundle;
	final String taskName;

  ToolsStartTask(ToolsLauncher launcher, int when, String trigger, List bundles, int token, String location, String userId, IDynamicReleaseCallback callback, Bundle bundle, String taskName) {
		this.launcher = launcher;
		this.when = when;
		this.trigger = trigger;
		this.bundles = bundles;
		this.token = token;
		this.location = location;
		this.userId = userId;
		this.callback = callback;
		this.bundle = bundle;
		this.taskName = taskName;
	}

  @Override
  public void run() {
    final Runnable rpcRunnable = new ToolsRpcTask(this);
    // serial_request defaults to true. The queue name prefixes the pool name, for example
    // "serially_valratec_rpc_3", so requests of one timing run one at a time while other timings
    // proceed on their own queues. With false, the RPC runs directly on the thread that ran this
    // task.
    if (bundle.getBoolean("serial_request", true)) {
      AsyncTaskExecutor.getInstance().executeSerially(rpcRunnable, "serially_" + taskName);
    } else {
      rpcRunnable.run();
    }
  }
}
