/*
 * Implements the content-delivery service on top of the data pool, the ad executor and AdHelper.
 * Query methods queue their work on AdExecutorService and answer through callbacks. Showing a
 * space starts on the executor, where the space is filtered and its images decoded, and then moves
 * to the activity's UI thread to add the views. The framework's onCreate and onDestroy set and
 * clear the static instance that getInstance returns. Page checks for activities and fragments
 * look spaces up by app id and the page's class name, while updateAdvertisementBySpaceCode pushes
 * fresh data to registered view callbacks.
 */
package com.mpaas.cdp.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.mpaas.cdp.ActionExecutor;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.IAdDataChangeCallBack;
import com.mpaas.cdp.biz.IBizInternalService;
import com.mpaas.cdp.biz.logic.pool.DataPool;
import com.mpaas.cdp.biz.logic.pool.DataPoolWrapper;
import com.mpaas.cdp.biz.logic.pool.DataRequest;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The content-delivery service: spaces come from the data pool (memory, database, then the request
 * API), are filtered by the rules and shown through AdHelper in the activity they belong to.
 */
public class CdpAdvertisementServiceImpl extends CdpAdvertisementService implements IBizInternalService {
    /**
     * Set by onCreate and cleared by onDestroy. It is volatile so that a thread calling
     * getInstance sees the latest assignment.
     */
    private static volatile CdpAdvertisementServiceImpl instance;

    /** The H5 pages of web ad views, by the view's hash code. */
    public final Map<Integer, WeakReference<H5Page>> h5PageMap = new ConcurrentHashMap<>();
    /**
     * View callbacks keyed by strings, notified by updateAdvertisementBySpaceCode when their key
     * begins with the space code and '+'. The map is concurrent, so registering or unregistering
     * while a query's callback iterates it does not throw.
     */
    private final Map<String, IAdDataChangeCallBack> viewCallBacks = new ConcurrentHashMap<>();
    private ActionExecutor actionExecutor;
    private String userId;
    /**
     * Only ever set to true here, and nothing in this class resets it.
     */
    private boolean needExecuteWhenCreate;

