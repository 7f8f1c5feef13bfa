/*
 * Holds shared constants: MIN_DURATION is 30 minutes, which is 1,800,000 ms.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

public abstract class Constants {

    // 从上次请求资源包开始，只有超过这个时间才请求
    public static final long MIN_DURATION = TimeUnit.MINUTES.toMillis(30);

    /**
     * Source retention, so ClearTime and its three string values only mark code at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClearTime {
        String RUNTIME = "runtime";
        String START = "start";
        String UPDATE = "update";
    }

}
