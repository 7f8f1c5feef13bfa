package com.mpaas.cdp.biz.inter;

import com.mpaas.cdp.api.IMCdpDownFileApi;
import com.mpaas.cdp.api.MCdpApi;

/** The download API in use: the provider's, which by default is the multimedia download service. */
public class IDownloadServiceCreator {
    public static IMCdpDownFileApi create() {
        return MCdpApi.API.api().getDownloadFileApi();
    }
}
