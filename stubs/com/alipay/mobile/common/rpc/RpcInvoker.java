// Stand-in for the mPaaS RPC SDK: sends one facade call as JSON to the Config's URL (header
// Operation-Type, the proxy's request headers and the Config's extra headers, body the arguments as a
// JSON array) over the Config's transport and reads the reply into the method's return type (the
// factory's header listeners are told the answer's headers). Gateway
// answers other than 200 give RpcException(status, "httpcode-<status>"); transport failures code 2.
package com.alipay.mobile.common.rpc;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.http.HttpUrlResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class RpcInvoker {
    private static final Gson GSON = new Gson();
    protected final RpcFactory factory;

    public RpcInvoker(RpcFactory factory) {
        this.factory = factory;
    }

    public Object invoke(Method method, Object[] args, RpcInvokeContext context) {
        OperationType op = method.getAnnotation(OperationType.class);
        if (op == null) throw new RpcException(3000, "no @OperationType on " + method.getName());
        Config config = factory.getConfig();
        HttpUrlRequest request = new HttpUrlRequest(config.getUrl(),
                serialize(args == null ? new Object[0] : args).getBytes(StandardCharsets.UTF_8));
        request.addHeader("Operation-Type", op.value());
        request.addHeader("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> h : context.getRequestHeaders().entrySet()) request.addHeader(h.getKey(), h.getValue());
        config.addExtHeaders(request);
        Response response;
        try {
            response = config.getTransport().execute(request).get(context.getTimeout(), TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof RpcException) throw (RpcException) e.getCause();
            throw new RpcException(2, "network error " + op.value() + ": " + e.getCause(), e.getCause());
        } catch (Exception e) {
            throw new RpcException(2, "network error " + op.value() + ": " + e, e);
        }
        if (response.getCode() != 200) throw new RpcException(response.getCode(), "httpcode-" + response.getCode() + " " + op.value());
        HttpUrlResponse http = (HttpUrlResponse) response;
        config.giveResponseHeader(config.getUrl(), http.getHeader());
        factory.notifyRpcHeader(new RpcHeader(http.getHeader()));
        Type type = method.getGenericReturnType();
        return type == void.class ? null : deserialize(new String(http.getResData(), StandardCharsets.UTF_8), type);
    }

    protected String serialize(Object[] args) { return GSON.toJson(args); }

    protected Object deserialize(String json, Type type) { return GSON.fromJson(json, type); }
}
