package com.mpaas.cdp.api;

/** Resolves content URLs (images, gifs, lottie files) to local files. */
public interface IMCdpDownFileApi {
    String getImageLocalPathCache(String url);

    boolean isEnableAlipayMultimedia();

    String loadUrlBySync(String url, String type, String bizCode);

    void putImageLocalPathCache(String url, String localPath);

    String queryCacheFile(String url);
}
