/*
 * Builds an RpcFactory for the given endpoint and replaces its invoker with a DefaultRpcInvoker.
 * It also hands out a login facade proxy whose calls skip signing and encryption.
 */
package rpc.login;

import android.app.Activity;

import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.rpc.RpcInvoker;
import com.mpaas.onelogin.rpc.service.OneLoginDispatchJsonGwFacade;

import java.lang.reflect.Field;

import invoker.DefaultRpcInvoker;

public final class RpcClient {

    public final RpcFactory rpcFactory;

    public RpcClient(Activity context, String appId, String workspaceId, String url) {
        RpcConfig rpcConfig = new RpcConfig(url, context, appId, workspaceId);
        rpcFactory = new RpcFactory(rpcConfig);
        // The invoker is swapped immediately after the factory is built, before any proxy exists.
        // A failure propagates as a RuntimeException out of the constructor.
        injectInvoker(rpcFactory, new DefaultRpcInvoker(rpcFactory));
    }

    public static void injectInvoker(RpcFactory rpcFactory, RpcInvoker rpcInvoker) {
        try {
            // Depends on RpcFactory having a private field named mRpcInvoker; if the field is
            // absent or inaccessible, a RuntimeException is thrown that points at the SDK
            // baseline.
            Field rpcInvokerField = RpcFactory.class.getDeclaredField("mRpcInvoker");
            rpcInvokerField.setAccessible(true);
            rpcInvokerField.set(rpcFactory, rpcInvoker);
            // Accessibility is reset after the write, so the field is left as it was found.
            rpcInvokerField.setAccessible(false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException("无法覆盖 RpcInvoker, 请检查接入的 mPaaS 基线 SDK");
        }
    }

    public final Object getLoginProxy() {
        Object rpcProxy = rpcFactory.getRpcProxy(OneLoginDispatchJsonGwFacade.class);
        // Signature and encryption settings belong to this proxy's invoke context. They are set
        // before the proxy is returned, so every call the caller makes through it goes out
        // unsigned and unencrypted.
        final RpcInvokeContext rpcInvokeContext = rpcFactory.getRpcInvokeContext(rpcProxy);
        rpcInvokeContext.setNeedSignature(false);
        rpcInvokeContext.setDisableEncrypt(true);
        return rpcProxy;
    }
}
