/*
 * Static helpers for ad spaces (SpaceInfo) and their ads (SpaceObjectInfo). They filter an ad list
 * for display, download and check ad media, convert between the database row SpaceInfoTable and
 * SpaceInfo, run click actions, and measure view positions. filterSpaceInfo chains the filters in
 * a fixed order: fatigue behaviors, then the winner checks (version, time window, crontab,
 * behaviors), then a priority sort, a count cap, removal of trailing negative-priority ads, and
 * removal of bad text-image templates. Most steps work on a copy and then replace spaceObjectList
 * with a new CopyOnWriteArrayList. A lazily created singleton holds the download service used by
 * every media method. findLastView and getLastVisibleBottom share the static bottom and
 * screenBottom fields.
 */
package com.mpaas.cdp.biz.misc;

import app.prefs.PrefsStore;
import app.prefs.PrefsStoreCache;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.CdpContentEum;
import com.mpaas.cdp.api.IMCdpDownFileApi;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.biz.inter.IDownloadServiceCreator;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectBehavior;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.structure.SpaceRuleInfo;
import com.mpaas.cdp.util.AccessibilityUtil;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.DevicePerformUtil;
import com.mpaas.cdp.util.McdpSharedPrefUtils;
import com.mpaas.cdp.util.NetUtil;
import com.mpaas.cdp.util.TimeUtil;
import com.mpaas.mobile.beehive.lottie.CDPLottiePlayer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdMisc {

    // 广告点击通知广播.
    final static public String CLOSE_NOTIFY_VIEW_ACTION = "com.eg.android.AlipayGphone.action.CDP_CLICK_NOTIFY_VIEW_ACTION";

    /**
     * Image business type that getMultimediaBiz returns when an ad has no non-empty
     * ImageBusinessKey in bizExtInfo.
     */
    final static public String MULTIMEDIA_PRELOAD_BIZ = "Promotion";

    /**
     * Limit in seconds. isNeedUpdate compares it with current epoch seconds minus the stored
     * update time, so setUpdateTime must be given seconds, not milliseconds.
     */
    final private static int UPDATE_TIME_LIMIT = 300; // s.

    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile AdMisc sInstance = null; // 单例.

    /**
     * Created once per singleton; every media load, cache query and path-cache call reaches it
     * through getInstance().getDownloadService().
     */
    private IMCdpDownFileApi mIDownloadService = IDownloadServiceCreator.create();

    /**
     * Largest window-space bottom seen by findLastView during one measurement.
     * getLastVisibleBottom resets it to 0, and 0 afterwards means only screen-edge bottoms were
     * found.
     */
    private static int bottom;

    /**
     * Bottom of the window's visible display frame, set by getLastVisibleBottom before the walk;
     * getValidVisibleBottom reports a view ending exactly here as 0.
     */
    private static int screenBottom;

    /**
     * Private so instances are only made by getInstance.
     */
    private AdMisc() {
    }

    // 广告位-ad,按照优先级倒序排序
    private static void SortSpaceObjectByPriority(SpaceInfo spaceInfo) {
        // A null space or list is left untouched, so callers can run this after getSOIWinner has
        // set the list to null.
        if (spaceInfo == null || spaceInfo.spaceObjectList == null) {
            return;
        }

        // The sort runs on a copy; the shared list is swapped in one assignment afterwards, so
        // readers never see it half sorted.
        List<SpaceObjectInfo> sortList = new ArrayList<>(spaceInfo.spaceObjectList);

        Collections.sort(sortList, new Comparator<SpaceObjectInfo>() {
            @Override
            public int compare(SpaceObjectInfo arg0, SpaceObjectInfo arg1) {
                // Descending order: priorities 5, 1, 3 end up 5, 3, 1. Collections.sort is stable,
                // so ads with equal priority keep their relative order.
                return arg1.priority - arg0.priority;
            }
        });

        // Callers rely on this order: filterSpaceObjectByMaxCount and filterDefaultSpaceObject cut
        // from the tail, where the lowest priorities now sit.
        spaceInfo.spaceObjectList = new CopyOnWriteArrayList<SpaceObjectInfo>(sortList);

    }

    /**
     * 扩展点击区域.
     *
     * @param view         目标view
     * @param validHeight  期待高度
     * @param validWidth   期待宽度
     */
    public static void adjustTouchDelegate(View view, float validHeight, float validWidth) {
        // getHitRect gives the view's bounds in its parent's coordinates, which is the space a
        // TouchDelegate on the parent expects.
        Rect hit = new Rect();
        view.getHitRect(hit);
        // Grows each axis symmetrically only when it is smaller than wanted; a larger view keeps
        // its size.
        if (hit.height() < validHeight) {
            // Integer cast truncates: height 20 with validHeight 48 expands 14 per side to exactly
            // 48, but height 21 expands 13 per side to 47.
            int expand = (int) ((validHeight - hit.height()) / 2);
            hit.top -= expand;
            hit.bottom += expand;
        }
        if (hit.width() < validWidth) {
            int expand = (int) ((validWidth - hit.width()) / 2);
            hit.left -= expand;
            hit.right += expand;
        }
        // The grown rectangle can extend past the parent's bounds; the parent only forwards
        // touches that land inside its own area.
        TouchDelegate touchDelegate = new TouchDelegate(hit, view);
        // A View parent holds a single TouchDelegate, so this replaces any delegate set earlier
        // for a sibling; a non-View parent gets nothing.
        if (View.class.isInstance(view.getParent())) {
            ((View) view.getParent()).setTouchDelegate(touchDelegate);
        }
    }

    /**
     * Keeps only ads whose promotionBizInfo list contains the activity's rule. Ads without
     * promotionBizInfo always stay. Example: an ad with "home,pay" stays when the activity's field
     * is "pay" and is removed when it is "scan".
     */
    public static void checkBizInfo(Activity activity, SpaceInfo spaceInfo) {
        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            return;
        }
        // Removal uses the copy's iterator; the result replaces the shared list at the end.
        List<SpaceObjectInfo> outList = new ArrayList<>(spaceInfo.spaceObjectList);
        Iterator<SpaceObjectInfo> iterator = outList.iterator();
        String bizInfoRule = null;
        while (iterator.hasNext()) {
            SpaceObjectInfo adItem = iterator.next();
            // A null ad or an empty promotionBizInfo means the ad has no scene restriction and is
            // kept.
            if (adItem == null || adItem.bizExtInfo == null || StringUtils.isEmpty(adItem.bizExtInfo.get("promotionBizInfo"))) {
                continue;
            }
            // The activity field is read by reflection only once, on the first ad that needs it,
            // and reused for the later ads.
            if (bizInfoRule == null) {
                bizInfoRule = getBizInfoRuleFromActivity(activity);
                // With no rule on the activity the method returns before writing back, so every
                // ad, restricted or not, is kept.
                if (StringUtils.isEmpty(bizInfoRule)) {
                    AdLog.w("bizInfoRule == null" + spaceInfo.spaceCode);
                    return;
                }
            }

            // 需要检查业务场景
            String[] bizInfoRules = adItem.bizExtInfo.get("promotionBizInfo").split(",");

            // Matching is exact and case-sensitive against each comma-separated entry; spaces
            // around entries are not trimmed.
            boolean checkedPass = false;

            if (bizInfoRules != null) {
                for (String rule : bizInfoRules) {
                    if (bizInfoRule.equals(rule)) {
                        checkedPass = true;
                        break;
                    }
                }
            }

            if (checkedPass) {
                AdLog.d("checkBizInfo passed,adid:" + adItem.objectId);
            } else {
                AdLog.w("checkBizInfo failed,adid:" + adItem.objectId);

                // Removes from the local copy only; the space changes at the final assignment.
                iterator.remove();
            }
        }
        // Reached only when an activity rule was found or no ad needed one.
        spaceInfo.spaceObjectList = new CopyOnWriteArrayList<>(outList);
    }

    /**
     * Applies stored fatigue behaviors (from BehaviorRuleMgr) to each ad. Ads that fail are
     * dropped unless bizExtInfo IGNORE_FATIGUE_RULE is "true". The list is replaced only when at
     * least one ad failed.
     */
    @SuppressWarnings("unchecked")
    public static void checkSpaceObjectInfoBehaviors(SpaceInfo spaceInfo) {
        if (spaceInfo == null) {
            return;
        }

        if (spaceInfo.spaceObjectList == null) {
            return;
        }

        // Kept for the fatigue report and log lines below.
        String patternSpaceCode = spaceInfo.spaceCode;

        CopyOnWriteArrayList<SpaceObjectInfo> tempList = new CopyOnWriteArrayList<SpaceObjectInfo>();

        boolean retractFaitgue = false;

        // Each ad's behaviors come from BehaviorRuleMgr by space code and ad, not from the ad's
        // own behaviors field used by getSOIWinner.
        for (SpaceObjectInfo adInfo : spaceInfo.spaceObjectList) {

            List<SpaceObjectBehavior> formatList = SpaceObjectBehavior.formArrays(BehaviorRuleMgr.getInstance()
                    .queryBehavior(spaceInfo.spaceCode, adInfo));

            // Passing ads keep their original relative order in tempList.
            if (isBehaviorPassed(adInfo.objectId, formatList)) {
                tempList.add(adInfo);
            } else {
                // 有广告被排除了
                retractFaitgue = true;
            }
        }

        // When every ad passes, no report is sent and spaceObjectList stays the same object.
        if (retractFaitgue) {
            MdapUtil.reportFilterFatigue(patternSpaceCode);
            // Exempt ads are appended after the passing ones, so their position can change: with
            // A, B(exempt, failed), C the result is A, C, B.
            for (SpaceObjectInfo adObjectInfo : spaceInfo.spaceObjectList) {
                if (adObjectInfo != null && adObjectInfo.bizExtInfo != null) {
                    // The value must be exactly "true"; contains() stops an exempt ad that already
                    // passed from being added twice.
                    if (TextUtils.equals(adObjectInfo.bizExtInfo.get("IGNORE_FATIGUE_RULE"), "true")
                            && !tempList.contains(adObjectInfo)) {
                        tempList.add(adObjectInfo);
                    }
                }
            }
            AdLog.d(patternSpaceCode
                    + "checkSpaceGroupFatigue origin object list: "
                    + spaceInfo.spaceObjectList + ", new object List: " + tempList.toString());
            // The new list is already a CopyOnWriteArrayList, so no further copy is made.
            spaceInfo.spaceObjectList = tempList;
        }

    }

    /**
     * Drops ads that TemplateHelper reports as text-image templates but whose layoutTextElements
     * cannot be resolved. Other ads and null entries are kept.
     */
    public static void checkTextImageTemplate(SpaceInfo spaceInfo) {
        if (null != spaceInfo && null != spaceInfo.spaceObjectList) {
            List<SpaceObjectInfo> spaceObjectInfos = new ArrayList<>(spaceInfo.spaceObjectList);
            Iterator<SpaceObjectInfo> iterator = spaceObjectInfos.iterator();
            while (iterator.hasNext()) {
                SpaceObjectInfo adItem = iterator.next();
                // The bizExtInfo lookup on the next line relies on isTextImageTemplate returning
                // true only for an ad that has bizExtInfo.
                if (null != adItem && TemplateHelper.isTextImageTemplate(adItem)) {
                    // A null result from resolve marks the text corner badge as invalid.
                    if (null == TemplateHelper.resolve(adItem.bizExtInfo.get("layoutTextElements"))) {
                        // 无效的带文案的角标
                        iterator.remove();
                        AdLog.w("remove invalid textImageTemplate " + adItem.objectId);
                    }
                }
            }

            // Written back even when nothing was removed, so the space always gets a fresh list
            // object.
            spaceInfo.spaceObjectList = new CopyOnWriteArrayList<>(spaceObjectInfos);
        }
    }

    /**
     * Builds a SpaceInfo from a stored row. Scalars are copied one by one, and the three JSON text
     * columns are parsed back into the ad list, the local rule list and the ext map.
     */
    public static SpaceInfo convert(SpaceInfoTable spaceInfo) {
        if (spaceInfo == null) {
            return null;
        }

        SpaceInfo spaceCacheInfo = new SpaceInfo();

        // Fields added to SpaceInfo or SpaceInfoTable must be mapped here and in
        // convert(SpaceInfo) to survive a store-and-load round trip.
        spaceCacheInfo.appId = spaceInfo.appId;
        spaceCacheInfo.reqRpcTime = spaceInfo.reqRpcTime;
        spaceCacheInfo.rotationTime = spaceInfo.rotationTime;
        spaceCacheInfo.height = spaceInfo.height;
        spaceCacheInfo.location = spaceInfo.location;
        spaceCacheInfo.spaceCode = spaceInfo.spaceCode;
        spaceCacheInfo.modifyTime = spaceInfo.modifyTime;
        spaceCacheInfo.displayMaxCount = spaceInfo.displayMaxCount;
        spaceCacheInfo.close = spaceInfo.close;
        // The row's viewId maps to androidViewId; the reverse convert maps it back.
        spaceCacheInfo.androidViewId = spaceInfo.viewId;
        spaceCacheInfo.h5ViewId = spaceInfo.h5ViewId;
        spaceCacheInfo.multiStyle = spaceInfo.multiStyle;

        // Each JSON column is parsed in its own try, so bad text in one column is logged and only
        // that field keeps what the new SpaceInfo holds.
        try {
            List<SpaceObjectInfo> spaceAdList = JSON.parseArray(spaceInfo.spaceObjectList,
                    SpaceObjectInfo.class);
            spaceCacheInfo.spaceObjectList = new CopyOnWriteArrayList<>();
            spaceCacheInfo.spaceObjectList.addAll(spaceAdList);
        } catch (Exception e) {
            AdLog.e(e);
        }

        // Rules are parsed as SpaceRuleInfo; saveDataPretreatment looks for the preload rule in
        // this list.
        try {
            spaceCacheInfo.localRuleList = JSON.parseArray(spaceInfo.localRuleList, SpaceRuleInfo.class);
        } catch (Exception e) {
            AdLog.e(e);
        }

        // The anonymous TypeReference keeps the HashMap<String, String> generic type so values
        // come back as strings.
        try {
            spaceCacheInfo.extInfo = JSON.parseObject(spaceInfo.extInfo, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            AdLog.e(e);
        }

        return spaceCacheInfo;
    }

    /**
     * @param actionUrl
     * @return -1：URL为空 1：客户端已处理或跳转H5页面, 其他值由拦截的行为执行器返回
     */
    public static int executeAction(SpaceInfo spaceInfo, SpaceObjectInfo adInfo, String actionUrl) {
        // The service's action executor is asked first. If it intercepts, its return value is the
        // result, even for an empty URL.
        CdpAdvertisementService adService = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(CdpAdvertisementService.class.getName());

        // Without the service or an executor, the built-in handling below runs.
        if (adService != null && adService.getActionExecutor() != null) {
            if (adService.getActionExecutor().interceptAction(spaceInfo, adInfo, actionUrl)) {
                return adService.getActionExecutor().executeAction(spaceInfo, adInfo, actionUrl);
            }
        }

        // -1 is returned only here: no interceptor claimed the action and the URL is empty.
        if (StringUtils.isEmpty(actionUrl)) {
            return -1;
        }

        try {
            // Any URL starting with "http" (including "https") opens as a web page; every other
            // scheme goes to ActionExecutorUtils, whose return value is passed on.
            boolean webUrl = actionUrl.startsWith("http");
            if (!webUrl) {
                return ActionExecutorUtils.executeAction(adInfo, actionUrl);
            } else {
                // H5 跳转
                Bundle msgData = new Bundle();
                // Bundle for the web container: toolbar hidden, title bar shown, target in "url".
                msgData.putBoolean("showToolBar", false);
                msgData.putBoolean("showTitleBar", true);
                msgData.putString("url", actionUrl);
                // Opens the page through startApp with the fixed app id shown; the empty first
                // argument is passed as the source app id.
                LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .startApp("",
                                "20000067", msgData);
                // Web jumps return 1 once startApp returns.
                return 1;
            }
        } catch (Exception e) {
            AdLog.w(e);
        }

        // Reached only after an exception was logged, so a failed jump also reports 1.
        return 1;
    }

    /**
     * Removes fallback ads (negative priority) from the end of the list. It assumes the list is
     * already sorted by descending priority, as it is in filterSpaceInfo.
     */
    private static void filterDefaultSpaceObject(SpaceInfo spaceInfo) {

        // 没有广告列表，不进行处理
        if (spaceInfo == null || spaceInfo.spaceObjectList == null) {
            return;
        }

        // 只有一个广告,不进行处理
        if (spaceInfo.spaceObjectList.size() <= 1) {
            // A single ad is kept even when its priority is negative, so the space is not emptied.
            return;
        }

        // Works on a copy so the shared list is swapped in one step.
        List<SpaceObjectInfo> outList = new ArrayList<>(spaceInfo.spaceObjectList);

        // Example: priorities 5, 0, -1, -2 become 5, 0. A list of only negative ads with two or
        // more entries ends up empty.
        while (outList.size() > 0) {
            SpaceObjectInfo adInfo = outList.get(outList.size() - 1);
            // Zero counts as a normal ad; only values below zero are fallbacks.
            if (adInfo.priority < 0) {
                // 优先级小于0的直接过滤掉 ,兜底广告
                AdLog.w("checkPriority filter negative adid:" + adInfo.objectId);
                // Trims from the tail and stops at the first non-negative ad, so a negative ad
                // before a non-negative one would survive.
                outList.remove(outList.size() - 1);
            } else {
                // 如果不是兜底广告，就不需要处理了
                break;
            }
        }

        // The trimmed copy becomes the space's new list.
        spaceInfo.spaceObjectList = new CopyOnWriteArrayList<>(outList);
    }

    /**
     * Runs the display filters in place on spaceInfo and returns the same object. The order
     * matters: sorting must come before the count cap and the fallback trim, because both cut from
     * the tail.
     */
    public static SpaceInfo filterSpaceInfo(SpaceInfo spaceInfo) {

        // Nothing to filter; the input comes back unchanged.
        if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            return spaceInfo;
        }

        // behavior filter
        checkSpaceBehaviors(spaceInfo);

        // sub item behavior filter
        checkSpaceObjectInfoBehaviors(spaceInfo);

        // SpaceObjct winner filter
        spaceInfo.spaceObjectList = getSOIWinner(spaceInfo, spaceInfo.spaceObjectList);

        // sort for priority .
        SortSpaceObjectByPriority(spaceInfo);

        // maxCount filter
        filterSpaceObjectByMaxCount(spaceInfo);

        // filter default object
        filterDefaultSpaceObject(spaceInfo);

        // getSOIWinner may have set the list to null for an empty input; this and the steps before
        // it accept null.
        checkTextImageTemplate(spaceInfo);

        // spaceObjectList may now be empty or null, so callers must check it before display.
        return spaceInfo;
    }

    // 根据位置广告最大显示数量，对广告进行删减
    private static void filterSpaceObjectByMaxCount(SpaceInfo spaceInfo) {
        // A null list, possible after getSOIWinner, is left as it is.
        if (spaceInfo == null || spaceInfo.spaceObjectList == null) {
            return;
        }

        // Zero or a negative count means no limit.
        int maxCount = spaceInfo.displayMaxCount;

        // The banner style always shows one ad, whatever displayMaxCount says.
        if (TextUtils.equals(spaceInfo.multiStyle, CdpConstant.MULTI_STYLE_BANNER)) {
            // banner 只保留第一个
            maxCount = 1;
        }

        List<SpaceObjectInfo> showList = new ArrayList<>(spaceInfo.spaceObjectList);

        if (maxCount > 0) {
            // 显示最大个数达到之后，移除多余的广告.
            while (showList.size() > maxCount) {
                // Drops from the tail, which after the sort holds the lowest priorities: a cap of
                // 3 on 5 ads removes the fourth and fifth.
                SpaceObjectInfo adInfo = showList.remove(showList.size() - 1);
                AdLog.w("checkPriority filter low adid:" + adInfo.objectId);
            }
        }

        // Written back even when no ad was removed.
        spaceInfo.spaceObjectList = new CopyOnWriteArrayList<>(showList);
    }

    /**
     * 给当前传入的view 通过递归的方试获取内层最后的view
     */
    public static View findLastView(View parent) {
        // Follows the last child with a non-zero height at each level down to a leaf and returns
        // that view. Along the way it folds each visited view's bottom into the static bottom
        // field.
        View tempView = parent;
        // A plain View is a leaf; it falls through to the last lines and returns itself.
        if (tempView instanceof ViewGroup) {
            ViewGroup parentViewGroup = (ViewGroup) tempView;
            int childCount = parentViewGroup.getChildCount();
            // An empty group is itself the last view.
            if (childCount == 0) {
                bottom = Math.max(bottom, getValidVisibleBottom(tempView));
                return tempView;
            }
            int i = 0;
            // Children are scanned from last to first, so the topmost-drawn child with height is
            // followed.
            for (i = childCount - 1; i >= 0; i--) {
                tempView = parentViewGroup.getChildAt(i);
                // Zero-height children are skipped; the first sized child found is recorded and
                // then searched recursively.
                if (tempView.getHeight() != 0) {
                    bottom = Math.max(bottom, getValidVisibleBottom(tempView));
                    return findLastView(tempView);
                }
            }
            // 所有子view高度都为0
            if (-1 == i) {
                bottom = Math.max(bottom, getValidVisibleBottom(parent));
                return parent;
            }
        }
        // Leaf case: records the view's own bottom before returning it.
        bottom = Math.max(bottom, getValidVisibleBottom(tempView));
        return tempView;
    }

    /**
     * Returns the value for key from the first ad, in list order, whose bizExtInfo holds a
     * non-null value for it. It returns null for a missing space, list or key.
     */
    public static String findValueInSpaceMap(SpaceInfo spaceInfo, String key) {
        if (spaceInfo == null || StringUtils.isEmpty(key) || spaceInfo.spaceObjectList == null) {
            return null;
        }
        for (SpaceObjectInfo spaceObjectInfo : spaceInfo.spaceObjectList) {
            if (spaceObjectInfo != null && spaceObjectInfo.bizExtInfo != null
                    && spaceObjectInfo.bizExtInfo.get(key) != null) {
                return spaceObjectInfo.bizExtInfo.get(key);
            }
        }
        return null;
    }

    /**
     * Order of preference: a non-empty AccessibilityLabel, then non-empty content, else "". Unlike
     * setAccessibilityInfo, an empty label here falls through to content.
     */
    public static String getAccessibilityInfo(SpaceObjectInfo spaceObjectInfo) {
        if (spaceObjectInfo != null && spaceObjectInfo.bizExtInfo != null
                && !TextUtils.isEmpty(spaceObjectInfo.bizExtInfo.get("AccessibilityLabel"))) {
            return spaceObjectInfo.bizExtInfo.get("AccessibilityLabel");
        }
        if (spaceObjectInfo != null && StringUtils.isNotEmpty(spaceObjectInfo.content)) {
            return spaceObjectInfo.content;
        }
        return "";
    }

    /**
     * Delegates to AppIdHelper.
     */
    public static String getAppId(Activity activity) {
        return AppIdHelper.getAppId(activity);
    }

    /**
     * Reads the public String field promotionBizInfo of the activity by reflection. Any failure
     * returns null: no such field, a non-String value, or a null activity.
     */
    public static String getBizInfoRuleFromActivity(Activity activity) {
        String retValue = null;

        try {

            // getField finds only public fields, including inherited public ones; a non-public
            // field throws and is logged.
            Field defField = activity.getClass().getField("promotionBizInfo");

            // Has no effect on a public field, but does no harm.
            defField.setAccessible(true);

            // The cast throws ClassCastException when the field is not a String; it is caught
            // below.
            retValue = (String) defField.get(activity);

            AdLog.d("getBizInfoRuleFromActivity " + retValue);

        } catch (Exception e) {
            AdLog.e("getBizInfoRuleFromActivity", e);
        }

        return retValue;
    }

    /**
     * Returns the local path that the download service has stored for url, for example one
     * recorded by queryCacheFile.
     */
    public static String getImageLocalPathCache(String url) {
        return getInstance().getDownloadService().getImageLocalPathCache(url);
    }

    /**
     * 获取实例.
     */
    public static AdMisc getInstance() {
        // Double-checked locking: the unlocked check avoids synchronizing after the first
        // creation, and the inner check stops two threads from both creating an instance.
        if (sInstance == null) {
            synchronized (AdMisc.class) {
                if (sInstance == null) {
                    sInstance = new AdMisc();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取content下最后一个可见view的底部相对可见区域顶部的高度
     */
    public static int getLastVisibleBottom(Activity activity) {
        // Reset so a value from an earlier measurement cannot win the max comparisons in
        // findLastView.
        bottom = 0;
        // The walk starts at the activity's content container.
        final ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);

        final Rect outRect = new Rect();

        // The visible display frame excludes areas such as the status bar; its top is the
        // reference for the returned height.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        screenBottom = outRect.bottom;

        // The returned view is used only in the log line; the result comes from the bottom field
        // filled by the walk.
        View view = findLastView(contentView);

        // When every visited view ended exactly at the screen bottom (each reported as 0), the
        // screen bottom is used instead.
        if (0 == bottom) {
            bottom = screenBottom;
        }

        // Example: frame top 60 and deepest bottom 1500 give 1440. If all views reach the screen
        // bottom 2000, the result is 2000 - 60 = 1940.
        int visibleHeight = bottom - outRect.top;

        AdLog.d(view + " bottom :" + bottom
                + " location[1]:" + bottom + " outRect.top" + outRect.top);

        return visibleHeight;
    }

    /**
     * Returns the y of the view's top edge in window coordinates; getValidVisibleBottom adds the
     * height to get the bottom.
     */
    private static int getLocationInWindowBottom(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    /**
     * A non-empty LogBusinessKey in the map replaces btype; otherwise btype comes back unchanged,
     * including null.
     */
    public static String getMdapBizType(String btype, Map<String, String> map) {
        if (map != null && !TextUtils.isEmpty(map.get("LogBusinessKey"))) {
            btype = map.get("LogBusinessKey");
        }
        return btype;
    }

    /**
     * Picks the image business type passed to the download service, so all of an ad's media are
     * fetched under the same type.
     */
    private static String getMultimediaBiz(SpaceObjectInfo adInfo) {
        String bizType = MULTIMEDIA_PRELOAD_BIZ;

        if (adInfo != null && adInfo.bizExtInfo != null
                && !TextUtils.isEmpty(adInfo.bizExtInfo.get("ImageBusinessKey"))) {
            bizType = adInfo.bizExtInfo.get("ImageBusinessKey");
        }

        return bizType;
    }

    // 根据版本、有效时间、频率和行为规则,筛出可展示的广告,作为广告位列表
    public static CopyOnWriteArrayList<SpaceObjectInfo> getSOIWinner(SpaceInfo spaceInfo,
                                                                     List<SpaceObjectInfo> objectList) {
        // Empty or null input gives null, not an empty list, so callers must accept a null list.
        if (objectList == null || objectList.isEmpty()) {
            return null;
        }

        // Ads are checked in input order and winners keep that order.
        CopyOnWriteArrayList<SpaceObjectInfo> winlist = new CopyOnWriteArrayList<SpaceObjectInfo>();

        for (SpaceObjectInfo adItem : objectList) {

            // Null entries are dropped.
            if (adItem == null) {
                continue;
            }

            // These are the ad's own behaviors, not the stored ones that
            // checkSpaceObjectInfoBehaviors reads from BehaviorRuleMgr.
            List<SpaceObjectBehavior> rules = adItem.behaviors;

            // An ad without behaviors wins at once and skips the version, time window and crontab
            // checks below.
            if (rules == null || rules.isEmpty()) {
                winlist.add(adItem);
                continue;
            }

            // Ads failing the app version rule are dropped.
            if (!SpaceLocalRuleHelper.versionRuleCheck(adItem)) {
                // App Version
                continue;
            }

            // This curTime is used for both the time window and the crontab check.
            long curTime = 0;

            // Time-sensitive ads are judged by server time. Local time is used only when server
            // time is unavailable and this ad was already shown to this user.
            if (adItem.timeSensitive) {
                // 置信时间
                curTime = TimeUtil.getServerTime();

                // The per-user store name is "cdp_time_sensitive_showed_ad_" plus "_" plus the
                // user id, e.g. "cdp_time_sensitive_showed_ad__u1"; with no user id it ends in a
                // single underscore.
                String userId = MCdpApi.API.api().getEnvApi().userId();
                // The same name is built again in the window branch below, so both places must use
                // the same store.
                String userName = "";
                if (!TextUtils.isEmpty(userId)) {
                    userName += "_" + userId;
                }

                // 按用户记录已展示过的时间敏感性广告
                PrefsStore sp = PrefsStoreCache.get(
                        MCdpApi.API.api().getApplicationContext(),
                        "cdp_time_sensitive_showed_ad_" + userName);
                // Key per ad and start time, e.g. objectId "A" with gmtStart 1000 gives "A_1000";
                // a new start time counts as a new, unseen ad.
                String key = adItem.objectId + "_" + adItem.gmtStart;

                // A non-positive server time means it could not be fetched.
                if (curTime <= 0) {
                    AdLog.w("getServerTime failed,");

                    // 兼容
                    if (!sp.contains(key)) {
                        // The space is queued with TimeHelper, and curTime stays at the
                        // non-positive value, so a window with a positive gmtStart rejects the ad
                        // this time.
                        TimeHelper.getInstance().addPendingSpaceCode(spaceInfo.spaceCode);
                        AdLog.d("add to SERVER_TIME_UPDATED recever," + spaceInfo.spaceCode);
                    } else {
                        AdLog.d("find in cdp_time_sensitive_showed_ad,use local time");
                        // 兼容处理,采用本地时间
                        curTime = TimeUtil.currentTimeMillis();
                    }
                }
            } else {
                // Ads that are not time-sensitive always use local time.
                curTime = TimeUtil.currentTimeMillis();
            }

            // checkValidTime
            if (adItem.gmtStart != 0 && adItem.gmtEnd != 0) {
                // The window is checked only when both ends are non-zero, and both bounds are
                // inclusive: gmtStart 1000 and gmtEnd 2000 accept curTime 1000 through 2000.
                if (!(adItem.gmtStart <= curTime
                        && adItem.gmtEnd >= curTime)) {
                    AdLog.w("checkValidTime failed,adid:" + adItem.objectId
                            + " curTime:" + curTime + " gmtStart:" + adItem.gmtStart
                            + " gmtEnd:" + adItem.gmtEnd);

                    // Outside the window: the ad is dropped and the later checks are skipped.
                    continue;
                }

                AdLog.d("checkValidTime passed,adid:" + adItem.objectId
                        + " curTime:" + curTime + " gmtStart:" + adItem.gmtStart
                        + " gmtEnd:" + adItem.gmtEnd);

                // A time-sensitive ad that passes the window is recorded, so a later call without
                // server time can fall back to local time.
                if (adItem.timeSensitive) {
                    // 记录已展示过
                    String userId = MCdpApi.API.api().getEnvApi().userId();
                    // Must match the store name built above.
                    String userName = "";
                    if (!TextUtils.isEmpty(userId)) {
                        userName += "_" + userId;
                    }

                    // Same per-user store as the lookup above.
                    PrefsStore sp = PrefsStoreCache.get(
                            MCdpApi.API.api().getApplicationContext(),
                            "cdp_time_sensitive_showed_ad_" + userName);

                    // Same key format as above, so the stored marker is found on the next pass.
                    String key = adItem.objectId + "_" + adItem.gmtStart;

                    // Writes only the first time, so repeated filtering does not write the store
                    // again.
                    if (!sp.contains(key)) {
                        // applyChanges is called after putBoolean; a written key is never removed
                        // in this class.
                        sp.putBoolean(key, true);
                        sp.applyChanges();
                        AdLog.d("cdp_time_sensitive_showed_ad saved " + key);
                    }
                }
            }

            // 判断crontab
            if (adItem.crontabList != null && adItem.crontabList.size() > 0) {
                // The crontab list is matched against the same curTime, so a time-sensitive ad
                // without server time is matched against the non-positive value.
                if (!AdFrequencyCheckHelper.isMatched(adItem.crontabList, curTime)) {
                    AdLog.w("checkFrequency failed,adid:" + adItem.objectId
                            + " curTime:" + curTime
                            + " crontabList:" + adItem.crontabList);
                    continue; // 频率判断不过
                } else {
                    AdLog.d("checkFrequency passed,adid:" + adItem.objectId
                            + " curTime:" + curTime
                            + " crontabList:" + adItem.crontabList);
                }
            }

            // 再判断标准rule
            boolean behaviorPass = true;

            // Any ALWAYS rule passes the ad and stops the loop, even if an earlier rule already
            // failed it. Names are compared case-insensitively here but case-sensitively in
            // isBehaviorPassed. CLOSE_AFTER_JUMP reads jumpedByUser in both places.
            for (SpaceObjectBehavior behavior : rules) {
                // Example: CLOSE_AFTER_TIMES failing first and ALWAYS second still passes the ad.
                if (CdpConstant.BEHAVIOR_ALWAYS.equalsIgnoreCase(behavior.behavior)) {
                    behaviorPass = true;
                    break;
                }

                // 检查所有配置的行为规则是否生效
                if (CdpConstant.BEHAVIOR_CLOSE_AFTER_MOMENT.equalsIgnoreCase(behavior.behavior)) {
                    // 不参与过滤
                } else if (CdpConstant.BEHAVIOR_CLOSE_AFTER_CLICK.equalsIgnoreCase(behavior.behavior)
                        || CdpConstant.BEHAVIOR_CLOSE_AFTER_TIMES.equalsIgnoreCase(behavior.behavior)
                        || CdpConstant.BEHAVIOR_CLOSE_AFTER_CLOSE.equalsIgnoreCase(behavior.behavior)) {
                    // Count rules fail once shown times reach the limit: showTimes 3 with
                    // hadShowedTimes 3 fails, with 2 it passes.
                    if (behavior.showTimes <= behavior.hadShowedTimes) {
                        behaviorPass = false;
                    }
                } else if ("CLOSE_AFTER_JUMP".equalsIgnoreCase(behavior.behavior)) {
                    // The flag set when the user jumped makes the ad fail.
                    if (true == behavior.jumpedByUser) {
                        behaviorPass = false;
                    }
                } else if (CdpConstant.BEHAVIOR_CLOSE_AFTER_SHUT.equalsIgnoreCase(behavior.behavior)) {
                    // The flag set when the user closed the ad makes it fail.
                    if (true == behavior.closedByUser) {
                        behaviorPass = false;
                    }
                } else if (CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLICK.equalsIgnoreCase(behavior.behavior)
                        || CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_TIMES.equalsIgnoreCase(behavior.behavior)
                        || CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLOSE.equalsIgnoreCase(behavior.behavior)) {
                    // Daily rules fail only while the limit is reached and the last behavior
                    // update is today; on a later day the same counts pass again.
                    if (behavior.showTimes <= behavior.hadShowedTimes
                            && isToday(behavior.behaviorUpdateTime)) {
                        behaviorPass = false;
                    }
                } else {
                    // Unknown behavior names are logged and ignored, so they neither pass nor fail
                    // the ad.
                    AdLog.e("checkBehavior behavior not illeagle:" + behavior.behavior);
                    // A failure does not stop the loop; later rules are still read, and only
                    // ALWAYS can undo it.
                    continue;
                }
            }

            // Ads passing every check join the winners in their original order.
            if (behaviorPass) {
                winlist.add(adItem);
            } else {
                AdLog.w("checkBehavior filter adid:" + adItem.objectId);
            }
        }

        return winlist;
    }

    /**
     * Reads the stored update time from the "com.mpaas.cdp" store; 0 when never set, which makes
     * isNeedUpdate true.
     */
    public static long getUpdateTime() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        return PrefsStoreCache.get(context, "com.mpaas.cdp").getLong("mcdp_update_time",
                0);
    }

    /**
     * 获取view可见的底部
     */
    private static int getValidVisibleBottom(View view) {
        // This local variable hides the static bottom field; the field is not changed here.
        int bottom = 0;
        AdLog.d(String.valueOf(view));
        // Top in window plus height gives the view's bottom edge in window coordinates.
        bottom = getLocationInWindowBottom(view) + view.getHeight();
        AdLog.w("bottom:" + bottom + " screenBottom:" + screenBottom);

        // A view ending exactly at the visible screen bottom returns 0, so it never raises the
        // maximum in findLastView.
        return bottom == screenBottom ? 0 : bottom;
    }

    /**
     * 查找某个位置ext是否存在目标key值.
     *
     * @param spaceInfo 广告位.
     * @param key       查找键值.
     * @return 目标值.
     */
    public static String getValueInSpaceExtInfo(SpaceInfo spaceInfo, String key) {
        // Looks only at the space-level extInfo map, not at the ads' bizExtInfo.
        if (key != null && spaceInfo != null && spaceInfo.extInfo != null) {
            return spaceInfo.extInfo.get(key);
        }
        return null;
    }

    /**
     * Decides whether an ad passes its stored fatigue behaviors. The first failing rule ends the
     * check with false. Names are compared case-sensitively, and ALWAYS or CLOSE_AFTER_MOMENT
     * entries have no effect here.
     */
    private static boolean isBehaviorPassed(String patternId, List<SpaceObjectBehavior> list) {

        // No stored behaviors means no fatigue limit, so the ad passes.
        if (list == null) {
            return true;
        }
        // Stays true unless one rule below fails.
        boolean isSpaceFatigueRulePassed = true;
        // Null entries are skipped.
        for (SpaceObjectBehavior item : list) {
            if (item == null) {
                continue;
            }
            // Jump-closed and user-closed flags fail the ad at once, whatever the counts are.
            if (("CLOSE_AFTER_JUMP".equals(item.behavior) && item.jumpedByUser)
                    || (CdpConstant.BEHAVIOR_CLOSE_AFTER_SHUT.equals(item.behavior)
                    && item.closedByUser)) {
                isSpaceFatigueRulePassed = false;
                break;
            }
            // Lifetime and multi-day rules compare counts only, with no date check.
            if (CdpConstant.BEHAVIOR_CLOSE_AFTER_TIMES.equals(item.behavior)
                    || CdpConstant.BEHAVIOR_CLOSE_AFTER_CLICK.equals(item.behavior)
                    || CdpConstant.BEHAVIOR_CLOSE_AFTER_CLOSE.equals(item.behavior)
                    || "CLOSE_MULTIDAYS_TIMES".equals(item.behavior)
                    || "CLOSE_MULTIDAYS_CLICK".equals(item.behavior)
                    || "CLOSE_MULTIDAYS_CLOSE".equals(item.behavior)) {
                // Fails when shown times reach the limit: showTimes 2 with hadShowedTimes 2 fails.
                if (item.showTimes <= item.hadShowedTimes) {
                    isSpaceFatigueRulePassed = false;
                    break;
                }
            }
            // Monthly rules also need the last update to fall in the current calendar month.
            if ("CLOSE_EVERYMONTH_TIMES".equals(item.behavior)
                    || "CLOSE_EVERYMONTH_CLICK".equals(item.behavior)) {
                // Example: the limit was reached last month, so this month the ad passes again.
                if (item.showTimes <= item.hadShowedTimes && isThisMonth(item.behaviorUpdateTime)) {
                    isSpaceFatigueRulePassed = false;
                    break;
                }
            }

            // Weekly rules also need the last update in the current week, by the rules of
            // isThisWeek.
            if ("CLOSE_EVERYWEEK_TIMES".equals(item.behavior)
                    || "CLOSE_EVERYWEEK_CLICK".equals(item.behavior)) {
                // Both the count limit and the same-week test must hold for a failure.
                if (item.showTimes <= item.hadShowedTimes && isThisWeek(item.behaviorUpdateTime)) {
                    isSpaceFatigueRulePassed = false;
                    break;
                }
            }

            // Daily rules reset when the calendar day changes.
            if (CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_TIMES.equals(item.behavior)
                    || CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLICK.equals(item.behavior)
                    || CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLOSE.equals(item.behavior)) {
                // Example: showTimes 2, hadShowedTimes 2, updated yesterday: the ad passes today.
                if (item.showTimes <= item.hadShowedTimes && isToday(item.behaviorUpdateTime)) {
                    isSpaceFatigueRulePassed = false;
                    break;
                }
            }
        }
        // patternId is the ad's objectId, logged with the result.
        AdLog.d(patternId + "isSpaceFatigueRulePassed(): " + isSpaceFatigueRulePassed);
        return isSpaceFatigueRulePassed;
    }

    /**
     * When bizExtInfo has BuiltinImage set to "true", turns the ad into a picture ad using bundled
     * asset paths and returns true. The ad object is changed on every call. loadAdRes uses it to
     * keep an ad whose download failed.
     */
    public static boolean isBuiltinImage(SpaceObjectInfo adInfo) {

        // No ext map means there is no built-in flag to read.
        if (adInfo == null || adInfo.bizExtInfo == null) {
            return false;
        }

        // Only the exact string "true" turns the built-in image on.
        if (TextUtils.equals(adInfo.bizExtInfo.get("BuiltinImage"), "true")) {

            // The content type becomes picture even if the ad was Lottie or another type.
            adInfo.contentType = CdpConstant.CONTENT_TYPE_PIC;

            // The href and the menu background are replaced with the relative asset paths shown;
            // earlier values are lost.
            adInfo.setHrefUrl("cdp/x.jpg");
            adInfo.bizExtInfo.put("MenuBackgroundImage", "cdp/s.jpg");
            adInfo.bizExtInfo.put("MenuBackgroundColor", "181257");
            adInfo.bizExtInfo.put("picWidth", "1080");
            adInfo.bizExtInfo.put("picHeight", "427");

            // Set to "" on purpose: getAccessibilityInfo then falls back to content, while
            // setAccessibilityInfo applies the empty label.
            adInfo.bizExtInfo.put("AccessibilityLabel", "");

            // A non-empty BuiltinImageActionUrl replaces the click target; otherwise the ad's own
            // actionUrl stays.
            if (!TextUtils.isEmpty(adInfo.bizExtInfo.get("BuiltinImageActionUrl"))) {
                // 针对不同场景配置特定的点击行为,如果没有可不配置
                adInfo.actionUrl = adInfo.bizExtInfo.get("BuiltinImageActionUrl");
            }

            // An event is reported on each call, so calling it again for the same ad reports
            // again.
            AdLog.w("use builtinImage " + adInfo.objectId);
            MdapUtil.event("BuiltinImage", adInfo.objectId, null, null);

            // A true result tells loadAdRes to keep the ad although its media failed.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true as soon as one non-null ad is a picture by CdpContentEum.isPicture; false for
     * an empty list.
     */
    public static boolean isContainPicAd(SpaceInfo spaceInfo) {

        // The list is read without a null check.
        for (SpaceObjectInfo spaceObjectInfo : spaceInfo.spaceObjectList) {
            if (spaceObjectInfo != null && CdpContentEum.isPicture(spaceObjectInfo.contentType)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInitialed() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        PrefsStore sp = PrefsStoreCache.get(context, "com.mpaas.cdp");
        // The stored last login user; "" when never saved.
        String lastUserId = sp.getString("AdLastLoginUser", "");
        // Current user id from the environment API; may be empty when no one is logged in.
        String curUserId = MCdpApi.API.api().getEnvApi().userId();

        // With no current user the stored id is compared with itself, so only the flag decides.
        String lastTaggedUserId = StringUtils.isEmpty(curUserId) ? lastUserId : curUserId;

        // The flag is read through McdpSharedPrefUtils, while setInitialed writes through
        // PrefsStore.
        boolean isStateInitialed = McdpSharedPrefUtils.getBoolean("AdInitialed", false);

        AdLog.d("isInitialed =" + isStateInitialed);

        // True only when the flag is set and, if a user is logged in, that user equals the stored
        // last user.
        return lastUserId.equals(lastTaggedUserId) && isStateInitialed;
    }

    /**
     * True when more than UPDATE_TIME_LIMIT seconds have passed since the stored update time.
     */
    public static boolean isNeedUpdate() {
        // Example: stored 1000, now 1301 seconds gives 301 > 300, so true; at exactly 300 it is
        // false.
        return (System.currentTimeMillis() / 1000 - getUpdateTime()) > UPDATE_TIME_LIMIT;
    }

    /**
     * Checks whether each ad's media is already in the download cache. It returns false on the
     * first missing item. A Lottie ad whose resources are missing is also removed from the space
     * before returning.
     */
    public static boolean isResCached(SpaceInfo spaceInfo) {
        // An empty space has nothing cached, so false.
        if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            return false;
        }

        // Iterated as a copy so the Lottie removal below can use iterator.remove.
        List<SpaceObjectInfo> spaceObjectInfos = new ArrayList<>(spaceInfo.spaceObjectList);
        Iterator<SpaceObjectInfo> iterator = spaceObjectInfos.iterator();

        // 检查无效item
        while (iterator.hasNext()) {

            // Null ads are skipped, not treated as missing.
            SpaceObjectInfo adInfo = iterator.next();

            if (adInfo == null) {
                continue;
            }

            // Only the extra-image check is guarded; on an exception it is logged and the type
            // checks below still run.
            try {
                // Comma-separated list of extra images that must all be cached.
                String extraImgUrl = SpaceObjectInfo.bizExtInfo(adInfo, "extraImageUrl");
                // Empty entries such as the one in "a,,b" are ignored.
                if (extraImgUrl != null) {
                    for (String item : extraImgUrl.split(",")) {
                        if (!TextUtils.isEmpty(item) && TextUtils.isEmpty(queryCacheFile(item))) {
                            AdLog.w("isResCached fail " + adInfo.objectId);
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                AdLog.e(e);
            }

            // Picture ads need both the href and the short image cached when set; other content
            // types besides Lottie need nothing more.
            if (TextUtils.equals(adInfo.contentType, CdpConstant.CONTENT_TYPE_PIC)) {

                // queryCacheFile returns null on a miss, and TextUtils.isEmpty treats that as
                // missing.
                if (!TextUtils.isEmpty(adInfo.getHrefUrl()) && TextUtils.isEmpty(queryCacheFile(adInfo.getHrefUrl()))) {
                    AdLog.w("isResCached fail " + adInfo.objectId);
                    return false;
                }

                // Same test for the short image.
                if (!TextUtils.isEmpty(adInfo.getShortImgUrl())
                        && TextUtils.isEmpty(queryCacheFile(adInfo.getShortImgUrl()))) {
                    AdLog.w("isResCached fail " + adInfo.objectId);
                    return false;
                }
            } else if (TextUtils.equals(adInfo.contentType, CdpConstant.CONTENT_TYPE_LOTTIE)) {
                // Default resource name used with the href when checking Lottie readiness.
                final String defaultJsonFile = SpaceObjectInfo.bizExtInfo(adInfo, "LOTTIE_DEFAULT_RES");
                // Checks readiness without downloading anything.
                boolean lottieIsExit = CDPLottiePlayer.checkLottieResourceIsReady(adInfo.getHrefUrl(), defaultJsonFile, true);
                if (!lottieIsExit) {
                    // Only Lottie ads are removed here; missing pictures just make the result
                    // false.
                    iterator.remove();
                    AdLog.w("isResCached LOTTIE json is not exist," + adInfo.objectId);
                    // The space loses this ad as a side effect, so callers see a shorter list
                    // after a false result.
                    spaceInfo.spaceObjectList = new CopyOnWriteArrayList<>(spaceObjectInfos);
                    return false;
                }
            }
        }

        return true;

    }

    /**
     * True when both times format to the same year and month in the default time zone, e.g. the
     * 3rd and the 28th of the same month.
     */
    public static boolean isThisMonth(long beheivorTime) {
        // A new formatter is built on each call.
        SimpleDateFormat monthDf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        if (monthDf.format(beheivorTime).equals(monthDf.format(TimeUtil.currentTimeMillis()))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the time is within about a week of now and falls in the same Monday-started week
     * of the year.
     */
    public static boolean isThisWeek(long beheivorTime) {

        // Compared with local time, not server time.
        long curTime = TimeUtil.currentTimeMillis();

        // Integer division: 7 days and 23 hours count as 7, which is not > 7, so the week test
        // still runs.
        if ((Math.abs(curTime - beheivorTime)) / 1000 / 60 / 60 / 24 > 7) {
            return false;
        }

        Calendar curCal = Calendar.getInstance(Locale.getDefault());
        int cweek = 0;

        int pweek = 0;

        // Weeks start on Monday, so a Sunday and the next Monday are in different weeks.
        curCal.setFirstDayOfWeek(Calendar.MONDAY);

        curCal.setTimeInMillis(beheivorTime);

        // The same Calendar is reused for both times so they share the first-day setting.
        pweek = curCal.get(Calendar.WEEK_OF_YEAR);

        curCal.setTimeInMillis(curTime);

        cweek = curCal.get(Calendar.WEEK_OF_YEAR);

        // Only the week number is compared; the 7-day check above rules out matching the same
        // number in another year.
        if (pweek == cweek) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when both times format to the same year-month-day in the default time zone.
     */
    public static boolean isToday(long beheivorTime) {
        // Built per call; isToday and the other date checks can run on different threads.
        SimpleDateFormat dayDf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (dayDf.format(beheivorTime).equals(dayDf.format(TimeUtil.currentTimeMillis()))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Downloads an ad's media synchronously on the calling thread and removes ads whose media
     * fail, unless isBuiltinImage switches them to bundled assets. tryToLoadRes runs it on a
     * background executor.
     */
    public static void loadAdRes(SpaceInfo spaceInfo) {
        // An empty space has nothing to load.
        if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            return;
        }

        // Works on a copy; the space's list is replaced at the end.
        List<SpaceObjectInfo> spaceObjectInfos = new ArrayList<>(spaceInfo.spaceObjectList);
        Iterator<SpaceObjectInfo> iterator = spaceObjectInfos.iterator();

        // Label used to leave the inner URL loop and move on to the next ad.
        nextAd:
        while (iterator.hasNext()) {
            SpaceObjectInfo adInfo = iterator.next();

            if (adInfo == null) {
                continue;
            }

            // Every download for this ad uses the same business type.
            String multimediaBiz = getMultimediaBiz(adInfo);

            // 动态加载的广告，提前下载内容大图
            String bigImgUrl = null;

            // Comma-separated extra images that the ad needs.
            String picEatraImgUrls = null;
            if (adInfo.bizExtInfo != null) {
                picEatraImgUrls = adInfo.bizExtInfo.get("extraImageUrl");
            }

            // Extra images are loaded before the content type is checked, for every content type.
            if (picEatraImgUrls != null) {
                bigImgUrl = picEatraImgUrls;
                String[] urlGroup = bigImgUrl.split(",");
                for (String url : urlGroup) {
                    // Blocking download; an empty path means failure.
                    String imgPath = loadMeidaSync(url, multimediaBiz);
                    // One failed extra image decides the ad; the remaining URLs are not tried.
                    if (TextUtils.isEmpty(imgPath)) {
                        AdLog.w("loadMeidaSync fail,url:" + url);
                        // A built-in ad stays in the list but now points at bundled assets.
                        if (!isBuiltinImage(adInfo)) {
                            // 依赖广告大图的广告不可用，直接过滤该广告.
                            iterator.remove();
                        }
                        // 跳过该广告的后续处理.
                        continue nextAd;
                    }
                }
            }

            // 信息流或者图片背景的信息流
            if (CdpContentEum.isPicture(adInfo.contentType)
                    || CdpContentEum.isInformation(adInfo.contentType)) {

                // 背景图
                if (!TextUtils.isEmpty(adInfo.getHrefUrl())) {
                    // Background image; downloaded only when set.
                    String imgPath = loadMeidaSync(adInfo.getHrefUrl(), multimediaBiz);
                    if (TextUtils.isEmpty(imgPath)) {
                        AdLog.w("loadMeidaSync fail,url:" + adInfo.getHrefUrl());

                        // Same rule: drop the ad unless it can use bundled assets.
                        if (!isBuiltinImage(adInfo)) {
                            iterator.remove();
                        }

                        // Skips the foreground image after the background fails.
                        continue;
                    }
                }

                // 前景图
                if (!TextUtils.isEmpty(adInfo.getShortImgUrl())) {
                    // Foreground image, loaded after the background succeeded.
                    String imgPath = loadMeidaSync(adInfo.getShortImgUrl(), multimediaBiz);
                    if (TextUtils.isEmpty(imgPath)) {
                        AdLog.w("loadMeidaSync fail,url:" + adInfo.getShortImgUrl());

                        if (!isBuiltinImage(adInfo)) {
                            iterator.remove();
                        }

                        continue;
                    }
                }
            } else if (TextUtils.equals(adInfo.contentType, CdpConstant.CONTENT_TYPE_LOTTIE)) {
                // A Lottie ad without an href is kept with nothing loaded.
                if (!TextUtils.isEmpty(adInfo.getHrefUrl())) {
                    // Reads the default resource through SpaceInfo's helper here, while
                    // isResCached uses SpaceObjectInfo.bizExtInfo for the same key.
                    final String defaultJsonFile = SpaceInfo.spaceObjectInfoExtInfo(adInfo, "LOTTIE_DEFAULT_RES");
                    // Resources that are already ready are not downloaded again.
                    boolean result = CDPLottiePlayer.checkLottieResourceIsReady(adInfo.getHrefUrl(), defaultJsonFile, true);

                    // Continuing skips only this ad's download.
                    if (result) {
                        // 资源已经就绪
                        AdLog.d(adInfo.objectId + "loadLottieSync cancel,lottie res is ready");
                        continue;
                    }

                    // 下载参数用cdp下发的md5
                    String md5 = null;
                    // The server's HREF_MD5 is passed to the loader when present; otherwise md5 is
                    // null.
                    if (adInfo.bizExtInfo != null && !TextUtils.isEmpty(adInfo.bizExtInfo.get("HREF_MD5"))) {
                        md5 = adInfo.bizExtInfo.get("HREF_MD5");
                    }

                    // 同步下载lottie资源
                    int downloaded = CDPLottiePlayer.loadLottieResourceSync(adInfo.getHrefUrl(), md5, defaultJsonFile, true);
                    // Any non-zero return is treated as failure.
                    if (downloaded != 0) {
                        AdLog.d(adInfo.objectId + "loadLottieSync cancel,lottie res is ready");
                        AdLog.w(adInfo.objectId, "loadLottieResourceSync fail, url:" + adInfo.getHrefUrl());

                        // Lottie ads follow the same built-in fallback as images.
                        if (!isBuiltinImage(adInfo)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }

        // Publishes the list with failed ads removed, even if none were.
        spaceInfo.spaceObjectList = new CopyOnWriteArrayList<>(spaceObjectInfos);
    }

    /**
     * Starts a download on the concurrent executor and returns at once. Empty URLs are ignored.
     */
    public static void loadMeida(final String url, final String bizType) {
        // Stops empty parts of a split list from being queued.
        if (StringUtils.isEmpty(url)) {
            return;
        }

        // The download result is not used; this only warms the cache.
        AdExecutorService.getInstance().executeConcurrentTask(new Runnable() {
            @Override
            public void run() {
                loadMeidaSync(url, bizType);
            }
        });

        // Logged when the task is queued, not when the download finishes.
        AdLog.d("loadMeida " + url);
    }

    /**
     * Loads with no format.
     */
    public static String loadMeidaSync(String url, String bizType) {
        return loadMeidaSync(url, bizType, null);
    }

    /**
     * Blocking call to the download service; callers treat an empty result as failure.
     */
    public static String loadMeidaSync(String url, String bizType, String format) {
        return getInstance().getDownloadService().loadUrlBySync(url, bizType, format);
    }

    // 主动广告点击按钮
    public static void onClickNotifyBroadcast(Activity activity, String spaceCode, String adId, Map<String, String> data) {
        // Sent through LocalBroadcastManager, so only receivers in this process get it.
        Intent intent = new Intent(CLOSE_NOTIFY_VIEW_ACTION);
        intent.putExtra("spaceCode", spaceCode);
        intent.putExtra("adId", adId);

        // Extras are added after spaceCode and adId, so a data key of the same name replaces them.
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                // Each map entry becomes a String extra.
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }

        // The activity is used only as a Context to get the broadcast manager.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        AdLog.d("onClickNotifyBroadcast :" + intent);
    }

    /**
     * True only when the space's extInfo LOWERDEVICE_SENSITIVE is exactly "true" and
     * DevicePerformUtil reports level 1; the event is reported only in that case.
     */
    public static boolean playOnPoorDevice(SpaceInfo spaceInfo) {
        if (spaceInfo != null) {

            // Space-level setting; the ads' bizExtInfo is not read.
            String extInfo = getValueInSpaceExtInfo(spaceInfo, "LOWERDEVICE_SENSITIVE");

            if (TextUtils.equals(extInfo, "true")) {
                // Only level 1 matches; any other level returns false.
                if (DevicePerformUtil.getDeviceLevel() == 1) {
                    MdapUtil.event("LOWERDEVICE_SENSITIVE", null, spaceInfo.spaceCode, null);
                    AdLog.d("playOnPoorDevice " + spaceInfo.spaceCode);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores url to cacheFile in the download service so getImageLocalPathCache can return it.
     */
    public static void putImageLocalPathCache(String url, String cacheFile) {
        getInstance().getDownloadService().putImageLocalPathCache(url, cacheFile);
    }

    // 查询指定url是否已存在.
    public static String queryCacheFile(String url) {
        // An empty URL cannot be cached, so null.
        if (StringUtils.isEmpty(url)) {
            return null;
        }

        try {
            // null means the file is not in the cache.
            String cacheValue = getInstance().getDownloadService().queryCacheFile(url);
            if (cacheValue != null) {
                AdLog.d("queryCacheFile " + cacheValue);
                // A hit is also recorded through putImageLocalPathCache, so later
                // getImageLocalPathCache calls return the path.
                putImageLocalPathCache(url, cacheValue);
                return cacheValue;
            }
        } catch (Exception e) {
            // Errors from the service are logged and count as a miss.
            AdLog.e("queryCacheFile", e);
        }

        return null;
    }

    /**
     * Starts background preloads of a space's media when its local rules contain the preload rule.
     * It only queues work and never removes ads.
     */
    public static void saveDataPretreatment(SpaceInfo spaceInfo) {

        if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            return;
        }

        // Without the preload rule nothing is loaded.
        boolean preload = SpaceLocalRuleHelper.hasRule(spaceInfo.localRuleList, CdpConstant.SPACE_RULE_PRELOAD);

        if (!preload) {
            return;
        }

        // Each ad is handled on its own; one ad skipped for network reasons does not stop the
        // others.
        for (SpaceObjectInfo spaceObjectInfo : spaceInfo.spaceObjectList) {

            if (spaceObjectInfo != null) {
                // Checked per ad, so the network type is read again for each one.
                boolean isMobile = NetUtil.isMobile();
                if (isMobile) {
                    // 配置了UrgentPreload时移动网络下也预加载.
                    if (spaceObjectInfo.bizExtInfo == null
                            || !spaceObjectInfo.bizExtInfo.containsKey("UrgentPreload")) {
                        // On mobile data only ads with an UrgentPreload key preload, whatever its
                        // value.
                        AdLog.w("preload isMobile:" + isMobile + ",cancel");
                        continue;
                    }
                }

                // Same business type that loadAdRes uses later, so preloaded files are found under
                // it.
                String multimediaBiz = getMultimediaBiz(spaceObjectInfo);

                // Extra images are queued for every content type.
                if (spaceObjectInfo.bizExtInfo != null && spaceObjectInfo.bizExtInfo.get("extraImageUrl") != null) {
                    String[] pathGroup = spaceObjectInfo.bizExtInfo.get("extraImageUrl").split(",");
                    for (String path : pathGroup) {
                        loadMeida(path, multimediaBiz);
                    }
                }

                // Picture ads queue the href and short image when set; information ads get no
                // preload here.
                if (CdpContentEum.isPicture(spaceObjectInfo.contentType)) {
                    if (StringUtils.isNotEmpty(spaceObjectInfo.getHrefUrl())) {
                        loadMeida(spaceObjectInfo.getHrefUrl(), multimediaBiz);
                    }
                    if (StringUtils.isNotEmpty(spaceObjectInfo.getShortImgUrl())) {
                        loadMeida(spaceObjectInfo.getShortImgUrl(), multimediaBiz);
                    }
                } else if (CdpConstant.CONTENT_TYPE_LOTTIE.equalsIgnoreCase(spaceObjectInfo.contentType)) {
                    // Lottie is matched case-insensitively here, while loadAdRes uses exact
                    // TextUtils.equals.
                    if (StringUtils.isNotEmpty(spaceObjectInfo.getHrefUrl())) {
                        final String lottieDefault = SpaceInfo.spaceObjectInfoExtInfo(spaceObjectInfo, "LOTTIE_DEFAULT_RES");
                        boolean result = CDPLottiePlayer.checkLottieResourceIsReady(spaceObjectInfo.getHrefUrl(), lottieDefault, true);

                        String md5 = null;
                        if (spaceObjectInfo.bizExtInfo != null && !TextUtils.isEmpty(spaceObjectInfo.bizExtInfo.get("HREF_MD5"))) {
                            md5 = spaceObjectInfo.bizExtInfo.get("HREF_MD5");
                        }

                        // Ready resources are not loaded again.
                        if (result) {
                            AdLog.d("preloadLottie cancel,path exist,url:" + spaceObjectInfo.getHrefUrl() + " placeholder:" + lottieDefault);
                            continue;
                        }

                        MD5Util.encrypt(spaceObjectInfo.getHrefUrl());
                        // Asynchronous Lottie load with the server md5 and no callback.
                        CDPLottiePlayer.loadLottieResource(spaceObjectInfo.getHrefUrl(), md5,
                                lottieDefault, true, null);
                    }
                }
            }
        }
    }

    /**
     * Sets the view's content description from the ad. A non-null AccessibilityLabel, even empty,
     * wins, then non-empty content, otherwise the default description.
     */
    public static void setAccessibilityInfo(View view, SpaceObjectInfo spaceObjectInfo) {
        if (view == null) {
            return;
        }
        if (spaceObjectInfo != null && spaceObjectInfo.bizExtInfo != null) {
            String accessibilityLabel = spaceObjectInfo.bizExtInfo.get("AccessibilityLabel");
            // An empty label is applied as is, unlike getAccessibilityInfo, which skips it.
            if (accessibilityLabel != null) {
                AccessibilityUtil.setContentDesc(view, accessibilityLabel);
                return;
            }
        }
        // Falls back to the ad text.
        if (spaceObjectInfo != null && StringUtils.isNotEmpty(spaceObjectInfo.content)) {
            AccessibilityUtil.setContentDesc(view, spaceObjectInfo.content);
            return;
        }
        // Used for a null ad or one with no label and no content.
        AccessibilityUtil.setDefaultContentDesc(view);
    }

    /**
     * Writes the AdInitialed flag to the "com.mpaas.cdp" store and commits it.
     */
    public static void setInitialed(boolean isInitialed) {
        Context context = MCdpApi.API.api().getApplicationContext();
        PrefsStore sp = PrefsStoreCache.get(context, "com.mpaas.cdp");
        sp.putBoolean("AdInitialed", isInitialed);
        sp.commitChanges();
    }

    /**
     * Stores the update time for isNeedUpdate, which expects epoch seconds.
     */
    public static void setUpdateTime(long updateTime) {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        PrefsStore sp = PrefsStoreCache.get(context, "com.mpaas.cdp");
        sp.putLong("mcdp_update_time", updateTime);
        sp.commitChanges();
    }

    /**
     * Runs loadAdRes on AdExecutorService's callback executor; the space's list is replaced later
     * from that thread.
     */
    public static void tryToLoadRes(final SpaceInfo spaceInfo) {
        AdExecutorService.getInstance().executeCallback(new Runnable() {
            @Override
            public void run() {
                loadAdRes(spaceInfo);
            }
        });
    }

    /**
     * Reverse of convert(SpaceInfoTable): copies the scalars and serializes the three structured
     * fields to JSON text.
     */
    public static SpaceInfoTable convert(SpaceInfo spaceInfo) {
        if (spaceInfo == null) {
            return null;
        }

        SpaceInfoTable spaceInfoTable = new SpaceInfoTable();

        spaceInfoTable.appId = spaceInfo.appId;
        spaceInfoTable.rotationTime = spaceInfo.rotationTime;
        spaceInfoTable.reqRpcTime = spaceInfo.reqRpcTime;
        spaceInfoTable.height = spaceInfo.height;
        spaceInfoTable.location = spaceInfo.location;
        spaceInfoTable.spaceCode = spaceInfo.spaceCode;
        spaceInfoTable.modifyTime = spaceInfo.modifyTime;
        spaceInfoTable.displayMaxCount = spaceInfo.displayMaxCount;
        spaceInfoTable.close = spaceInfo.close;
        // androidViewId goes back into viewId.
        spaceInfoTable.viewId = spaceInfo.androidViewId;
        spaceInfoTable.h5ViewId = spaceInfo.h5ViewId;
        spaceInfoTable.multiStyle = spaceInfo.multiStyle;

        // Each field is serialized in its own try, so one failure leaves only that column unset.
        try {
            spaceInfoTable.spaceObjectList = JSON.toJSONString(spaceInfo.spaceObjectList);
        } catch (Exception e) {
            AdLog.e(e);
        }

        try {
            spaceInfoTable.localRuleList = JSON.toJSONString(spaceInfo.localRuleList);

        } catch (Exception e) {
            AdLog.e(e);
        }

        try {
            spaceInfoTable.extInfo = JSON.toJSONString(spaceInfo.extInfo);

        } catch (Exception e) {
            AdLog.e(e);
        }

        return spaceInfoTable;
    }

    /**
     * Converts each row in order; an empty or null input gives a new empty list.
     */
    public static List<SpaceInfo> convert(List<SpaceInfoTable> spaceInfoTables) {

        // Returns a fresh list, never null.
        if (spaceInfoTables == null || spaceInfoTables.size() == 0) {
            return new ArrayList<>();
        }

        List<SpaceInfo> spaceCacheInfos = new ArrayList<>();

        for (SpaceInfoTable spaceInfo : spaceInfoTables) {
            // A null row becomes a null element, since convert(SpaceInfoTable) returns null for
            // it.
            spaceCacheInfos.add(convert(spaceInfo));
        }

        return spaceCacheInfos;
    }

    /**
     * The download service created with this singleton.
     */
    public IMCdpDownFileApi getDownloadService() {
        return mIDownloadService;
    }

    // cdp behavior check
    private static void checkSpaceBehaviors(SpaceInfo spaceInfo) {

    }

    public static void excuteAction(String actionUrl) {

    }

}
