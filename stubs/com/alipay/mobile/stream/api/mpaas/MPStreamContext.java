// Stand-in for the mPaaS streaming RPC SDK (not served): per-stream context; its header map is
// sent to the gateway when the stream opens.
package com.alipay.mobile.stream.api.mpaas;

import java.util.HashMap;
import java.util.Map;

public class MPStreamContext {
    public Map<String, String> header = new HashMap<>();
}
