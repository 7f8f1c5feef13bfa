// Stand-in for the mPaaS RPC service: getRpcProxy(facade) returns a proxy that sends each call as
// JSON to the gateway named by the setting "mobilegw.url" (mpaas_settings.properties): an HTTP POST
// with the header Operation-Type (the method's @OperationType) and the proxy's request headers, the
// arguments as a JSON array in the body. The reply's JSON is read into the method's return type.
// SimpleRpcService.executeRPC(operationType, json, headers) posts the given JSON and returns the reply
// text. An HTTP error gives RpcException with the message "httpcode-<status>".
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.framework.service.ext.SimpleRpcService;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.MpaasSettings;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class RpcService {
    private static final Gson GSON = new Gson();

    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(Class<T> facade) {
        RpcInvokeContext context = new RpcInvokeContext();
        return (T) Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[]{facade}, new Handler(context));
    }

    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
        return ((Handler) Proxy.getInvocationHandler(proxy)).context;
    }

    private static final class Handler implements InvocationHandler {
        final RpcInvokeContext context;

        Handler(RpcInvokeContext context) { this.context = context; }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    default: return "RpcProxy@" + Integer.toHexString(System.identityHashCode(proxy));
                }
            }
            if (method.getDeclaringClass() == SimpleRpcService.class) {
                return post((String) args[0], (String) args[1]);
            }
            OperationType op = method.getAnnotation(OperationType.class);
            if (op == null) throw new RpcException(3000, "no @OperationType on " + method.getName());
            String body = GSON.toJson(args == null ? new Object[0] : args);
            String reply = post(op.value(), body);
            Type type = method.getGenericReturnType();
            return type == void.class ? null : GSON.fromJson(reply, type);
        }

        private String post(String operationType, String body) {
            String url = MpaasSettings.get("mobilegw.url");
            if (url == null) throw new RpcException(3001, "no gateway url (mobilegw.url)");
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout((int) context.getTimeout());
                conn.setReadTimeout((int) context.getTimeout());
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Operation-Type", operationType);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                Map<String, String> headers = context.getRequestHeaders();
                if (headers != null) {
                    for (Map.Entry<String, String> h : headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
                }
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                int status = conn.getResponseCode();
                if (status != 200) throw new RpcException(status, "httpcode-" + status + " " + operationType);
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
                    return buf.toString("UTF-8");
                }
            } catch (RpcException e) {
                throw e;
            } catch (Exception e) {
                throw new RpcException(2, "network error " + operationType + ": " + e, e);
            } finally {
                if (conn != null) conn.disconnect();
            }
        }
    }
}
