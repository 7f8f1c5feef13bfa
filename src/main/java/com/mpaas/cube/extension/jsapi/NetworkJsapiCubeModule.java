/*
 * Exposes rpc and request to Cube cards. Each forwards its params and callback to JsapiDispatcher
 * under a fixed action name, with the card's cardUid, on the bridge path.
 */
package com.mpaas.cube.extension.jsapi;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.antcrystal.api.f_2;
import com.dalvebex.cube.antcrystal.api.g_2;
import com.dalvebex.cube.platform.api.JsMethod;
import com.mpaas.cube.extension.jsapi.ariver.JsapiDispatcher;

/**
 * Mpaas框架接入Cube的方法提供模块。
 * 此模块中提供rpc与request方法，调用经JsapiDispatcher分发。
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product")
public class NetworkJsapiCubeModule extends g_2 {

  /**
   * Lists exactly the two method names defined below; keep it in step if a method is added or
   * renamed.
   */
  public static String[] getMethods() {
    return new String[]{"rpc", "request"};
  }


  @JsMethod(uiThread = true)
  public void request(JSONObject params, f_2 notifyCallback) {
    JsapiDispatcher.getInstance().dispatch(cardUid, "request", params, notifyCallback, true);
  }

  @JsMethod(uiThread = true)
  public void rpc(JSONObject params, f_2 notifyCallback) {
      JsapiDispatcher.getInstance().dispatch(cardUid, "rpc", params, notifyCallback, true);
  }

}
