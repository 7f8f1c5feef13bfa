// Stand-in for the amnet (mPaaS long-link gateway) client's data listener: told of each packet the
// gateway pushes down.
package com.alipay.mobile.common.amnet.api;

import com.alipay.mobile.common.amnet.api.model.AcceptedData;

public interface AcceptDataListener {
    void onAcceptedDataEvent(AcceptedData data);
}
