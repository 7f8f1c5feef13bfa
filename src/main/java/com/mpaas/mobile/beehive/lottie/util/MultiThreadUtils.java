/*
 * Dispatches work either to the platform's IO thread pool or to the Android main thread. The
 * scheduling service is looked up through the launcher's micro-application context on every call.
 */
package com.mpaas.mobile.beehive.lottie.util;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.mpaas.cdp.util.AdLog;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 多线程相关
 *
 */
public class MultiThreadUtils {

    /**
     * The unchecked cast takes the caller's expected type, so a mismatch shows up as
     * ClassCastException at the call site.
     */
    @SuppressWarnings("unchecked")
    private static <T> T getServiceByInterface(Class service) {
        return (T) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(service.getName());
    }

    /**
     * 在线程池中执行任务
     * @param r
     */
    public static void runOnBackgroundThread(Runnable r) {
        // The service is fetched on every call. If the IO executor comes back null, the task is
        // dropped with an error log and never runs.
        TaskScheduleService mTaskScheduleService = getServiceByInterface(TaskScheduleService.class);
        ThreadPoolExecutor threadPoolExecutor = mTaskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
        if (threadPoolExecutor != null){
            threadPoolExecutor.execute(r);
        } else{
            AdLog.e("获取线程池失败");
        }
    }

    /**
     * 在主线程中执行任务
     * @param r
     */
    public static void runOnUiThread(Runnable r){
        // On the main thread the task runs synchronously before this method returns. Otherwise it
        // is posted and runs later, in main-queue order.
        if (Looper.myLooper() == Looper.getMainLooper()){
            r.run();
        } else{
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
