/*
 * Implements ValraTecApi: readiness checks go straight to QuinoxAgent. requireBundle and trigger
 * each build a Request2 with a StartTiming, an optional trigger string, a parameter Bundle and a
 * callback wrapper, and hand it to doRequireBundle. That method decides whether a request runs:
 * start requests can be skipped by a preference flag, any request is refused while
 * ValraTecStarter.manager reports its delay unfinished, and unforced requests are limited to one
 * per MIN_DURATION using a stored last-check time. Requests that get through receive location,
 * serial, user and trigger extras and go either to ValraTecProcessor through a serially executed
 * task or, for a WHEN_START "Recovery" trigger, to a requester bound through RequesterConnection.
 * idleAllowed and loggedInUsers persist across requests and steer which requests are forced.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import app.download.DownloadCallbackDelegate;
import app.lanvalio.LanvaLioMonitor;
import app.lanvalio.SceneCoverageStore;

import location.LocationHelper;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseRequester;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.RequesterConnection;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DownloadCallbackAdapter;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallbackWrapper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.ValraTecProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartTiming;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.api.QuinoxAgent;
import com.alipay.mobile.quinox.application.LauncherApplicationWrapper;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.data.HotPatchDataProvider;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.crash.CrashCenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

public class ValraTecApiImpl extends ValraTecApi {
    private Context context;
    /**
     * Built from the same context at construction; prepareBundles is its only user here.
     */
    private SceneCoverageStore batchLoader;

    public ValraTecApiImpl(Context context) {
        this.context = context;
        this.batchLoader = new SceneCoverageStore(context);
    }

    @Override
    public boolean isBundleReady(String bundleName) {
        // Slinks bundles are reported ready without looking the bundle up.
        if (QuinoxAgent.getInstance().isSlinksBundle(bundleName)){
            return true;
        }
        return QuinoxAgent.getInstance().findBundleByName(bundleName) != null;
    }

    @Override
    public void requireBundle(String bundleName, DownloadCallbackDelegate callback) {
        // A null callback stays null rather than being wrapped in an adapter.
        requireSingleBundle(bundleName, callback != null ? new DownloadCallbackAdapter(callback) : null);
    }

    @Override
    public void prepareBundles(List sceneInfos) {
        this.batchLoader.removeScenes(sceneInfos);
    }

    @Override
    public void trigger(StartTiming type) {
        triggerRelease(type, null);
    }

    public void requireSingleBundle(String bundleName, DownloadCallbackAdapter callback) {
        // A mutable ArrayList is needed because requireBundles removes slinks names from the list
        // in place.
        List<String> bundleNames = new ArrayList<String>();
        bundleNames.add(bundleName);
        requireBundles(bundleNames, callback);
    }

    /**
     * Slinks entries are removed from the caller's list in place, so an immutable list throws. If
     * nothing is left, for example ["a"] where "a" is a slinks bundle, the callback gets true and
     * no request is sent.
     */
    public void requireBundles(List bundleNames, DownloadCallbackAdapter callback) {
        Iterator iterator = bundleNames.iterator();
        while (iterator.hasNext()){
            String part = (String) iterator.next();
            if (QuinoxAgent.getInstance().isSlinksBundle(part)){
                iterator.remove();
            }
        }

        if (bundleNames.size() <= 0) {
            if (callback != null) {
                callback.notifyResult(true);
            }
            return;
        }

        Bundle params = new Bundle();
        // WHEN_USER makes shouldForce return true, so user requests skip the throttle and do not
        // move the stored last-check time.
        StartTiming when = StartTiming.WHEN_USER;
        params.putInt("valratec_when", when.getValue());

        // Copied into an ArrayList because Bundle.putStringArrayList accepts only that type.
        ArrayList<String> bundleNameAry = new ArrayList<String>(bundleNames);
        params.putStringArrayList("valratec_bundles", bundleNameAry);

        TraceLogger.w("ValraTecApi", "requireBundle, bundleNames=" + StringUtil.collection2String(bundleNames));
        DynamicReleaseCallbackWrapper wrapper = (callback != null) ? new DynamicReleaseCallbackWrapper(callback) : null;
        Request2 request = new Request2();
        request.timing = when;
        request.trigger = null;
        request.bundle = params; request.callback = wrapper;
        this.doRequireBundle(request);
    }

    public void triggerRelease(StartTiming startTiming, String trigger) {
        Bundle params = new Bundle();
        params.putInt("valratec_when", startTiming.getValue());
        // For WHEN_LOGIN the log shows the literal "userId" instead of the trigger, while the
        // request itself keeps the real trigger.
        String tigTrigger = startTiming == StartTiming.WHEN_LOGIN ? "userId" : trigger;
        TraceLogger.w("ValraTecApi", new StringBuilder().append("trigValraTec, timing= ").append(startTiming).append(", trigger=").append(tigTrigger).toString());
        Request2 request = new Request2();
        request.timing = startTiming; request.trigger = trigger; request.bundle = params; request.callback = null;
        this.doRequireBundle(request);
    }

    /**
     * Starts true. The first non-WHEN_USER request that passes every gate sets it false; after
     * that, WHEN_IDLE and crash-free WHEN_START requests are no longer forced and fall under the
     * MIN_DURATION throttle.
     */
    private boolean idleAllowed = true;

    /**
     * Holds user ids from every non-WHEN_USER request that reached putRequestExtras; a WHEN_LOGIN
     * whose trigger is already here is not forced.
     */
    private Set loggedInUsers = new CopyOnWriteArraySet();

    /**
     * Synchronized so the gating checks and the updates of idleAllowed, loggedInUsers and the
     * stored last-check time happen one request at a time; RPC sends are only queued from here.
     */
    private synchronized void doRequireBundle(Request2 request) {
        Bundle bundle = request.bundle;
        DynamicReleaseCallbackWrapper callback = request.callback;
        boolean inRecoveryMode = false;
        boolean crashed = false;
        // Only start-time requests look at crash state. For other timings both flags stay false,
        // so shouldForce gets false and the RPC path is used.
        if (request.timing == StartTiming.WHEN_START) {
            inRecoveryMode = TextUtils.equals("Recovery", request.trigger);
            crashed = CrashCenter.isLastProcessStartupCrash();
            if (inRecoveryMode || crashed) {
                TraceLogger.i("ValraTecApi", "crash last startup");
            } else {
                SharedPreferenceUtil instance = SharedPreferenceUtil.getInstance();
                // When this default-store flag is true and there was neither a recovery trigger
                // nor a last-startup crash, the start request is dropped before any gate or
                // callback.
                boolean ignore = instance.getDefaultSharedPreference(context).getBoolean("ig_isDelayDR", false);
                if (ignore) {
                    TraceLogger.i("ValraTecApi", "skip, as no crash happen last startup");
                    return;
                }
            }
        }

        // Computed before putRequestExtras runs, so for WHEN_LOGIN the trigger checked against
        // loggedInUsers is still the user id.
        boolean force = shouldForce(request, inRecoveryMode || crashed);
        TraceLogger.w("ValraTecApi", "doRequireBundle, isForce=" + force + ", timing=" +
                request.timing);

        // This delay gate applies to forced requests too; a waiting caller gets onError with code
        // -1 and an error log entry.
        if (ValraTecStarter.manager != null && !ValraTecStarter.manager.hasElapsed()) {
            TraceLogger.i("ValraTecApi", "Give up doRequireBundle : sDelay=" + ValraTecStarter.manager);
            if (callback != null) {
                try {
                    String msg = "Give up doRequireBundle : sDelay=" + ValraTecStarter.manager;
                    callback.onError(-1, msg);
                    ValraTecLogUtil.writeErrorLog("DR_REQUEST", "DR_REQUEST", "DR_REQUEST", 1, "Fail_Request_Delay", null, null);
                }catch (Throwable t) {
                    TraceLogger.w("ValraTecApi", t);
                }
            }
            return;
        }

        Context appContext = context.getApplicationContext();
        SharedPreferences spApp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(appContext);
        SharedPreferences spQuinox = appContext.getSharedPreferences("startup_reserved", Context.MODE_PRIVATE);

        long now = System.currentTimeMillis();

        if (!force) {
            // The startup_reserved store is read first, and the default store only when it holds 0
            // or nothing. Example: a last check 20 minutes ago gives 1,200,000 ms, which is below
            // the 1,800,000 ms minimum, so the request ends here. A missing time of 0 passes.
            long lastCheckTime = spQuinox.getLong("valratec_lastCheckTime", 0);
            if (lastCheckTime == 0) {
                lastCheckTime = spApp.getLong("valratec_lastCheckTime", 0);
            }

            long duration = now - lastCheckTime;
            long minDuration = Constants.MIN_DURATION;
            if (duration < minDuration) {
                LoggerFactory.getTraceLogger().warn("ValraTecApi", duration + " < " +
                        "MIN_DURATION(" + minDuration + "), return.");
                return;
            }
        }

        // Non-user requests restart the throttle window. The time is written to startup_reserved
        // and the default-store copy is removed, so later reads find the new value first, and
        // idleAllowed is cleared.
        if (request.timing != StartTiming.WHEN_USER) {
            spQuinox.edit().putLong("valratec_lastCheckTime", now).apply();
            if (spApp.contains("valratec_lastCheckTime")) {
                spApp.edit().remove("valratec_lastCheckTime").apply();
            }
            idleAllowed = false;
        }

        if (callback == null) {
            // A no-argument wrapper stands in for a missing callback, so the send paths always
            // have one.
            callback = new DynamicReleaseCallbackWrapper();
        }

        // For logins the trigger still holds the user id at this point, so a non-empty id also
        // records the timestamp.
        if (!TextUtils.isEmpty(request.trigger)) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            HotPatchDataProvider.putData("timeBeforeRPCRequest", elapsedRealtime);
        }
        putRequestExtras(request, bundle);
        // Only a WHEN_START request with trigger "Recovery" goes through the separate requester; a
        // last-startup crash alone still uses the RPC path.
        if (inRecoveryMode) {
            requestViaTools(bundle, callback);
        } else {
            requestViaRpc(bundle, callback);
        }
    }

    private void putRequestExtras(Request2 request, Bundle bundle){
        Context appContext = context.getApplicationContext();
        SharedPreferences spApp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(appContext);
        SharedPreferences spQuinox = appContext.getSharedPreferences("startup_reserved", Context.MODE_PRIVATE);

        // Location comes from startup_reserved first, then from the default store, and is passed
        // through LocationHelper.normalize before being stored.
        String valratec_location = spQuinox.getString("valratec_location", null);
        if (valratec_location == null) {
            valratec_location = spApp.getString("valratec_location",null);
        }
        valratec_location = LocationHelper.normalize(valratec_location, null);
        bundle.putString("valratec_location",valratec_location);

        // Serial requesting defaults to true when the default store has no value.
        boolean isSimp = spApp.getBoolean("DYNAMIC_RELEASE_SERIAL_REQUEST", true);
        bundle.putBoolean("serial_request", isSimp);

        String userId;
        // For login the trigger is the user id. Clearing it keeps the id from also being sent as
        // "valratec_trigger".
        if (request.timing == StartTiming.WHEN_LOGIN) {
            userId = request.trigger;
            request.trigger = null;
        } else {
            userId = LoggerFactory.getLogContext().getUserId();
        }

        if (!TextUtils.isEmpty(request.trigger)) {
            bundle.putString("valratec_trigger", request.trigger);
        }

        bundle.putString("user_id", userId);

        // Every non-WHEN_USER timing adds the user, not just logins: a WHEN_START for user u makes
        // a later WHEN_LOGIN for u unforced.
        boolean loggedIn = request.timing != StartTiming.WHEN_USER;
        if (loggedIn) {
            loggedInUsers.add(userId);
        }
    }

    /**
     * WHEN_USER and WHEN_SYNC are always forced. WHEN_LOGIN is forced only for an unseen user id,
     * WHEN_IDLE while idleAllowed holds, and WHEN_START after a crash or recovery or while
     * idleAllowed holds. Any other timing is never forced, and unforced requests face the
     * MIN_DURATION throttle.
     */
    private boolean shouldForce(Request2 request, boolean crash) {
        boolean idle = true;
        switch (request.timing) {
            case WHEN_USER:
                idle = true;
                break;
            case WHEN_SYNC:
                idle = true;
                break;
            case WHEN_LOGIN:
                idle = !loggedInUsers.contains(request.trigger);
                break;
            case WHEN_IDLE:
                idle = idleAllowed;
                break;
            case WHEN_START:
                idle = crash || idleAllowed;
                break;
            default:
                idle = false;
                break;
        }
        return idle;
    }

    private void requestBundle(final Bundle args,
                               final DynamicReleaseCallbackWrapper callback,
                               final IDynamicReleaseRequester requester,
                               final RequesterConnection connection, final long startTime,
                               final long waitTime) {
        try {
            // Only a positive request id binds the callback to the connection. Zero, a negative id
            // or a thrown call leaves it unbound, and the finally block then unbinds the
            // connection.
            int requestId = requester.request(args, callback);
            if (requestId > 0) { // request id must > 0
                callback.bind(requestId, connection);
            }
        } catch (Throwable throwable) {
            ValraTecLogUtil.writeExceptionLog("ValraTecRequest", throwable.getMessage(), throwable);
            try {
                // IPC failures report code 0, distinct from the -1 used when the start delay
                // refuses a request.
                callback.onError(0, throwable.getMessage());
                ValraTecLogUtil.writeErrorLog("DR_REQUEST", "DR_REQUEST", "DR_REQUEST", 1, "Fail_Request_Ipc", null, null);
            }catch (Throwable nested) {
                TraceLogger.w("ValraTecApi", nested);
            }
        } finally {
            if (!callback.isBind()) {
                connection.unbind();
            }
            try {
                // Waits whatever is left of waitTime after startTime, truncated to whole seconds.
                // For example, 5000 ms with 1200 ms used leaves 3800 ms, which is 3 seconds; an
                // overrun of 1200 ms gives -1.
                long waited = System.currentTimeMillis() - startTime;
                long left = waitTime - waited;
                long seconds = TimeUnit.MILLISECONDS.toSeconds(left);
                TraceLogger.w("ValraTecApi", "RecoveryMode start wait, finallyWaitTime: " + seconds);
                callback.waitFinish(seconds);

            }catch (Throwable nested) {
                TraceLogger.w("ValraTecApi", nested);
            }
        }
    }

    private void requestViaRpc(final Bundle bundle, final DynamicReleaseCallbackWrapper callback) {
        AsyncTaskExecutor asyncTaskExecutor = AsyncTaskExecutor.getInstance();
        // Queued with executeSerially under the name "ValraTecRPC", the same name the requester
        // fallback in requestViaTools uses.
        asyncTaskExecutor.executeSerially(new Runnable() {
            
            @Override
            public void run() {
                // When isVMCapable is false, the task first calls tryWaitInstallMultiDex. A throw
                // on that path is logged and the request goes unprocessed.
                if (LauncherApplicationWrapper.isVMCapable()) {
                    ValraTecProcessor.getInstance(context.getApplicationContext()).handleResult(bundle, -1, callback);
                } else {
                    try {
                        LauncherApplicationWrapper.getInstance().tryWaitInstallMultiDex();
                        ValraTecProcessor.getInstance(context.getApplicationContext()).handleResult(bundle, -1, callback);
                    }catch (Throwable t) {
                        TraceLogger.w("ValraTecApi", t);
                    }
                }
            }
        }, "ValraTecRPC");
    }

    private void requestViaTools(final Bundle bundle, final DynamicReleaseCallbackWrapper callback) {
        long timeBeforeTool = System.currentTimeMillis();
        // The same millisecond timestamp is stored in the bundle and recorded as the MainToTools
        // event time.
        bundle.putLong("lanvalioUniqueId", timeBeforeTool);

        LanvaLioMonitor.recordEvent("MainToTools", "main", timeBeforeTool);

        LauncherApplicationWrapper wrapper = LauncherApplicationWrapper.getInstance();
        long patchWaitTime = wrapper.getPatchTimeDelayed();
        long start = System.currentTimeMillis();
        IDynamicReleaseRequester requester = null;
        RequesterConnection connection = RequesterConnection.getInstance(context);
        if (connection != null) {
            // The first bind is given patchWaitTime converted to whole seconds, for example 3500
            // ms becomes 3.
            long seconds = TimeUnit.MILLISECONDS.toSeconds(patchWaitTime);
            requester = connection.bindRequester(seconds, false);
        }
        long cost = System.currentTimeMillis() - start;
        TraceLogger.w("ValraTecApi", "connection tools with RecoveryMode cost: " + cost);

        if (requester != null) {
            // start was taken before binding, so bind time counts against patchWaitTime in
            // requestBundle's final wait.
            requestBundle(bundle, callback, requester, connection, start, patchWaitTime);
        } else {
            AsyncTaskExecutor instance = AsyncTaskExecutor.getInstance();
            // If the first bind fails, a queued task retries with the no-argument bind and a fresh
            // start time; if that also yields no requester, nothing is sent.
            instance.executeSerially(new Runnable() {
                @Override
                public void run() {
                    RequesterConnection connection = RequesterConnection.getInstance(context);
                    IDynamicReleaseRequester requester = null;
                    if (connection != null){
                        requester = connection.bindRequester();
                    }
                    if (requester != null) {
                        long timeBeforeRequest = System.currentTimeMillis();
                        requestBundle(bundle, callback, requester, connection, timeBeforeRequest, patchWaitTime);
                    }
                }
            }, "ValraTecRPC");
        }
    }

    /**
     * Mutable carrier for one request. putRequestExtras sets trigger to null for logins, so read
     * trigger before that step.
     */
    public static class Request2 {
        public StartTiming timing;
        public String trigger;

        public Bundle bundle = null;
        public DynamicReleaseCallbackWrapper callback = null;
    }

}
