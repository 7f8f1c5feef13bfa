/*
 * Process-wide singleton that routes ad work onto the framework's task threads: an ordered
 * executor for sequential jobs and callbacks, an urgent thread pool for concurrent jobs, and the
 * main looper for UI work. Creating it also queues a task that records whether AdMisc reports
 * initialisation. The result goes into a static flag that setIsInitCompleted can overwrite.
 */
package com.mpaas.cdp.biz.transport;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.biz.logic.pool.DataPoolManager;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.util.AdLog;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdExecutorService {

    /**
     * Starts true and is reset by the first queued task after creation, so reads made before that
     * task runs see true.
     */
    private static AtomicBoolean initSuccess = new AtomicBoolean(true);

    private OrderedExecutor orderedExecutor;

    private ThreadPoolExecutor executor;

    private static AdExecutorService instance;

    private AdExecutorService() {
        // Both executors come from the TaskScheduleService found through the micro-application
        // context, so that context must be ready before the first getInstance call.
        TaskScheduleService taskScheduleService = (TaskScheduleService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        orderedExecutor = taskScheduleService.acquireOrderedExecutor();
        executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
    }

    private static void setInitSuccess(boolean v) {
        initSuccess.set(v);
    }

    public static synchronized AdExecutorService getInstance() {
        if (null == instance) {
            instance = new AdExecutorService();
            instance.execute(new Runnable() {
                @Override
                public void run() {
                    if (AdMisc.isInitialed()) {
                        setInitSuccess(true);
                    } else {
                        setInitSuccess(false);
                    }
                    AdLog.d("AdExecutorService created! initSuccess=" + initSuccess);
                }
            });
        }
        return instance;
    }

    public static void setIsInitCompleted(boolean isInitCompleted) {
        setInitSuccess(isInitCompleted);
    }

    public void clear() {
        // Dropping the reference makes the next getInstance build fresh executors and queue a new
        // init check.
        instance = null;
    }

    public void excuteOnUIThread(Runnable runnable) {

        // On the main thread the task runs inline before this returns. Elsewhere it is posted to
        // the front of the main queue, ahead of messages already waiting.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postAtFrontOfQueue(runnable);
        }
    }

    public void execute(Runnable runnable) {
        orderedExecutor.submit("AdExecutorService", runnable);
    }

    public void executeCallback(Runnable runnable) {
        // Submitted under its own key, distinct from the one execute uses.
        orderedExecutor.submit("AdExcutorService_callback", runnable);
    }

    public void executeConcurrentTask(Runnable runnable) {

        executor.submit(runnable);
    }

    public void syncCheckAndInitial(boolean checkAndLoad, Map<String, String> resourceInfoIds, CdpAdvertisementService.IAdGetSpaceInfoCallBack pub) {
        DataPoolManager.API.checkAndInitAds(checkAndLoad, resourceInfoIds, pub);
    }

}
