package com.mpaas.cube.extension.jsapi.ariver;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.kernel.api.annotation.DefaultImpl;

/**
 * Cube Jsapi权限验证服务。
 * 如果不同卡片间有隔离的要求，可以通过MPProxy注册自有实现。
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product")
@DefaultImpl("com.mpaas.cube.extension.jsapi.ariver.DefaultCubeJsapiPermissionProxy")
public interface ICubeJsapiPermissionProxy {
  /**
   * 分发jsapi调用前，本回调用于对请求发起权限核查。
   *
   * @param cubeId 卡片ID。
   * @param action 操作（call方法时，为action的名字，例如call.setStorage，方法为setStorage）。
   * @param data 请求参数。
   * @return 是否有权限。
   */
  boolean hasPermission(String cubeId, String action, JSONObject data);
}
