package com.alipay.mobile.rome.syncsdk.util;

/**
 * A task for the native sync side: run() calls execute() and logs what it throws, so one failing
 * call does not stop the tasks queued behind it.
 */
public abstract class NativeRunnable implements Runnable {

    protected abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable t) {
            LogUtils.e("NativeRunnable", "native task failed [exception=" + t + "]");
        }
    }
}
