// Stand-in for the mPaaS streaming RPC SDK (not served). getStreamingRpcProxy gives a facade whose
// @StreamRpc methods open a stream to the gateway named by the system property
// "mpaas.stream.gateway" (host:port, a stand-in on this machine), send the context header, send
// each next() message as protobuf (ProtoCodec) and decode what comes back into the observer's type.
// A stream that cannot be opened gives null, as the SDK's callers expect.
package com.alipay.mobile.stream.api.mpaas;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.stream.annotation.StreamRpc;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoCodec;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class MPStreamingRPC {
    public static final String GATEWAY_PROPERTY = "mpaas.stream.gateway";
    private static final String TAG = "MPStreamingRPC";

    private MPStreamingRPC() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getStreamingRpcProxy(Class<T> facade) {
        return (T) Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[]{facade}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : facade.getName();
            }
            StreamRpc streamRpc = method.getAnnotation(StreamRpc.class);
            if (streamRpc == null) {
                throw new UnsupportedOperationException(method.getName() + " is not a @StreamRpc operation");
            }
            return open(streamRpc.value(), (MPStreamContext) args[0],
                    (MpStreamResponseObserver<Object>) args[1], responseType(method));
        });
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Message> responseType(Method method) {
        // Each facade method must take (MPStreamContext, MpStreamResponseObserver<X>) with X a
        // concrete Message class; the X read here is the type that DATA frames decode to.
        ParameterizedType observerType = (ParameterizedType) method.getGenericParameterTypes()[1];
        return (Class<? extends Message>) observerType.getActualTypeArguments()[0];
    }

    private static <S> MPStreamClient<S> open(String op, MPStreamContext context,
                                              MpStreamResponseObserver<Object> observer,
                                              Class<? extends Message> responseType) {
        String gateway = System.getProperty(GATEWAY_PROPERTY);
        if (gateway == null || !gateway.contains(":")) {
            Log.w(TAG, "no stream gateway set (" + GATEWAY_PROPERTY + ")");
            return null;
        }
        final Socket socket = new Socket();
        final DataOutputStream out;
        final DataInputStream in;
        try {
            // lastIndexOf takes the port after the last colon, so the host part may hold colons; a
            // bad port number throws a RuntimeException, which also ends in null.
            int colon = gateway.lastIndexOf(':');
            socket.connect(new InetSocketAddress(gateway.substring(0, colon),
                    Integer.parseInt(gateway.substring(colon + 1))), 5000);
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            JSONObject openFrame = new JSONObject();
            openFrame.put("op", op);
            openFrame.put("header", context == null || context.header == null ? new HashMap<>() : context.header);
            StreamFrame.write(out, StreamFrame.OPEN, openFrame.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot open " + op + ": " + e);
            closeQuietly(socket);
            return null;
        }
        Thread reader = new Thread(() -> read(socket, in, observer, responseType), "MPStream-" + op);
        reader.setDaemon(true);
        reader.start();
        return new MPStreamClient<S>() {
            @Override
            public void next(S message) {
                try {
                    StreamFrame.write(out, StreamFrame.DATA, ProtoCodec.encode((Message) message));
                } catch (IOException e) {
                    Log.w(TAG, op + " next failed: " + e);
                }
            }

            @Override
            public void complete() {
                try {
                    StreamFrame.write(out, StreamFrame.END, new byte[0]);
                } catch (IOException e) {
                    Log.w(TAG, op + " complete failed: " + e);
                }
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static void read(Socket socket, DataInputStream in, MpStreamResponseObserver<Object> observer,
                             Class<? extends Message> responseType) {
        try {
            while (true) {
                StreamFrame frame = StreamFrame.read(in);
                String text = new String(frame.payload, StandardCharsets.UTF_8);
                if (frame.type == StreamFrame.HEADERS) {
                    Map<String, String> headers = new HashMap<>();
                    for (Map.Entry<String, Object> e : JSON.parseObject(text).entrySet()) {
                        headers.put(e.getKey(), String.valueOf(e.getValue()));
                    }
                    observer.onInitHeaders(headers);
                } else if (frame.type == StreamFrame.DATA) {
                    observer.onNext(ProtoCodec.decode(frame.payload, responseType));
                } else if (frame.type == StreamFrame.COMPLETED) {
                    observer.onCompleted();
                    return;
                } else if (frame.type == StreamFrame.ERROR) {
                    JSONObject status = JSON.parseObject(text);
                    observer.onError(new MpStreamInfo(status.getIntValue("code"), status.getString("msg")));
                    return;
                }
            }
        } catch (IOException e) {
            // The gateway went away without finishing the stream.
            observer.onError(new MpStreamInfo(4002, "stream broken: " + e.getMessage()));
        } finally {
            closeQuietly(socket);
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // nothing left to release
        }
    }
}
