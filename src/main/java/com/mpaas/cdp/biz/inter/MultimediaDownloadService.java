/*
 * Implements IDownloadService by passing each call straight to the static helpers in
 * DownloadFileUtils, which hold the URL-to-local-path image cache and perform synchronous media
 * loads. It keeps no state of its own.
 */
package com.mpaas.cdp.biz.inter;

import com.mpaas.mobile.beehive.lottie.util.DownloadFileUtils;

public class MultimediaDownloadService implements IDownloadService {

    @Override
    public String getImageLocalPathCache(String imageUrl) {
        return DownloadFileUtils.getImageLocalPathCache(imageUrl);
    }

    @Override
    public String loadUrlBySync(String url, String type, String bizCode) {
        return DownloadFileUtils.loadMeidaSyncAsString(url, type, bizCode);
    }

    @Override
    public void putImageLocalPathCache(String url, String localPath) {
        DownloadFileUtils.putImageLocalPathCache(url, localPath);
    }

    @Override
    public String queryCacheFile(String url) {
        return DownloadFileUtils.queryCacheFile(url);
    }

    /**
     * Fixed to true; no setting is consulted.
     */
    @Override
    public boolean isEnableAlipayMultimedia() {
        return true;
    }

}
