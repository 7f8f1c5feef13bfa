package com.mpaas.cdp.api.iml;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.mpaas.cdp.api.IMcdpDAApi;
import com.mpaas.cdp.api.MCdpApi;

/** Records a share of a content object as a behaviour event. */
public class DefaultDAApiIml implements IMcdpDAApi {
    @Override
    public void share(String bizType, String objectId) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("cdp_share");
        behavor.setParam1(bizType);
        behavor.setParam2(objectId);
        MCdpApi.API.api().getMdapApi().event("cdp_share", behavor);
    }
}
