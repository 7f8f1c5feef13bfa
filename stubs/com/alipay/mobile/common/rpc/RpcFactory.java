// Stand-in for the mPaaS RPC SDK (not served): makes RPC proxies. Calls go through the RPC service
// stand-in, which posts each call as JSON to the gateway named by the "mobilegw.url" setting.
package com.alipay.mobile.common.rpc;

import android.content.Context;

import com.alipay.mobile.framework.service.common.RpcService;

public class RpcFactory {
    private final Config config;
    private Context context;

    public RpcFactory(Config config) {
        this.config = config;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public <T> T getRpcProxy(Class<T> facade) {
        return new RpcService().getRpcProxy(facade);
    }
}
