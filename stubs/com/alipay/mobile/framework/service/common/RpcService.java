// Stand-in for the mPaaS RPC service: a facade proxy posts each call to the gateway as JSON
// (header Operation-Type, body = the JSON array of the arguments) and reads the JSON answer into
// the method's return type. The gateway address is the config value "rpc_gateway_url".
package com.alipay.mobile.framework.service.common;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.annotation.OperationType;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class RpcService {
    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(Class<T> facade) {
        return (T) Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[]{facade}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            return invoke(method, args);
        });
    }

    private Object invoke(Method method, Object[] args) throws Exception {
        OperationType op = method.getAnnotation(OperationType.class);
        if (op == null) {
            throw new RpcException(3000, "no OperationType on " + method.getName());
        }
        ConfigService config = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        String url = config.getConfig("rpc_gateway_url");
        if (url == null) {
            throw new RpcException(2, "rpc_gateway_url is not set");
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("Operation-Type", op.value());
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(JSON.toJSONString(args == null ? new Object[0] : args).getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            if (code != 200) {
                throw new RpcException(code, "gateway answered " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                in.transferTo(body);
            }
            return JSON.parseObject(body.toString("UTF-8"), method.getGenericReturnType());
        } catch (java.io.IOException e) {
            throw new RpcException(4, e);
        }
    }
}
