/*
 * Runs a hot patch release through three patch managers: processValraTecWithTrigger pauses process
 * killing, then hands an apply entity to applyLanvalio or a rollback entity to rollback, and
 * either may repeat its restart and kill-resume requests five seconds later. The active patch
 * version, description and bundle version live in the log context; both paths read them first and
 * overwrite them when a patch takes effect in the running process. The hotpach.cache file, the
 * "ValraTec" preferences and the default preferences carry state to later calls, and the static
 * methods restoreLanvalioState, monitorAndfixSuccess and monitorDexPatchSuccess read it back.
 * diffLanvalioDesc and addInstantFlag build the report parameters.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.lanvalio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecLogUtil;
import com.alipay.android.phone.mobilecommon.dynamicrelease.TriggerValraTecProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.KillProcessManager;
import com.alipay.dexpatch.DexPatchManager;
import com.alipay.euler.andfix.AlipayAndfixManager;
import com.alipay.instantrun.compat.AInstantRunManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.data.DataProvider;
import com.alipay.mobile.quinox.data.HotPatchDataProvider;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.bytedata.ByteOrderDataUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies and rolls back hot patches through the andfix, instant-run and dex patch managers. A
 * patch either takes effect at once, or it is recorded in the "ValraTec" preferences and
 * checked later by monitorAndfixSuccess or monitorDexPatchSuccess.
 */
public class LanvalioProcessor implements TriggerValraTecProcessor {
    /**
     * Application context used for the "ValraTec" and default preferences, for the files directory
     * that holds the state cache, and for the package manager. The delayed tasks scheduled by
     * rollback and applyLanvalio capture it as well.
     */
    private final Context context;
    
    /**
     * 热补丁缓存文件名
     */
    public static final String HOTPACH_CACHE = "hotpach.cache";
    
    /**
     * Applies without a trigger. The instant-run timing marks are then not stored, and
     * buildMonitorParams adds neither trigger keys nor timing spans, only the two JSON result
     * keys.
     */
    protected boolean applyLanvalio(DynamicReleaseEntity entity) {
        return applyLanvalio(entity, null);
    }

    /**
     * Passes a null trigger, which takes the untriggered apply branch of
     * processValraTecWithTrigger.
     */
    @Override
    public boolean processValraTec(List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities) {
        return processValraTecWithTrigger(rollbackEntities, applyEntities, null);
    }

    /**
     * Only keeps the context. restoreLanvalioState builds a new instance this way to replay an
     * interrupted apply.
     */
    public LanvalioProcessor(Context context) {
        this.context = context;
    }

    
    /**
     * Returns false when both lists are null or empty, and in that case does nothing beyond
     * pausing the kill task. This method never resumes it; rollback and applyLanvalio decide that,
     * directly or from their delayed task.
     */
    @Override
    public boolean processValraTecWithTrigger(List<DynamicReleaseEntity> rollbackEntities,
            List<DynamicReleaseEntity> applyEntities, String trigger) {
        
        // Paused before any patch work. Only the forced rollback and a successful apply that needs
        // no restart and has no dex part call resumeKillProcess afterwards, so on every other path
        // the kill task stays paused.
        KillProcessManager.getInstance(context).pauseKillTask();
        
        boolean result = false;
        if (applyEntities != null && !applyEntities.isEmpty()) {
            // Only the first entity of either list is used, and an apply list wins over a rollback
            // list. The state file is written before applying and cleared at the end of
            // applyLanvalio. If the process dies in between, restoreLanvalioState can apply the
            // patch again.
            DynamicReleaseEntity applyEntity = (DynamicReleaseEntity) applyEntities.get(0);
            
            //记录热补丁状态，用于恢复
            storeLanvalioState(context, applyEntity.getVersion(), applyEntity.getFilePath(), applyEntity.getIssueDesc());
            
            //存在触发场景时带上触发时机
            if (trigger == null || trigger.isEmpty()) {
                // An empty trigger string is treated like null, so the two take the same
                // untriggered path.
                result = applyLanvalio(applyEntity); 
            } else {
                result = applyLanvalio(applyEntity, trigger);
            }
            
        } else if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
            DynamicReleaseEntity rollbackEntity = rollbackEntities.get(0);
            boolean needForce = false;
            // enableType 1 is the value applyLanvalio sets for a patch with immediate effect. Only
            // that value makes the rollback immediate.
            if (1 == rollbackEntity.getEnableType()) {
                needForce = true;
            }
            
            // With needForce false the rollback is deferred: rollback stores andfix='0' for
            // monitorAndfixSuccess instead of undoing the patch in place.
            result = rollback(needForce, rollbackEntity);
        }
        
