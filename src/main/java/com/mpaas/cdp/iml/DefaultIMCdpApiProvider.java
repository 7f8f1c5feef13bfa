/*
 * Holds one instance of each CDP service interface and hands it out through getters. The setters
 * replace an entry and mostly return this, so replacements can be chained. Defaults are built when
 * the fields are initialized, and the mdap logger is chosen by probing the logging library. The
 * application context and the advertisement service are not stored; they are looked up from
 * LauncherApplicationAgent on every call. getCdpDownFileApi and getDownloadFileApi return the same
 * field, so setDownloadFileApi changes what both return.
 */
package com.mpaas.cdp.iml;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.IMCdpApiProvider;
import com.mpaas.cdp.api.IMCdpDownFileApi;
import com.mpaas.cdp.api.IMCdpEnvApi;
import com.mpaas.cdp.api.IMCdpExportApi;
import com.mpaas.cdp.api.IMCdpLifeCycleApi;
import com.mpaas.cdp.api.IMCdpLogApi;
import com.mpaas.cdp.api.IMCdpMdapApi;
import com.mpaas.cdp.api.IMCdpRequestApi;
import com.mpaas.cdp.api.IMcdpBizApi;
import com.mpaas.cdp.api.IMcdpDAApi;

public class DefaultIMCdpApiProvider implements IMCdpApiProvider {

    /**
     * Field initializers run in declaration order during construction, so createMdapApi's
     * reflection probe runs once for each provider instance.
     */
    private IMCdpMdapApi mdapApi = createMdapApi();
    private IMCdpRequestApi requestApi = new DefaultMCdpRequestApi();
    private IMCdpDownFileApi downloadFileApi = new DefaultDownloadFileApi();
    /**
     * The log implementation comes from MCdpLogApiCreator rather than from a direct constructor.
     */
    private IMCdpLogApi logApi =  MCdpLogApiCreator.create();
    private IMCdpEnvApi envApi = new DefaultMcdpEnvApi();
    private IMCdpLifeCycleApi lifeCycleApi = new DefaultMCdpLifeCycleApi();
    private IMcdpDAApi daApi = new DefaultIMCdpDAApi();
    private IMcdpBizApi bizApi = new DefaultMCdpBizApi();

    private IMCdpExportApi exportApi  = new DefaultExportApi();

    /**
     * 新、老版本日志打印方式不一样，老版本打印到行为日志中
     */
    private static IMCdpMdapApi createMdapApi() {
        if (NoMPaasMdapApi.isNewMapVersion()) {
            return new DefaultMCdpMdapApi();
        }
        return new NoMPaasMdapApi();
    }

    @Override
    public Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }


    @Override
    public CdpAdvertisementService getCdpAdvertisementService() {
        // Resolved on each call through the micro application context, using the interface's class
        // name as the key; the cast requires the registered service to implement
        // CdpAdvertisementService.
        return (CdpAdvertisementService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(CdpAdvertisementService.class.getName());
    }

    @Override
    public IMCdpDownFileApi getCdpDownFileApi() {
        return downloadFileApi;
    }

    @Override
    public IMCdpLogApi getCdpLogApi() {
        return logApi;
    }

    @Override
    public IMCdpRequestApi getCdpRequestApi() {
        return requestApi;
    }

    @Override
    public IMcdpDAApi getDaApi() {
        return daApi;
    }

    @Override
    public IMCdpDownFileApi getDownloadFileApi() {
        return downloadFileApi;
    }

    @Override
    public IMCdpEnvApi getEnvApi() {
        return this.envApi;
    }

    @Override
    public IMCdpExportApi getExportApi() {
        return exportApi;
    }

    @Override
    public IMCdpLifeCycleApi getLifeCycleApi() {
        return lifeCycleApi;
    }


    @Override
    public IMcdpBizApi getMCdpBizApi(){
        return bizApi;
    }

    @Override
    public IMCdpMdapApi getMdapApi() {
        return this.mdapApi;
    }

    /**
     * Returns the same field as getMdapApi, but is not an interface override.
     */
    public IMCdpMdapApi getMcdpMdapApi() {
        return this.mdapApi;
    }

    @Override
    public IMCdpApiProvider setCdpLogApi(IMCdpLogApi cdpLogApi) {
        this.logApi = cdpLogApi;
        return this;
    }

    @Override
    public IMCdpApiProvider setCdpRequestApi(IMCdpRequestApi cdpRequestApi) {
        this.requestApi = cdpRequestApi;
        return this;
    }

    /**
     * Unlike most setters here, setDaApi and setMCdpBizApi return void, so they cannot be chained.
     */
    @Override
    public void setDaApi(IMcdpDAApi daApi) {
        this.daApi = daApi;
    }

    @Override
    public IMCdpApiProvider setDownloadFileApi(IMCdpDownFileApi downloadFileApi) {
        this.downloadFileApi = downloadFileApi;
        return this;
    }

    @Override
    public IMCdpApiProvider setEnvApi(IMCdpEnvApi envApi) {
        this.envApi = envApi;
        return this;
    }

    @Override
    public IMCdpApiProvider setExportApi(IMCdpExportApi exportApi) {
        this.exportApi = exportApi;
        return this;
    }

    @Override
    public IMCdpApiProvider setLifeCycleApi(IMCdpLifeCycleApi lifeCycleApi) {
        this.lifeCycleApi = lifeCycleApi;
        return this;
    }

    public void setMCdpBizApi(IMcdpBizApi bizApi){
        this.bizApi = bizApi;
      }

    @Override
    public IMCdpApiProvider setMdapApi(IMCdpMdapApi mdapApi) {
        this.mdapApi = mdapApi;
        return this;
    }
}