    /** The service the framework created, created through the framework on first use. */
    public static CdpAdvertisementServiceImpl getInstance() {
        if (instance == null) {
            // The returned service is ignored. The instance field is filled only if obtaining the
            // service runs onCreate on this class; otherwise null is returned.
            MCdpApi.API.api().getCdpAdvertisementService();
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle params) {
        // A later creation by the framework replaces whatever instance was stored before.
        instance = this;
    }

    @Override
    protected void onDestroy(Bundle params) {
        instance = null;
    }

    @Override
    public void setActionExecutor(ActionExecutor actionExecutor) { this.actionExecutor = actionExecutor; }

    @Override
    public ActionExecutor getActionExecutor() { return actionExecutor; }

    @Override
    public void setUserId(String userId) { this.userId = userId; }

    @Override
    public String getUserId() { return userId; }

    @Override
    public void setNeedExecuteWhenCreate() { needExecuteWhenCreate = true; }

    @Override
    public boolean needCheckDynamicWhenActCreate() { return needExecuteWhenCreate; }

    @Override
    public void initialized(final boolean isByAlarm, final Map<String, String> extraMap, final IAdGetSpaceInfoCallBack callback) {
        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The flag is inverted: a call made by alarm passes false to syncCheckAndInitial,
                // and any other call passes true.
                AdExecutorService.getInstance().syncCheckAndInitial(!isByAlarm, extraMap, callback);
            }
        });
    }

    @Override
    public void refresh(final IRefreshZoneCallBack refreshCallBack) {
        // onStart runs on the caller's thread before the work is queued. onEnd runs on the
        // executor after syncCheckAndInitial returns, which here gets no extras and no callback.
        if (refreshCallBack != null) refreshCallBack.onStart();
        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdExecutorService.getInstance().syncCheckAndInitial(false, null, null);
                if (refreshCallBack != null) refreshCallBack.onEnd();
            }
        });
    }

    @Override
    public void cleanData() {
        DataPool.API.clear();
    }

    @Override
    public SpaceInfo getSpaceInfoSplash(Map<String, String> extraMap, IAdGetSingleSpaceInfoCallBack callBack) {
        // Returns the cached start-page space at once, possibly null, and also queries it afresh;
        // only the callback sees the fresh result.
        return getSpaceInfoByCodeWithCache(CdpConstant.SPACE_CODE_STARTPAGE, extraMap, callBack);
    }

    @Override
    public void getSpaceInfoByCode(String spaceCode, IAdGetSingleSpaceInfoCallBack callBack) {
        getSpaceInfoByCode(spaceCode, null, false, callBack);
    }

    @Override
    public void getSpaceInfoByCode(final String spaceCode, final Map<String, String> extraMap, final boolean needCheckAction, final IAdGetSingleSpaceInfoCallBack callBack) {
        // Wraps the single code in a one-item list. A missing callback is tolerated by both
        // branches below.
        batchGetSpaceInfoByCode(Collections.singletonList(spaceCode), extraMap, needCheckAction, new IAdGetSpaceInfoCallBack() {
            @Override
            public void onSuccess(List<SpaceInfo> spaceInfoList) {
                // The list is never empty here, because batchGetSpaceInfoByCode calls onSuccess
                // only with a non-null, non-empty result.
                if (callBack != null) callBack.onSuccess(spaceInfoList.get(0));
            }

            @Override
            public void onFail(List<String> spaceCodeList) {
                if (callBack != null) callBack.onFail();
            }
        });
    }

    @Override
    public SpaceInfo getSpaceInfoByCodeWithCache(String spaceCode, Map<String, String> extraMap, IAdGetSingleSpaceInfoCallBack callBack) {
        // The cache is read before the query is queued, so the value returned is the cached state
        // from before this query.
        SpaceInfo cached = queryCachedSpaceInfo(spaceCode);
        getSpaceInfoByCode(spaceCode, extraMap, false, callBack);
        return cached;
    }

    @Override
    public SpaceInfo queryCachedSpaceInfo(String spaceCode) {
        return DataPoolWrapper.getInstance().getSpaceInfoByCode(spaceCode);
    }

    /** Queries on the ad executor; onFail names the codes that found no space. */
    @Override
    public void batchGetSpaceInfoByCode(final List<String> spaceCodeList, final Map<String, String> extraMap, final boolean needCheckAction, final IAdGetSpaceInfoCallBack callBack) {
        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<SpaceInfo> result = null;
                try {
                    // The code list is copied into a new list for the request. Any exception is
                    // logged and then treated as no result.
                    result = DataPool.API.fetch(DataRequest.createRequest(new ArrayList<>(spaceCodeList), extraMap, needCheckAction));
                } catch (Exception e) {
                    AdLog.e("batchGetSpaceInfoByCode error", e);
                }
                // Without a callback the fetch still runs, but nothing is reported.
                if (callBack == null) return;
                // Starts from all requested codes and removes one occurrence per returned space.
                // For example, asking for [a, b, c] and getting spaces a and c leaves [b].
                // List.remove(Object) drops only the first match, so a code asked for twice and
                // returned once stays in the list once.
                List<String> missing = new ArrayList<>(spaceCodeList);
                if (result != null) {
                    for (SpaceInfo spaceInfo : result) missing.remove(spaceInfo.spaceCode);
                }
                // A partial result counts as success, and then the missing codes are not reported.
                // onFail receives the missing list only when nothing came back.
                if (result == null || result.isEmpty()) {
                    callBack.onFail(missing);
                } else {
                    callBack.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void checkSpaceObjectInfoBehaviors(SpaceInfo si) {
        AdMisc.checkSpaceObjectInfoBehaviors(si);
    }

    @Override
    public void checkSpaceSOIWinner(SpaceInfo si) {
        // Replaces the space's object list with whatever getSOIWinner returns for it. A null space
        // is ignored.
        if (si != null) si.spaceObjectList = AdMisc.getSOIWinner(si, si.spaceObjectList);
    }

    @Override
    public boolean checkIfSplashPrepared() {
        SpaceInfo spaceInfo = queryCachedSpaceInfo(CdpConstant.SPACE_CODE_STARTPAGE);
        // The splash counts as prepared only when the start-page space is cached and AdMisc
        // reports its resources cached; either alone is not enough.
        return spaceInfo != null && AdMisc.isResCached(spaceInfo);
    }

    @Override
    public void doSplash(Activity activity, Map<String, String> extendMap) {
        doSplash(activity, extendMap, null);
    }

    /**
     * Shows the splash when its space and resources are cached; else it is queried for the next
     * start and the handler hears at once that no splash is shown.
     */
    @Override
    public void doSplash(Activity activity, Map<String, String> extraMap, IAdEventHandler eventHandler) {
        if (checkIfSplashPrepared()) {
            showAD(activity, queryCachedSpaceInfo(CdpConstant.SPACE_CODE_STARTPAGE), eventHandler);
            return;
        }
        getSpaceInfoByCode(CdpConstant.SPACE_CODE_STARTPAGE, extraMap, false, null);
        // The handler is told right after the query is queued, without waiting for it to finish.
        if (eventHandler != null) eventHandler.onClosed(null);
    }

    /** Filters the space by its rules, decodes its images off the UI thread and shows it there. */
    @Override
    public void showAD(final Activity activity, final SpaceInfo si, final IAdEventHandler eventHandler) {
        // With a null activity or space, it returns without telling the event handler.
        if (activity == null || si == null) return;
        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Filtering and bitmap decoding run on the executor so they do not block the UI
                // thread; only adding the views runs on the UI thread.
                AdMisc.filterSpaceInfo(si);
                final Map<String, Bitmap> bitmaps = AdHelper.preDecodeImgAd(si);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An exception while adding the views is logged and swallowed, so it does
                        // not reach the UI thread, and the handler is not told about it.
                        try {
                            AdHelper.showAD(activity, si, bitmaps, eventHandler);
                        } catch (Exception e) {
                            AdLog.e("showAD error", e);
                        }
                    }
                });
            }
        });
    }

    public void showDynamicAdvertisement(Activity activity, SpaceInfo spaceInfo) {
        showAD(activity, spaceInfo, null);
    }

    @Override
    public void checkAndShowAdInH5(Activity activity, ViewGroup adContainer, String uri, String jumpUrl) {
        List<SpaceInfo> spaceInfos = DataPoolWrapper.getSpaceInfoByUrl(uri, jumpUrl);
        if (spaceInfos == null) return;
        for (SpaceInfo spaceInfo : spaceInfos) showDynamicAdvertisement(activity, spaceInfo);
    }

    /** Removes the views tagged with the space code from the activity's content, and its dialog. */
    @Override
    public void removeAdvertisement(Activity activity, String spaceCode) {
        // Dialogs for the code are removed even when activity is null.
        AdHelper.removeDialogs(spaceCode);
        if (activity == null) return;
        // The content root is looked up on the caller's thread, while the views are removed later
        // on the UI thread.
        final View root = activity.findViewById(android.R.id.content);
        final String code = spaceCode;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view;
                // Each pass removes the first view tagged with the code and then searches again,
                // until none is left. The root itself is never removed, even if it carries the
                // tag. removeParentView must detach the view from the root, or the same view would
                // be found again on the next pass.
                while (root != null && (view = root.findViewWithTag(code)) != null && view != root) {
                    AdHelper.removeParentView(null, view);
                }
            }
        });
    }

    public void removeADbySpaceCode(Activity activity, String spaceCode) {
        removeAdvertisement(activity, spaceCode);
    }

    public void removeAdviewBySpaceCode(String spaceCode) {
        // Uses the framework's top activity. When get() returns null, removeAdvertisement only
        // removes dialogs.
        removeAdvertisement(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get(), spaceCode);
    }

    public void removeAdviewByView(View view) {
        if (view == null) return;
        // h5PageMap is keyed by the view's hash code. The entry is dropped either way, and the
        // page is exited only if it is still reachable, before the view itself is removed.
        WeakReference<H5Page> page = h5PageMap.remove(view.hashCode());
        if (page != null && page.get() != null) page.get().exitPage();
        AdHelper.removeParentView(null, view);
    }

    public void removeAnnouncement(String spaceCode) {
        // Only drops the announcement space from the pool's map; no view is touched.
        DataPoolWrapper.getInstance().viewAnnouncementSpaceInfoMap().remove(spaceCode);
    }

    /** Queries the space again and hands the result to the views registered for its code. */
    public void updateAdvertisementBySpaceCode(final String spaceCode) {
        // needCheckAction is true here, unlike the other single-code queries in this class.
        getSpaceInfoByCode(spaceCode, null, true, new IAdGetSingleSpaceInfoCallBack() {
            @Override
            public void onSuccess(SpaceInfo spaceInfo) {
                for (Map.Entry<String, IAdDataChangeCallBack> entry : viewCallBacks.entrySet()) {
                    // The '+' keeps one code from matching another that merely starts with it. For
                    // example, key 'a1+v' matches code 'a1', but key 'a10+v' does not.
                    if (entry.getKey().startsWith(spaceCode + "+")) entry.getValue().onChange(spaceInfo);
                }
            }

            @Override
            public void onFail() {
                // On failure the registered views are not told and keep what they show.
                AdLog.w("updateAdvertisementBySpaceCode found nothing for " + spaceCode);
            }
        });
    }

    public void registerAdvertisementViewCallBack(String key, IAdDataChangeCallBack callBack) {
        viewCallBacks.put(key, callBack);
    }

    public void unregisterAdvertisementViewCallBack(String key) {
        viewCallBacks.remove(key);
    }

    @Override
    public void fragmentResume(Object fragment) {
        // Objects that are not androidx Fragments are ignored.
        if (fragment instanceof Fragment) checkAndShowAd((Fragment) fragment);
    }

    @Override
    public Map<String, IAdDataChangeCallBack> getAdvertisementViewCallBackMap() {
        // Returns the live map, not a copy, so a caller's changes decide which views get notified.
        return viewCallBacks;
    }

    @Override
    public boolean isMatchSpaceInfo(SpaceInfo spaceInfo, String appId, String viewId) {
        return DataPoolWrapper.matchSpaceInfo(spaceInfo, appId, viewId);
    }

    /** Shows the cached spaces placed on this activity's page. */
    @Override
    public void checkAndShowAd(Activity activity) {
        if (activity == null) return;
        // The activity's class name serves as the view id for matching spaces.
        showOnPage(activity, activity.getClass().getName());
    }

    @Override
    public void checkAndShowAd(Fragment fragment) {
        // Fragments without a host activity are skipped. For attached fragments, the host activity
        // supplies the app id and shows the views, while the fragment's own class name is the view
        // id.
        if (fragment == null || fragment.getActivity() == null) return;
        showOnPage(fragment.getActivity(), fragment.getClass().getName());
    }

    private void showOnPage(Activity activity, String viewId) {
        // Each space the pool has for this app id and view id is handed to showAD, which queues a
        // separate executor task for each one.
        List<SpaceInfo> spaceInfos = DataPoolWrapper.getInstance().getSpaceInfoOnPage(AdMisc.getAppId(activity), viewId);
        if (spaceInfos == null) return;
        for (SpaceInfo spaceInfo : spaceInfos) showDynamicAdvertisement(activity, spaceInfo);
    }
}
