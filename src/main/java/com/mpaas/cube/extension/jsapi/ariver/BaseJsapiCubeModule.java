/*
 * Offers a single call method that ignores its method name and params. It answers with
 * "cubeToClient callback data: " followed by the current time in milliseconds.
 */
package com.mpaas.cube.extension.jsapi.ariver;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.antcrystal.api.f_2;
import com.dalvebex.cube.antcrystal.api.g_2;
import com.dalvebex.cube.platform.api.JsMethod;

/**
 * Mpaas框架接入Cube的方法提供模块。
 * 此模块中提供call方法，仅回调一条带时间戳的数据。
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product")
public class BaseJsapiCubeModule extends g_2 {

  public static String[] getMethods() {
    return new String[]{"call"};
  }


  @JsMethod(uiThread = true)
  public void call(String method, JSONObject params, f_2 notifyCallback) {
    // With a null callback, the call does nothing.
    if (notifyCallback != null) {
      notifyCallback.invoke("cubeToClient callback data: " + System.currentTimeMillis());
    }
  }

}
