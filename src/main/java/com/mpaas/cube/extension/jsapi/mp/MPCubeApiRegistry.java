/*
 * Process-wide singleton that maps API names to handlers and dispatches calls from cards to them.
 * Handlers are added with registerApi. callSyncApi runs the handler on the calling thread and
 * returns its result, while callAsyncApi runs it on a lazily obtained urgent executor and the
 * handler replies through the callback. Failures on both paths become JSON objects with success
 * false and a code of API_NOT_FOUND or INTERNAL_ERROR, built by buildResponse.
 */
package com.mpaas.cube.extension.jsapi.mp;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.dalvebex.cube.antcrystal.api.CubeCard;
import com.dalvebex.cube.antcrystal.api.NotifyCallback;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * 小程序 Card API 注册表，用于存放小程序原生侧暴露的能力
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class MPCubeApiRegistry {

    /**
     * API 处理接口
     */
    @MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
    public interface ApiHandler {
        /**
         * 处理异步 API 请求
         * @param params
         * @param callback
         * @param cardUid
         * @param cubeCard
         */
        void handleAsync(JSONObject params, NotifyCallback callback, String cardUid, CubeCard cubeCard);

        /**
         * 处理同步 API 请求
         * @param params
         * @param cardUid
         * @param cubeCard
         * @return
         */
        Object handle(JSONObject params, String cardUid, CubeCard cubeCard);
    }


    private static final MPCubeApiRegistry INSTANCE = new MPCubeApiRegistry();

    /**
     * ConcurrentHashMap lets registration and lookup happen on different threads without extra
     * locking; it rejects null keys and values.
     */
    private final ConcurrentHashMap<String, ApiHandler> apiRegistry = new ConcurrentHashMap<>();
    /**
     * Null until the first async call; getExecutor fills it under the instance lock.
     */
    private Executor executor;

    /**
     * Adds only non-null code, msg and data. For example, buildResponse(false, "API_NOT_FOUND",
     * "...", null) gives an object with success, code and msg keys and no data key.
     */
    protected JSONObject buildResponse(boolean success, String code, String msg, Object data) {
        JSONObject ret = new JSONObject();
        ret.put("success", success);
        if (code != null) {
            ret.put("code", code);
        }
        if (msg != null) {
            ret.put("msg", msg);
        }
        if (data != null) {
            ret.put("data", data);
        }
        return ret;
    }

    //不允许在外部创建实例
    private MPCubeApiRegistry() {
    }

    public static MPCubeApiRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * 异步调用 API
     * @param apiName
     * @param param
     * @param callback
     * @param cardUid
     * @param cubeCard
     */
    public void callAsyncApi(final String apiName, final JSONObject param, final NotifyCallback callback, final String cardUid, final CubeCard cubeCard) {
        // The lookup and the not-found reply happen on the caller's thread; only a found handler
        // is moved to the executor.
        final ApiHandler handler = apiRegistry.get(apiName);
        if (handler == null) {
            callback.invoke(buildResponse(false, "API_NOT_FOUND", "未注册的 API: " + apiName, null));
            return;
        }


        getExecutor().execute(new Runnable() {
            @Override public void run() {
                try {
                    // Success replies come from the handler through the callback; this code sends
                    // only the error reply, with the exception message, when the handler throws.
                    handler.handleAsync(param, callback, cardUid, cubeCard);
                } catch (Exception ex) {
                    callback.invoke(buildResponse(false, "INTERNAL_ERROR", "处理异步 API 时发生错误: " + ex.getMessage(), null));
                }
            }
        });
    }

    /**
     * The whole lookup sits inside the try, so a null apiName, which the map rejects with
     * NullPointerException, comes back as INTERNAL_ERROR instead of escaping.
     */
    public Object callSyncApi(String apiName, JSONObject param, String cardUid, CubeCard cubeCard) {
        try {
            ApiHandler handler = apiRegistry.get(apiName);
            if (handler == null) {
                return buildResponse(false, "API_NOT_FOUND", "未注册的 API: " + apiName, null);
            }
            // The handler's return value is passed back unchanged, so it need not follow the
            // buildResponse shape.
            return handler.handle(param, cardUid, cubeCard);
        } catch (Exception ex) {
            return buildResponse(false, "INTERNAL_ERROR", "处理同步 API 时发生错误: " + ex.getMessage(), null);
        }
    }

    public boolean containsKey(String apiName) {
        return this.apiRegistry.containsKey(apiName);
    }

    /**
     * Synchronized so that concurrent first calls acquire the executor once; later calls return
     * the cached one.
     */
    protected synchronized Executor getExecutor() {
        if (executor == null) {
            TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName());
            executor = taskScheduleService
                    .acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        }
        return executor;
    }


    /**
     * 注册 API 处理
     * @param apiName
     * @param handler
     */
    public void registerApi(String apiName, ApiHandler handler) {
        // Registering an existing name again replaces the earlier handler.
        apiRegistry.put(apiName, handler);
    }


}
