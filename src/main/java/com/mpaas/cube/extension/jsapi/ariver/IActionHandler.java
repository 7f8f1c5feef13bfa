package com.mpaas.cube.extension.jsapi.ariver;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.antcrystal.api.f_2;

/**
 * Jsapi的处理单元。
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product")
public interface IActionHandler {
  /**
   * Dispatch actions and process the corresponding business logic.
   *
   * @param action   name of the handled action.
   * @param params   originParam from the tiny app.
   * @param callback the callback to notify tiny app.
   * @return true if handled.
   */
  boolean onDispatch(String action, JSONObject params, f_2 callback);
}
