/*
 * Abstract entry point for checking, requesting and triggering downloads of resource bundles.
 * getInstance lazily creates one ValraTecApiImpl through its public Context constructor, using the
 * application context and double-checked locking on the volatile field. If creation throws,
 * including for a null context, the error is logged, null is returned and a later call tries
 * again.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import app.download.DownloadCallbackDelegate;

import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartTiming;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * <br>Description:
 * 动态化配置组件(资源包)相关信息获取的api
 */
public abstract class ValraTecApi {

    private volatile static ValraTecApi instance;

    /**
     * 获取实例，创建失败时记录日志并返回null
     */
    public static ValraTecApi getInstance(Context context) {
        if (instance == null) {
            synchronized (ValraTecApi.class) {
                try {
                    Constructor<? extends ValraTecApi> constructor = ValraTecApiImpl.class.getConstructor(Context.class);
                    ValraTecApi tempInstance = constructor.newInstance(context.getApplicationContext());
                    // Construction runs before this check, so a thread that waited on the lock may
                    // build a second object and then discard it.
                    if (instance == null) {
                        instance = tempInstance;
                    }
                }catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error("ValraTecApi", t);
                }
            }
        }
        //只要能拿到对象，后面肯定不为null
        return instance;
    }

    /**
     * 判断资源包可用性
     *
     * @param bundleName 资源包bundle名字
     */
    public abstract boolean isBundleReady(String bundleName);

    /**
     * 主动请求资源包
     *
     * @param bundleName 资源包bundle名字
     * @param callback   回调
     */
    public abstract void requireBundle(String bundleName, DownloadCallbackDelegate callback);

    public abstract void prepareBundles(List sceneInfos);

    /**
     * 触发资源包下载
     */
    public abstract void trigger(StartTiming type);

}
