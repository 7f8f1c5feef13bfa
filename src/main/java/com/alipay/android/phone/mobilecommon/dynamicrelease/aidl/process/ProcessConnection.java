package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.process;

import android.content.Context;

/**
 * A connection to the processing side. This app runs that side in its own process, so the
 * connection reaches the process's one DynamicReleaseProcessor directly; release ends the use.
 */
public class ProcessConnection {
    private static DynamicReleaseProcessor processor;

    private final IDynamicReleaseProcessor binder;

    private ProcessConnection(IDynamicReleaseProcessor binder) {
        this.binder = binder;
    }

    public static synchronized ProcessConnection obtain(Context context) {
        if (processor == null) processor = new DynamicReleaseProcessor(context.getApplicationContext());
        return new ProcessConnection(processor);
    }

    public static void release(Context context, ProcessConnection connection) {
    }

    public IDynamicReleaseProcessor getProcessor() {
        return binder;
    }
}
