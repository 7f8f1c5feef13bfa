/*
 * Holds fixed code-and-message pairs returned to Cube callbacks: code 0 is success, and codes 1 to
 * 4 are not found, invalid parameter, unknown error and forbidden.
 */
package com.mpaas.cube.extension.jsapi.ariver;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Jsapi接口的常见返回值
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product")
public class JsapiResponse {

  public static final int ERROR_CODE_NOT_FOUND = 1;

  public static final int ERROR_CODE_INVALID_PARAM = 2;

  public static final int ERROR_CODE_UNKNOWN_ERROR = 3;

  public static final int ERROR_CODE_FORBIDDEN_ERROR = 4;

  public static final int CODE_SUCCESS = 0;

  /**
   * These are the keys of every object that get() produces.
   */
  public static final String CODE = "code";

  public static final String MSG = "msg";

  public static final JsapiResponse SUCCESS = new JsapiResponse(CODE_SUCCESS, "success");

  public static final JsapiResponse NOT_FOUND = new JsapiResponse(ERROR_CODE_NOT_FOUND, "not implemented!");

  public static final JsapiResponse INVALID_PARAM = new JsapiResponse(ERROR_CODE_INVALID_PARAM, "invalid parameter!");

  public static final JsapiResponse UNKNOWN_ERROR = new JsapiResponse(ERROR_CODE_UNKNOWN_ERROR, "unknown error!");

  public static final JsapiResponse FORBIDDEN_ERROR = new JsapiResponse(ERROR_CODE_FORBIDDEN_ERROR, "forbidden error!");

  private int code;

  private String msg;


  public JsapiResponse(int code, String msg) {
    this.code = code;
    this.msg = msg;
  }

  /**
   * Builds a new JSONObject on each call, so a caller may change the result without touching the
   * shared constant. For example, FORBIDDEN_ERROR.get() gives {"code":4,"msg":"forbidden error!"}.
   */
  public JSONObject get() {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put(CODE, code);
    jsonObject.put(MSG, msg);
    return jsonObject;
  }

}
