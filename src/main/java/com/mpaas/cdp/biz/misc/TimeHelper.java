/*
 * Lazily creates a single TimeHelper whose constructor registers a local broadcast receiver, so
 * the first getInstance call is what starts listening. addPendingSpaceCode records codes. When the
 * broadcast arrives, process looks up the view callback map from the CDP advertisement service,
 * notifies matching callbacks and drops each handled code. Receiver errors are logged and
 * swallowed, so a pass that fails midway leaves the codes not yet reached still pending.
 */
package com.mpaas.cdp.biz.misc;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.IAdDataChangeCallBack;
import com.mpaas.cdp.biz.IBizInternalService;
import com.mpaas.cdp.util.AdLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds space codes waiting for a server time update. On the SERVER_TIME_UPDATED broadcast, every
 * view callback registered for a pending code gets onChange(null), and then that code leaves the
 * pending set.
 */
public class TimeHelper {

    private static TimeHelper myself;
    /**
     * Used as a set: only keys matter and the value is always an empty string, so adding a code
     * twice keeps one entry.
     */
    private Map<String, String> pendingSpaceCodes = new ConcurrentHashMap<>();

    private TimeHelper() {
        LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alipay.mobile.timeservice.SERVER_TIME_UPDATED");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AdLog.d("TimeHelper onReceive");
                try {
                    process();
                } catch (Exception e) {
                    AdLog.e(e);
                }
            }
        };
        // If no LocalBroadcastManager is available, the receiver is not registered, so this
        // instance never sees the time-update broadcast.
        if (localBroadcast != null) {
            localBroadcast.registerReceiver(receiver, filter);
            AdLog.d("TimeHelper registerReceiver");
        }
    }

    public static TimeHelper getInstance() {
        if (myself == null) {
            myself = new TimeHelper();
        }
        return myself;
    }

    private void process() {
        if (pendingSpaceCodes.isEmpty()) {
            return;
        }

        CdpAdvertisementService instance = MCdpApi.API.api().getCdpAdvertisementService();
        // Only a service that also implements IBizInternalService exposes the callback map;
        // otherwise the pending codes stay for a later broadcast.
        if (instance == null || !(instance instanceof IBizInternalService)) {
            return;
        }
        IBizInternalService service = (IBizInternalService) instance;
        Map<String, IAdDataChangeCallBack> callbackMap = service.getAdvertisementViewCallBackMap();
        if (callbackMap == null) {
            return;
        }

        for (Map.Entry<String, String> pending : pendingSpaceCodes.entrySet()) {
            String spaceCode = pending.getKey();
            for (String key : callbackMap.keySet()) {
                // Callback keys are matched by the prefix spaceCode plus "+", so pending "A"
                // matches "A+1" but not "AB+1".
                if (key != null && key.startsWith(spaceCode + "+")) {
                    IAdDataChangeCallBack back = callbackMap.get(key);
                    if (back != null) {
                        AdLog.d("TimeHelper pendingSpaceCodes callback " + spaceCode);
                        back.onChange(null);
                    }
                }
            }
            // The code is removed even when no callback matched, so each pending code is handled
            // by at most one broadcast. Removing during iteration is permitted by
            // ConcurrentHashMap.
            pendingSpaceCodes.remove(spaceCode);
        }
    }

    public void addPendingSpaceCode(String spaceCode) {
        if (TextUtils.isEmpty(spaceCode)) {
            return;
        }
        pendingSpaceCodes.put(spaceCode, "");
    }
}
