/*
 * Records user feedback on ad space objects (show, click, close, share) and reports it to the Mdap
 * logging API. The public entry points all build a UserBehaviorFeedbackParams and pass it to one
 * overload, which does the work on AdExecutorService. That task finds the space info (given by the
 * caller or fetched from DataPoolWrapper), restores the matching ad's behavior rules from
 * BehaviorRuleMgr's cache, updates counters and flags per rule, caches the rules again, reports
 * the event and writes the space back to the pool. Restoring must come before updating and caching
 * after it, so counters continue from the last cached state.
 */
package com.mpaas.cdp.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.StringUtils;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.logic.pool.DataPoolWrapper;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.misc.BehaviorRuleMgr;
import com.mpaas.cdp.biz.misc.MdapUtil;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectBehavior;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.CollectionUtils;
import com.mpaas.cdp.util.TimeUtil;

import java.util.List;
import java.util.Map;

/**
 * 广告位 行为触发管理器
 */
public final class AdSpaceBehaviorManager {
    /** 广告-行为-点击 */
    public static final String SPACEBEHAVIOR_CLICK = "AdClick";

    /** 关闭 */
    public static final String SPACEBEHAVIOR_CLOSE = "AdClose";

    /** 分享 */
    public static final String SPACEBEHAVIOR_SHARE = "AdShare";

    /** 曝光 */
    public static final String SPACEBEHAVIOR_SHOW = "AdShow";

    /** instance */
    private static AdSpaceBehaviorManager instance;

    /** 私有构造 */
    private AdSpaceBehaviorManager() {
    }

    /**
     * 功能描述 : 根据广告ID，从缓存当中恢复广告的行为规则。
     * @param spaceInfo 广告位信息
     * @param adid 广告ID
     */
    private static void restoreCachedBehaviors(SpaceInfo spaceInfo, String adid) {
        // A null spaceInfo, an empty adid or a null object list leaves every object's rules as
        // they are.
        if (spaceInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(adid)) {
            return;
        }

        List<SpaceObjectInfo> localSOIs = spaceInfo.spaceObjectList;
        if (null == localSOIs) {
            return;
        }

        // Matching uses exact equals on objectId; each matching object has its behaviors replaced
        // by the list parsed from the cached rule string, and an empty cache result keeps the
        // behaviors the space info already had.
        for (SpaceObjectInfo localSOI : localSOIs) {
            if (adid.equals(localSOI.objectId)) {
                // 查缓存的上一个状态
                String cacheRule = BehaviorRuleMgr.getInstance().getCacheBehaviorRule(spaceInfo.spaceCode, localSOI);
                if (!TextUtils.isEmpty(cacheRule)) {
                    localSOI.behaviors = SpaceObjectBehavior.formArrays(cacheRule);
                }
            }
        }
    }

    /**
     * 功能描述 : 记录 点击关闭 广告行为策略。更新 {@link SpaceObjectBehavior}对象
     * @param spaceObjectBehavior 行为规则
     */
    private static void recordCloseBehavior(SpaceObjectBehavior spaceObjectBehavior) {
        // CLOSE_AFTER_SHUT only sets closedByUser and leaves the counter and update time
        // unchanged.
        if (CdpConstant.BEHAVIOR_CLOSE_AFTER_SHUT.equalsIgnoreCase(spaceObjectBehavior.behavior)) {
            //点击关闭按钮后不曝光
            spaceObjectBehavior.closedByUser = true;
        } else {
            // AFTER_CLOSE and EVERYDAY_CLOSE fall through to the increment below; any other rule
            // type returns without changes.
            if (CdpConstant.BEHAVIOR_CLOSE_AFTER_CLOSE.equalsIgnoreCase(spaceObjectBehavior.behavior)) {
                // 只累计关闭次数
            } else if (CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLOSE.equalsIgnoreCase(spaceObjectBehavior.behavior)) {
                // 如果没有更新时间已经不是今天了，需要把已经关闭的次数置为0
                if (!AdMisc.isToday(spaceObjectBehavior.behaviorUpdateTime)) {
                    // Daily reset: a rule last updated yesterday with hadShowedTimes 3 becomes 0
                    // here and 1 after the increment, with behaviorUpdateTime set to now.
                    spaceObjectBehavior.hadShowedTimes = 0;
                }
            } else {
                return;
            }

            // For these rule types hadShowedTimes counts closes, and the new update time is what
            // the daily reset checks on the next close.
            ++spaceObjectBehavior.hadShowedTimes; //关闭(行为)次数
            spaceObjectBehavior.behaviorUpdateTime = TimeUtil.currentTimeMillis(); //要更新状态为当前时间
        }
    }