        // Comes straight from applyLanvalio or rollback. A failed forced apply without a dex part
        // can still return true, because it is recorded for monitorAndfixSuccess rather than
        // reported as failed.
        return result;
    }

    /**
     * 移除补丁。
     * isForce为true时立即回退；
     * isForce为false时写入SharedPreferences，待重启后处理
      */
    protected boolean rollback(boolean isForce, DynamicReleaseEntity entity) {
        LoggerFactory.getTraceLogger().debug("ValraTec", "applyRollback(isForce=" + isForce + ")");
        boolean success = false;
        boolean isResumeKill = false;
        boolean isSetNeedRestart = false;
        
        // The active version decides whether anything is removed. It is also passed as both
        // version arguments of every report below, since a rollback has no new version.
        String curLanvalioVersion = LoggerFactory.getLogContext().getLanvalioVersion();
        String curLanvalioDesc = LoggerFactory.getLogContext().getLanvalioDesc();
        // Empty or "0" means no patch is active, so nothing is cleaned, logged or scheduled and
        // the caller gets false.
        if (StringUtil.isEmpty(curLanvalioVersion) || StringUtil.equals(curLanvalioVersion, "0")) {
            TraceLogger.w("ValraTec", "No need to rollback lanvalio: curLanvalioVersion=" + curLanvalioVersion);
            return false;
        }

        // Each manager is cleaned with true; the dex manager only in the main process. Any
        // throwable leaves success false and leads to the failure branch.
        try {
            // 先清空已经应用过的补丁文件
            AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
            AInstantRunManager.getInstance().cleanPatches(true);
            if (LoggerFactory.getProcessInfo().isMainProcess()) {
                DexPatchManager.getInstance().cleanPatches(false, true);
            }
            // Reached only when none of the clean calls threw.
            success = true;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("ValraTec", t);
        }
        
        //降级失败
        if (!success) {
            //写入日志
            Map<String, String> params = entity.getLogParams();
            // diffLanvalioDesc returns null when the entity's description clears no flag; the
            // report then carries "0" as issueDesc.
            String issueDesc = diffLanvalioDesc(curLanvalioDesc, entity.getIssueDesc());
            if (!TextUtils.isEmpty(issueDesc)) {
                params.put("issueDesc", issueDesc);
            } else {
                params.put("issueDesc", "0");
            }
            // The failure is logged against the version being removed, with stage 0 and status
            // "Start|Fail".
            ValraTecLogUtil.writeInfoLog(DynamicResourceBizType.LANVALIO.name(),
                    curLanvalioVersion, curLanvalioVersion, 0, "Start|Fail",
                    params);
            
            // 如果降级失败，将manager中的补丁清空
            AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
            AInstantRunManager.getInstance().cleanPatches(true);
            if (LoggerFactory.getProcessInfo().isMainProcess()) {
                DexPatchManager.getInstance().cleanPatches(false, true);
            }
            KillProcessManager.setNeedRestart(context, true);
            isSetNeedRestart = true;
        } else {
            // Forced: the patch is undone in the running process and the log context is cleared.
            // Otherwise the rollback waits in the preferences for monitorAndfixSuccess.
            if (isForce) {
                LoggerFactory.getTraceLogger().error("ValraTec", "Call PatchManager.rollback() now.");
                // 尝试回退
                AlipayAndfixManager.getInstance().getPatchManager().rollback();
                // Only the andfix and instant-run managers get an in-place rollback call; the dex
                // manager was only cleaned above.
                AInstantRunManager.getInstance().rollback();
                Map<String, String> params = entity.getLogParams();
                
                String issueDesc = diffLanvalioDesc(curLanvalioDesc, entity.getIssueDesc());
                if (!TextUtils.isEmpty(issueDesc)) {
                    params.put("issueDesc", issueDesc);
                } else {
                    params.put("issueDesc", "0");
                }
                
                // Reported with instant=true because the rollback took effect in this process.
                ValraTecLogUtil.writeInfoLog(DynamicResourceBizType.LANVALIO.name(),
                        curLanvalioVersion, curLanvalioVersion, 0, "Start|Success", 
                        addInstantFlag(params, true));
                // 将数据替换
                LoggerFactory.getLogContext().setLanvalioVersion("0");
                // The log context is reset to "0", "0" and "-", the same values
                // monitorAndfixSuccess writes after a deferred rollback; the early-return check
                // above treats the version "0" as no active patch.
                LoggerFactory.getLogContext().setLanvalioDesc("0");
                LoggerFactory.getLogContext().setLanvalioBundleVersion("-");
                isResumeKill = true;
                // Resumed now, and once more five seconds later, because isResumeKill is set.
                KillProcessManager.getInstance(context).resumeKillProcess();
            } else {
                LoggerFactory.getTraceLogger().warn("ValraTec", "Don't call PatchManager.rollback() immediately.");
                //这里就不写日志了，等到应用启动之后再写
                
                // 设置补丁版本为0
                SharedPreferences sp = context.getSharedPreferences("ValraTec", Context.MODE_PRIVATE);
                // andfix='0' marks a pending rollback. monitorAndfixSuccess treats "0" as a
                // rollback result and acts on it only when the stored client version equals the
                // current product version, so the version is saved with it.
                sp.edit().putString("andfix", "0")
                         .putString("clientVersion", "" + LoggerFactory.getLogContext().getProductVersion())
                         .apply();
                LoggerFactory.getTraceLogger().warn("ValraTec", "Put KEY_ANDFIX='0'");
                KillProcessManager.setNeedRestart(context, true);
                isSetNeedRestart = true;
            }
        }
        
        // The flags are applied again after five seconds on the async executor. They are copied
        // into finals because the anonymous Runnable can only capture locals that are not
        // reassigned.
        if (isSetNeedRestart || isResumeKill) {
            final boolean setNeedRestart = isSetNeedRestart;
            final boolean resumeKillProcess = isResumeKill;
            AsyncTaskExecutor.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    if (setNeedRestart) {
                        KillProcessManager.setNeedRestart(context, true);
                    }
                    
                    if (resumeKillProcess) {
                        KillProcessManager.getInstance(context).resumeKillProcess();
                    }
                }
            }, "delayKillProcess", 5l, TimeUnit.SECONDS);
        }
        
        // True means only that the clean step did not throw. When isForce is false the rollback
        // has not yet taken effect.
        return success;
    }

    /**
     * 应用热补丁
     */
    protected boolean applyLanvalio(DynamicReleaseEntity entity, String trigger) {
        
        // Any pending monitor record is dropped first, so a deferred apply or rollback that was
        // never checked cannot be reported against the new patch.
        cleanMonitorXXRecord(context, "applyLanvalio");
        
        String newLanvalioVersion = entity.getVersion();
        String newLanvalioDesc = entity.getIssueDesc();
        // The bundle version is the patch file's entry list with ',' turned into '|', or "-" when
        // none can be read.
        String newLanvalioBundleVersion = formatPatchFile(entity.getFilePath());
        // The current values are kept to restore the log context if the apply throws, and to
        // compute the cleared flags in the reports.
        String curLanvalioVersion = LoggerFactory.getLogContext().getLanvalioVersion();
        String curLanvalioDesc = LoggerFactory.getLogContext().getLanvalioDesc();
        String curLanvalioBundleVersion = LoggerFactory.getLogContext().getLanvalioBundleVersion();
        
        // Read here for the force switch; written near the end with the pending result when the
        // patch does not take effect at once.
        SharedPreferences sp = context.getSharedPreferences("ValraTec", Context.MODE_PRIVATE);
        // Immediate andfix application starts enabled unless "lanvalio_isforce" is stored as
        // false. It is turned off below when a patch is already active, or on SDK 24 and above.
        boolean lanvaLioIsForceEnable = sp.getBoolean("lanvalio_isforce", true);
        if (lanvaLioIsForceEnable && !StringUtil.isEmpty(curLanvalioVersion) && !StringUtil.equals(curLanvalioVersion, "0")) {
            LoggerFactory.getTraceLogger().warn("ValraTec", "isForce = false : curLanvalioVersion=" + curLanvalioVersion + ", is not empty.");
            lanvaLioIsForceEnable = false;
        }
        if (lanvaLioIsForceEnable) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 24) {
                LoggerFactory.getTraceLogger().warn("ValraTec", "isForce = false : Build.VERSION.SDK_INT=" + sdkInt);
                lanvaLioIsForceEnable = false;
            }
        }
        LoggerFactory.getTraceLogger().debug("ValraTec", "applyLanvaLio(isForce=" + lanvaLioIsForceEnable + "), newLanvalioVersion=" + newLanvalioVersion + ", curLanvalioVersion=" + curLanvalioVersion + ", newLanvalioDesc=" + newLanvalioDesc + ", curLanvalioDesc=" + curLanvalioDesc + ", newLanvalioBundleVersion=" + newLanvalioBundleVersion + ", curLanvalioBundleVersion=" + curLanvalioBundleVersion);
        
        boolean success = false;
        boolean isResumeKill = false;
        boolean isSetNeedRestart = false;
        // Set from the patch types after loading. It decides whether the kill task may resume and
        // whether a restart is requested.
        boolean needRestart = false;
        // Dex patches are cleaned, detected and added only in the main process; in any other
        // process containDexPatch stays false.
        boolean mainProcess = LoggerFactory.getProcessInfo().isMainProcess();
        
        boolean containAndfixPatch = false;
        boolean containDexPatch = false;
        boolean containInstantRunPatch = false;
        // Ends up true only when the andfix part can load at once and the force switch survived
        // the checks above. Together with instantRunIsForceEnable it decides whether the apply
        // counts as immediate.
        boolean andfixHasInstantPatch = false;
        boolean instantRunIsForceEnable = false;
        boolean instantRunNeedRestart = false;
        // Keys are pairs such as ("PatchId", id) or ("BundleName", name), whose value is reported
        // as "Immediately"; the pair ("InstantRunAddResult", "") holds the numeric load result as
        // a string.
        Map<Pair<String, String>, String> instantRunResults = null; //IR回调结果
        Map<String, String> instantRunParams = null; //上报先的参数

        //默认值为1
        int InstantRunAddResult = 1; 
        
        // Cleaning, detection and loading share one try, and any throwable ends in the catch with
        // success false. InstantRunAddResult starts at 1, which has neither bit 0x10 nor 0x100, so
        // a missing result counts as a failed instant-run load that needs no restart.
        try {
            // 直接清理补丁库
            AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(false);
            // The instant-run bookkeeping in the default preferences is removed;
            // saveInstantRunPatches writes it again only when the new patch yields results.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
            .remove("InstantRunPatchsList")
            .remove("NewInstantRunPatchVersion")
            .remove("InstantRunPatchIssueDesc")
            .remove("appVersionNameOfPatch")
            .apply();
            AInstantRunManager.getInstance().cleanPatches(false);
            if (mainProcess) {
                DexPatchManager.getInstance().cleanPatches(false, false, entity.getFilePath());
            }
            
            // 查看是否含有andfix补丁
            containAndfixPatch = AlipayAndfixManager.getInstance().getPatchManager().containAndFixPatch(entity.getFilePath());
            if (mainProcess) {
                containDexPatch = DexPatchManager.getInstance().containDexPatch(entity.getFilePath());
            }
            if (containAndfixPatch) {
                // Asked only when an andfix part exists. With the force switch off the answer is
                // overridden to false, so an andfix part that could load at once is still handled
                // as deferred.
                andfixHasInstantPatch = AlipayAndfixManager.getInstance().getPatchManager().hasInstantPatch(entity.getFilePath());
                if (!lanvaLioIsForceEnable) {
                    andfixHasInstantPatch = false;
                }
            } 
            // andfix补丁不支持立即生效时不强制应用
            if (!andfixHasInstantPatch) {
                lanvaLioIsForceEnable = false;
            }    
            // Detection here is independent of andfix. The instant-run part's own hasInstantPatch
            // can make the apply immediate even when andfix forcing is off, including on SDK 24
            // and above.
            containInstantRunPatch = AInstantRunManager.getInstance().containInstantRunPatch(entity.getFilePath());
            if (containInstantRunPatch) {
                instantRunIsForceEnable = AInstantRunManager.getInstance().hasInstantPatch(entity.getFilePath());
            }
            
            // Asked before loading. The 0x100 bit of the instant-run result can also set it
            // afterwards.
            boolean needRestartProcess = AInstantRunManager.getInstance().needRestartProcess(entity.getFilePath());
            if (lanvaLioIsForceEnable || instantRunIsForceEnable) {
                // 可立即生效时先设置新补丁信息
                LoggerFactory.getLogContext().setLanvalioVersion(newLanvalioVersion);
                LoggerFactory.getLogContext().setLanvalioDesc(newLanvalioDesc);
                LoggerFactory.getLogContext().setLanvalioBundleVersion(newLanvalioBundleVersion);
            }
            
            int andfixPatchResult; // andfix补丁加载结果
            // isAndfixLoaded only records that addNewPatch was called. The return code goes to
            // andfixPatchResult, where any value other than 1 can later require a restart.
            boolean isAndfixLoaded;
            if (containAndfixPatch) {
                // The force argument is true only when the andfix part can load at once and the
                // switch survived, which is the same condition as andfixHasInstantPatch.
                andfixPatchResult = AlipayAndfixManager.getInstance().getPatchManager().addNewPatch(entity.getFilePath(), lanvaLioIsForceEnable);
                isAndfixLoaded = true;
            } else {
                isAndfixLoaded = false;
                // 1 when there is no andfix part, the same code that needs no restart below.
                andfixPatchResult = 1;
            }
            
            boolean instantPatchResult = false; //IR补丁加载结果
            if (containInstantRunPatch) {
                // Timing marks are stored only for the three triggers that buildMonitorParams
                // measures; any other trigger value skips them.
                boolean isTriggered = trigger != null && (trigger.equals("Recovery") 
                        || trigger.equals("ColdStartUp")
                        || trigger.equals("GoBackground"));
                if (isTriggered) {
                    HotPatchDataProvider.putData("timeStartInstantRun", SystemClock.elapsedRealtime());
                }
                // Loading is forced when either andfix forcing or the instant-run part's own
                // instant support allows it.
                instantRunResults = AInstantRunManager.getInstance().addNewPatch(entity.getFilePath(), lanvaLioIsForceEnable || instantRunIsForceEnable);
                if (null != trigger) {
                    LoggerFactory.getTraceLogger().warn("IRtest", "trigger is " + trigger);
                }
                //使用配置文件记录热更新信息
                saveInstantRunPatches(instantRunResults, newLanvalioVersion, entity.getIssueDesc());

                if (isTriggered) {
                    HotPatchDataProvider.putData("timeFinishInstantRun", SystemClock.elapsedRealtime());
                }
                
                // Built from the raw results before the bit checks. The same params go with each
                // instant-run log below, on success and on failure.
                instantRunParams = buildMonitorParams(trigger, instantRunResults);
                // The code arrives as a decimal string. Pair equality compares both elements, so a
                // new pair with the same strings finds the entry. A non-numeric value makes
                // parseInt throw into the catch.
                if (instantRunResults != null &&instantRunResults.get(new Pair<String, String>("InstantRunAddResult",""))!=null) {
                    InstantRunAddResult = Integer.parseInt(instantRunResults.get(new Pair<String, String>("InstantRunAddResult","")));
                }
                
                // Bit 0x100 requests a restart. Example: "272" is 0x110, so both this bit and the
                // 0x10 bit are set; "16" sets only 0x10; the default 1 sets neither.
                if ((InstantRunAddResult & 0x100) > 0) {
                    instantRunNeedRestart = true;
                    needRestartProcess = true;
                }else {
                    instantRunNeedRestart = false;
                }
                
                // Bit 0x10 is the only sign that the instant-run part loaded; without it, success
                // below is false whenever an instant-run part exists.
                if ((InstantRunAddResult & 0x10) > 0) {
                    instantPatchResult = true;
                } else {
                    instantPatchResult = false;
                }
                
            }
            
            boolean dexPatchResult = false;// dex补丁加载结果
            if (containDexPatch) {
                // Failures of ensureInit are only logged; isSupported then decides whether the dex
                // part is tried at all.
                try {
                    DexPatchManager.getInstance().ensureInit();
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().warn("DexP.LanvalioProcessor", t);
                }
                if (DexPatchManager.getInstance().isSupported()) {
                    dexPatchResult = DexPatchManager.getInstance().addPatch(entity.getFilePath(), false);
                } else {
                    // When the dex manager is not supported the dex part is dropped, so it neither
                    // blocks success nor keeps the kill task paused, and the pending key becomes
                    // "andfix".
                    containDexPatch = false;
                }
            }
            
            //如果支持强制更新，置isForceEnable 为true
            boolean isForceEnable = lanvaLioIsForceEnable || instantRunIsForceEnable;
            entity.setEnableType(isForceEnable ? 1 : 0);
            // Each patch type that is present must have loaded, and absent types pass. Example: an
            // andfix-only patch counts as success whatever addNewPatch returned, because
            // isAndfixLoaded is true once it was called.
            success = (!containAndfixPatch || isAndfixLoaded) && (!containDexPatch || dexPatchResult)
                    && (!containInstantRunPatch || instantPatchResult);
            // Order matters. A loaded dex patch clears needRestart even when instant-run asked for
            // a restart; otherwise a restart request wins; only then does a non-1 andfix code
            // decide. With none of these, needRestart stays false.
            if (containDexPatch && dexPatchResult) {
                needRestart = false;
            } else if (needRestartProcess) {
                needRestart = true;
            } else if (containAndfixPatch) {
                needRestart = andfixPatchResult != 1;
            } 
            
        } catch (Throwable e) {
            // Undoes the early log-context update, which happened only when one of the force flags
            // was true.
            if (lanvaLioIsForceEnable || instantRunIsForceEnable) {
                // 发生异常后要清理状态
                LoggerFactory.getLogContext().setLanvalioVersion(curLanvalioVersion);
                LoggerFactory.getLogContext().setLanvalioDesc(curLanvalioDesc);
                LoggerFactory.getLogContext().setLanvalioBundleVersion(curLanvalioBundleVersion);
            }
            LoggerFactory.getTraceLogger().error("ValraTec", e);
            // With success false, the failure branch decides whether the patch is recorded for
            // monitorAndfixSuccess or everything is cleaned.
            needRestart = false;
            success = false;
        }
        
        //-----------------------------------
        //补丁是否立即生效
        boolean isImmediate = andfixHasInstantPatch || instantRunIsForceEnable;
        // The kill task may resume only when no restart is needed and no dex patch is involved;
        // with a dex part it stays paused, even after the delayed task.
        boolean canResumeKill = !needRestart && !containDexPatch;
        if (success) {
            // Immediate means andfix or instant-run took effect in this process. The two flags
            // match the condition for the early log-context update, so the log context already
            // holds the new version here.
            if (isImmediate) {
                // 立即生效写日志
                ValraTecLogUtil.writeInfoLog(DynamicResourceBizType.LANVALIO.name(),
                        newLanvalioVersion, newLanvalioVersion, 1, "Start|Download|Verify|Success",
                        addInstantFlag(entity.getLogParams(), !instantRunNeedRestart));
                
                // Coverage entries are written only on this immediate path, one for each PatchId
                // or BundleName pair whose value is "true".
                if (containInstantRunPatch && instantRunResults != null) {
                    for (Pair<String, String> pair : instantRunResults.keySet()) {
                        if (pair.first.equals("PatchId") && instantRunResults.get(pair).equals("true")) {
                            LoggerFactory.getTraceLogger().warn("IRtest", "coveragelogIDd:" + pair.second);
                            HotPatchDataProvider.writeCoverageLogOfPatchId(pair.second); 
                        } else if (pair.first.equals("BundleName") && instantRunResults.get(pair).equals("true")) {
                            LoggerFactory.getTraceLogger().warn("IRtest", "coveragelogNamee:" + pair.second);
                            HotPatchDataProvider.writeCoverageLogOfBundleName(pair.second);
                        }
                    }
                    
                    if (null != instantRunParams) {
                        LoggerFactory.getTraceLogger().warn("IRtest", "writeInstantRunLog:" + instantRunParams.toString());
                    }
                    
                    ValraTecLogUtil.writeInstantRunLog(DynamicResourceBizType.LANVALIO.name(),
                            newLanvalioVersion, newLanvalioVersion, 
                            2, "ReportEffectiveImmediately", 
                            entity.getIssueDesc(), instantRunParams);
                }
                
                //补丁升级成功，写日志
                String issueDesc = diffLanvalioDesc(curLanvalioDesc, newLanvalioDesc);
                // Logged only when some flags were cleared; unlike rollback, nothing is written
                // when the diff is empty.
                if (!TextUtils.isEmpty(issueDesc)) {
                    Map<String, String> params = entity.getLogParams();
                    params.put("issueDesc", issueDesc);
                    ValraTecLogUtil.writeInfoLog(DynamicResourceBizType.LANVALIO.name(),
                            curLanvalioVersion, curLanvalioVersion, 0, "Start|Success", 
                            addInstantFlag(params, true));
                }

                LoggerFactory.getLogContext().notifyClientEvent("gotoForeground", null);
                LoggerFactory.getLogContext().upload("alivereport");
            } else {
                // Deferred path: the instant-run log is still written, then the result is stored
                // for a monitor method to report.
                if (containInstantRunPatch) {
                    ValraTecLogUtil.writeInstantRunLog(DynamicResourceBizType.LANVALIO.name(),
                            newLanvalioVersion, newLanvalioVersion, 
                            2, "ReportEffectiveImmediately", 
                            entity.getIssueDesc(), instantRunParams);
                }
                
                // The key selects the monitor. "dexpatch" is used only for a dex patch without an
                // andfix part and is read by monitorDexPatchSuccess; everything else goes to
                // "andfix" for monitorAndfixSuccess. Example: andfix plus dex gives "andfix".
                String key = (!containDexPatch || containAndfixPatch) ? "andfix" : "dexpatch";
                // 设置补丁版本
                sp.edit()
                    .putString(key, newLanvalioVersion)
                    .putString("issueDesc", entity.issueDesc)
                    .putString("fromFile", newLanvalioBundleVersion)
                    .putString("clientVersion", "" + LoggerFactory.getLogContext().getProductVersion())
                    .apply();
                LoggerFactory.getTraceLogger().warn("ValraTec", "Put " + key + "='" + newLanvalioVersion + "', KEY_ISSUEDESC='" + entity.issueDesc + "', KEY_FROM_FILE='" + newLanvalioBundleVersion+"', KEY_CLIENT_VERSION='" + LoggerFactory.getLogContext().getProductVersion() + "'. don't load andfix immediately.");
            }
            
            // Starts true but is cleared below unless canResumeKill holds, so the delayed task
            // resumes the kill task only when this call already did.
            isResumeKill = true;
            // Every successful apply without a dex part requests a restart, including an immediate
            // one.
            if (!containDexPatch){
                KillProcessManager.setNeedRestart(context, true);
                isSetNeedRestart = true;
            }
            
            if (needRestart){
                KillProcessManager.setNeedRestart(context, true);
                isSetNeedRestart = true;
            }
            
            if (canResumeKill){
                KillProcessManager.getInstance(context).resumeKillProcess();
            } else {
                isResumeKill = false;
            }
        } else {
            // 失败写日志
            // 应用失败，杀死进程
            if (containInstantRunPatch) {
                // The instant-run results are logged on failure too, so the outcome of each item
                // still reaches the log.
                ValraTecLogUtil.writeInstantRunLog(DynamicResourceBizType.LANVALIO.name(),
                        newLanvalioVersion, newLanvalioVersion, 
                        2, "ReportEffectiveImmediately", 
                        entity.getIssueDesc(), instantRunParams);
            }
            
            // A failed forced apply without a dex part is not reported as a failure: the version
            // is stored under "andfix" and success becomes true, leaving the report to
            // monitorAndfixSuccess.
            if ((lanvaLioIsForceEnable || instantRunIsForceEnable) && !containDexPatch) {
                // 设置补丁版本
                sp.edit()
                    .putString("andfix", newLanvalioVersion)
                    .putString("issueDesc", entity.issueDesc)
                    .putString("fromFile", newLanvalioBundleVersion)
                    .putString("clientVersion", "" + LoggerFactory.getLogContext().getProductVersion())
                    .apply();
                LoggerFactory.getTraceLogger().warn("ValraTec", "Put KEY_ANDFIX='" + newLanvalioVersion + "', KEY_ISSUEDESC='" + entity.issueDesc + "', KEY_FROM_FILE='" + newLanvalioBundleVersion+"', KEY_CLIENT_VERSION='" + LoggerFactory.getLogContext().getProductVersion() + "'");
                success = true;
            } else {
                // Otherwise the new version's failure and any cleared flags are reported, then the
                // managers are cleaned with true as in rollback.
                ValraTecLogUtil.writeInfoLog(DynamicResourceBizType.LANVALIO.name(),
                        newLanvalioVersion, newLanvalioVersion, 1, "Start|Download|Verify|Fail",
                        entity.getLogParams());
                String issueDesc = diffLanvalioDesc(curLanvalioDesc, newLanvalioDesc);
                if (!TextUtils.isEmpty(issueDesc)) {
                    Map<String, String> params = entity.getLogParams();
                    params.put("issueDesc", issueDesc);
                    ValraTecLogUtil.writeInfoLog(DynamicResourceBizType.LANVALIO.name(),
                            curLanvalioVersion, curLanvalioVersion, 0, "Start|Fail", params);
                }
                AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
                AInstantRunManager.getInstance().cleanPatches(true);
                if (mainProcess) {
                    DexPatchManager.getInstance().cleanPatches(false, true);
                }
                success = false;
            }
            // Both failure outcomes request a restart, now and again in the delayed task.
            KillProcessManager.setNeedRestart(context, true);
            isSetNeedRestart = true;
        }
        // The state file is cleared on every outcome, so restoreLanvalioState does not reapply a
        // patch this call has already handled.
        clearLanvalioState(context);

        // The same delayed five-second repeat as in rollback, with finals copied for the Runnable.
        if (isSetNeedRestart || isResumeKill) {
            final boolean setNeedRestart = isSetNeedRestart;
            final boolean resumeKillProcess = isResumeKill;
            AsyncTaskExecutor.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    if (setNeedRestart) {
                        KillProcessManager.setNeedRestart(context, true);
                    }
                    
                    if (resumeKillProcess) {
                        KillProcessManager.getInstance(context).resumeKillProcess();
                    }
                }
            }, "delayKillProcess", 5l, TimeUnit.SECONDS);
        }
        
        // Can be true for an apply that is only recorded for later, so callers cannot take it as
        // already in effect.
        return success;
    }
    /**
     * 读取补丁文件信息并格式化
     */
    private static String formatPatchFile(String newLanvalioBundleVersion) {
        // The argument is the entity's file path. Any throwable or empty result yields "-".
        String newPatchFile = null;
        try {
            newPatchFile = AlipayAndfixManager.getInstance().getPatchManager().getPatchFromFile(newLanvalioBundleVersion);
            if (newPatchFile != null) {
                // Commas become '|'; for example "a,b" becomes "a|b".
                newPatchFile = newPatchFile.replace(",", "|");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("ValraTec", e); 
        }
        if (TextUtils.isEmpty(newPatchFile)) {
            newPatchFile = "-";
        }
        return newPatchFile;
    }
    
    /**
     * 获取从触发起点到现在经过的时间,根据trigger判断哪个是起点
     * @param trigger 触发时机 
     */
    private static long getElapsedSinceTrigger(String trigger){
        // Returns 0 for an empty or unknown trigger. For the known ones the stored start mark is
        // subtracted from elapsedRealtime; a missing mark counts as 0, so the result is then the
        // whole time since boot. Example: mark 10000, now 13000 gives 3000.
        long timeBefore = 0;
        if (TextUtils.isEmpty(trigger)) {
            return timeBefore;
        }
        if (trigger.equals("ColdStartUp") || 
                trigger.equals("Recovery")) {
            Object launchTime = DataProvider.getData("process_launch_time");
            // The cast expects a Long under this key; any other type throws ClassCastException.
            timeBefore = launchTime == null ? 0 : (Long)launchTime;
        } else if (trigger.equals("GoBackground")) {
            Object backgroundTime = HotPatchDataProvider.getData("timeTriggeredByGoBackground");
            timeBefore = backgroundTime == null ? 0 : (Long)backgroundTime;
        } else {
           return 0;
        }
        return SystemClock.elapsedRealtime() - timeBefore;

    }
    //-----------------------------数据上报
    /**
     * 构建监控参数
     */
    private static Map<String, String> buildMonitorParams(String trigger, Map<Pair<String, String>, String> instantRunResultMap) {
        // A new map each call, so callers may add to it without touching shared data.
        Map<String, String> params = new HashMap<String, String>();
        if (null  != trigger && !trigger.isEmpty()){
            // 应用更新的触发动作
            params.put("ValraTecInstantRunTrigger", trigger);
            // 获取触发以来经过的时间
            long timePassInstantRun = getElapsedSinceTrigger(trigger);
            // 是否在5s内完成了补丁更新
            boolean isin5s = false;
            // Example: 3000 ms since the trigger gives isin5s true. A missing start mark makes the
            // elapsed value the time since boot, which usually gives false.
            if (timePassInstantRun < 5000l) {
                isin5s = true;
            }
            if (trigger.equals("ColdStartUp")){
                // 是否在5s内完成补丁更新，冷启动场景
                params.put("DynamicReleaseInstantRunColdStartIn5s", String.valueOf(isin5s));
                // 应用完补丁的总耗时，冷启动
                params.put("AllFixedTime", String.valueOf(timePassInstantRun)); 
            }
            // Recovery reports a stored timeout flag instead of the five-second check; a missing
            // flag reads as false.
            if (trigger.equals("Recovery")){
                // 是否超时未完成补丁更新，恢复使用
                Object isoutobj = HotPatchDataProvider.getData("RecoveryOutTime");
                boolean isOutTime = ((null != isoutobj) && ((Boolean)isoutobj));
                params.put("ValraTecInstantRunRecoveryOuttime", String.valueOf(isOutTime));
                // 应用完补丁的总耗时，恢复
                params.put("AllFixedTime", String.valueOf(timePassInstantRun));
            }
            if (trigger.equals("GoBackground")) {
                // 是否在5s内完成了补丁更新，GoBackground场景
                params.put("DynamicReleaseInstantRunGoBackgroundIn5s", String.valueOf(isin5s));
                // 应用完补丁的总耗时，GoBackground场景
                params.put("AllFixedTime", String.valueOf(timePassInstantRun));  
            }
        }

            // Both JSON keys are added whether or not there is a trigger. With a null or empty
            // result map each holds "{}".
            JSONObject jsonBundle = new JSONObject();
            JSONArray jsonBundleArray = new JSONArray();
            JSONObject jsonPatch = new JSONObject();
            JSONArray jsonPatchArray = new JSONArray();
            
            if (instantRunResultMap != null && !instantRunResultMap.isEmpty()) {
                try {
                    // Pairs whose first element is neither PatchId nor BundleName, such as
                    // InstantRunAddResult, are skipped.
                    for (Pair<String, String> pair : instantRunResultMap.keySet()) {
                        JSONObject patchResult = new JSONObject();
                        JSONObject bundleResult = new JSONObject();
                        if (pair.first.equals("PatchId")) {
                            patchResult.put("PatchId", pair.second);
                            patchResult.put("Immediately", instantRunResultMap.get(pair));
                            jsonPatchArray.put(patchResult);
                        }else if(pair.first.equals("BundleName")){
                            bundleResult.put("BundleName", pair.second);
                            bundleResult.put("Immediately", instantRunResultMap.get(pair));
                            jsonBundleArray.put(bundleResult);
                          }
                    }
                    jsonPatch.put("InstantRunResultWithPatchId", jsonPatchArray);
                    jsonBundle.put("InstantRunResultWithBundleName",jsonBundleArray);
                    
                }
                catch (JSONException e) {
                    TraceLogger.e("ValraTec", "getInstantRunResultMap have JSONException", e);
                }
            }
            params.put("InstantRunResultWithBundleName", jsonBundle.toString());
            params.put("InstantRunResultWithPatchId", jsonPatch.toString());

        // 计算几次打点时间
        Object launchTimeObj = DataProvider.getData("process_launch_time");
        Object timeBeforeObj = HotPatchDataProvider.getData("timeTriggeredByRecovery");
        Object colleetimeobj = HotPatchDataProvider.getData("timeTriggeredByColdStart");
        Object backgroundstartobj = HotPatchDataProvider.getData("timeTriggeredByGoBackground");
        Object rpcstartobj = HotPatchDataProvider.getData("timeBeforeRPCRequest");
        Object rpcendobj = HotPatchDataProvider.getData("timeFinishRPCRequest");
        Object instantbeginobj = HotPatchDataProvider.getData("timeStartInstantRun");
        Object instantendobj = HotPatchDataProvider.getData("timeFinishInstantRun");
        
        // Missing marks count as 0, so a span can be negative or equal a raw timestamp. Example:
        // RPC start 5200 with no RPC end gives timeRPCRequest -5200.
        long launchtime = null == launchTimeObj ? 0 : (Long)launchTimeObj;
        long timebeforereuqest = null == timeBeforeObj ? 0 : (Long)timeBeforeObj;
        long timecolleetime = null == colleetimeobj ? 0 : (Long)colleetimeobj;
        long backgroundstart = null == backgroundstartobj ? 0 : (Long)backgroundstartobj;
        long rpcstart = null == rpcstartobj ? 0 : (Long)rpcstartobj;
        long rpcend = null == rpcendobj ? 0 : (Long)rpcendobj;
        long instantbegin = null == instantbeginobj ? 0 : (Long)instantbeginobj;
        long instantend = null == instantendobj ? 0 : (Long)instantendobj;
        
        
        // Recovery and ColdStartUp measure from their own trigger marks; GoBackground gets no
        // launch-to-trigger value.
        if ("Recovery".equals(trigger)) {
            // 计算启动到触发更新的时间 恢复使用
            params.put("timeAPPStartToTrig", String.valueOf(timebeforereuqest - launchtime));
            // 计算触发更新到rpc请求的时间 恢复使用
            params.put("timeTrigToRPCRequest", String.valueOf(rpcstart - timebeforereuqest));
        } else if ("ColdStartUp".equals(trigger)) {
            // 计算启动到触发更新的时间，冷启使用
            params.put("timeAPPStartToTrig", String.valueOf(timecolleetime - launchtime));
            // 计算触发更新到rpc请求的时间，冷启使用
            params.put("timeTrigToRPCRequest", String.valueOf(rpcstart - timecolleetime));
        } else if ("GoBackground".equals(trigger)) {
            // 计算触发更新到rpc请求的时间，GoBackground场景使用
            params.put("timeTrigToRPCRequest", String.valueOf(rpcstart - backgroundstart));
        }

        // These three spans are added for any non-empty trigger, including ones the branches above
        // do not know.
        if (!TextUtils.isEmpty(trigger)) {
            // 计算rpc耗时
            params.put("timeRPCRequest", String.valueOf(rpcend - rpcstart));
            // 计算rpc完成到开始热更新应用之间的时间
            params.put("timeRPCRequestToInstantRun",  String.valueOf(instantbegin - rpcend));
            // 热更新应用时间
            params.put("timeInstantRun", String.valueOf(instantend - instantbegin));
        }
        return params;
    }
    
    //-----------------------------静态方法
    /**
     * 热补丁状态恢复
     */
    public static void restoreLanvalioState(Context context) {
        // Reapplies the patch recorded by storeLanvalioState under three conditions: the product
        // version matches, the recorded version differs from the active one, and no file of the
        // same name is in files/apatch. The strings are read in the order they were written.
        File cache = new File(context.getFilesDir(), HOTPACH_CACHE);
        // When the version check or the file check fails, the cache file stays where it is; only
        // applyLanvalio or clearLanvalioState deletes it.
        if (cache.exists()) {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(cache));
                String drv = ByteOrderDataUtil.readString(bis);
                String filePath = ByteOrderDataUtil.readString(bis);
                String issueDesc = ByteOrderDataUtil.readString(bis);
                String productVersion = ByteOrderDataUtil.readString(bis);
                // A null product version throws into the catch and skips the replay; a different
                // product version skips it as well.
                if (LoggerFactory.getLogContext().getProductVersion().equals(productVersion)
                        && !StringUtil.equals(drv, LoggerFactory.getLogContext().getLanvalioVersion())) {
                    File apatchDir = new File(context.getFilesDir(), "apatch");
                    File patchFile = new File(filePath);
                    File destFile = new File(apatchDir, patchFile.getName());
                    if (!destFile.exists()) {
                        LoggerFactory.getTraceLogger().debug("ValraTec", "restoreLanvalioState(context=" + context + ", drv=" + drv + ", filePath=" + filePath + ", issueDesc=" + issueDesc + ", productVersion=" + LoggerFactory.getLogContext().getProductVersion() + ")");
                        // The version fills the first three constructor arguments and the fourth
                        // is null, the same shape the monitor methods use.
                        DynamicReleaseEntity entity = new DynamicReleaseEntity(drv, drv, drv, null, issueDesc, filePath);
                        // applyLanvalio deletes the state file itself at its end, whatever the
                        // outcome.
                        boolean isSuccess = new LanvalioProcessor(context).applyLanvalio(entity);
                        
                        // Only a success is reported to ValraTecContext; a failed replay is
                        // covered by the logging inside applyLanvalio.
                        if (isSuccess) {
                            List<DynamicReleaseEntity> applyEntites = new ArrayList<DynamicReleaseEntity>(1);
                            applyEntites.add(entity);
                            ValraTecContext.getInstance(context)
                            .handleResult(DynamicResourceBizType.LANVALIO.name(), null, applyEntites, 
                                    DynamicReleaseProcessResult.SUCCESS);
                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("ValraTec", e);
            } finally {
                StreamUtil.closeSafely(bis);
            }
        }
    }

    /**
     * 记录热补丁状态
     */
    public static void storeLanvalioState(Context context, String drv, String filePath, String issueDesc) {
        // Writes the version, file path, issue description and product version in this order.
        // restoreLanvalioState reads them in the same order. An old file is deleted first. If a
        // new file cannot be created, the error is only logged.
        BufferedOutputStream bos = null;
        try {
            File cache = new File(context.getFilesDir(), HOTPACH_CACHE); 
            if (cache.exists()) {
                FileUtil.deleteFile(cache);
            }
            // createNewFile returns false when the file still exists, for instance if the delete
            // above did not take effect; this is turned into an IOException so the catch logs it.
            if (cache.createNewFile()) {
                bos = new BufferedOutputStream(new FileOutputStream(cache));
                ByteOrderDataUtil.writeString(bos, drv);
                ByteOrderDataUtil.writeString(bos, filePath);
                ByteOrderDataUtil.writeString(bos, issueDesc);
                // Concatenating with "" turns a null product version into "null";
                // restoreLanvalioState compares this value with the current one.
                ByteOrderDataUtil.writeString(bos, "" + LoggerFactory.getLogContext().getProductVersion());
                bos.flush();
                StreamUtil.closeSafely(bos);
                LoggerFactory.getTraceLogger().debug("ValraTec", "storeLanvalioState(context=" + context + ", drv=" + drv + ", filePath=" + filePath + ", issueDesc=" + issueDesc + ", productVersion=" + LoggerFactory.getLogContext().getProductVersion() + ")");
            } else {
                throw new IOException("Failed to create new file: " + HOTPACH_CACHE);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("ValraTec", e);
        } finally {
            StreamUtil.closeSafely(bos);
        }
    }

    /**
     * Called near the end of applyLanvalio. When delete fails, deleteOnExit only removes the file
     * at JVM exit, so restoreLanvalioState can still find it until then.
     */
    public static void clearLanvalioState(Context context) {
        File cache = new File(context.getFilesDir(), HOTPACH_CACHE);
        if (cache.exists()) {
            LoggerFactory.getTraceLogger().debug("ValraTec", "clearLanvalioState() : " + cache);
            boolean deleted = cache.delete();
            if (!deleted) {
                cache.deleteOnExit();
            }
        }
    }
    
    /**
     * Reports the result stored under "andfix", with e holding the load error or null. Reports and
     * the result callback come only from the main process, while the log context is updated in any
     * process. The record is removed only in the main process.
     */
    public static void monitorAndfixSuccess(Context context, Throwable e) {
        boolean mainProcess = LoggerFactory.getProcessInfo().isMainProcess();
        SharedPreferences sp = context.getSharedPreferences("ValraTec", Context.MODE_PRIVATE);
        // Without the "andfix" key nothing is pending and the method does nothing.
        if (sp.contains("andfix")) {
            String newLanvalioVersion = sp.getString("andfix", null);
            String newLanvalioDesc = sp.getString("issueDesc", "");
            String newLanvalioBundleVersion = sp.getString("fromFile", "-");
            // Defaults: "" description, "-" bundle and "unknown" client version, so a record
            // without a client version is only removed, not reported, unless the product version
            // is itself "unknown".
            String targetClientVersion = sp.getString("clientVersion", "unknown");
            String curLanvalioVersion = LoggerFactory.getLogContext().getLanvalioVersion();
            String curLanvalioDesc = LoggerFactory.getLogContext().getLanvalioDesc();
            String curLanvalioBundleVersion = LoggerFactory.getLogContext().getLanvalioBundleVersion();
            String curClientVersion = LoggerFactory.getLogContext().getProductVersion();
            TraceLogger.d("ValraTec", "monitorAndfixSuccess() newLanvalioVersion=" + newLanvalioVersion + " vs curLanvalioVersion=" + curLanvalioVersion + "newLanvalioDesc=" + newLanvalioDesc + " vs curLanvalioDesc=" + curLanvalioDesc + "newLanvalioBundleVersion=" + newLanvalioBundleVersion + " vs curLanvalioBundleVersion=" + curLanvalioBundleVersion + " targetClientVersion=" + targetClientVersion + " vs curClientVersion=" + curClientVersion);
            
            // Starts with the stored description; the rollback branches replace it with the diff
            // or "0".
            Map<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(newLanvalioDesc)) {
                params.put("issueDesc", newLanvalioDesc);
            }
            // 如果版本不一致就不做上报及监控
            if (TextUtils.equals(curClientVersion, targetClientVersion)) {
                // andfix补丁应用 或 失败回退
                if (!"0".equals(newLanvalioVersion)) {
                    // Load succeeded: the log context switches to the stored patch in every
                    // process that reaches here, but logs and callbacks come only from the main
                    // process.
                    if (e == null) {
                        LoggerFactory.getLogContext().setLanvalioVersion(newLanvalioVersion);
                        LoggerFactory.getLogContext().setLanvalioDesc(newLanvalioDesc);
                        LoggerFactory.getLogContext().setLanvalioBundleVersion(newLanvalioBundleVersion);
                        
                        if (mainProcess) {
                            ValraTecLogUtil.writeInfoLog(DynamicResourceBizType.LANVALIO.name(),
                                    newLanvalioVersion, newLanvalioVersion, 1, "Start|Download|Verify|Success",
                                    addInstantFlag(params, false));
                            String issueDesc = diffLanvalioDesc(curLanvalioDesc, newLanvalioDesc);
                            if (!TextUtils.isEmpty(issueDesc)) {
                                params.put("issueDesc", issueDesc);
                                ValraTecLogUtil.writeInfoLog(DynamicResourceBizType.LANVALIO.name(),
                                        curLanvalioVersion, curLanvalioVersion, 0, "Start|Success", 
                                        addInstantFlag(params, false));
                            }
                            List<DynamicReleaseEntity> applyEntites = new ArrayList<DynamicReleaseEntity>(1);
                            // enableType 1 marks the entity as effective; it goes in the third
                            // argument of handleResult.
                            DynamicReleaseEntity entity = new DynamicReleaseEntity(newLanvalioVersion, newLanvalioVersion, newLanvalioVersion, null, newLanvalioDesc, null);
                            entity.setEnableType(1);
                            applyEntites.add(entity);
                            ValraTecContext.getInstance(context)
                            .handleResult(DynamicResourceBizType.LANVALIO.name(), null, applyEntites, 
                                    DynamicReleaseProcessResult.SUCCESS);
                            LoggerFactory.getLogContext().notifyClientEvent("gotoForeground", null);
                            LoggerFactory.getLogContext().upload("alivereport");
                        }
                    } else if (mainProcess) {
                        // 补丁加载失败
                        ValraTecLogUtil.writeErrorLog(DynamicResourceBizType.LANVALIO.name(),
                                newLanvalioVersion, newLanvalioVersion, 1, "Start|Download|Verify|Fail",
                                e, params);
                        String issueDesc = diffLanvalioDesc(curLanvalioDesc, newLanvalioDesc);
                        if (!TextUtils.isEmpty(issueDesc)) {
                            params.put("issueDesc", issueDesc);
                            ValraTecLogUtil.writeInfoLog(DynamicResourceBizType.LANVALIO.name(),
                                    curLanvalioVersion, curLanvalioVersion, 0, "Start|Fail", params);
                        }
                        // A failed load cleans the managers with true, as the failure paths of
                        // applyLanvalio do.
                        AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
                        AInstantRunManager.getInstance().cleanPatches(true);
                        if (LoggerFactory.getProcessInfo().isMainProcess()) {
                            DexPatchManager.getInstance().cleanPatches(false, true);
                        }
                    }
                } else {
                    // "0" is the marker rollback stores for a deferred rollback. On success the
                    // log context gets the no-patch values "0", "0" and "-".
                    if (e == null) {
                        LoggerFactory.getLogContext().setLanvalioVersion("0");
                        LoggerFactory.getLogContext().setLanvalioDesc("0");
                        LoggerFactory.getLogContext().setLanvalioBundleVersion("-");
                        if (mainProcess) {
                            // 记录补丁触发应用成功日志
                            String issueDesc = diffLanvalioDesc(curLanvalioDesc, newLanvalioDesc);
                            if (!TextUtils.isEmpty(issueDesc)) {
                                params.put("issueDesc", issueDesc);
                            } else {
                                params.put("issueDesc", "0");
                            }
                            ValraTecLogUtil.writeInfoLog(DynamicResourceBizType.LANVALIO.name(),
                                    curLanvalioVersion, curLanvalioVersion, 0, "Start|Success", 
                                    addInstantFlag(params, false));
                            List<DynamicReleaseEntity> applyEntites = new ArrayList<DynamicReleaseEntity>(1);
                            // For a rollback the entity carries the old version and goes in the
                            // second argument of handleResult, where the apply case uses the
                            // third.
                            DynamicReleaseEntity entity = new DynamicReleaseEntity(curLanvalioVersion, curLanvalioVersion, curLanvalioVersion, null, null, null);
                            entity.setEnableType(1);
                            applyEntites.add(entity);
                            ValraTecContext.getInstance(context)
                            .handleResult(DynamicResourceBizType.LANVALIO.name(), applyEntites, null, 
                                    DynamicReleaseProcessResult.SUCCESS);
                        }
                    } else if (mainProcess){
                        String issueDesc = diffLanvalioDesc(curLanvalioDesc, newLanvalioDesc);
                        if (!TextUtils.isEmpty(issueDesc)) {
                            params.put("issueDesc", issueDesc);
                        } else {
                            params.put("issueDesc", "0");
                        }
                        ValraTecLogUtil.writeErrorLog(DynamicResourceBizType.LANVALIO.name(),
                                curLanvalioVersion, curLanvalioVersion, 0, "Start|Fail",
                                e, params);
                    }
                }
            }
            // 主进程才删除
            if (mainProcess) {
                // Only a main-process call removes the record; other processes leave it in place.
                sp.edit()
                  .remove("andfix")
                  .remove("issueDesc")
                  .remove("fromFile")
                  .remove("clientVersion")
                  .apply();
            }
        }
    }
    
    /**
     * Same flow as monitorAndfixSuccess for the "dexpatch" record, which applyLanvalio writes only
     * for a dex patch without an andfix part. Here logging, callbacks, cleaning and record removal
     * run in any process.
     */
    public static void monitorDexPatchSuccess(Context context, Throwable e) {
        TraceLogger.d("ValraTec", "LanvalioProcessor monitorDexPatchSuccess() e is null "+(e == null));
        SharedPreferences sp = context.getSharedPreferences("ValraTec", Context.MODE_PRIVATE);
        if (sp.contains("dexpatch")) {
            TraceLogger.d("ValraTec", "LanvalioProcessor monitorDexPatchSuccess() sp.contains(KEY_DEXPATCH) is true");
            String newLanvalioVersion = sp.getString("dexpatch", null);
            String newLanvalioDesc = sp.getString("issueDesc", "");
            String newLanvalioBundleVersion = sp.getString("fromFile", "-");
            String targetClientVersion = sp.getString("clientVersion", "unknown");

            String curLanvalioVersion = LoggerFactory.getLogContext().getLanvalioVersion();
            String curLanvalioDesc = LoggerFactory.getLogContext().getLanvalioDesc();
            String curLanvalioBundleVersion = LoggerFactory.getLogContext().getLanvalioBundleVersion();
            String curClientVersion = LoggerFactory.getLogContext().getProductVersion();
            TraceLogger.d("ValraTec", "monitorDexPatchSuccess() newLanvalioVersion=" + newLanvalioVersion + " vs curLanvalioVersion=" + curLanvalioVersion + " newLanvalioDesc=" + newLanvalioDesc + " vs curLanvalioDesc=" + curLanvalioDesc + " newLanvalioBundleVersion=" + newLanvalioBundleVersion + " vs curLanvalioBundleVersion=" + curLanvalioBundleVersion + " targetClientVersion=" + targetClientVersion + " vs curClientVersion=" + curClientVersion);
            
            Map<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(newLanvalioDesc)) {
                params.put("issueDesc", newLanvalioDesc);
            }
            // 如果版本不一致就不做上报及监控
            if (TextUtils.equals(curClientVersion, targetClientVersion)) {
                // dexPatch补丁应用 或 失败回退
                if (!"0".equals(newLanvalioVersion)) {
                    if (e == null) {
                        LoggerFactory.getLogContext().setLanvalioVersion(newLanvalioVersion);
                        LoggerFactory.getLogContext().setLanvalioDesc(newLanvalioDesc);
                        LoggerFactory.getLogContext().setLanvalioBundleVersion(newLanvalioBundleVersion);
                        
                        // 记录补丁加载监控日志
                        ValraTecLogUtil.writeInfoLog(DynamicResourceBizType.LANVALIO.name(),
                                newLanvalioVersion, newLanvalioVersion, 1, "Start|Download|Verify|Success",
                                addInstantFlag(params, false));
                        // 记录补丁触发应用成功日志
                        String issueDesc = diffLanvalioDesc(curLanvalioDesc, newLanvalioDesc);
                        if (!TextUtils.isEmpty(issueDesc)) {
                            params.put("issueDesc", issueDesc);
                            ValraTecLogUtil.writeInfoLog(DynamicResourceBizType.LANVALIO.name(),
                                    curLanvalioVersion, curLanvalioVersion, 0, "Start|Success", 
                                    addInstantFlag(params, false));
                        }
                        List<DynamicReleaseEntity> applyEntites = new ArrayList<DynamicReleaseEntity>(1);
                        DynamicReleaseEntity entity = new DynamicReleaseEntity(newLanvalioVersion, newLanvalioVersion, newLanvalioVersion, null, newLanvalioDesc, null);
                        entity.setEnableType(1);
                        applyEntites.add(entity);
                        ValraTecContext.getInstance(context)
                        .handleResult(DynamicResourceBizType.LANVALIO.name(), null, applyEntites, 
                                DynamicReleaseProcessResult.SUCCESS);
                        LoggerFactory.getLogContext().notifyClientEvent("gotoForeground", null);
                        LoggerFactory.getLogContext().upload("alivereport");
                    } else {
                        // 补丁加载失败
                        ValraTecLogUtil.writeErrorLog(DynamicResourceBizType.LANVALIO.name(),
                                newLanvalioVersion, newLanvalioVersion, 1, "Start|Download|Verify|Fail",
                                e, params);
                        String issueDesc = diffLanvalioDesc(curLanvalioDesc, newLanvalioDesc);
                        if (!TextUtils.isEmpty(issueDesc)) {
                            params.put("issueDesc", issueDesc);
                            ValraTecLogUtil.writeInfoLog(DynamicResourceBizType.LANVALIO.name(),
                                    curLanvalioVersion, curLanvalioVersion, 0, "Start|Fail", params);
                        }
                        AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
                        AInstantRunManager.getInstance().cleanPatches(true);
                        DexPatchManager.getInstance().cleanPatches(false, true);
                    }
                } else {
                    if (e == null) {
                        // 补丁退版成功
                        LoggerFactory.getLogContext().setLanvalioVersion("0");
                        LoggerFactory.getLogContext().setLanvalioDesc("0");
                        LoggerFactory.getLogContext().setLanvalioBundleVersion("-");
                        
                        // 记录补丁触发应用成功日志
                        String issueDesc = diffLanvalioDesc(curLanvalioDesc, newLanvalioDesc);
                        if (!TextUtils.isEmpty(issueDesc)) {
                            params.put("issueDesc", issueDesc);
                        } else {
                            params.put("issueDesc", "0");
                        }
                        ValraTecLogUtil.writeInfoLog(DynamicResourceBizType.LANVALIO.name(),
                                curLanvalioVersion, curLanvalioVersion, 0, "Start|Success", 
                                addInstantFlag(params, false));
                        
                        List<DynamicReleaseEntity> applyEntites = new ArrayList<DynamicReleaseEntity>(1);
                        DynamicReleaseEntity entity = new DynamicReleaseEntity(curLanvalioVersion, curLanvalioVersion, curLanvalioVersion, null, null, null);
                        entity.setEnableType(1);
                        applyEntites.add(entity);
                        ValraTecContext.getInstance(context)
                        .handleResult(DynamicResourceBizType.LANVALIO.name(), applyEntites, null, 
                                DynamicReleaseProcessResult.SUCCESS);
                    } else {
                        // 补丁退版失败
                        String issueDesc = diffLanvalioDesc(curLanvalioDesc, newLanvalioDesc);
                        if (!TextUtils.isEmpty(issueDesc)) {
                            params.put("issueDesc", issueDesc);
                        } else {
                            params.put("issueDesc", "0");
                        }
                        ValraTecLogUtil.writeErrorLog(DynamicResourceBizType.LANVALIO.name(),
                                curLanvalioVersion, curLanvalioVersion, 0, "Start|Fail",
                                e, params);
                    }
                }
            }
            // The record is removed even when the client versions differ, so an outdated record is
            // dropped without a report.
            sp.edit()
              .remove("dexpatch")
              .remove("issueDesc")
              .remove("fromFile")
              .remove("clientVersion")
              .apply();
        }
    }
    /**
     * Stores which bundles instant-run patched, with the patch version, issue description and app
     * version name, in the default preferences under the keys applyLanvalio removes first.
     */
    private void saveInstantRunPatches(Map<Pair<String, String>, String> result,
            String newLanvalioVersion, String issuedesc) {
        // Nothing is written when the result map is null or empty, or when the package version
        // name cannot be read. In those cases the keys removed earlier in applyLanvalio stay
        // absent.
        if (result == null || result.isEmpty()) {
            return;
        }
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e1) {
            LoggerFactory.getTraceLogger().warn("IRMoniter", "version not find");
            return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String InstantRunPatchsList = "";
        // Merges the new bundle names into the stored list. In applyLanvalio that list was just
        // removed, so only the new names remain. Items are joined with '>' in HashSet order, so
        // {"a","b"} may give "a>b" or "b>a", and duplicates collapse.
        String LastInstantRunPatchsList = sp.getString("InstantRunPatchsList", "");
        HashSet<String> tempSet = new HashSet<String>();
        if (!TextUtils.isEmpty(LastInstantRunPatchsList)) {
            tempSet.addAll(Arrays.asList(LastInstantRunPatchsList.split(">")));
        }
        for (Pair<String, String> pair : result.keySet()) {
            if (pair.first.equals("BundleName")) {
                tempSet.add(pair.second);
            }
        }
        for (String string : tempSet) {
            if (InstantRunPatchsList.isEmpty()) {
            InstantRunPatchsList = string;
            } else {
            InstantRunPatchsList = InstantRunPatchsList + ">" + string;
            }
        }
        sp.edit().remove("InstantRunPatchsList").remove("NewInstantRunPatchVersion").remove("InstantRunPatchIssueDesc")
                .remove("appVersionNameOfPatch").apply();
        sp.edit().putString("InstantRunPatchsList", InstantRunPatchsList)
                .putString("NewInstantRunPatchVersion", newLanvalioVersion)
                .putString("InstantRunPatchIssueDesc", issuedesc)
                .putString("appVersionNameOfPatch", versionName).apply();
    }
    
    /**
     * 清理SharedPreferences中残留的补丁监控记录
     */
    public static void cleanMonitorXXRecord(Context context, String lastMethod) {
        // lastMethod only labels the log lines. Any exception is logged and swallowed, so
        // applyLanvalio continues even if the preferences cannot be read.
        TraceLogger.d("ValraTec", "cleanMonitorXXRecord from trigger:" + lastMethod);
        try {
            SharedPreferences sp = context.getSharedPreferences("ValraTec", Context.MODE_PRIVATE);
            
            boolean nonEmpty = false;
            if (sp.contains("dexpatch")) {
                TraceLogger.d("ValraTec", "cleanMonitorXXRecord got KEY_DEXPATCH:" + sp.getString("dexpatch", "N/A"));
                nonEmpty = true;
            }
            if (sp.contains("andfix")) {
                TraceLogger.d("ValraTec", "cleanMonitorXXRecord got KEY_ANDFIX:" + sp.getString("andfix", "N/A"));
                nonEmpty = true;
            }
            if (sp.contains("issueDesc")) {
                TraceLogger.d("ValraTec", "cleanMonitorXXRecord got KEY_ISSUEDESC:" + sp.getString("issueDesc", "N/A"));
                nonEmpty = true;
            }
            if (sp.contains("fromFile")) {
                TraceLogger.d("ValraTec", "cleanMonitorXXRecord got KEY_FROM_FILE:" + sp.getString("fromFile", "N/A"));
                nonEmpty = true;
            }
            if (sp.contains("clientVersion")) {
                TraceLogger.d("ValraTec", "cleanMonitorXXRecord got KEY_CLIENT_VERSION:" + sp.getString("clientVersion", "N/A"));
                nonEmpty = true;
            }
            // All five keys are removed in one edit when at least one is found, including the ones
            // that were absent.
            if (nonEmpty) {
                sp.edit()
                  .remove("dexpatch")
                  .remove("andfix")
                  .remove("issueDesc")
                  .remove("fromFile")
                  .remove("clientVersion")
                  .apply();
                TraceLogger.d("ValraTec", "cleanMonitorXXRecord do clean for trigger:" + lastMethod);
            } else {
                TraceLogger.d("ValraTec", "cleanMonitorXXRecord no need clean for trigger:" + lastMethod);
            }
        } catch (Throwable t) {
            TraceLogger.w("ValraTec", "cleanMonitorXXRecord", t);
        }
    }
    
    
    /**
     * Builds a mask of the flags that the current description sets and the new one clears. The
     * strings are aligned at their last character. The result has the length of curLanvalioDesc
     * and holds '0' everywhere else. Example: cur "1101" with new "0100" gives "1001". A shorter
     * new description is padded with '0' on the left, so cur "11" with new "1" gives "10". Extra
     * leading characters of a longer new description are ignored. Returns null when cur is empty
     * or null, when both are equal, or when no flag was cleared. A null new description counts as
     * "".
     */
    private static String diffLanvalioDesc(String curLanvalioDesc, String newLanvalioDesc) {
        //仅用于处理补丁描述相关的监控
        if (newLanvalioDesc == null) {
            newLanvalioDesc = "";
        }
        if (TextUtils.isEmpty(curLanvalioDesc) || curLanvalioDesc.equals(newLanvalioDesc)) {
            return null;
        }
        
        boolean changed = false;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < curLanvalioDesc.length(); i++) {
            // Index i counts from the end of each string, so the same i in both strings points at
            // the same flag.
            char ch1 = curLanvalioDesc.charAt(curLanvalioDesc.length()-1-i);
            char ch2 = i < newLanvalioDesc.length() ? newLanvalioDesc.charAt(newLanvalioDesc.length()-1-i) : '0';
            // A flag counts as cleared when the new character is '0' and the current one differs;
            // the current character is kept, so a value such as '2' is kept as well. A flag that
            // only the new description sets gives '0'.
            if ('0' == ch2 && ch2 != ch1) {
                sb.insert(0, ch1);
                changed = true;
            } else {
                sb.insert(0, '0');
            }
        }
        if (changed) {
            return sb.toString();
        }
        return null;
    }
    
    /**
     * Copies params into a new map, so the caller's map is left unchanged, and adds "instant" as
     * "true" or "false"; a null map yields only that key.
     */
    private static Map<String, String> addInstantFlag(Map<String, String> params, boolean instant) {
        Map<String, String> flaggedParams = new HashMap<>();
        if (params != null) {
            flaggedParams.putAll(params);
        }
        flaggedParams.put("instant", String.valueOf(instant));
        return flaggedParams;
    }
}
