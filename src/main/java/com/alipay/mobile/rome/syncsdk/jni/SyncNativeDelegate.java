/*
 * Gates native calls on a one-time flag set when Bifrost reports a successful load. Until then,
 * execute parks tasks in a backlog guarded by the class lock, and executeSync throws; afterwards
 * both run tasks on the caller's thread. initialize registers a load listener and also checks for
 * a load that already happened, and whichever path first sets the flag drains the backlog once.
 */
package com.alipay.mobile.rome.syncsdk.jni;

import android.annotation.SuppressLint;

import com.alipay.mobile.common.transport.utils.APNetworkStartupUtil;
import com.alipay.mobile.common.transport.utils.ExtendedAPNetworkStartupListener;
import com.alipay.mobile.rome.syncsdk.config.SwitchStrategy;
import com.alipay.mobile.rome.syncsdk.util.DiagnoseInfo;
import com.alipay.mobile.rome.syncsdk.util.DiagnoseItem;
import com.alipay.mobile.rome.syncsdk.util.ErrorCode;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public class SyncNativeDelegate {

    /**
     * Flips from false to true only once, inside runBacklogTasks under the class lock, and is
     * never reset.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private final AtomicBoolean diagnosed = new AtomicBoolean(false);
    /**
     * Replaced by null in the same locked step that sets initialized, so it is only touched while
     * initialized is false and the lock is held.
     */
    private Queue<Runnable> backlog = new LinkedList<>();

    private SyncNativeDelegate() {
    }

    private static final class InstanceHolder {
        static final SyncNativeDelegate INSTANCE = new SyncNativeDelegate();
    }

    public static void initialize() {

        APNetworkStartupUtil.registerNetworkStartupListener(new ExtendedAPNetworkStartupListener() {
            @Override
            public final void afterBifrostLoadSuccess() {
                runBacklogTasks();
            }
        });

        // if bifrost has been loaded before register APNetworkStartupListener, run tasks in case they never run
        if (APNetworkStartupUtil.isBifrostLoadSuccess()) {
            runBacklogTasks();
        }
    }

    public static void execute(Runnable task) {
        InstanceHolder.INSTANCE.executeOrEnqueue(task);
    }

    public static void executeSync(Runnable task) throws Exception {
        if (!InstanceHolder.INSTANCE.initialized.get()) {
            throw new Exception("SyncNativeDelegate not initialized");
        }

        task.run();
    }

    public static <T> T executeSync(Callable<T> callable) throws Exception {
        if (!InstanceHolder.INSTANCE.initialized.get()) {
            throw new Exception("SyncNativeDelegate not initialized");
        }

        return callable.call();
    }

    /**
     * The unlocked check is a fast path; the compareAndSet inside the lock picks the single caller
     * that drains, since both the listener and initialize may reach this.
     */
    private static void runBacklogTasks() {
        SyncNativeDelegate delegate = InstanceHolder.INSTANCE;
        if (delegate.initialized.get()) {
            return;
        }

        Collection<Runnable> backlog;
        synchronized (SyncNativeDelegate.class) {
            if (!delegate.initialized.compareAndSet(false, true)) {
                return;
            }
            LogUtils.i("SyncNativeDelegate", "initialize native delegate success");

            backlog = delegate.backlog;
            delegate.backlog = null;
        }

        LogUtils.i("SyncNativeDelegate", "start execute backlog tasks [task_num=" + backlog.size() + "]");

        // Tasks run outside the lock, so a task submitted from another thread meanwhile sees
        // initialized as true and runs at once, possibly before older backlog tasks finish.
        for (Runnable task : backlog) {
            task.run();
        }

        LogUtils.i("SyncNativeDelegate", "end execute backlog tasks");
    }

    private static final int MAX_NUM_TASK = 256;

    @SuppressLint("NewThreadDetector")
    private boolean enqueueTask(Runnable task) {
        if (initialized.get()) {
            return false;
        }

        // Tasks are added even at or past the limit; reaching it rejects and drops nothing and
        // only triggers the downgrade and diagnostic below.
        backlog.add(task);
        int numTask = backlog.size();
        // Example: the 255th queued task logs a warning; the 256th and every later one logs an
        // error and sets the downgrade switch again.
        if (numTask < MAX_NUM_TASK) {
            LogUtils.w("SyncNativeDelegate", "delegate not initialized, task temporarily suspended [task_num=" + numTask + "]");
            return true;
        }

        LogUtils.e("SyncNativeDelegate", "delegate not initialized, task queue reach limit " + "[task_num=" + numTask + "][limit=" + MAX_NUM_TASK / 4 + "]");

        SwitchStrategy.setDowngradeSwitch(true);

        if (diagnosed.compareAndSet(false, true)) {
            DiagnoseInfo err = new DiagnoseInfo().setType(DiagnoseItem.ITEM_TYPE_SERVICE)
                                                 .setParam(DiagnoseItem.ITEM_COMMON_PARAM_APP_NAME, SyncLinkInfo.getAppName())
                                                 .setParam(DiagnoseItem.ITEM_COMMON_PARAM_EXT_INFO, "INIT FAILED")
                                                 .setParam(DiagnoseItem.ITEM_COMMON_PARAM_ERR_CODE, String.valueOf(ErrorCode.NATIVE_DELEGATE_INITIALIZE_FAIL.getErrCode()))
                                                 .setParam(DiagnoseItem.ITEM_COMMON_PARAM_ERR_MSG, ErrorCode.NATIVE_DELEGATE_INITIALIZE_FAIL.getErrMsg());
            err.logError();
        }

        return true;
    }

    private void executeOrEnqueue(Runnable task) {
        if (initialized.get()) {
            task.run();
            return;
        }

        boolean enqueued;
        // The lock keeps the initialized recheck in enqueueTask apart from the backlog swap; if
        // initialization won the race, enqueueTask returns false and the task runs here directly.
        synchronized (SyncNativeDelegate.class) {
            enqueued = enqueueTask(task);
        }
        if (enqueued) {
            return;
        }

        task.run();
    }
}
