package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;

import java.util.List;

/**
 * 主进程一次获取动态包任务
 */
class MainStartTask implements Runnable {

  final MainLauncher launcher;
	final int when;
	final String trigger;
	final List bundles;
	final String location;
	final IDynamicReleaseCallback callback;

  MainStartTask(MainLauncher launcher, int when, String trigger, List bundles, String location, IDynamicReleaseCallback callback) {
  	this.launcher = launcher;
		this.when = when;
		this.trigger = trigger;
		this.bundles = bundles;
		this.location = location;
		this.callback = callback;
	}

  @Override
  public void run() {
    // Main-process RPCs share the one serial "ValraTecRPC" queue, so they run one at a time
    // whatever their timing.
    AsyncTaskExecutor.getInstance().executeSerially(new MainRpcTask(this),"ValraTecRPC");
  }
}
