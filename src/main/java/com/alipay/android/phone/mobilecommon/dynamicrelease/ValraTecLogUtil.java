/*
 * Builds and sends ValraTec behaviour events, each also echoed to the trace logger. writeErrorLog,
 * writeInfoLog and writeDiffLog funnel into writeLog, which always logs at level 2 and tags each
 * event with the shared startTiming. writeLog picks the sink by bizType: LANVALIO, LANVALIO_DIFF
 * and RPC, in any case, go to the mPaaS logger as hot-patch behaviour; every other type goes to
 * the behaviour logger. The exception, coverage and instant-run writers build their own events and
 * always use the behaviour logger.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartTiming;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.utils.SdkVersionUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ValraTecLogUtil {
    /**
     * Process-wide value attached as the "when" extra on writeLog and instant-run events. It
     * stays at WHEN_UNKNOW's value until assigned.
     */
    public static int startTiming = StartTiming.WHEN_UNKNOW.getValue();

    /**
     * Fixes the logger level at 2; a non-null ex adds stack and message extras and switches the
     * trace line to warn.
     */
    public static void writeErrorLog(String bizType, String resId, String note, int status, String stage, Throwable ex, Map messageMap) {
        writeLog(bizType, resId, note, status, stage, 2, ex, messageMap);
    }

    /**
     * Same event and level as the error path; only the missing throwable changes the output,
     * leaving out the exception extras.
     */
    public static void writeInfoLog(String bizType, String resId, String note, int status, String stage, Map messageMap) {
        writeErrorLog(bizType, resId, note, status, stage, null, messageMap);
    }

    public static void writeDiffLog(String bizType, String resId, String note, int status, String stage, Throwable ex) {
        // The suffix turns "LANVALIO" into "LANVALIO_DIFF", which writeLog still routes to the
        // mPaaS logger.
        writeErrorLog(bizType + "_DIFF", resId, note, status, stage, ex, null);
    }

    public static void writeExceptionLog(String resId, String stage, Throwable tx) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("mpaasdynamicrelease");
        behavor.setSeedID("Exception");
        behavor.setParam1(resId);
        behavor.setParam2(stage);
        HashMap hashMap = new HashMap();
        // The full stack trace is carried as the single "stack" extra, and the seed "Exception"
        // marks the event type.
        hashMap.put("stack", Log.getStackTraceString(tx));
        behavor.setExtParam(hashMap);
        LoggerFactory.getBehavorLogger().event(null, behavor);
        LoggerFactory.getTraceLogger().info("ValraTec", "writeExceptionLog(" + resId + "," + stage + "," + StringUtil.map2String(hashMap) + ")");
    }

    public static void writeCoverageLog(Map mFingerprint, boolean isV2, String bizType, String bizCode) {
        // A null or empty fingerprint map sends nothing.
        if (mFingerprint != null && !mFingerprint.isEmpty()) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("mpaasdynamicrelease");
            behavor.setSeedID("Coverage");
            behavor.setLoggerLevel(3);
            behavor.setParam1(bizType);
            behavor.setParam2(bizCode);
            behavor.setParam3(Boolean.toString(isV2));
            for (Object item : mFingerprint.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                // Keys and values are cast to String, so any non-String entry throws
                // ClassCastException partway through building the event.
                behavor.addExtParam((String) entry.getKey(), (String) entry.getValue());
            }
            LoggerFactory.getBehavorLogger().event(null, behavor);
            LoggerFactory.getTraceLogger().info("ValraTec", "writeCoverageLog(" + StringUtil.map2String(mFingerprint) + "), isCoverage=" + isV2 + ",bizCode=" + bizCode);
        }
    }

    public static void writeInstantRunLog(String bizType, String accept, String resUpdate, int noteMatch, String resNote, String issueDesc, Map message) {
        // Nothing is logged for a null or empty message, even when the other arguments are set.
        if (message != null && !message.isEmpty()) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("valratec");
            behavor.setSeedID(bizType);
            behavor.setUserCaseID(resNote);
            behavor.setParam1(accept);
            behavor.setParam2(resUpdate);
            behavor.setParam3(String.valueOf(noteMatch));
            behavor.setLoggerLevel(2);
            behavor.addExtParam("when", Integer.toString(startTiming));
            if (issueDesc != null) {
                behavor.addExtParam("InstantRunPatchIssueDesc", issueDesc);
            }
            // The trace line includes the whole message map via toString, while the event gets
            // each entry as its own extra.
            String paramString = bizType + "," + accept + "," + resUpdate + "," + noteMatch + "," + resNote + "," + message.toString();
            for (String key : (Set<String>) message.keySet()) {
                // Message entries are added after the "when" and issue extras, so a message key
                // "when" overwrites the timing value.
                behavor.addExtParam(key, (String) message.get(key));
            }
            String logMsg = "writeInstantRunLog(" + paramString + ")";
            LoggerFactory.getTraceLogger().info("ValraTec", logMsg);
            LoggerFactory.getBehavorLogger().event(null, behavor);
        }
    }

    private static void writeLog(String bizType, String resId, String note, int status, String stage, int loggerLevel, Throwable tx, Map messageMap) {
        // The stage becomes the event's user case id and is printed as "status" in the trace line.
        String userCaseId = stage;
        LoggerFactory.getTraceLogger().info("ValraTec", "bizType:" + bizType + " resId:" + resId + " resVer:" + note + " resSta" + status + " status:" + userCaseId);
        Behavor behavor = new Behavor();
        // lanvalio and RPC logs are reported through the mPaaS logger
        boolean bizTypeForResStatus = "LANVALIO".equalsIgnoreCase(bizType) || "LANVALIO_DIFF".equalsIgnoreCase(bizType) || "RPC".equalsIgnoreCase(bizType);
        if (bizTypeForResStatus) {
            behavor.setBehaviourPro("valratec");
        } else {
            behavor.setBehaviourPro("mpaasdynamicrelease");
        }
        behavor.setSeedID(bizType);
        behavor.setUserCaseID(userCaseId);
        behavor.setParam1(resId);
        behavor.setParam2(note);
        behavor.setParam3(String.valueOf(status));
        behavor.setLoggerLevel(loggerLevel);
        behavor.addExtParam("when", Integer.toString(startTiming));
        String paramString = bizType + "," + resId + "," + note + "," + status + "," + userCaseId;
        // Unlike the routing check above, this is an exact, case-sensitive match. Lowercase
        // "lanvalio" is routed to mPaaS but gets no issueDesc or instant extras.
        if (DynamicResourceBizType.LANVALIO.name().equals(bizType) && messageMap != null) {
            // Both lookups cast to String; TextUtils.isEmpty skips null or empty values, so no
            // empty extras are added.
            String issueDesc = (String) messageMap.get("issueDesc");
            if (!TextUtils.isEmpty(issueDesc)) {
                behavor.addExtParam("issueDesc", issueDesc);
                paramString = paramString + "," + issueDesc;
            }
            String instantRunBehaviour = (String) messageMap.get("instant");
            if (!TextUtils.isEmpty(instantRunBehaviour)) {
                behavor.addExtParam("instant", instantRunBehaviour);
                paramString = paramString + "," + instantRunBehaviour;
            }
        }
        String logMsg = "writeLog(" + paramString + ")";
        if (tx == null) {
            LoggerFactory.getTraceLogger().info("ValraTec", logMsg);
        } else {
            behavor.addExtParam("exception", Log.getStackTraceString(tx));
            // getMessage may be null for exceptions built without a message.
            behavor.addExtParam("error", tx.getMessage());
            LoggerFactory.getTraceLogger().warn("ValraTec", logMsg, tx);
        }
        if (bizTypeForResStatus) {
            // The access mode is added only on the mPaaS path, and returning here keeps the event
            // from also reaching the behaviour logger.
            behavor.addExtParam("access_mode", LoggerFactory.getLogContext().getMpaasMode());
            LoggerFactory.getMpaasLogger().behavior(behavor, BizType.HOT_PATCH, SdkVersionUtil.getVersion("com.alipay.android.phone.mobilecommon.dynamicrelease.BuildConfig"));
            return;
        }
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
