/*
 * Holds ads registered for a web view until the page is ready, then releases them through
 * AdHelper.resumePending. Entries in the shared static notifyList are fed from two sources:
 * postNotify, driven by page finished and error events, and a local broadcast receiver registered
 * once when the class loads. Each entry moves toward finished, after which the receiver skips it
 * and the next postNotify removes it. An entry ends by being shown, by a page error, or by being
 * dropped when its activity is gone.
 */
package com.mpaas.cdp.trigger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.impl.AdPendingViewManager;
import com.mpaas.cdp.impl.CdpAdvertisementServiceImpl;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DelayShowWebViewTrigger {

    /**
     * Per-registration state: readyShown marks that the first render signal was seen, viewShown
     * that the ad was released, loadPageError that the page failed, and finished that the entry
     * needs no further events.
     */
    private static class Info {
        String sessionId;
        WeakReference<Activity> activityRef;
        String url;
        boolean waitForReady;
        SpaceInfo spaceInfo;
        boolean readyShown;
        boolean finished;
        boolean useAppId;
        String appId;
        String pageToken;
        boolean loadPageError;
        boolean viewShown;
    }


    public static List<Info> notifyList = new ArrayList<Info>();

    static {
        registerBroadcast();
    }

    private static void showWebAd(Info info) {
        // Releases the pending view stored under sessionId and flags viewShown.
        AdHelper.resumePending(info.sessionId);
        AdLog.d("DelayShowWebViewTrigger showWebAd " + info.sessionId);
        info.viewShown = true;
    }

    public static void notify(Info info, String action, H5Page page, String url) {
        // With useAppId set, matching uses the page's appId parameter; otherwise it uses the url.
        // A page url that equals or contains the registered one matches, so /pay/index matches
        // /pay/index?from=ad.
        if (info.useAppId) {
            if (page.getParams() != null) {
                String appId = page.getParams().getString("appId");
                if (!TextUtils.isEmpty(appId) && appId.equals(info.appId)) {
                    handleAction(info, action, url);
                }
            }
        } else {
            if (url.equals(info.url) || url.contains(info.url)) {
                handleAction(info, action, url);
            }
        }
    }

    public static void postNotify(String action, H5Page page, String url) {
        // A null page or an empty action or url skips the whole pass, including the removal of
        // finished entries.
        if (!TextUtils.isEmpty(action) && page != null && !TextUtils.isEmpty(url)) {
            // finished entries are dropped, the rest are notified
            for (Iterator<Info> iterator = notifyList.iterator(); iterator.hasNext(); ) {
                Info info = iterator.next();
                if (info.finished) {
                    AdLog.d("DelayShowWebViewTrigger remove invaild info " + info.spaceInfo.spaceCode + "session" + info.sessionId);
                    iterator.remove();
                } else {
                    notify(info, action, page, url);
                }
            }
        }
    }

    /**
     * Appends a new entry with no deduplication, so registering the same session twice yields two
     * entries that are handled independently.
     */
    public static void register(Activity activity, String url, SpaceInfo spaceInfo, boolean waitForReady, String sessionId, boolean useAppId, String appId, String pageToken) {
        Info info = new Info();
        info.sessionId = sessionId;
        info.activityRef = new WeakReference<Activity>(activity);
        info.url = url;
        info.spaceInfo = spaceInfo;
        info.waitForReady = waitForReady;
        info.useAppId = useAppId;
        info.appId = appId;
        info.pageToken = pageToken;
        notifyList.add(info);
    }

    private static void handleAction(Info info, String action, String url) {
        Activity activity =null;
        if (info.activityRef != null){
            activity=info.activityRef.get();
        }
        // A collected or finishing activity ends the entry without showing anything.
        if (activity == null || activity.isFinishing()) {
            AdLog.w("DelayShowWebViewTrigger checkShow:activity invaild");
            info.finished = true;
            return;
        }
        String spaceCode = info.spaceInfo.spaceCode;
        AdLog.d("DelayShowWebViewTrigger spaceCode:" + spaceCode + " action:" + action + " url:" + url);
        // With waitForReady set, the first finish event only sets readyShown and the second shows
        // the ad; without it, the first finish shows the ad.
        if ("h5PageFinished".equals(action)) {
            if (info.loadPageError) {
                AdLog.w("DelayShowWebViewTrigger H5_PAGE_FINISHED loadPageError=true,dont show view" + spaceCode);
                info.finished = true;
                return;
            }
            if (info.waitForReady && !info.readyShown) { //第一次渲染完成时间，WEBVIEW显示
                info.readyShown = true;
                AdLog.d("H5_PAGE_FINISHED readyshow " + spaceCode);
                return;
            }
            showWebAd(info);
            info.finished = true;
            return;
        }

        // A page error closes the entry, drops its pending view from AdPendingViewManager, and
        // removes the ad from the activity when viewShown is set.
        if ("h5PageError".equals(action)) {
            info.finished = true;
            info.loadPageError = true;
            AdPendingViewManager.API.remove(info.sessionId);
            if (info.viewShown) {
                AdLog.d("DelayShowWebViewTrigger H5_PAGE_ERROR removeView " + spaceCode);
                if(CdpAdvertisementServiceImpl.getInstance()!=null){
                    CdpAdvertisementServiceImpl.getInstance().removeADbySpaceCode(activity, spaceCode);
                }
            }
        }
    }

    private static void registerBroadcast() {
        // If no manager is available, the receiver is never registered and only postNotify can
        // release entries.
        LocalBroadcastManager broadcast = LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
        if (broadcast == null) {
            return;
        }
        IntentFilter filter = new IntentFilter("NEBULANOTIFY_CDPWebViewRenderSuccess");
        broadcast.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getExtras() == null) {
                    AdLog.w("H5_PAGE_FINISHED broadcast:no param");
                    return;
                }
                // Iterates without removing anything; cleanup of finished entries is left to
                // postNotify.
                for (Info info : notifyList) {
                    if (info.finished) {
                        continue;
                    }
                    // A matching cdpPageToken shows the ad at once, skipping the readiness step.
                    if (!TextUtils.isEmpty(intent.getExtras().getString("cdpPageToken"))
                            && intent.getExtras().getString("cdpPageToken").equals(info.pageToken)) {
                        AdLog.d("H5_PAGE_FINISHED broadcast, pageToken:" + info.pageToken);
                        showWebAd(info);
                        info.finished = true;
                        continue;
                    }

                    // Otherwise the match uses the appid extra or an exact url, which is stricter
                    // than postNotify's contains test.
                    if (info.useAppId) {
                        String appId = (String) intent.getExtras().get("appid");
                        if (TextUtils.isEmpty(appId) || !appId.equals(info.appId)) {
                            AdLog.w("H5_PAGE_FINISHED broadcast:no h5appid");
                            continue;
                        }
                    } else {
                        String url = (String) intent.getExtras().get("url");
                        if (TextUtils.isEmpty(url) || !url.equals(info.url)) {
                            AdLog.w("H5_PAGE_FINISHED broadcast:no url");
                            continue;
                        }
                    }
                    // Unlike handleAction, this ignores waitForReady: the first matching broadcast
                    // only marks readyShown and the second shows the ad. A finish event may
                    // already have set readyShown, in which case this broadcast is the one that
                    // shows it.
                    if (!info.readyShown) {
                        info.readyShown = true;
                        AdLog.d("H5_PAGE_FINISHED broadcast readyshow " + info.spaceInfo.spaceCode);
                        continue;
                    }
                    AdLog.d("H5_PAGE_FINISHED broadcast show " + info.spaceInfo.spaceCode);
                    showWebAd(info);
                    info.finished = true;
                }
            }
        }, filter);
        AdLog.d("DelayShowWebViewTrigger registerH5WaitBroadcast");
    }
}
