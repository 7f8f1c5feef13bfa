// Stand-in for the mPaaS logging SDK's process info: the project's own com.mpaas.core.process.ProcessInfo
// with the process name and the start reason that the logging API also gives.
package com.alipay.mobile.common.logging.api;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ProcessInfo extends com.mpaas.core.process.ProcessInfo {
    private final String processName;

    public ProcessInfo(Context context) {
        super(context);
        String name = Application.getProcessName();
        processName = name != null ? name : context.getPackageName();
    }

    public String getProcessName() { return processName; }

    /** No start records are kept here: the map is empty. */
    public Map<String, String> getStartupReason() { return new HashMap<>(); }
}
