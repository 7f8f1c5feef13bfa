// Stand-in for the mPaaS RPC SDK: proxies of @OperationType facades whose calls go through the
// factory's invoker (the field mRpcInvoker, which an SDK may replace) to the Config's gateway.
package com.alipay.mobile.common.rpc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RpcFactory {
    private final Config config;
    private RpcInvoker mRpcInvoker;
    private final List<RpcHeaderListener> headerListeners = new CopyOnWriteArrayList<>();

    public RpcFactory(Config config) {
        this.config = config;
        mRpcInvoker = new RpcInvoker(this);
    }

    public Config getConfig() { return config; }

    /** The context is not needed here: the Config gives the gateway. */
    public void setContext(android.content.Context context) { }

    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(Class<T> facade) {
        return (T) Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[]{facade}, new Handler(new RpcInvokeContext()));
    }

    /** A proxy for background calls: the same calls here (there is no foreground priority). */
    public <T> T getBgRpcProxy(Class<T> facade) {
        return getRpcProxy(facade);
    }

    public void addRpcHeaderListener(RpcHeaderListener listener) {
        headerListeners.add(listener);
    }

    void notifyRpcHeader(RpcHeader header) {
        for (RpcHeaderListener l : headerListeners) l.onRpcHeaderUpdateEvent(header);
    }

    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
        return ((Handler) Proxy.getInvocationHandler(proxy)).context;
    }

    private final class Handler implements InvocationHandler {
        final RpcInvokeContext context;

        Handler(RpcInvokeContext context) { this.context = context; }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    default: return "RpcProxy@" + Integer.toHexString(System.identityHashCode(proxy));
                }
            }
            return mRpcInvoker.invoke(method, args, context);
        }
    }
}
