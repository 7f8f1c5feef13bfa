/*
 * Base listener for preview downloads whose default methods only log the request URL at debug
 * level, or do nothing, so callers subclass it and override the events they need.
 * PreviewDownloadJob calls onFinish with the saved path or onFailed with code 0, and
 * PreViewDownloader calls onFailed with code 9999 for a blank URL.
 */
package com.mpaas.cube.adapter.api.download;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 下载状态的回调类，请根据业务需要，覆盖相应的回调
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class PreviewDownloadCallback {

    private static final String TAG = "PreviewDownloadCallback";
    // 是否安装之后立即使用
    private boolean needInstall = false;
    // 需要紧急安装
    private boolean urgentInstall = false;

    /**
     * Equality is the inherited identity check, so two separate instances with the same flags both
     * register for a URL.
     */
    public PreviewDownloadCallback(boolean needInstall, boolean urgentInstall) {
        this.needInstall = needInstall;
        this.urgentInstall = urgentInstall;
    }

    /**
     * Both flags default to false.
     */
    public PreviewDownloadCallback() {
        this(false, false);
    }

    /**
     * 在准备下载时，可以在这里做一些初始化工作
     */
    public void onPrepare(PreviewDownloadRequest request) {
        // Each default handler skips logging when the request is null, so a null request is
        // tolerated.
        if (request != null)
            LoggerFactory.getTraceLogger().debug(TAG, "onPrepare: " + request.getDownloadUrl());
    }

    /**
     * 下载计算出总文件大小时的回调
     */
    public void onProgress(PreviewDownloadRequest request, int totalBytes) {
    }

    /**
     * 下载成功完成的回调
     */
    public void onFinish(PreviewDownloadRequest request, String savePath) {
        if (request != null)
            LoggerFactory.getTraceLogger().debug(TAG, "onFinish: " + request.getDownloadUrl() + ", savePath: " + savePath);
    }

    /**
     * 下载失败的回调
     */
    public void onFailed(PreviewDownloadRequest request, int errorCode, String errorMsg) {
        if (request != null)
            LoggerFactory.getTraceLogger().debug(TAG, "onFinish: " + request.getDownloadUrl() + ", errorCode: " + errorCode + ", errorMsg: " + errorMsg);
    }

    /**
     * 某个下载任务取消的时候回调
     */
    public void onCancel(PreviewDownloadRequest request) {
        if (request != null)
            LoggerFactory.getTraceLogger().debug(TAG, "onCancel: " + request.getDownloadUrl());
    }
}
