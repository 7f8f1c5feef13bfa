/*
 * Accepts preview download requests, merges requests for the same URL into one job and runs jobs
 * on a shared thread pool. addDownload registers the caller's callback in
 * PreviewDownLoadCallBackList under this object's lock, and only the first caller for a URL starts
 * a PreviewDownloadJob. That job receives the URL's live callback list, so callbacks added while
 * it runs are notified too, and it clears the URL's entry when it ends so a later request starts a
 * fresh job.
 */
package com.mpaas.cube.adapter.api.download;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Cube预览包下载器
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class PreViewDownloader {

    private static final String TAG = "MPCube_PreViewDownloader";
    // 单例实例
    private static PreViewDownloader sInstance;
    // 下载线程池
    private static ExecutorService mDownloadExecutors;

    private PreViewDownloader() {
        // With a core size of zero and an unbounded queue, ThreadPoolExecutor queues each job and
        // starts a thread only when none is alive, so jobs run one after another; an idle thread
        // ends after 10 seconds.
        mDownloadExecutors = new ThreadPoolExecutor(0,
                Runtime.getRuntime().availableProcessors() * 2,
                10, TimeUnit.SECONDS,   // 最大空闲时间
                new LinkedBlockingQueue<Runnable>());
    }

    public static synchronized final PreViewDownloader getInstance() {
            if (sInstance == null) {
                synchronized (PreViewDownloader.class) {
                    if (sInstance == null) {
                        sInstance = new PreViewDownloader();
                    }
                }
            }

        return sInstance;
    }

    /**
     * 添加下载任务
     */
    public void addDownload(PreviewDownloadRequest request, PreviewDownloadCallback downloadCallback) {

        LoggerFactory.getTraceLogger().debug(TAG, "addDownload");

        // A null request returns without calling any callback.
        if (request == null) {
            return;
        }

        // A blank or whitespace-only URL fails at once with code 9999, and nothing is registered
        // for it.
        if (request.getDownloadUrl() == null || "".equalsIgnoreCase(request.getDownloadUrl().trim())) {
            LoggerFactory.getTraceLogger().debug(TAG, "download url is empty");

            downloadCallback.onFailed(request, 9999, "download failed,the url is empty");
            return;
        }

        List<PreviewDownloadCallback> callbackList;
        // The check and the registration share one lock, so two calls for the same URL cannot both
        // start a job. A caller whose URL is already downloading is added to that URL's callback
        // list and is notified when the running job ends.
        synchronized (this) {

            if (isDownloading(request.getDownloadUrl())) {
                LoggerFactory.getTraceLogger().debug(TAG, "not adding same url for downloading");

                PreviewDownLoadCallBackList.registerCallback(request.getDownloadUrl(), downloadCallback);
                return;
            }

            // 将不同的downloadCallback都缓存到URL对应的Callback列表中
            PreviewDownLoadCallBackList.registerCallback(request.getDownloadUrl(), downloadCallback);
        }


        // The URL is non-null here, so the list is null only when registerCallback skipped a null
        // callback and no job held the URL; then no job starts.
        if (request.getDownloadUrl() == null || PreviewDownLoadCallBackList.callbackData == null) {
            callbackList = null;
        } else {
            callbackList = PreviewDownLoadCallBackList.callbackData.get(request.getDownloadUrl());
        }

        if (callbackList == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "callbackList==null");

            return;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "add new task " + request.getDownloadUrl());

        // The job gets the list object kept in the map, not a copy.
        PreviewDownloadJob downloadJob = new PreviewDownloadJob(request, callbackList);
        mDownloadExecutors.execute(downloadJob);
    }

    public void cancel(String url) {

    }

    /**
     * 根据url判断是否在下载中
     */
    public boolean isDownloading(String url) {
        // True while the URL maps to a non-empty callback list, which holds from the first
        // registration until the job's takeCallbacks removes the entry.
        return PreviewDownLoadCallBackList.isDownloadTaskExists(url);
    }
}
