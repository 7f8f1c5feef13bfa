/*
 * Answers queries over the space list held by DataPool: by H5 URL and parameter, by app and
 * Android view, by space code, and for a black list kept in one special space. URL lookups run
 * each cached space through matchH5SpaceInfo, which combines the h5ViewId rules of
 * isH5ViewidMatchUrl with the CDP_H5_PARAM check of matchH5Param. Page lookups use the
 * four-argument matchSpaceInfo and then deduplicateByLocation. The single enum constant also holds
 * state outside DataPool: a black list that only grows, one announcement space set from outside,
 * and an announcement map.
 */
package com.mpaas.cdp.biz.logic.pool;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.common.utils.StringUtils;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.IBizInternalService;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据层，基于 DataPool 的缓存数据做查询和匹配
 */
public enum DataPoolWrapper {
    /**
     * Sole constant; getInstance returns it, so every caller shares the black list and
     * announcement fields.
     */
    API;

    private static final String logTag = DataPoolWrapper.class.getSimpleName();
    private SpaceInfo announcementSpaceInfo = null;
    /**
     * Filled by getBlackList via putAll, so keys from earlier parses stay even when a later
     * black-list space no longer has them.
     */
    private Map<String, List<String>> blackList = new ConcurrentHashMap<>();
    public static boolean isNeedInit() {
        return false;
    }

    /**
     * Hands out the field itself, so changes made by callers go straight into this singleton's
     * state.
     */
    public final Map<String, SpaceInfo> viewAnnouncementSpaceInfoMap() {
        return announcementSpaceInfoMap;
    }

    private Map<String,SpaceInfo> announcementSpaceInfoMap = new ConcurrentHashMap<>();

    public static DataPoolWrapper getInstance() {
        return API;
    }

    /**
     * 从缓存中取出与 H5 页面 url 或参数匹配的展位，按位置去重
     * @return
     */
    public static List<SpaceInfo> getSpaceInfoByUrl(String url, String param_) {

        List<SpaceInfo> spaceInfoList = DataPool.API.cached();

        // Keyed by location, so when two matching spaces share a location the later one in the
        // cached list replaces the earlier; the result order then follows HashMap iteration, not
        // cache order.
        Map<String, SpaceInfo> spaceMaps = new HashMap<>();

        for (SpaceInfo spaceInfo : spaceInfoList) {

            //没位置信息的
            if (TextUtils.isEmpty(spaceInfo.location)) {
                continue;
            }

            if (!matchH5SpaceInfo(spaceInfo, url, param_)) {
                continue;
            }

            spaceMaps.put(spaceInfo.location, spaceInfo);
        }

        List<SpaceInfo> result = new ArrayList<>();
        for (Map.Entry<String, SpaceInfo> item : spaceMaps.entrySet()) {
            SpaceInfo spaceInfo = item.getValue();
            result.add(spaceInfo);

            AdLog.d("getSpaceInfoByUrl:" + spaceInfo.spaceCode);
        }

        return result;
    }

    /**
     * Two modes. If the space has no h5ViewId or the url is empty, only the parameter decides: a
     * non-empty param_ must equal CDP_H5_PARAM in extInfo. Otherwise h5ViewId must match url, and
     * a non-empty param_ is an extra filter that also needs extInfo. Example: empty h5ViewId,
     * extInfo {CDP_H5_PARAM: "home"} and param_ "home" give true; the same space with an empty
     * param_ gives false.
     */
    private static boolean matchH5SpaceInfo(SpaceInfo spaceInfo, String url, String param_) {
        if (TextUtils.isEmpty(spaceInfo.h5ViewId) || TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(param_)) {
                Map<String, String> extInfo = spaceInfo.extInfo;
                if (extInfo != null) {
                    String extinfoStr = JSON.toJSONString(extInfo);
                    if (matchH5Param(extinfoStr, param_)) {
                        AdLog.d("matchH5Viewid,param:" + param_ + " " + spaceInfo.spaceCode);
                        return true;
                    }
                }
            }

            return false;
        }

        // 匹配viewid
        boolean match = false;
        if (!TextUtils.isEmpty(spaceInfo.h5ViewId)) {
            if (isH5ViewidMatchUrl(url, spaceInfo.h5ViewId)) {
                match = true;
            }
        }

        if (!match) {
            return false;
        }

