/*
 * Declares the provider behind MCdpApi.API.api(), through which the content delivery SDK reaches
 * each host-facing API. It has a getter for each API and a setter for some of them. The context,
 * the advertisement service, the business API and getCdpDownFileApi have no setter here, so only
 * the provider itself decides what they return.
 */
package com.mpaas.cdp.api;

import android.content.Context;

import com.mpaas.cdp.CdpAdvertisementService;

/** The set of APIs the content delivery SDK works through; each setter replaces one of them. */
public interface IMCdpApiProvider {
    Context getApplicationContext();

    CdpAdvertisementService getCdpAdvertisementService();

    IMCdpDownFileApi getCdpDownFileApi();

    IMCdpLogApi getCdpLogApi();

    IMCdpRequestApi getCdpRequestApi();

    IMcdpDAApi getDaApi();

    IMCdpDownFileApi getDownloadFileApi();

    IMCdpEnvApi getEnvApi();

    IMCdpExportApi getExportApi();

    IMCdpLifeCycleApi getLifeCycleApi();

    IMcdpBizApi getMCdpBizApi();

    IMCdpMdapApi getMdapApi();

    IMCdpApiProvider setCdpLogApi(IMCdpLogApi cdpLogApi);

    IMCdpApiProvider setCdpRequestApi(IMCdpRequestApi cdpRequestApi);

    /**
     * Unlike the other setters, this one returns nothing, so it cannot be chained after another
     * setter call.
     */
    void setDaApi(IMcdpDAApi daApi);

    IMCdpApiProvider setDownloadFileApi(IMCdpDownFileApi downloadFileApi);

    IMCdpApiProvider setEnvApi(IMCdpEnvApi envApi);

    IMCdpApiProvider setExportApi(IMCdpExportApi exportApi);

    IMCdpApiProvider setLifeCycleApi(IMCdpLifeCycleApi lifeCycleApi);

    IMCdpApiProvider setMdapApi(IMCdpMdapApi mdapApi);
}
