// Stand-in for the mPaaS transport SDK's RPC channel: posts an RPC's HttpUrlRequest over the
// framework's HTTP transport stand-in and gives its HttpUrlResponse.
package com.alipay.mobile.common.transport.rpc;

import android.content.Context;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.http.HttpManager;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.framework.service.common.impl.MpaasHttpTransportSevice;

import java.util.concurrent.Future;

public class RpcHttpManager extends HttpManager {
    private final Context context;

    public RpcHttpManager(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Future<Response> execute(Request request) {
        if (request instanceof HttpUrlRequest) return MpaasHttpTransportSevice.getInstance(context).execute(request);
        return super.execute(request);
    }
}