    /**
     * 获取实例
     * @return 本对象实例
     */
    public static AdSpaceBehaviorManager getInstance() {
        // Created on the first call; every later call returns the same object.
        if (null == instance){
            instance = new AdSpaceBehaviorManager();
        }
        return instance;
    }

    /**
     * 上报用户行为-显示
     * @param spaceInfo 广告位
     */
    public final void onUerBehaviorShow(SpaceInfo spaceInfo) {
        // Nothing is reported for a null space or an empty object list.
        if (null == spaceInfo || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            return;
        }

        // Only the objects chosen by AdMisc.getSOIWinner are reported as shown; no winners means
        // no report.
        List<SpaceObjectInfo> winnerSOIs = AdMisc.getSOIWinner(spaceInfo, spaceInfo.spaceObjectList);
        if (winnerSOIs == null || winnerSOIs.isEmpty()) {
            return;
        }

        // 只曝光第一个广告
        if (CdpConstant.MULTI_STYLE_LAUNCHER.equalsIgnoreCase(spaceInfo.multiStyle) ||
                CdpConstant.MULTI_STYLE_ANNOUNCEMENT.equalsIgnoreCase(spaceInfo.multiStyle) ||
                CdpConstant.MULTI_STYLE_BANNER.equalsIgnoreCase(spaceInfo.multiStyle) ||
                CdpConstant.MULTI_STYLE_NOTIFY.equalsIgnoreCase(spaceInfo.multiStyle)) {
            // Single-display styles report exposure for the first winner only, passing the space
            // info itself so the worker skips the pool lookup.
            onUserBehaviorFeedback(SPACEBEHAVIOR_SHOW, spaceInfo, winnerSOIs.get(0).objectId);
        } else if (CdpConstant.MULTI_STYLE_LIST.equalsIgnoreCase(spaceInfo.multiStyle) ||
                CdpConstant.MULTI_STYLE_ROTATION.equalsIgnoreCase(spaceInfo.multiStyle) ||
                CdpConstant.MULTI_STYLE_BUOY.equalsIgnoreCase(spaceInfo.multiStyle) ||
                CdpConstant.MULTI_STYLE_FEED.equalsIgnoreCase(spaceInfo.multiStyle)) {
            //多个广告一起调用曝光
            for (SpaceObjectInfo winner : winnerSOIs) {
                String objId = winner.objectId;
                onUserBehaviorFeedback(SPACEBEHAVIOR_SHOW, spaceInfo.spaceCode, objId);
            }
        } else {
            // Any other style reports nothing and only logs an error.
            AdLog.e("not support multistyle at onUerBehaviorShow:" + spaceInfo.multiStyle);

        }
    }

    /**
     * 上报用户行为
     *
     * @param behavior 行为类型(曝光:{@link #SPACEBEHAVIOR_SHOW} 点击:{@link #SPACEBEHAVIOR_CLICK} 关闭:{@link #SPACEBEHAVIOR_CLOSE} 分享:{@link #SPACEBEHAVIOR_SHARE})
     * @param spaceInfo 广告位
     * @param adid     广告ID
     */
    public final void onUserBehaviorFeedback(String behavior, SpaceInfo spaceInfo, String adid) {
        // 广告位-行为(点击 关闭) 上报
        onUserBehaviorFeedback(new UserBehaviorFeedbackParams(behavior, spaceInfo, spaceInfo == null ? "" : spaceInfo.spaceCode, adid, true));
    }


    /**
     * 上报用户行为
     *
     * @param behavior    行为类型(曝光:{@link #SPACEBEHAVIOR_SHOW} 点击:{@link #SPACEBEHAVIOR_CLICK} 关闭:{@link #SPACEBEHAVIOR_CLOSE}  分享:{@link #SPACEBEHAVIOR_SHARE})
     * @param spaceCode    广告位
     * @param adid        广告ID
     */
    public final void onUserBehaviorFeedback(String behavior, String spaceCode, String adid) {
        // 广告位-行为(点击 关闭) 上报
        onUserBehaviorFeedback(new UserBehaviorFeedbackParams(behavior, null, spaceCode, adid, true));
    }

