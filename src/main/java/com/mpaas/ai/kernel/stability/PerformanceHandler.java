/*
 * A lazily created singleton that turns a metric event id into a JSON record, filling it from the
 * current query diagnosis bean. sendMessage builds the record on an urgent executor thread, passes
 * it to the registered callback if there is one, and then logs it. The cost field is chosen by
 * event id: time spans for the three cost metrics, and an empty string for other ids.
 */
package com.mpaas.ai.kernel.stability;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.mpaas.ai.kernel.diagnosis.QueryDiagnosisManager;
import com.mpaas.ai.kernel.diagnosis.bean.QueryDiagnosisCubeBean;

import java.util.List;
import java.util.concurrent.Executor;

public class PerformanceHandler {
    /**
     * This field must be volatile so that the double-checked locking in getInstance never
     * publishes an object that is only partly constructed.
     */
    private static volatile PerformanceHandler instance;
    private static final String TAG = "MA_PerformanceHandler";
    private volatile OnPerformanceCallback onPerformanceCallback;

    private JSONObject getErrorInfoJson() {
        JSONObject errorInfoJson = new JSONObject();
        errorInfoJson.put("errorCode", QueryDiagnosisManager.getQueryDiagnosisBean().getErrorCode());
        errorInfoJson.put("errorMsg", QueryDiagnosisManager.getQueryDiagnosisBean().getErrorMsg());
        return errorInfoJson;
    }


    /**
     * Double-checked locking: the first null check skips the lock once the instance exists, and
     * the second check stops two threads from both creating one.
     */
    public static PerformanceHandler getInstance() {
        if (null == instance) {
            synchronized (PerformanceHandler.class) {
                if (null == instance) {
                    instance = new PerformanceHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Every field is read from the diagnosis bean when this method runs, which is on the executor
     * thread. The values therefore reflect the bean at that moment, not at the time sendMessage
     * was called.
     */
    private JSONObject responseJson(String eventId) {
        JSONObject json = new JSONObject();
        json.put("sceneCode", "");
        json.put("agentId", QueryDiagnosisManager.getQueryDiagnosisBean().getAgentId());//agentId
        json.put("sessionId", QueryDiagnosisManager.getQueryDiagnosisBean().getSessionId());//会话id
        json.put("chatId", QueryDiagnosisManager.getQueryDiagnosisBean().getQueryId());//chatId
        json.put("query", QueryDiagnosisManager.getQueryDiagnosisBean().getQuery());//query内容
        json.put("queryType", "");
        json.put("traceId", QueryDiagnosisManager.getQueryDiagnosisBean().getTraceId());//traceId
        json.put("eventId", eventId);//指标id
        json.put("eventInfo", new JSONObject());//指标扩展信息
        json.put("reason", getErrorInfoJson());//失败原因
        json.put("startQueryTime", QueryDiagnosisManager.getQueryDiagnosisBean().getStartTime());//query开始时间
        // eventId must not be null, because a switch on a null String throws a
        // NullPointerException inside the task.
        switch (eventId) {
            case StabilityEventId.TOTAL_ANSWER_COST://总耗时
                // The total cost is end time minus start time. For example, a start of 1000 and an
                // end of 3500 give a cost of 2500.
                json.put("cost", QueryDiagnosisManager.getQueryDiagnosisBean().getEndTime() - QueryDiagnosisManager.getQueryDiagnosisBean().getStartTime());//指标取值
                break;
            case StabilityEventId.FIRST_AGENT_TOKEN_COST://首字耗时
                // The first-token cost measures from the start of the query to the recorded
                // first-token time (costTime).
                json.put("cost", QueryDiagnosisManager.getQueryDiagnosisBean().getCostTime() - QueryDiagnosisManager.getQueryDiagnosisBean().getStartTime());
                break;
            case StabilityEventId.CARD_RENDER_COST://卡片渲染完成耗时
                // Only the last card counts. If the list is null or empty, or the last entry is
                // null, the record gets no cost key at all.
                List<QueryDiagnosisCubeBean> queryDiagnosisCubes = QueryDiagnosisManager.getQueryDiagnosisBean().getCards();
                if (queryDiagnosisCubes != null && queryDiagnosisCubes.size() > 0) {
                    QueryDiagnosisCubeBean queryDiagnosisCubeBean = queryDiagnosisCubes.get(queryDiagnosisCubes.size() - 1);
                    if (queryDiagnosisCubeBean != null) {
                        json.put("cost", queryDiagnosisCubeBean.getRenderTime() - queryDiagnosisCubeBean.getCreateTime());
                    }
                }
                break;
            default:
                // Every other id, including the error ids and TOKEN_SPEED, gets an empty string as
                // its cost.
                json.put("cost", "");
                break;
        }
        return json;
    }

    /**
     * The service is looked up again on every call. Because the method is protected, a subclass
     * can supply a different executor.
     */
    protected Executor getExecutor() {
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
    }

    /**
     * 发送性能数据
     *
     * @param eventId 指标id
     */
    public void sendMessage(String eventId) {
        // The work runs asynchronously, so this method returns before the callback fires, and the
        // callback runs on an executor thread.
        getExecutor().execute(new Runnable() {
            public void run() {
                JSONObject performance = responseJson(eventId);
                // Reading the volatile field once into a local stops a concurrent change to null
                // between the null check and the call.
                OnPerformanceCallback callback = onPerformanceCallback;
                if (callback!=null) {
                    callback.onPerformance(performance);
                }
                Log.i(TAG,performance.toJSONString());
            }
        });
    }

    /**
     * 回调注册
     * @param onPerformanceCallback 监听
     */
    public void setOnPerformanceCallback(OnPerformanceCallback onPerformanceCallback) {
        // Passing null turns callbacks off, and records are then only logged.
        this.onPerformanceCallback = onPerformanceCallback;
    }
}
