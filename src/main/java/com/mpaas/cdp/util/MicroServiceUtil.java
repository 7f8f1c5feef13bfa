/*
 * Looks up framework services and RPC proxies through the micro-application context. The context
 * is fetched lazily from LauncherApplicationAgent and kept in a static field, and each public
 * method calls initContext first so the field is set before use. RPC proxies come from a new
 * RpcFactory built by RPC.getDefaultRpcFactory on each call.
 */
package com.mpaas.cdp.util;

import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.CommonService;
import com.alipay.mobile.framework.service.MicroService;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.mpaas.cdp.api.MCdpApi;

public  final class MicroServiceUtil {

    /**
     * Set by initContext and reused once it holds a non-null context.
     */
    private static MicroApplicationContext microAppContext;

    private static final void initContext() {
        if (null == microAppContext) {
            microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        }
    }

    public static final <T extends MicroService> T getMicroService(Class<T> microServiceClass) {
        initContext();
        // CommonService is checked first, so a class extending both kinds goes through
        // findServiceByInterface; a class of neither kind yields null.
        if (CommonService.class.isAssignableFrom(microServiceClass)) {
            return (T) microAppContext.findServiceByInterface(microServiceClass.getName());
        } else if (ExternalService.class.isAssignableFrom(microServiceClass)) {
            return microAppContext.getExtServiceByInterface(microServiceClass.getName());
        } else {
            return null;
        }
    }

    public static <T extends ExternalService> T getExtServiceByInterface(String interfaceName) {
        initContext();
        return microAppContext.getExtServiceByInterface(interfaceName);
    }

    public static final <T extends ExternalService> T getExtServiceByInterface(Class<T> microServiceClass) {
        initContext();
        return microAppContext.getExtServiceByInterface(microServiceClass.getName());
    }

    public static final <T> T getRpcProxy(Class<T> type) {
        initContext();
        RpcFactory  rpcFactory = RPC.getDefaultRpcFactory(MCdpApi.API.api().getApplicationContext());
        return  rpcFactory.getRpcProxy(type);
    }

    public static final <T> T getBgRpcProxy(Class<T> type) {
        initContext();
        // Takes the same steps as getRpcProxy.
        RpcFactory  rpcFactory = RPC.getDefaultRpcFactory(MCdpApi.API.api().getApplicationContext());
        return rpcFactory.getRpcProxy(type);
    }
}
