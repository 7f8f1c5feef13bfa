// Stand-in for the mPaaS gateway RPC SDK (not served): getRpcProxy gives a facade whose
// @OperationType methods send their protobuf request to the gateway stand-in named by the system
// property "mpaas.stream.gateway" (host:port on this machine) and return the decoded result.
// A failed call throws IllegalStateException with the gateway's code and message.
package com.mpaas.mgs.adapter.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.stream.api.mpaas.MPStreamingRPC;
import com.alipay.mobile.stream.api.mpaas.StreamFrame;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoCodec;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class MPRpc {

    @SuppressWarnings("unchecked")
    public static <T> T getRpcProxy(Class<T> facade) {
        return (T) Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[]{facade}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : facade.getName();
            }
            OperationType op = method.getAnnotation(OperationType.class);
            if (op == null) {
                throw new UnsupportedOperationException(method.getName() + " has no @OperationType");
            }
            return call(op.value(), (Message) args[0], (Class<? extends Message>) method.getReturnType());
        });
    }

    private static Message call(String op, Message request, Class<? extends Message> resultType) throws IOException {
        String gateway = System.getProperty(MPStreamingRPC.GATEWAY_PROPERTY);
        if (gateway == null || !gateway.contains(":")) {
            throw new IllegalStateException("no gateway set (" + MPStreamingRPC.GATEWAY_PROPERTY + ")");
        }
        int colon = gateway.lastIndexOf(':');
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(gateway.substring(0, colon),
                    Integer.parseInt(gateway.substring(colon + 1))), 5000);
            socket.setSoTimeout(30000);
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            JSONObject open = new JSONObject();
            open.put("op", op);
            StreamFrame.write(out, StreamFrame.OPEN, open.toJSONString().getBytes(StandardCharsets.UTF_8));
            StreamFrame.write(out, StreamFrame.DATA, ProtoCodec.encode(request));
            StreamFrame.write(out, StreamFrame.END, new byte[0]);
            Message result = null;
            while (true) {
                StreamFrame frame = StreamFrame.read(in);
                if (frame.type == StreamFrame.DATA) {
                    result = ProtoCodec.decode(frame.payload, resultType);
                } else if (frame.type == StreamFrame.COMPLETED) {
                    return result;
                } else if (frame.type == StreamFrame.ERROR) {
                    JSONObject status = JSON.parseObject(new String(frame.payload, StandardCharsets.UTF_8));
                    // The SDK raises its RpcException for a failed call, whereas this stub throws
                    // IllegalStateException with the gateway's code and message.
                    throw new IllegalStateException(op + " failed: " + status.getString("code") + " " + status.getString("msg"));
                }
            }
        }
    }
}
