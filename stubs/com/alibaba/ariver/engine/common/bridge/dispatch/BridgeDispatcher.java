// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): dispatches a JS API call to the handler registered for its action. The
// host's storage actions are kept per app in memory; any other action needs a handler set by register.
package com.alibaba.ariver.engine.common.bridge.dispatch;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BridgeDispatcher {
    public interface Handler {
        void handle(NativeCallContext context, BridgeResponseHelper response);
    }

    private static final BridgeDispatcher INSTANCE = new BridgeDispatcher();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> storage = new HashMap<>();

    public static BridgeDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(String action, Handler handler) {
        handlers.put(action, handler);
    }

    public void dispatch(NativeCallContext context, BridgeResponseHelper response, boolean needPermission) {
        Handler h = handlers.get(context.getName());
        if (h != null) {
            h.handle(context, response);
        } else if (context.getName() != null && context.getName().endsWith("TinyLocalStorage")) {
            response.sendJSONResponse(storage(context));
        } else {
            response.sendError(1, "no handler for " + context.getName());
        }
    }

    private synchronized JSONObject storage(NativeCallContext context) {
        String app = context.getNode() instanceof Page ? ((Page) context.getNode()).getApp().getAppId() : "";
        Map<String, Object> store = storage.get(app);
        if (store == null) {
            store = new HashMap<>();
            storage.put(app, store);
        }
        JSONObject params = context.getParams() == null ? new JSONObject() : context.getParams();
        JSONObject result = new JSONObject();
        result.put("success", true);
        switch (context.getName()) {
            case "setTinyLocalStorage":
                store.put(params.getString("key"), params.get("data"));
                break;
            case "getTinyLocalStorage":
                result.put("data", store.get(params.getString("key")));
                break;
            case "removeTinyLocalStorage":
                store.remove(params.getString("key"));
                break;
            default:
                store.clear();
        }
        return result;
    }
}
