package com.mpaas.cube.extension.jsapi.ariver.rpc;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;
import com.dalvebex.cube.antcrystal.api.f_2;
import com.dalvebex.cube.antcrystal.api.g_2;
import com.dalvebex.cube.platform.api.JsMethod;
import com.mpaas.cube.extension.jsapi.ariver.JsapiDispatcher;
import com.mpaas.cube.extension.jsapi.ariver.JsapiResponse;
import com.mpaas.cube.extension.jsapi.ariver.request.RequestHelper;

/**
 * The card jsapi module used when the mini-program kernel component is absent: "request" and "rpc"
 * run here on a worker thread (RequestHelper, the RPC service with the call's RpcConfig); other
 * actions go to the jsapi dispatcher.
 */
public class MPJsapiCubeModuleLocal extends g_2 {

  @JsMethod(uiThread = true)
  public void call(String action, JSONObject params, f_2 notifyCallback) {
    handle(action, params, notifyCallback);
  }

  @JsMethod(uiThread = false)
  public void callAsync(String action, JSONObject params, f_2 notifyCallback) {
    handle(action, params, notifyCallback);
  }

  private void handle(String action, JSONObject params, f_2 notifyCallback) {
    if ("request".equals(action)) {
      RequestHelper.getInstance().callRequest(action, params, notifyCallback);
    } else if ("rpc".equals(action)) {
      // The RPC blocks on the network, so it runs on a worker thread as RequestHelper's requests do.
      TaskScheduleService service = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
          .findServiceByInterface(TaskScheduleService.class.getName());
      service.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
        @Override
        public void run() {
          rpc(params, notifyCallback);
        }
      });
    } else {
      JsapiDispatcher.getInstance().dispatch(cardUid, action, params, notifyCallback, true);
    }
  }

  /**
   * params: operationType, requestData (JSON text or value) and the RpcConfig options.
   */
  private void rpc(JSONObject params, f_2 notifyCallback) {
    try {
      RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
          .findServiceByInterface(RpcService.class.getName());
      SimpleRpcService rpc = rpcService.getRpcProxy(SimpleRpcService.class);
      RpcConfig config = params.toJavaObject(RpcConfig.class);
      RpcInvokeContext context = rpcService.getRpcInvokeContext(rpc);
      RpcHelper.setRpcConfig(context, config);
      Object data = params.get("requestData");
      String body = data instanceof String ? (String) data : JSONObject.toJSONString(data);
      String result = rpc.executeRPC(params.getString("operationType"), body, config.getRequestHeader());
      notifyCallback.invoke(new RpcResponse(null, JSONObject.parse(result)));
    } catch (Exception e) {
      JSONObject error = JsapiResponse.UNKNOWN_ERROR.get();
      error.put("errorMessage", String.valueOf(e.getMessage()));
      notifyCallback.invoke(error);
    }
  }
}
