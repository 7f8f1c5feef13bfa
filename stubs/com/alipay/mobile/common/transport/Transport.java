// Stand-in for the mPaaS transport SDK: runs a Request and gives its Response.
package com.alipay.mobile.common.transport;

import java.util.concurrent.Future;

public interface Transport {
    Future<Response> execute(Request request);
}
