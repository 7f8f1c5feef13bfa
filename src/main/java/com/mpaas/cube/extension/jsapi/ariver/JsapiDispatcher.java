/*
 * Routes one Cube jsapi call. It defaults the card id, asks the MPProxy permission proxy using the
 * original action and params, rewrites storage actions to their TinyLocalStorage names, and builds
 * a mock app and page so the Ariver BridgeDispatcher can run the call. The bridge's reply passes
 * through hardCodeAppxOutput, keyed by the original action, before it reaches the card's callback.
 * Denials and exceptions go to the callback as JsapiResponse objects.
 */
package com.mpaas.cube.extension.jsapi.ariver;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.engine.common.bridge.dispatch.BridgeDispatcher;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.antcrystal.api.f_2;
import com.mpaas.cube.extension.jsapi.ariver.runtime.CubeApp;
import com.mpaas.cube.extension.jsapi.ariver.runtime.CubePage;
import com.mpaas.cube.extension.jsapi.ariver.runtime.MockAppManager;
import com.mpaas.kernel.common.MPProxy;

/**
 * 将Cube中的jsapi调用经权限校验后分发到Ariver桥接层的分发器。
 * 存储类操作会被映射为对应的TinyLocalStorage操作。
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product")
public class JsapiDispatcher {

  private static final String TAG = "MPCube_JsapiDispatcher";

  private volatile static JsapiDispatcher sInstance;

  private static final String ACTION_SET_STORAGE = "setStorage";

  private static final String ACTION_GET_STORAGE = "getStorage";

  private static final String ACTION_REMOVE_STORAGE = "removeStorage";

  private static final String ACTION_CLEAR_STORAGE = "clearStorage";

  private JsapiDispatcher() {

  }

  /**
   * The method-level lock and the inner block both lock JsapiDispatcher.class. The first call
   * creates the one shared instance.
   */
  public static final synchronized JsapiDispatcher getInstance() {
    if (sInstance == null) {
      synchronized (JsapiDispatcher.class) {
        if (sInstance == null) {
          sInstance = new JsapiDispatcher();
        }
      }
    }
    return sInstance;
  }

  /**
   * Maps a Cube action to its bridge name, for example "getStorage" to "getTinyLocalStorage";
   * other names come back unchanged. For setStorage it also writes APDataStorage = "tempData" into
   * params.data when that key is absent, which changes the caller's object. If params is null, the
   * exception is logged and the already renamed "setTinyLocalStorage" is still returned.
   */
  private String hardCodeAppxInput(String action, JSONObject  params) {
    try {
      switch (action) {
        case ACTION_SET_STORAGE:
          action = "setTinyLocalStorage";
          if (params.containsKey("data")) {
            JSONObject data = params.getJSONObject("data");
            if (!data.containsKey("APDataStorage")) {
              data.put("APDataStorage", "tempData");
            }
          }
          break;
        case ACTION_GET_STORAGE:
          action = "getTinyLocalStorage";
          break;
        case ACTION_REMOVE_STORAGE:
          action = "removeTinyLocalStorage";
          break;
        case ACTION_CLEAR_STORAGE:
          action = "clearTinyLocalStorage";
          break;
      }
    } catch (Exception e) {
      LoggerFactory.getTraceLogger().error(TAG, "hardCodeAppxInput." + e);
    }
    return action;
  }

  /**
   * Takes the original Cube action name. Only getStorage changes anything: it removes any
   * APDataStorage key from the reply's data object before the card sees the reply.
   */
  private void hardCodeAppxOutput(String action, JSONObject  params) {
    switch (action) {
      case ACTION_SET_STORAGE:
        break;
      case ACTION_GET_STORAGE:
        if (params.containsKey("data")) {
          JSONObject data = params.getJSONObject("data");
          if (data.containsKey("APDataStorage")) {
            data.remove("APDataStorage");
            params.put("data", data);
          }
        }
        LoggerFactory.getTraceLogger().debug(TAG, "hardCodeAppxOutput," + action + "," + params.toString());
        break;
      case ACTION_REMOVE_STORAGE:
        break;
      case ACTION_CLEAR_STORAGE:
        break;
    }
  }

  public boolean dispatch(String cardId, String action, JSONObject params, f_2 notifyCallback) {
    return dispatch(cardId, action, params, notifyCallback, true);
  }

  /**
   * Returns false on every path, so results reach the card only through notifyCallback. When
   * useBridge is false, a permitted call does nothing further and the callback is not invoked.
   */
  public boolean dispatch(String cardId, final String action, JSONObject params, final f_2 notifyCallback, boolean useBridge) {
    try {
      if (TextUtils.isEmpty(cardId)) {
        // 未传输cardId时，使用debug_cid标识
        cardId = "debug_cid";
      }

      // The check sees the original name, for example "setStorage" rather than
      // "setTinyLocalStorage", and sees params before the setStorage default is added.
      if (MPProxy.get(ICubeJsapiPermissionProxy.class).hasPermission(cardId, action, params)) {
        if (useBridge) {
          String appxAction = hardCodeAppxInput(action, params);
          // A new mock app and page keyed by cardId are made for each call and serve as the node
          // of the call context.
          CubeApp mockApp = new CubeApp(new MockAppManager(), cardId);
          CubePage mockPage = new CubePage(mockApp, cardId, new Bundle(), new Bundle());

          NativeCallContext callContext = new NativeCallContext.Builder()
                                                .node(mockPage)
                                                .name(appxAction)
                                                .params(params)
                                                .build();

          // The keep flag is ignored, and the reply object is changed in place before it is
          // forwarded.
          BridgeResponseHelper responseHelper = new BridgeResponseHelper(new SendToNativeCallback() {
            @Override
            public void onCallback(JSONObject jsonObject, boolean keep) {
              hardCodeAppxOutput(action, jsonObject);
              if (notifyCallback != null) {
                notifyCallback.invoke(jsonObject);
              }
            }
          });

          BridgeDispatcher.getInstance().dispatch(callContext, responseHelper, false);
        }

      } else {
        LoggerFactory.getTraceLogger().debug(TAG, "Denied action " + action + " by " + MPProxy.get(ICubeJsapiPermissionProxy.class));
        if (notifyCallback != null) {
          notifyCallback.invoke(JsapiResponse.FORBIDDEN_ERROR.get());
        }
      }
    } catch(Exception e){
      LoggerFactory.getTraceLogger().error(TAG, "Dispatch crash, unknown error." + e);
      if (notifyCallback != null) {
        notifyCallback.invoke(JsapiResponse.UNKNOWN_ERROR.get());
      }
    }
    return false;
  }

}
