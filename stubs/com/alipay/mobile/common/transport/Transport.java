// Stand-in for the mPaaS transport SDK (not served): runs a request and answers its response later.
package com.alipay.mobile.common.transport;

import java.util.concurrent.Future;

public interface Transport {
    Future<Response> execute(Request request);
}