    /**
     * @param behavior        行为类型(曝光:{@link #SPACEBEHAVIOR_SHOW} 点击:{@link #SPACEBEHAVIOR_CLICK} 关闭:{@link #SPACEBEHAVIOR_CLOSE}  分享:{@link #SPACEBEHAVIOR_SHARE})
     * @param spaceCode        广告位
     * @param adid            广告ID
     * @param needClickClose 点击关闭按钮生效吗，默认生效
     */
    public final void onUserBehaviorFeedback(String behavior, String spaceCode, String adid, boolean needClickClose) {
        // 广告位-行为(点击 关闭) 上报
        onUserBehaviorFeedback(new UserBehaviorFeedbackParams(behavior, null, spaceCode, adid, needClickClose));
    }


    /**
     * Logs the params on the caller's thread, then queues the real work, so this returns before
     * any state changes and the caller gets no result or error back.
     */
    public final void onUserBehaviorFeedback(UserBehaviorFeedbackParams params) {
        AdLog.d("[onUserBehaviorFeedback]" + JSON.toJSONString(params));
        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdLog.d("onUserBehaviorFeedback spaceCode:" + params.getSpaceCode() + " behavior:" + params.getBehavior() + " adid:" + params.getAdid() + " needClickClose:" + params.isNeedClickClose());
                // An empty spaceCode or adid ends the task with nothing recorded, cached or
                // reported.
                if (StringUtils.isEmpty(params.getSpaceCode()) ||
                        StringUtils.isEmpty(params.getAdid())) {
                    return;
                }

                // 获取内存广告位
                SpaceInfo localSpaceinfo = params.getSpaceInfo();
                // A space passed in by the caller is used as it is; otherwise it is fetched by
                // spaceCode, and the task stops if neither exists or the space has no objects.
                if (localSpaceinfo == null) {
                    localSpaceinfo = DataPoolWrapper.getInstance().getSpaceInfoByCode(params.getSpaceCode());
                }
                if (localSpaceinfo == null) {
                    AdLog.d("[onUserBehaviorFeedback] localSpaceinfo not  found");
                    return;
                }
                if (CollectionUtils.size(localSpaceinfo.spaceObjectList) == 0) {
                    AdLog.d("[onUserBehaviorFeedback] not found" + params.getAdid());
                    return;
                }

                // 从缓存中恢复行为规则
                restoreCachedBehaviors(localSpaceinfo, params.getAdid());
                AdLog.d("[onUserBehaviorFeedback local info]" + localSpaceinfo);


                // 关闭位-存在多个广告的情况，需要获取当前广告ID对应的广告
                SpaceObjectInfo localSOI = null;
                // The ad is found by case-insensitive objectId match, taking the first non-null
                // hit; an adid absent from the list ends the task after a warning, so no counter,
                // cache or report changes.
                for (SpaceObjectInfo soi : localSpaceinfo.spaceObjectList) {
                    if (soi != null && params.getAdid().equalsIgnoreCase(soi.objectId)) {
                        localSOI = soi;
                        break;
                    }
                }
                if (localSOI == null) {
                    AdLog.w("adid invaild " + params.getAdid());
                    return;
                }

                // Counters are updated on the object after its behaviors were restored from cache,
                // so counts accumulate across calls instead of restarting from the values the
                // space info carried.
                applyBehaviors(localSOI, params.getBehavior(), params.isNeedClickClose());

                // 每次变更广告对象的状态后，即在旧状态的基础上进行应用behavior后，需要将behavior列表缓存下来。
                cacheBehaviorRules(localSOI.objectId, params.getSpaceCode(), localSpaceinfo.spaceObjectList);

                // The report carries the object's bizExtInfo and logExtInfo plus the space's
                // extInfo and the space itself, which reportMdapClick needs for the rotation index
                // and the SPM check.
                ClickParams clickParams = new ClickParams(params.getBehavior(), localSOI.objectId, params.getSpaceCode(), localSOI.bizExtInfo, localSpaceinfo.extInfo,localSpaceinfo);
                clickParams.setLogExtInfo(localSOI.logExtInfo);
                // Reporting happens before the updated space is written back with
                // insertOrUpdateSpaceInfo, which is the last step of the task.
                reportMdapClick(clickParams);


                // 保存更新后的广告位
                DataPoolWrapper.getInstance().insertOrUpdateSpaceInfo(localSpaceinfo, false);
            }

        });
    }

    /**
     * CLOSE_AFTER_CLICK counts every click; EVERYDAY_CLICK counts clicks per day, first resetting
     * to 0 when the last update was not today; CLOSE_AFTER_JUMP only sets jumpedByUser; other rule
     * types are untouched.
     */
    private static void recordClickBehavior(SpaceObjectBehavior spaceObjectBehavior) {
        if (CdpConstant.BEHAVIOR_CLOSE_AFTER_CLICK.equalsIgnoreCase(spaceObjectBehavior.behavior)) {
            ++spaceObjectBehavior.hadShowedTimes;
            spaceObjectBehavior.behaviorUpdateTime = TimeUtil.currentTimeMillis();
        } else if (CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLICK.equalsIgnoreCase(spaceObjectBehavior.behavior)) {
            // 如果没有更新时间已经不是今天了，需要把已经点击的次数置为0
            if (!AdMisc.isToday(spaceObjectBehavior.behaviorUpdateTime)) {
                spaceObjectBehavior.hadShowedTimes = 0;
            }
            // 记录当日时间
            ++spaceObjectBehavior.hadShowedTimes;
            spaceObjectBehavior.behaviorUpdateTime = TimeUtil.currentTimeMillis();
        } else if ("CLOSE_AFTER_JUMP".equalsIgnoreCase(spaceObjectBehavior.behavior)) {
            spaceObjectBehavior.jumpedByUser = true;
        }
    }

    /**
     * 功能描述 : 将状态后的广告对象缓存一下。
     * @param objectId 对象ID
     * @param spaceCode 广告唯一码
     * @param localSOIs 广告对象列表
     */
    private static void cacheBehaviorRules(String objectId, String spaceCode, List<SpaceObjectInfo> localSOIs) {
        // Any empty or null argument skips caching, so BehaviorRuleMgr keeps whatever rules it had
        // cached before.
        if (TextUtils.isEmpty(objectId)) {
            return;
        }
        if (TextUtils.isEmpty(spaceCode)) {
            return;
        }
        if (null == localSOIs) {
            return;
        }

        // Each object with exactly this objectId is cached under the spaceCode, the same key
        // restoreCachedBehaviors reads back with.
        for (SpaceObjectInfo localSOI : localSOIs) {
            if (objectId.equals(localSOI.objectId)) {
                BehaviorRuleMgr.getInstance().cacheBehaviorRule(spaceCode, localSOI);
            }
        }
    }

    /**
     * 功能描述 : 根据行为类型执行相应行为。
     * @param localSOI 广告位item
     * @param behavior 行为类型
     * @param needClickClose 点击关闭按钮生效吗，默认生效
     */
    private static void applyBehaviors(SpaceObjectInfo localSOI, String behavior, boolean needClickClose) {
        // An object with no rules is left unchanged.
        if (null == localSOI.behaviors || localSOI.behaviors.isEmpty()) {
            return;
        }
        // The same event is applied to every rule of the object, so one click can update several
        // counters; share and unrecognized behaviors change nothing.
        for (SpaceObjectBehavior spaceObjectBehavior : localSOI.behaviors) {
            // 行为-点击
            if (SPACEBEHAVIOR_CLICK.equalsIgnoreCase(behavior)) {
                recordClickBehavior(spaceObjectBehavior);
            } else if (SPACEBEHAVIOR_SHOW.equalsIgnoreCase(behavior)) {
                recordShowBehavior(spaceObjectBehavior);
            } else if (SPACEBEHAVIOR_CLOSE.equalsIgnoreCase(behavior)) {
                // With needClickClose false a close leaves all rules untouched, though the caller
                // still caches, reports and saves the space.
                if (!needClickClose) {
                    continue;
                }
                recordCloseBehavior(spaceObjectBehavior);
            }
        }
    }

    /**
     * spmId上报
     *
     * @param behavior 行为类型
     * @param adid 广告ID
     * @param spmId spmId
     * @param spaceCode 广告位
     * @param bizextinfo 业务扩展信息
     * @param rotationId 轮播位置
     */
    private static void reportMdapSpm(String behavior, String adid, final String spmId, String spaceCode, Map<String, String> bizextinfo, String rotationId) {

        // Param1 gets the ad id, param2 the behavior name and param3 the space code; each
        // bizextinfo entry is then added as an ext param, logging and skipping any entry whose add
        // throws.
        Behavor bh = new Behavor();
        bh.setParam1(adid);
        bh.setParam2(behavior);
        bh.setParam3(spaceCode);
        if (bizextinfo != null && !bizextinfo.isEmpty()) {
            for (Map.Entry<String, String> entry : bizextinfo.entrySet()) {
                try {
                    bh.addExtParam(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    AdLog.e("mdapClick", e);
                }
            }
        }
        bh.setBehaviourPro(AdMisc.getMdapBizType("Promotion", bizextinfo));
        bh.setLoggerLevel(1);
        //seedid 为 spmid+rotationId
        if (!TextUtils.isEmpty(rotationId)) {
            bh.setSeedID(spmId + "_" + rotationId);
            AdLog.d("mdapClickSPM add rotationId:" + rotationId);
        } else {
            bh.setSeedID(spmId);
        }
        // Clicks and closes go to click, shows go to exposure; other behaviors are logged and not
        // sent.
        if (SPACEBEHAVIOR_CLICK.equalsIgnoreCase(behavior)) {
            MCdpApi.API.api().getMdapApi().click(bh);
        } else if (SPACEBEHAVIOR_SHOW.equalsIgnoreCase(behavior)) {
            MCdpApi.API.api().getMdapApi().exposure(bh);
        } else if (SPACEBEHAVIOR_CLOSE.equalsIgnoreCase(behavior)) {
            MCdpApi.API.api().getMdapApi().click(bh);
        } else {
            AdLog.w("Not supportive behaior:" + behavior);
        }

        AdLog.d("mdapClickSPM " +
                "spaceCode:" + spaceCode +
                " adid:" + adid +
                " spmId:" + (TextUtils.isEmpty(rotationId) ? spmId : spmId + "_" + rotationId) +
                " behavior:" + behavior +
                " bizextinfo:" + bizextinfo);

    }

    /**
     * 功能描述 : 记录 曝光 后广告行为策略。更新 {@link SpaceObjectBehavior}对象
     * @param spaceObjectBehavior 行为规则
     */
    private static void recordShowBehavior(SpaceObjectBehavior spaceObjectBehavior) {
        // CLOSE_AFTER_TIMES and EVERYDAY_TIMES fall through to the increment, EVERYDAY_TIMES first
        // resetting to 0 when behaviorUpdateTime is not today; any other rule type returns
        // unchanged.
        if (!CdpConstant.BEHAVIOR_CLOSE_AFTER_TIMES.equalsIgnoreCase(spaceObjectBehavior.behavior)) {
            if (CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_TIMES.equalsIgnoreCase(spaceObjectBehavior.behavior)) {
                // 如果没有更新时间已经不是今天了，需要把已经曝光的次数置为0
                if (!AdMisc.isToday(spaceObjectBehavior.behaviorUpdateTime)) {
                    spaceObjectBehavior.hadShowedTimes = 0;
                }
            } else {
                return;
            }
        }

        // Example: an EVERYDAY_TIMES rule with 2 shows today becomes 3, while the same rule last
        // updated on an earlier day becomes 1.
        ++spaceObjectBehavior.hadShowedTimes; //曝光(行为)次数
        spaceObjectBehavior.behaviorUpdateTime = TimeUtil.currentTimeMillis();
    }

    /**
     * 功能描述 : mdap行为触发上报
     * @param clickParams 触发上报参数
     */
    private static void reportMdapClick(ClickParams clickParams) {
        String rotationId = null;
        // 轮播广告位需记录广告在过滤后列表中的位置
        if (TextUtils.equals(clickParams.getSpaceInfo().multiStyle, CdpConstant.MULTI_STYLE_ROTATION)) {
            SpaceInfo filterspaceinfo = AdMisc.filterSpaceInfo(clickParams.getSpaceInfo());
            if (null != filterspaceinfo.spaceObjectList) {
                for (int i = 0; i < filterspaceinfo.spaceObjectList.size(); i++) {
                    //锁定位置
                    if (!TextUtils.isEmpty(clickParams.getAdid()) &&
                            (clickParams.getAdid().equals(filterspaceinfo.spaceObjectList.get(i).objectId))) {
                        rotationId = String.valueOf(i);
                        AdLog.d("mdapClick add rotationId:" + rotationId);
                        break;
                    }
                }
            }
        }

        Behavor bh = new Behavor();
        bh.setParam1(clickParams.getAdid());
        // Unlike reportMdapSpm, param2 here carries the rotation index instead of the behavior,
        // and stays unset outside the rotation style.
        if (!TextUtils.isEmpty(rotationId)) {
            bh.setParam2(rotationId);
        }
        bh.setParam3(clickParams.getSpaceCode());
        // groupId is read from the merged biz and log ext map, but only bizextinfo entries are
        // copied as ext params; calling bizAndLogExtInfo also writes bizextinfo into the
        // logExtInfo map.
        if (null != clickParams.bizAndLogExtInfo()) {
            if (!clickParams.bizAndLogExtInfo().isEmpty()) {
                bh.addExtParam("groupId", clickParams.bizAndLogExtInfo().get("groupId"));
                for (Map.Entry<String, String> entry : clickParams.getBizextinfo().entrySet()) {
                    try {
                        bh.addExtParam(entry.getKey(), entry.getValue());
                    } catch (Exception e) {
                        AdLog.e("mdapClick", e);
                    }
                }
            }
        }
        bh.setBehaviourPro(AdMisc.getMdapBizType("Promotion", clickParams.getBizextinfo()));
        bh.setLoggerLevel(1);
        // The seed id is the behavior name, such as "AdClick"; shows go to openPage here rather
        // than exposure.
        bh.setSeedID(clickParams.getBehavior());
        if (SPACEBEHAVIOR_CLICK.equalsIgnoreCase(clickParams.getBehavior())) { //#广告行为(点击)
            MCdpApi.API.api().getMdapApi().click(bh);
        } else if (SPACEBEHAVIOR_SHOW.equalsIgnoreCase(clickParams.getBehavior())) { //#广告行为(显示)
            MCdpApi.API.api().getMdapApi().openPage(bh);
        } else if (SPACEBEHAVIOR_CLOSE.equalsIgnoreCase(clickParams.getBehavior())) {
            MCdpApi.API.api().getMdapApi().click(bh);
        } else {
            AdLog.w("Not supportive behaior:" + clickParams.getBehavior());
        }
        AdLog.d("mdap " +
                "spaceCode:" + clickParams.getSpaceCode() +
                " adid:" + clickParams.getAdid() +
                " behavior:" + clickParams.getBehavior() +
                " bizextinfo:" + clickParams.getBizextinfo());

        // add spmid
        if (MdapUtil.needSPM(clickParams.getExtInfo())) {
            reportMdapSpm(clickParams.getBehavior(), clickParams.getAdid(), clickParams.getExtInfo().get("CDP_SPM"), clickParams.getSpaceCode(), clickParams.getBizextinfo(), rotationId);
        }
    }


    /**
     * All values are fixed at construction except rotationPosition, which only the fluent setter
     * writes; create sets needClickClose to true and leaves the space info null, so the worker
     * looks the space up from the pool.
     */
    public static class UserBehaviorFeedbackParams {
        private final String behavior;
        private final SpaceInfo spaceInfo;
        private final String spaceCode;
        private final String adid;
        private Long rotationPosition;

        private final boolean needClickClose;

        UserBehaviorFeedbackParams(String behavior, SpaceInfo spaceInfo, String spaceCode, String adid, boolean needClickClose) {
            this.behavior = behavior;
            this.spaceInfo = spaceInfo;
            this.spaceCode = spaceCode;
            this.adid = adid;
            this.needClickClose = needClickClose;
        }

        public static UserBehaviorFeedbackParams create(String behavior, String spaceCode, String adid) {
            return new UserBehaviorFeedbackParams(behavior, null, spaceCode, adid, true);
        }

        public String getAdid() {
            return adid;
        }

        public String getBehavior() {
            return behavior;
        }

        public String getSpaceCode() {
            return spaceCode;
        }

        public SpaceInfo getSpaceInfo() {
            return spaceInfo;
        }

        public boolean isNeedClickClose() {
            return needClickClose;
        }

        public UserBehaviorFeedbackParams setRotationPosition(Long rotationPosition) {
            this.rotationPosition = rotationPosition;
            return this;
        }
    }
}
