// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): the host environment (application context, top activity).
package com.alibaba.ariver.kernel.common.service;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

public interface RVEnvironmentService {
    Application getApplicationContext();

    WeakReference<Activity> getTopActivity();
}
