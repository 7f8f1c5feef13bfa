/*
 * Keeps one static map from download URL to the callbacks waiting on it, and a URL with a
 * non-empty list counts as being downloaded. PreViewDownloader adds entries under its own lock,
 * and PreviewDownloadJob removes them under that same lock when it finishes.
 */
package com.mpaas.cube.adapter.api.download;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class PreviewDownLoadCallBackList {
    // 回调列表
    public static Map<String, List<PreviewDownloadCallback>> callbackData = new ConcurrentHashMap<String, List<PreviewDownloadCallback>>();

    /**
     * 判断当前下载队列中是否有相关下载任务
     */
    public static boolean isDownloadTaskExists(String url){
        // The null check comes first because ConcurrentHashMap.get throws on a null key.
        if(url == null){
            return false;
        }
        List<PreviewDownloadCallback> callbackList = callbackData.get(url);
        if(callbackList != null && callbackList.size() > 0){
            return true;
        }
        return false;
    }

    /**
     * 注册下载任务加入队列
     */
    public static void registerCallback(String url, PreviewDownloadCallback callback) {
        if (null == url || null == callback) {
            return;
        }

        List<PreviewDownloadCallback> callbackList;
        if (callbackData.containsKey(url)) {
            if (callbackData.get(url) == null) {
                callbackList = new ArrayList<PreviewDownloadCallback>();
            } else {
                callbackList = callbackData.get(url);
            }
        } else {
            callbackList = new ArrayList<PreviewDownloadCallback>();
        }

        callbackData.put(url, callbackList);
        // Callbacks are compared with equals, so one callback object registered twice for a URL is
        // notified once.
        if (callbackList != null && !callbackList.contains(callback)) {
            callbackList.add(callback);
        }
    }

    /**
     * 根据url将对应下载队列移除
     */
    public static void unRegisterCallbacks(String url) {
        // Removes the whole list; a later registration for the URL creates a new list, which a
        // running job holding the old list does not see.
        if (!TextUtils.isEmpty(url)) {
            callbackData.remove(url);
        }
    }
}
