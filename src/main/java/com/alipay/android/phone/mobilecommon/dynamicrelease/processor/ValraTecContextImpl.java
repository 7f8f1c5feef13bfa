/*
 * Sends dynamic-release work to a processor chosen by resource type and reports each outcome to a
 * requester service. The constructor registers processors for the bundle, lanvalio and cmd types
 * in the processor map held by ValraTecContext. processValraTecInternal looks up the processor for
 * the given type. It caches the entities when no processor is registered, or runs the processor
 * otherwise, then passes the result to handleResult. handleResult works on a background task: it
 * takes a version from the first entity, prepares bundles for bundle-type applies, and sends
 * result, type, version, token and both lists in a Bundle through a RequesterConnection.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import bundle.BundleReleaseProcessor;

import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecLogUtil;
import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecResultProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.TriggerValraTecProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseRequester;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.RequesterConnection;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.lanvalio.LanvalioProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.data.HotPatchDataProvider;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 资源升级上下文实现
 * 
 */
public class ValraTecContextImpl extends ValraTecContext {
    /**
     * Keeps the application context when it is available, and falls back to the given context only
     * if getApplicationContext returns null. mContext must be set before registerAllProcessor
     * runs, because every processor built there receives it.
     */
    public ValraTecContextImpl(Context context) {
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }
        registerAllProcessor();
    }

    /**
     * 缓存未处理的资源升级实体
     * @param valraTecType 资源升级类型
     * @param rollbackEntities 回滚实体列表
     * @param applyEntities 应用实体列表
     */
    private DynamicReleaseProcessResult cacheUnprocessedEntities(String valraTecType,
                                                                 List<DynamicReleaseEntity> rollbackEntities,
                                                                 List<DynamicReleaseEntity> applyEntities) {
        // Entities for a type with no processor are appended to per-type lists in the rollback and
        // apply maps, and each list is created on first use. A null or empty input list adds
        // nothing. Repeated calls append, so the same entity sent twice appears twice.
        if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
            List<DynamicReleaseEntity> rollbackCaches = mValraTecRollbackEntities.get(valraTecType);
            if (rollbackCaches == null) {
                rollbackCaches = new ArrayList<DynamicReleaseEntity>();
                mValraTecRollbackEntities.put(valraTecType, rollbackCaches);
            }
            rollbackCaches.addAll(rollbackEntities);
        }
        if (applyEntities != null && !applyEntities.isEmpty()) {
            List<DynamicReleaseEntity> applyCaches = mValraTecApplyEntities.get(valraTecType);
            if (applyCaches == null) {
                applyCaches = new ArrayList<DynamicReleaseEntity>();
                mValraTecApplyEntities.put(valraTecType, applyCaches);
            }
            applyCaches.addAll(applyEntities);
        }
        // NOT_PROCESSED is returned even when both lists are empty, so caching never reports
        // FAILED.
        return DynamicReleaseProcessResult.NOT_PROCESSED;
    }

    /**
     * 运行资源升级处理器
     * @param valraTecProcessor 资源升级处理器
     * @param rollbackEntities 回滚实体列表
     * @param applyEntities 应用实体列表
     * @param trigger 触发点
     * @return 处理结果
     */
    private DynamicReleaseProcessResult runProcessor(ValraTecProcessor valraTecProcessor,
             List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities, String trigger) {
        DynamicReleaseProcessResult result;
        // When there is nothing to roll back or apply, the result is FAILED and the processor is
        // never called.
        if ((rollbackEntities == null || rollbackEntities.isEmpty())
                && (applyEntities == null || applyEntities.isEmpty())) {
            result = DynamicReleaseProcessResult.FAILED;
        } else if (valraTecProcessor instanceof ValraTecResultProcessor) {
            // A result processor returns its own DynamicReleaseProcessResult. This check comes
            // before the trigger check, so a processor that implements both interfaces never
            // receives the trigger.
            ValraTecResultProcessor valraTecResultProcessor = (ValraTecResultProcessor) valraTecProcessor;
            result = valraTecResultProcessor.processValraTecWithResult(rollbackEntities, applyEntities);
        } else {
            boolean success = false;
            // The trigger variant is used only for a TriggerValraTecProcessor with a non-empty
            // trigger. In every other case, including a null or empty trigger, the plain
            // processValraTec is called. Either boolean then maps to SUCCESS or FAILED.
            if (valraTecProcessor instanceof TriggerValraTecProcessor && trigger != null && !trigger.isEmpty()) {
                TriggerValraTecProcessor triggerValraTecProcessor =
                    (TriggerValraTecProcessor) valraTecProcessor;
                success = triggerValraTecProcessor.processValraTecWithTrigger(rollbackEntities, applyEntities, trigger);

            } else {
                success = valraTecProcessor.processValraTec(rollbackEntities, applyEntities);
            }
            result = success ? DynamicReleaseProcessResult.SUCCESS
                : DynamicReleaseProcessResult.FAILED;
        }
        return result;
    }

    /**
     * 处理结果
     * @param valraTecType 资源升级类型
     * @param processToken 处理令牌
     * @param rollbackEntities 回滚实体列表
     * @param applyEntities 应用实体列表
     * @param result 处理结果
     */
    @Override
    public void handleResult(String valraTecType,
                             int processToken,
                             List<DynamicReleaseEntity> rollbackEntities,
                             List<DynamicReleaseEntity> applyEntities,
                             DynamicReleaseProcessResult result) {
        // This runs as a background task, so processValraTecInternal returns its result before the
        // requester has been told.
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String valraTecVersion = null;
                // The version comes from the first apply entity, otherwise from the first rollback
                // entity, otherwise it stays null. Apply wins when both lists are non-empty: apply
                // [A v2] with rollback [B v1] gives v2.
                if (applyEntities != null && !applyEntities.isEmpty()) {
                    DynamicReleaseEntity entity = applyEntities.get(0);
                    valraTecVersion = entity.getVersion();
                    // Only bundle-type applies prepare bundles, passing every apply entity's resId
                    // in list order; rollbacks prepare nothing.
                    if (DynamicResourceBizType.BUNDLE.name().equals(valraTecType)) {
                        List<String> bundleNames = new ArrayList<String>();
                        for (DynamicReleaseEntity ent : applyEntities) {
                            bundleNames.add(ent.resId);
                        }
                        // 准备bundle
                        ValraTecApi.getInstance(mContext).prepareBundles(bundleNames);
                    }
                } else if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
                    DynamicReleaseEntity entity = rollbackEntities.get(0);
                    valraTecVersion = entity.getVersion();
                }
                // 启动 ValraTecRequestService 处理升级结果
                LoggerFactory
                    .getTraceLogger()
                    .info("ValraTec",
                        "go to start ValraTecRequestService process result: result="
                            + result + ", drt=" + valraTecType + ", drv=" + valraTecVersion);
                // When connect returns null, the result is not sent anywhere and only the log line
                // above records it.
                RequesterConnection conn = RequesterConnection.connect(mContext);
                if (conn != null) {
                    IDynamicReleaseRequester requester = conn.getRequester();
                    if (requester != null) {
                        Bundle bundle = new Bundle();
                        // The bundle uses this class's loader so that the parcelable result and
                        // entities can be read back with the matching classes.
                        ClassLoader loader = ValraTecContextImpl.class.getClassLoader();
                        bundle.setClassLoader(loader);
                        bundle.putParcelable("dynamic_release_process_result", result);
                        bundle.putString("dynamic_release_process_type", valraTecType);
                        bundle.putString("dynamic_release_process_version", valraTecVersion);
                        bundle.putInt("dynamic_release_process_token", processToken);
                        // Both lists must be ArrayList instances or null, because they are cast
                        // before being put into the bundle.
                        bundle.putParcelableArrayList("dynamic_release_process_rollback", (ArrayList<? extends Parcelable>) rollbackEntities);
                        bundle.putParcelableArrayList("dynamic_release_process_apply", (ArrayList<? extends Parcelable>) applyEntities);
                        // handleAction errors are written through ValraTecLogUtil and not
                        // rethrown. The finally block releases the connection whether the call
                        // succeeds or throws.
                        try {
                            requester.handleAction("com.alipay.android.phone.mobilecommon.dynamicrelease.PROCESS_RESULT", bundle);
                        } catch (Throwable t) {
                            ValraTecLogUtil.writeExceptionLog("HandleAction", t.getMessage(), t);
                        } finally {
                            conn.disconnect();
                        }
                    } else {
                        // A connection that yields no requester is also disconnected before the
                        // task ends.
                        conn.disconnect();
                    }
                }
            }
        }, "handleResult");
    }

    /**
     * Entry point for one release request. It records the RPC finish time when a trigger is given,
     * then runs or caches the entities, and reports the outcome. The returned result is the same
     * object handed to handleResult.
     */
    @Override
    public DynamicReleaseProcessResult processValraTecInternal(String valraTecType,
                                                                     int processToken,
                                                                     List<DynamicReleaseEntity> rollbackEntities,
                                                                     List<DynamicReleaseEntity> applyEntities,
                                                                     String trigger) {
        // The elapsed-realtime timestamp is stored only for triggered requests; untriggered ones
        // leave any earlier value in place.
        if (!TextUtils.isEmpty(trigger)) {
            HotPatchDataProvider.putData("timeFinishRPCRequest", SystemClock.elapsedRealtime());
        }
        LoggerFactory
            .getTraceLogger()
            .info("ValraTec",
                "ValraTecContext.processValraTec(valraTecType=" + valraTecType
                    + ", rollbackEntities=" + StringUtil.collection2String(rollbackEntities)
                    + ", applyEntities=" + StringUtil.collection2String(applyEntities) + ")");

        // 1 查询处理器
        ValraTecProcessor valraTecProcessor = mValraTecProcessors.get(valraTecType);

        // The lookup key is the type string itself. It finds a processor only when the string
        // equals an enum name used in registerAllProcessor, such as BUNDLE; any other type is
        // cached instead.
        DynamicReleaseProcessResult result;

        if (valraTecProcessor == null) {
            // 2 没有处理器，缓存优化项
            result = cacheUnprocessedEntities(valraTecType, rollbackEntities, applyEntities);
        } else {
            // 3 运行处理器
            result = runProcessor(valraTecProcessor, rollbackEntities, applyEntities, trigger);
        }

        // 4 处理结果
        handleResult(valraTecType, processToken, rollbackEntities, applyEntities, result);
        return result;
    }

    /**
     * 注册所有资源升级处理器
     */
    public void registerAllProcessor() {
        // 注册bundle处理器
        registerValraTecProcessor(
            DynamicResourceBizType.BUNDLE.name(), new BundleReleaseProcessor(mContext));

        // 注册热补丁处理器
        try {
            // The BUNDLE processor is registered first and without a guard, so a failure there
            // escapes the constructor. Lanvalio and cmd each sit in their own try, so one failing
            // leaves the others registered.
            Constructor<LanvalioProcessor> pocessorC = LanvalioProcessor.class.getConstructor(Context.class);
            // The public Context constructor is fetched by reflection. If the processor cannot be
            // built, the LANVALIO type stays unregistered and its entities are cached instead.
            pocessorC.setAccessible(true);
            ValraTecProcessor lanvalioProcessor = pocessorC.newInstance(mContext);
            LoggerFactory.getTraceLogger().debug("ValraTec", "register lanvalioProcessor");
            // 注册hotpatchProcessor
            registerValraTecProcessor(DynamicResourceBizType.LANVALIO.name(), lanvalioProcessor);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("ValraTec", "no lanvalioProcessor ", e);
        }
        
        // 注册cmdProcessor mobilesdk-cmd
        try {
            // CmdProcessor is reached by class name through its static g(Context). A null return
            // or any thrown error leaves CMD unregistered, so CMD requests are cached instead.
            ValraTecProcessor cmdProcessor = (ValraTecProcessor)ReflectUtil.invokeMethod("com.alipay.android.phone.mobilesdk.cmd.CmdProcessor", 
                "g", new Class[]{Context.class}, new Object[]{mContext});
            if (cmdProcessor != null) {
                LoggerFactory.getTraceLogger().debug("ValraTec", "register cmdProcessor");
                // 注册cmdProcessor
                registerValraTecProcessor(DynamicResourceBizType.CMD.name(), cmdProcessor);
            } else {
                LoggerFactory.getTraceLogger().debug("ValraTec", "no cmdProcessor");
            }
        } catch (Throwable e) {
            // This branch logs only the exception message, while the lanvalio branch above passes
            // the full throwable.
            LoggerFactory.getTraceLogger().error("ValraTec", "no cmdProcessor, "+e.getMessage());
        }
    }

}
