/*
 * Forwards each download-file call to a MultimediaDownloadService instance that is created by
 * reflection on first use. If that creation throws, the error goes to the CDP log API and each
 * method falls back to a neutral result: null, false, or no action. All five interface methods
 * follow the same check-then-forward pattern through getDelegate.
 */
package com.mpaas.cdp.iml;

import com.mpaas.cdp.api.IMCdpDownFileApi;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.inter.MultimediaDownloadService;

public class DefaultDownloadFileApi implements IMCdpDownFileApi {



    private IMCdpDownFileApi delegate;

    public static final String TAG = "DefaultDownloadFileApi";

    /**
     * Creates the delegate only while the field is still null, so a failed attempt is tried again
     * on the next call. Catching Throwable keeps class-loading and constructor errors from
     * reaching callers.
     */
    private IMCdpDownFileApi getDelegate() {
        if (delegate == null) {
            if (delegate == null) {
                try {
                    delegate = (IMCdpDownFileApi) MultimediaDownloadService.class.newInstance();
                } catch (Throwable e) {
                    MCdpApi.API.api().getCdpLogApi().e(TAG, "", e);
                }

            }
        }
        return delegate;
    }

    @Override
    public String getImageLocalPathCache(String cdpVersion) {
        if(getDelegate() != null){
            return getDelegate().getImageLocalPathCache(cdpVersion);
        }
        return null;
    }

    @Override
    public boolean isEnableAlipayMultimedia() {
        // Without a delegate, the multimedia feature reports as disabled.
        if(getDelegate() != null){
            return  getDelegate().isEnableAlipayMultimedia();
        }
        return false;
    }

    @Override
    public String loadUrlBySync(String fileId, String fileName, String version) {
        if(getDelegate() != null){
            return getDelegate().loadUrlBySync(fileId,fileName,version);
        }
        return null;
    }

    @Override
    public void putImageLocalPathCache(String cdpVersion, String path) {
        if(getDelegate() != null){
            getDelegate().putImageLocalPathCache(cdpVersion,path);
        }

    }

    @Override
    public String queryCacheFile(String cdpVersion) {
        if(getDelegate() != null){
            return getDelegate().queryCacheFile(cdpVersion);
        }
        return null;
    }
}
