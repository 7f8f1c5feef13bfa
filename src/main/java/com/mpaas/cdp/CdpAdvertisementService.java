package com.mpaas.cdp;

import android.app.Activity;
import android.view.ViewGroup;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.mpaas.cdp.structure.SpaceInfo;

import java.util.List;
import java.util.Map;

/**
 * Every method here is abstract, so lookup, caching, splash and display behaviour are all left to
 * the implementation.
 */
public abstract class CdpAdvertisementService extends ExternalService {
    /**
     * doSplash 的结果回调
     */
    public interface IAdEventHandler {
        /**
         * 广告浮层点击跳过
         */
        public void onClosed(SpaceInfo si);

        /**
         * 广告跳转
         */
        public void onJump(SpaceInfo si);
    }

    /**
     * Result of a batch lookup. onFail receives the requested space codes as strings rather than
     * SpaceInfo objects.
     */
    public interface IAdGetSpaceInfoCallBack {
        /**
         * 位置信息获取成功
         */
        void onSuccess(List<SpaceInfo> spaceInfoList);

        /**
         * 位置信息获取失败
         */
        void onFail(List<String> spaceCodeList);

    }

    /**
     * onFail takes no argument, so the caller has to keep track of which space code it asked for.
     */
    public interface IAdGetSingleSpaceInfoCallBack{
        /**
         * 单个位置信息获取成功
         */
        void onSuccess(SpaceInfo spaceInfo);

        /**
         * 单个位置信息获取失败
         */
        void onFail();
    }

    /**
     * onStart and onEnd bracket a refresh but carry no result, so this interface does not report
     * whether the refresh succeeded.
     */
    public interface IRefreshZoneCallBack {
        void onStart();
        void onEnd();
    }

    /**
     * 设置自定义参数
     */
    public abstract void setActionExecutor(ActionExecutor actionExecutor);
    /**
     * The outcome is reported through the batch callback, not through a return value.
     */
    public abstract void initialized(boolean isByAlarm, Map<String,String> extraMap, IAdGetSpaceInfoCallBack callback);
    public abstract void setUserId(String userId);
    public abstract String getUserId();
    public abstract void setNeedExecuteWhenCreate();
    public abstract void refresh(IRefreshZoneCallBack refreshCallBack);
    public abstract boolean needCheckDynamicWhenActCreate();
    public abstract ActionExecutor getActionExecutor();

    /* 空间信息 start */
    /**
     * 对外提供：使用完成后的清理
     */
    public abstract void cleanData();
    /**
     * This method has both a return value and a callback; the signature alone does not fix which
     * one carries the result.
     */
    public abstract SpaceInfo getSpaceInfoSplash(Map<String,String> extraMap, IAdGetSingleSpaceInfoCallBack callBack);
    public abstract void getSpaceInfoByCode(String spaceCode, IAdGetSingleSpaceInfoCallBack callBack);
    /**
     * Adds extraMap and needCheckAction to the two-argument overload, with the same meaning as in
     * batchGetSpaceInfoByCode.
     */
    public abstract void getSpaceInfoByCode(String spaceCode, Map<String,String> extraMap, boolean needCheckAction, IAdGetSingleSpaceInfoCallBack callBack);
    /**
     * 获取并检查用户定制的空间信息SpaceObjectInfo
     * @param spaceCode 空间编号
     * @param extraMap 额外信息
     * @return 空间信息
     */
    public abstract SpaceInfo getSpaceInfoByCodeWithCache(String spaceCode, Map<String, String> extraMap, IAdGetSingleSpaceInfoCallBack callBack);
    /**
     * 查询缓存中的广告信息(无缓存，返回NULL)
     * @param spaceCode 空间编号
     * @return 空间信息
     */
    public abstract SpaceInfo queryCachedSpaceInfo(String spaceCode);

    /**
     * 根据广告位编号获取广告
     * @param spaceCodeList
     * @param extraMap
     * @param needCheckAction
     * @param callBack
     */
    public abstract void batchGetSpaceInfoByCode(List<String> spaceCodeList, Map<String, String> extraMap, boolean needCheckAction, IAdGetSpaceInfoCallBack callBack);
    /* 空间信息 end */

    /* 数据检测 start */
    /**
     * 执行空间对象的相关信息计数：append、重置、和重试
     * @param si 空间信息
     */
    public abstract void checkSpaceObjectInfoBehaviors(SpaceInfo si);
    /**
     * Takes the same SpaceInfo as checkSpaceObjectInfoBehaviors.
     */
    public abstract void checkSpaceSOIWinner(SpaceInfo si);
    /* 数据检测 end */



    public abstract boolean checkIfSplashPrepared();


    /**
     * 客户端Splash扩展点
     * @param activity
     * @param extendMap
     */
    public abstract void doSplash(Activity activity, Map<String, String> extendMap);

    /**
     * Unlike the two-argument form, this overload can report close and jump events through
     * eventHandler.
     */
    public abstract void doSplash(Activity activity, Map<String, String> extraMap, IAdEventHandler eventHandler);


    /**
     * 渲染广告
     *
     * @param activity
     * @param si
     * @param eventHandler 事件监听对象
     */
    public abstract void showAD(Activity activity, SpaceInfo si, IAdEventHandler eventHandler);

    /* 广告显示控制 start */
    /**
     * 检查mdap is ready，并且显示广告到viewgroup上
     *
     * @param activity
     * @param adContainer
     * @param uri
     * @param jumpUrl
     */
    public abstract void checkAndShowAdInH5(Activity activity, ViewGroup adContainer, String uri, String jumpUrl);


    /**
     * 清除广告
     *
     * @param activity
     * @param spaceCode
     */
    public abstract void removeAdvertisement(Activity activity, String spaceCode);

    /**
     * The parameter is typed as Object, so this contract does not depend on any particular
     * Fragment class.
     */
    public abstract void fragmentResume(Object fragment);
/* 广告显示控制 end */
    
}
