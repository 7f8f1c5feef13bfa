/*
 * Records CDP behavior events through the mpaas logger's four-argument behavior method. Each event
 * is tagged with BizType.CDP, the version read from the CDP BuildConfig class, and a fixed action
 * label for each method. DefaultIMCdpApiProvider selects this class when
 * NoMPaasMdapApi.isNewMapVersion finds that method.
 */
package com.mpaas.cdp.iml;

import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.utils.SdkVersionUtil;
import com.mpaas.cdp.api.IMCdpMdapApi;

class DefaultMCdpMdapApi implements IMCdpMdapApi {

    @Override
    public void click(Behavor behavor) {
        LoggerFactory.getMpaasLogger().behavior(behavor, BizType.CDP, SdkVersionUtil.getVersion("com.mpaas.cdp.BuildConfig"), "clicked");
    }

    /**
     * Every call is logged under the label "event", whatever eventId is.
     */
    @Override
    public void event(String eventId, Behavor behavor) {
        LoggerFactory.getMpaasLogger().behavior(behavor, BizType.CDP, SdkVersionUtil.getVersion("com.mpaas.cdp.BuildConfig"), "event");
    }

    @Override
    public void exposure(Behavor behavor) {
        LoggerFactory.getMpaasLogger().behavior(behavor, BizType.CDP, SdkVersionUtil.getVersion("com.mpaas.cdp.BuildConfig"), "exposure");

    }

    @Override
    public void openPage(Behavor behavor) {
        LoggerFactory.getMpaasLogger().behavior(behavor, BizType.CDP, SdkVersionUtil.getVersion("com.mpaas.cdp.BuildConfig"), "openPage");
    }
}
