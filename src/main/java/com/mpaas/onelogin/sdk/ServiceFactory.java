/*
 * Entry point for building the service. create(activity) returns a Builder holding that activity,
 * and build() wraps it in a new OneLoginServiceImpl exposed as IService. init(context) separately
 * sets up the logger factory and the client monitor.
 */
package com.mpaas.onelogin.sdk;

import android.app.Activity;
import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.api.ClientMonitor;
import com.mpaas.onelogin.sdk.interfaces.IService;

public class ServiceFactory {

    public static Builder create(Activity activity) {
        Builder builder = new Builder();
        builder.useActivity(activity);
        return builder;
    }

    /**
     * 初始化Logger和MobileLog
     */
    public static void init(Context context) {
        LoggerFactory.init(context);
        ClientMonitor.createInstance(context);
    }

    public static class Builder {
        Activity activity;

        /**
         * Each call returns a fresh instance. If useActivity was never called, the instance
         * receives a null activity.
         */
        public IService build() {
            return new OneLoginServiceImpl(activity);
        }

        public Builder useActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

    }

}