        // An empty param_ skips this check, so a viewId match alone is enough.
        if (!TextUtils.isEmpty(param_)) {
            Map<String, String> extInfo = spaceInfo.extInfo;
            if (extInfo != null) {
                String extinfoStr = JSON.toJSONString(extInfo);
                if (!matchH5Param(extinfoStr, param_)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        // ViewId，按顺序匹配
        AdLog.d("matchH5Viewid,url:" + spaceInfo.h5ViewId +" " +spaceInfo.spaceCode);
        return true;
    }


    /**
     * url 以 h5ViewId 开头，或符合 "match:" 正则，或不符合 "unmatch:" 正则时视为匹配
     */
    public static boolean isH5ViewidMatchUrl(String url, String h5ViewId) {

        // The plain prefix test comes first; e.g. h5ViewId "/pay" matches url "/pay/result".
        if (url.startsWith(h5ViewId)) {
            return true;
        }

        // The length check skips a bare "match:" with no pattern. String.matches must cover the
        // whole url, so "match:.*order.*" matches "/shop/order/1" but "match:order" does not.
        if (h5ViewId.startsWith("match:")
                && h5ViewId.length() > 6) {

            String regExp = h5ViewId.substring(6);

            return url.matches(regExp);
        }

        // Inverted rule: "unmatch:.*login.*" accepts every url that does not contain login.
        if (h5ViewId.startsWith("unmatch:")
                && h5ViewId.length() > 8) {

            String regExp = h5ViewId.substring(8);

            return !url.matches(regExp);
        }
        return false;
    }

    /**
     * Matches the space info against the current page
     *
     * @param spaceInfo   spaceInfo
     * @param appId       appId
     * @param androidView androidView
     */
    public static boolean matchSpaceInfo(SpaceInfo spaceInfo, String appId, String androidView) {
        // Page values go first and space values second in the four-argument overload.
        return matchSpaceInfo(appId, androidView, spaceInfo.appId, spaceInfo.androidViewId);
    }


    public static void deleteAll(Class<SpaceInfoTable> aClass) {

    }

    /**
     * Same lookup as getSpaceInfoByCode, so spaces with no objects are skipped here too.
     */
    public final SpaceInfo getSpaceInfoByCodeFromCache(String spaceCode) {
        return getSpaceInfoByCode(spaceCode);
    }


    /**
     * Rules are tried in order and the first hit wins. appId and androidView are dereferenced, so
     * they must be non-null; the space fields may be null. Example: page ("A", "Main") against
     * space ("B", "Main") fails the first five rules but passes the last, which compares only the
     * views, case-sensitively.
     */
    public static boolean matchSpaceInfo(String appId, String androidView, String spaceAppId, String spaceAndroidViewId) {

        //完全匹配
        if (appId.equalsIgnoreCase(spaceAppId) && androidView.equalsIgnoreCase(spaceAndroidViewId)) {
            return true;
        }

        //非当前应用配置全部视图
        if (TextUtils.isEmpty(spaceAppId) && "*".equalsIgnoreCase(spaceAndroidViewId)) {
            return true;
        }

        if (TextUtils.isEmpty(spaceAppId) && androidView.equalsIgnoreCase(spaceAndroidViewId)) {
            return true;
        }

        //当前应用覆盖全部应用页面
        if (appId.equalsIgnoreCase(spaceAppId) && "*".equalsIgnoreCase(spaceAndroidViewId)) {
            return true;
        }

        // "*" in both space fields matches every page.
        if (TextUtils.equals(spaceAppId, "*") && TextUtils.equals(spaceAndroidViewId, "*")) {
            return true;
        }

        if (TextUtils.equals(androidView, spaceAndroidViewId)) {
            return true;
        }

        return false;
    }


    /**
     * 从缓存中取出与当前页面匹配的展位，按位置去重
     *
     * @param appId     appId
     * @param viewId viewId
     * @return
     */
    public final List<SpaceInfo> getSpaceInfoOnPage(String appId, String viewId) {

        List<SpaceInfo> allInfo = DataPool.API.cached();

        List<SpaceInfo> spaceInfos = new ArrayList<>();

        // An empty cache, appId or viewId gives an empty list, which also keeps null values away
        // from the equalsIgnoreCase calls in matchSpaceInfo.
        if (allInfo == null || allInfo.isEmpty()) {
            return spaceInfos;
        }

        if(StringUtils.isEmpty(appId) || StringUtils.isEmpty(viewId)){
            return spaceInfos;
        }

        for (SpaceInfo spaceInfo : allInfo) {
            boolean bMatch = matchSpaceInfo(spaceInfo, appId, viewId);
            if (bMatch) {
                spaceInfos.add(spaceInfo);
            }
        }
        // Unlike getSpaceInfoByUrl, this keeps the first match per location, in cache order.
        return deduplicateByLocation(spaceInfos);
    }


    /**
     * 根据位置字段去重，保留第一个出现的 SpaceInfo
     *
     * @param spaceInfos 原始 List
     */
    private static List<SpaceInfo> deduplicateByLocation(List<SpaceInfo> spaceInfos) {
        // Drops null entries and entries without a location; seenLocations is a list, so each
        // check is linear in the number of locations kept.
        List<SpaceInfo> uniqueList = new ArrayList<>();
        List<String> seenLocations = new ArrayList<>();

        for (SpaceInfo spaceInfo : spaceInfos) {
            if (spaceInfo != null && !StringUtils.isEmpty(spaceInfo.location)) {
                String location = spaceInfo.location;
                if (!seenLocations.contains(location)) {
                    seenLocations.add(location);
                    uniqueList.add(spaceInfo);
                }
            }
        }
        return uniqueList;
    }

    public final List<SpaceInfo> getSpaceInfoList() {
        return DataPool.API.cached();
    }

    public final SpaceInfo getSpaceInfoByCode(String spaceCode) {

        List<SpaceInfo> cached = DataPool.API.cached();
        if (CollectionUtils.size(cached) == 0) {
            return null;
        }

        AdLog.d(logTag+";"+"cached size"+cached.size());
        for (SpaceInfo spaceInfo : cached) {
            // Returns the first space with this code that carries at least one space object; a
            // same-code entry with an empty object list is passed over, and null is returned if
            // none qualify.
            if (com.mpaas.cdp.util.StringUtils.equals(spaceCode, spaceInfo.spaceCode)) {
                if (CollectionUtils.size(spaceInfo.spaceObjectList) != 0) {
                    return spaceInfo;
                }
            }
        }

        return null;
    }


    public final void insertSpaceInfoList(List<SpaceInfo> infoList) {
    }

    public final SpaceInfo getAnnouncementByPage(String appId, String pageViewId) {
        return null;
    }


    public final SpaceInfo getAnnouncementSpaceInfo(String appId, String pageViewId) {
        CdpAdvertisementService cdpAdvertisementService = MCdpApi.API.api().getCdpAdvertisementService();

        if (cdpAdvertisementService == null) {
            return null;
        }

        // isMatchSpaceInfo is only reachable through IBizInternalService, so any other service
        // implementation gets null.
        if (!(cdpAdvertisementService instanceof IBizInternalService)) {
            return null;
        }

        // The announcement comes only from setAnnouncementSpaceInfo; it is returned only when the
        // service judges it to match this page, otherwise the mismatch is logged.
        if (announcementSpaceInfo != null) {
            if (((IBizInternalService)cdpAdvertisementService). isMatchSpaceInfo(this.announcementSpaceInfo, appId, pageViewId)) {
                return announcementSpaceInfo;
            }

            AdLog.d("AdDBHandlerUtil.getAnnouncementSpaceInfo:当前页面的appid:" + appId+" viewid:"+pageViewId+
                    " " + "与本地广告" + this.announcementSpaceInfo.appId +" "+ this.announcementSpaceInfo.androidViewId+ "不匹配,不予返回");
        }

        return null;
    }

    public final void setAnnouncementSpaceInfo(SpaceInfo spaceInfo) {
         this.announcementSpaceInfo = spaceInfo;
    }


    /**
     * 以缓存数据重新更新数据池，来源标记为 db
     */
    public final void loadCachedSpaceInfos() {
        // Feeds DataPool's own cached list back into its update, tagged with UPDATE_SOURCE_DB.
        DataPool.API.update(DataPool.API.cached(), IFetchPool.UPDATE_SOURCE_DB);
    }


    public final Map<String, List<String>> getBlackList() {
        List<SpaceInfo> spaceInfoList = DataPool.API.cached();
        SpaceInfo nowSpaceInfo = null;
        // There is no break, so if several spaces carry the CDP_BLACK_LIST code (compared
        // case-insensitively) the last one wins.
        for (SpaceInfo spaceInfo : spaceInfoList) {
            if ("CDP_BLACK_LIST".equalsIgnoreCase(spaceInfo.spaceCode)) {
                nowSpaceInfo = spaceInfo;
            }
        }

        if (nowSpaceInfo == null || StringUtils.isEmpty(nowSpaceInfo.androidViewId)) {
            return blackList;
        }
        try {
            // The black list is stored as JSON in androidViewId, a map from key to a list of
            // strings; a parse error is logged and the earlier content is returned unchanged.
            Map<String, List<String>> map = JSON.parseObject(nowSpaceInfo.androidViewId, new TypeReference<Map<String, List<String>>>() {
            });
            blackList.putAll(map);
        } catch (Exception e) {
            AdLog.w("updateBlackList error:" + e);
        }
        return blackList;
    }


    /**
     * content is extInfo serialized to JSON by the caller and parsed back here; the result is true
     * only when its CDP_H5_PARAM value equals param.
     */
    private static boolean matchH5Param(String content, String param) {
        try {
            Map<String, String> contentMap = JSON.parseObject(content, new TypeReference<Map<String, String>>() {
            });
            if (contentMap != null) {
                String nowParam = contentMap.get("CDP_H5_PARAM");
                if (TextUtils.equals(param, nowParam)) {
                    return true;
                }
            }

        } catch (Exception e) {
            AdLog.e(e);
        }

        return false;
    }


    public final void insertOrUpdateSpaceInfo(SpaceInfo spaceInfo, boolean replaceIfExist) {


        if (spaceInfo == null) {
            return;
        }

        // Spaces without objects are not stored, and getSpaceInfoByCode would not return them
        // anyway.
        if (CollectionUtils.size(spaceInfo.spaceObjectList) == 0) {
            return;
        }

        DataPool.API.cached(spaceInfo);
    }
}
