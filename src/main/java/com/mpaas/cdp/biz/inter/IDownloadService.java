package com.mpaas.cdp.biz.inter;

import com.mpaas.cdp.api.IMCdpDownFileApi;

/** The SDK's own download service: the download API backed by the multimedia services. */
public interface IDownloadService extends IMCdpDownFileApi {
}
