/*
 * Lets a card run any bridge action by name. call and callAsync both pass the given action, params
 * and callback to JsapiDispatcher with the card's cardUid, and the dispatcher checks permission
 * and maps storage names.
 */
package com.mpaas.cube.extension.jsapi.ariver;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.antcrystal.api.f_2;
import com.dalvebex.cube.antcrystal.api.g_2;
import com.dalvebex.cube.platform.api.JsMethod;

/**
 * Mpaas框架接入Cube的方法提供模块。
 * 此模块中提供call与callAsync方法，调用经JsapiDispatcher分发。
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product")
public class MPJsapiCubeModule extends g_2 {

  public static String[] getMethods() {
    return new String[]{"call", "callAsync"};
  }


  @JsMethod(uiThread = true)
  public void call(String action, JSONObject params, f_2 notifyCallback) {
    JsapiDispatcher.getInstance().dispatch(cardUid, action, params, notifyCallback, true);
  }

  /**
   * Identical to call, except that its JsMethod annotation sets uiThread to false.
   */
  @JsMethod(uiThread = false)
  public void callAsync(String action, JSONObject params, f_2 notifyCallback) {
    JsapiDispatcher.getInstance().dispatch(cardUid, action, params, notifyCallback, true);
  }

}
