/*
 * Grants every request for any card id, action or params. ICubeJsapiPermissionProxy names this
 * class as its default implementation.
 */
package com.mpaas.cube.extension.jsapi.ariver;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Cube Jsapi权限验证的默认实现。
 * 默认按照<b>免鉴权模式</b>进行，所有调用均被允许。
 *
 * 如果需要cardId隔离使用，需要注册自有的ICubeJsapiPermissionProxy
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product")
public class DefaultCubeJsapiPermissionProxy implements ICubeJsapiPermissionProxy {
  @Override
  public boolean hasPermission(String cardId, String action, JSONObject params) {
    return true;
  }
}
