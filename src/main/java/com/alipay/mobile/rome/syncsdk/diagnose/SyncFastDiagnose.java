/*
 * Collects diagnostic records for sync traffic and reports them through MonitorInfoUtil. A static
 * concurrent map keyed by trace id (stored as param2) holds each pending DiagnoseModel. The add
 * methods create or enrich entries, and doMonitor, doMonitorByThreadId and flushModel take an
 * entry out of the map and record it. Lookups by thread scan the map for a model whose threadId
 * equals the caller's, which links later calls on one thread to the record started there.
 * checkDoMonitor with applyFlag reports a record only after both its dispatch and its ack are
 * seen, and every public method that touches the map returns early when
 * SyncConfigStrategy.isNoNeedRecordLog() is true.
 */
package com.alipay.mobile.rome.syncsdk.diagnose;

import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SyncFastDiagnose {
    /**
     * Pending records keyed by trace id. ConcurrentHashMap iteration order is unspecified, so when
     * several entries share one thread, the first match taken by the thread-based methods is
     * arbitrary.
     */
    private static final ConcurrentHashMap<String, DiagnoseModel> models = new ConcurrentHashMap<String, DiagnoseModel>();

    /**
     * SUB_TYPE_DOWN is the param1 that checkDoMonitor gives to entries it creates.
     */
    public static final String SUB_TYPE_CMD = "cmd";
    public static final String SUB_TYPE_EVENT = "event";
    public static final String SUB_TYPE_DOWN = "down";
    public static final String SUB_TYPE_DISPATCH = "disp";
    /******************************************************
     *                                                                                            *
     *                                                  param2类型                                                                                 *
     *                                                                                            *
     *******************************************************/

    // 信令链路分发正常
    public static final String PARAM2_DISPATCH_OK = "success";
    // 信令事件异常
    public static final String PARAM2_EVENT_EXP = "event_exp";
    // 登录原因
    public static final String PARAM2_LOGIN = "login";
    // 登出原因
    public static final String PARAM2_LOGOUT = "logout";
    // 短链接
    public static final String PARAM2_SHORT_LINK = "short";
    // clear+account
    public static final String PARAM2_CLEAR_ACCOUNT = "clear";
    public static final String SUB_TYPE_UP = "up";
    public static final String TRACE_ID_KEY = "TRACEID";
    public static final String SUB_TYPE_STATISTIC = "statistic";
    public static final String PARAM2_BACKGROUND = "background";
    public static final String PARAM2_FOREGROUND =  "foreground";
    public static final String PARAM2_GESTURE = "gesture";

    /******************************************************
     *                                                                                            *
     *                                                  param3类型                                                                                 *
     *                                                                                            *
     *******************************************************/

    public static final String PARAM3_DISPATCHED = "dispatched";
    // 只有上行没有下行数据
    public static final String PARAM3_NO_DATA = "noData";
    // 数据错误
    public static final String PARAM3_DATA_ERROR = "dataError";
    // 注册回调为空
    public static final String PARAM3_NO_CALLBACK = "noRegisterCallback";
    // 不支持的biz里的operationType
    public static final String PARAM3_UNKNOWN_BIZ = "unknownBiz";
    // 不是当前应用的principalId
    public static final String PARAM3_NOT_CURRENT_APP = "notCurrentApp";
    // 多条HT300
    public static final String PARAM3_SYNC_TO_PUSH_ERROR = "sync2pushError";
    // 缺少LongLink.MessageOut
    public static final String PARAM3_NO_LONGLINK_CALLBACK = "longlinkCallback_null";
    // PD解码导致的失败
    public static final String PARAM3_PB_DECODE_ERROR = "pbDataError";
    // 重复的command待发送
    public static final String PARAM3_CMD_EXISTED = "cmdExisted";
    // PD转码失败
    public static final String PARAM3_PB_ENCODE_ERROR = "pbEncodeError";
    // 不可枚举的未知异常
    public static final String PARAM3_UNKNOWN_EXCEPTION = "unknownException";
    // 派发处理过程中失败且上报了失败
    public static final String PARAM3_DISPATCH_FAIL = "fail";
    // 派发处理过程中失败且上报了成功
    public static final String PARAM3_HANDLED_FAIL = "handleFailed";
    // 本地维护的bizCode不存在
    public static final String PARAM3_BIZ_NOT_EXISTED = "bizNotExisted";
    // 空白的弱通知长链推送
    public static final String PARAM3_NO_NEED_DISPATCH = "noNeedDispatch";
    // 规定时间内没有收到ack
    public static final String PARAM3_NO_SYNC_PACKET = "noSyncPacket";
    // listener处理结果上报
    public static final String PARAM3_ACK_SUCCESS = "ack";
    // 本地维护的principalId不一致
    public static final String PARAM3_ID_NOT_MATCH = "principalIdNotMatch";
    // 位置租户ID
    public static final String PARAM3_EMPTY_ID = "nullPrincipalId";
    // sessionId有值但是发送的信令发送的为空
    public static final String PARAM3_EMPTY_SEND_DATA = "emptySendData";
    // sendData为null或没有命令type
    public static final String PARAM3_OBJECT_NULL = "msgOrCmdNull";
    // 派发过程中发生异常
    public static final String PARAM3_TACKLE_ERROR = "tackleError";
    // 多个sessionId
    public static final String PARAM3_SEND_NUM_ERROR = "sendNumError";
    // 超过发送包理论大小
    public static final String PARAM3_EXCEED_PACKET_SIZE = "exceedPacketSize";
    // 此biz没有注册处理类时的code
    public static final String PARAM3_UNKNOWN_BIZ_CODE = "unknownCode";
    // 数据正在派发给上层了
    public static final String PARAM3_BIZ_DISPATCHING = "bizDispatching";
    // insert数据失败
    public static final String PARAM3_DB_INSERT_EXP = "dbInsertExp";
    // queryCommands数据失败
    public static final String PARAM3_DB_QUERY_EXP = "dbQueryExp";


    /********************************************************
     *                                                                                           *
     *                                                   扩展参数类型                                                               *
     *                                                                                           *
     ********************************************************/

    public static final String PARAM_APPEND_INFO = "info";



    public static void addTraceIdAndType(String traceId, String type) {
        addTraceIdAndType(traceId, type,false);
    }

    /**
     * 记录traceId和type
     * @param traceId
     * @param type
     */
    public static void addTraceIdAndType(String traceId, String type,boolean setDispatchedFlagFalse) {
        if(SyncConfigStrategy.isNoNeedRecordLog()) {
            return;
        }
        if (TextUtils.isEmpty(traceId)) {
            return;
        }

        // Starts a record: param1 is the type and param2 the trace id. A null or empty trace id is
        // ignored, and an existing entry with the same id is replaced, losing the params it held.
        DiagnoseModel model = new DiagnoseModel();
        model.setParam1(type);
        model.setParam2(traceId);
        model.setSubType("SYNC");
        // Binds the record to this thread so the ByThreadId methods can find it later.
        model.threadId = Thread.currentThread().getId();
        // addTraceIdAndType(id, t) gives dispatched=true, so a later FLAG_ACKED in checkDoMonitor
        // flushes it at once; passing true gives false, and the record waits for both dispatch and
        // ack.
        model.dispatched = !setDispatchedFlagFalse;

        models.put(traceId, model);
    }






    /**
     * traceId组装，目的是区分辅助数据，如sessionId
     * @param traceId
     * @param flag
     * @return
     */
    public static String buildTraceId(String traceId, String flag) {
        // Prefixes the flag: buildTraceId("123", "sid") gives "sid_123", which keeps auxiliary ids
        // apart from plain trace ids in the shared map.
        return flag + "_" + traceId;
    }

    /**
     * traceId组装，目的是区分辅助数据，如sessionId，原为long型的数据类型，如time
     * @param traceId
     * @param flag
     * @return
     */
    public static String buildTraceId(long traceId, String flag) {
        // buildTraceId(42L, "t") gives "t_42".
        return flag + "_" + traceId;
    }

    /**
     * 直接记录并上报
     * @param param1
     * @param traceId
     */
    public static void doMonitor(String param1, String traceId, String param3) {
        // key is null, so no extension param is added.
        doMonitor(param1, traceId, param3, null, null);
    }

    /**
     * 增加扩展参数并上报
     * @param param1
     * @param traceId
     * @param param3
     * @param key
     * @param value
     */
    public static void doMonitor(String param1, String traceId, String param3, String key, String value) {
        if(SyncConfigStrategy.isNoNeedRecordLog()) {
            return;
        }
        // Only null is rejected, since a null key would make ConcurrentHashMap.remove throw; an
        // empty id passes.
        if (traceId == null) {
            LogUtils.e("SyncFastDiagnose", "doMonitor: can't perform, because of traceId(param2) is null, with(param1[" + param1 + "], param3[" + param3 + "], key[" + key + "], value["+ value + "])");
            return;
        }

        // Removing before recording means a traced entry is reported once. With no entry, a bare
        // model is recorded that carries only the values passed here.
        DiagnoseModel model = models.remove(traceId);
        if (model == null) {
            model = new DiagnoseModel();
        }

        model.setBizType("network");
        model.setSubType("SYNC");
        model.setParam1(param1);
        model.setParam2(traceId);
        // An empty param3 keeps any param3 set earlier by the add methods.
        if (!TextUtils.isEmpty(param3)) {
            model.setParam3(param3);
        }
        if (!TextUtils.isEmpty(key)) {
            model.addExtParam(key, value);
        }
        MonitorInfoUtil.record(model);
    }

    /**
     * 按threadId进行检索，没有检索到直接不予上报
     * @param param3
     */
    public static void doMonitorByThreadId(String param3, String key, String value) {
        if(SyncConfigStrategy.isNoNeedRecordLog()) {
            return;
        }
        if (models.isEmpty()) {
            LogUtils.i("SyncFastDiagnose", "[doMonitorByThreadId] itemMap is empty.");
            return;
        }

        // At most one entry is reported, the first match for the calling thread in iteration
        // order, so the list holds zero or one id; ids are removed after the loop rather than
        // during it.
        List<String> removableSessionIds = new ArrayList<String>(models.size());
        // 遍历并且上报符合条件的数据
        for (Map.Entry<String, DiagnoseModel> entry : models.entrySet()) {
            DiagnoseModel model = entry.getValue();
            long threadId = Thread.currentThread().getId();
            // Unlike doMonitor, this keeps the param1, param2 and subtype set when the entry was
            // created.
            if (model != null && model.threadId == threadId) {
                model.setBizType("network");
                if (!TextUtils.isEmpty(param3)) {
                    model.setParam3(param3);
                }
                if (!TextUtils.isEmpty(key)) {
                    model.addExtParam(key, value);
                }
                LogUtils.d("SyncFastDiagnose", model.toString());
                removableSessionIds.add(entry.getKey());
                MonitorInfoUtil.record(model);
                break; // 只上报第一条匹配的数据
            }
        }

        if (removableSessionIds.size() > 0) {
            try {
                // 从模块移除
                for (String sessionId : removableSessionIds) {
                    models.remove(sessionId);
                }
                removableSessionIds.clear();
            } catch (Throwable err) {
                LogUtils.e("SyncFastDiagnose", "[doMonitorByThreadId] ");
            }
        }
    }


    public static void doMonitorByThreadId() {
        // Reports the calling thread's entry without adding any param.
        doMonitorByThreadId(null, null, null);
    }



    /**
     * 增加需要记录的子项
     * @param param3
     * @param key
     * @param value
     */
    public static void addParamByThreadId(String param3, String key, String value) {
        if(SyncConfigStrategy.isNoNeedRecordLog()) {
            return;
        }
        // Edits only the first entry bound to the calling thread and reports nothing; with no
        // match, nothing changes.
        for (Map.Entry<String, DiagnoseModel> entry : models.entrySet()) {
            DiagnoseModel model = entry.getValue();
            if (model == null) {
                continue;
            }
            long threadId = Thread.currentThread().getId();
            if (model.threadId != threadId) {
                continue;
            }
            if (!TextUtils.isEmpty(param3)) {
                model.setParam3(param3);
            }
            if (!TextUtils.isEmpty(key)) {
                model.addExtParam(key, value);
            }
            break; // 只处理第一条匹配的数据
        }
    }

    /**
     * 增加param3子项
     * @param param3
     */
    public static void addParam3ByThreadId(String param3) {
        // An empty param3 leaves the entry unchanged.
        addParamByThreadId(param3, null, null);
    }

    /**
     * 如果有param1，查找第一个匹配的执行对象并修改param3
     * @param param1
     * @param param3
     */
    public static void addParam3ByTraceIdCheck(String param1, String param3) {
        if(SyncConfigStrategy.isNoNeedRecordLog()) {
            return;
        }
        // Matches on param1, the type given to addTraceIdAndType, not on the trace id; only the
        // first match in iteration order gets param3.
        if (TextUtils.isEmpty(param1)) {
            return;
        }

        for (Map.Entry<String, DiagnoseModel> entry : models.entrySet()) {
            DiagnoseModel model = entry.getValue();
            if (model == null) {
                continue;
            }
            if (!param1.equals(model.getParam1())) {
                continue;
            }
            if (!TextUtils.isEmpty(param3)) {
                model.setParam3(param3);
            }
            break;
        }
    }

    public static void addParam3(String param2, String param3) {
        if(SyncConfigStrategy.isNoNeedRecordLog()) {
            return;
        }
        if (TextUtils.isEmpty(param2)) {
            return;
        }
        // Creates a thread-bound entry when none exists; unlike the other setters, param3 is
        // assigned even when empty or null.
        DiagnoseModel model = models.get(param2);
        if (model == null) {
            model = new DiagnoseModel();
            model.setParam2(param2);
            model.setSubType("SYNC");
            model.threadId = Thread.currentThread().getId();
            models.put(param2, model);
        }
        model.setParam3(param3);
    }



    /**
     * 记录接收到的命令type
     */
    public static void addExtParamByThreadId(String key, String value) {
        // Adds a key/value to the calling thread's first entry without touching param3.
        addParamByThreadId(null, key, value);
    }

    public static void addExtParamByTraceId(String id, String key, String value) {
        if(SyncConfigStrategy.isNoNeedRecordLog()) {
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Creates the entry if missing, then adds the pair and rebinds the entry to the calling
        // thread, even if another thread started it, so later ByThreadId calls on this thread find
        // it.
        DiagnoseModel model = models.get(id);

        if (model == null) {
            model = new DiagnoseModel();
            model.setParam2(id);
            model.setSubType("SYNC");
            models.put(id, model);
        }

        model.addExtParam(key, value);
        model.threadId = Thread.currentThread().getId();
    }

    public static String getTraceIdByTreadId(){
        if(SyncConfigStrategy.isNoNeedRecordLog()) {
            return null;
        }
        // Returns the param2 of the first entry bound to the calling thread; null when there is
        // none or when recording is off.
        for (Map.Entry<String, DiagnoseModel> entry : models.entrySet()) {
            DiagnoseModel model = entry.getValue();
            long threadId = Thread.currentThread().getId();
            if (model != null && threadId == model.threadId) {
                return model.getParam2();
            }
        }

        return null;
    }

    /**
     * 更新派发状态
     * @param traceId
     * @param setTrue
     */
    public static void setDispatchedFlag(String traceId, boolean setTrue) {
        if(SyncConfigStrategy.isNoNeedRecordLog()) {
            return;
        }
        // traceId must not be null, since ConcurrentHashMap.get throws NullPointerException on a
        // null key; a missing entry is ignored rather than created.
        DiagnoseModel lastModel = models.get(traceId);
        if (lastModel == null) {
            return;
        }
        lastModel.dispatched = setTrue;
    }

    /**
     * 由于可能存在上行监听与对应下行数据发送ack后b读取轨迹数据的两个状态，可以根据情况只生成一条轨迹数据
     *
     * @param flag        上行或下行
     * @param trackObject 存放当前对象
     * @param key         扩展数据的key
     * @param value       扩展数据
     */
    private static void applyFlag(int flag, DiagnoseModel trackObject, String key, String value) {
        // Whichever of dispatch and ack arrives second flushes the record; the first only sets its
        // own flag. Example: with dispatched=false and ackSended=false, FLAG_ACKED sets ackSended,
        // then FLAG_DISPATCHED sees it and flushes. The key/value is added only on the step that
        // does not flush, and any other flag value does nothing.
        if (trackObject == null) {
            return;
        }

        if (flag == FLAG_DISPATCHED) {// 下行数据派发
            if (trackObject.ackSended) {
                flushModel(trackObject.getParam2());
            } else {
                trackObject.dispatched = true;
                if (!TextUtils.isEmpty(key)) {
                    trackObject.addExtParam(key, value);
                }
            }
        } else if (flag == FLAG_ACKED) {// listener标记上报结果
            if (trackObject.dispatched) {
                flushModel(trackObject.getParam2());
            } else {
                trackObject.ackSended = true;
                if (!TextUtils.isEmpty(key)) {
                    trackObject.addExtParam(key, value);
                }
            }
        }
    }

    /**
     * 上报轨迹数据
     * @param trackObjectId
     */
    private static void flushModel(String trackObjectId) {
        if(SyncConfigStrategy.isNoNeedRecordLog()) {
            return;
        }
        // ConcurrentHashMap.remove is atomic, so only one caller gets the record and records it;
        // an id no longer in the map does nothing.
        DiagnoseModel trackObject = models.remove(trackObjectId);
        if (trackObject == null) {
            return;
        }
        trackObject.setBizType("network");
        MonitorInfoUtil.record(trackObject);
    }


    /**
     * Flag values for checkDoMonitor and applyFlag: dispatch of down data, and the listener's ack.
     */
    public static final int FLAG_DISPATCHED = 0;
    public static final int FLAG_ACKED = 1;


    public static void checkDoMonitor(int flagType, String param2, String param3, String key, String value) {
        if(SyncConfigStrategy.isNoNeedRecordLog()) {
            return;
        }
        if (TextUtils.isEmpty(param2)) {
            return;
        }

        // An entry not started earlier is created with both flags true, so the applyFlag call
        // below flushes it at once, and a down record with no prior trace is reported on its first
        // event.
        DiagnoseModel trackObject = models.get(param2);

        if (trackObject == null) {
            trackObject = new DiagnoseModel();
            trackObject.setSubType("SYNC");
            trackObject.setParam1(SUB_TYPE_DOWN);
            trackObject.setParam2(param2);

            trackObject.dispatched = true;
            trackObject.ackSended = true;
            models.put(param2, trackObject);
        }

        // param3 is set before applyFlag, so it is included in a record flushed by that call.
        if (!TextUtils.isEmpty(param3)) {
            trackObject.setParam3(param3);
        }

        applyFlag(flagType, trackObject, key, value);
    }

}
