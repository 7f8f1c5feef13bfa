/*
 * Downloads one preview file into the app cache directory and reports the outcome to every
 * callback waiting on its URL. run checks the request, opens a URLConnection with 10-second
 * timeouts, picks a file name, rejects names that resolve outside the cache directory, deletes
 * older copies, streams the body to disk and checks it against Content-Length. Every exit ends in
 * downLoadFail or downLoadSuc, which take the callbacks under PreViewDownloader's lock and remove
 * the URL so it can be downloaded again.
 */
package com.mpaas.cube.adapter.api.download;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cube.adapter.api.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务，实现了Runnable接口，可以放在线程池中
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class PreviewDownloadJob implements Runnable {

    public static final String TAG = "MPCube_" + "PreviewDownloadJob";

    /**
     * Connect and read timeouts in milliseconds: 10 * 1000 is 10 seconds each.
     */
    private static final int TIMEOUT = 10 * 1000;

    private String downloadUrl;
    private PreviewDownloadRequest downloadRequest;
    private List<PreviewDownloadCallback> callbackList;

    public PreviewDownloadJob(PreviewDownloadRequest downloadRequest, List<PreviewDownloadCallback> callbackList) {
        this.downloadRequest = downloadRequest;
        // The list is the live one from PreviewDownLoadCallBackList, so callbacks that join this
        // URL while the job runs are included when takeCallbacks copies it.
        this.callbackList = callbackList;
        if (downloadRequest != null)
            this.downloadUrl = downloadRequest.getDownloadUrl();
    }


    /**
     * Under the downloader's lock, copies the callbacks and drops the URL's entry, so a caller that
     * joins this URL is either in the copy or starts a new job. The URL can then be downloaded
     * again.
     */
    private List<PreviewDownloadCallback> takeCallbacks() {
        synchronized (PreViewDownloader.getInstance()) {
            List<PreviewDownloadCallback> callbacks = new ArrayList<PreviewDownloadCallback>(callbackList);
            PreviewDownLoadCallBackList.unRegisterCallbacks(downloadUrl);
            return callbacks;
        }
    }

    /**
     * Every callback gets onFailed with error code 0. With a null list nothing is notified and the
     * entry stays.
     */
    private void downLoadFail(String errorMsg) {
        if (callbackList != null) {
            for (PreviewDownloadCallback c : takeCallbacks()) {
                c.onFailed(downloadRequest, 0, String.valueOf(errorMsg));
            }
        }
    }

    /**
     * Every callback gets the saved path.
     */
    private void downLoadSuc(String savePath) {
        if (callbackList != null) {
            for (PreviewDownloadCallback c : takeCallbacks()) {
                c.onFinish(downloadRequest, savePath);
            }
        }
    }

    /**
     * 获得文件的MD5值
     *
     * @param file 文件
     * @param radix 输出进制
     * @return MD5字符串，失败时为null
     */
    public static String getFileMD5s(File file, int radix) {
        // A missing path or a directory yields null before any reading.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Signum 1 makes the 16-byte digest a positive number, and toString drops leading zeros,
        // so with radix 16 a digest whose first byte is 0x00 gives at most 30 hex digits instead
        // of 32.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(radix);//将MD5值按指定进制转换为字符串
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // Canonical paths resolve ".", ".." and symbolic links before the compare, so a name like
        // "/../x" is judged by where it really lands.
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        // The trailing separator stops a sibling with a longer name from matching: with base
        // /data/cache, /data/cache2/x fails the test, and the directory itself fails too because
        // "/data/cache" lacks the trailing "/".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    @Override
    public void run() {

        //如果下载数据为空，直接返回
        if (downloadRequest == null) {
            // Even for a null request, any waiting callbacks still get onFailed.
            downLoadFail("downloadRequest == null");
            return;
        } else if (TextUtils.isEmpty(downloadRequest.getDownloadUrl())) {
            downLoadFail("downloadRequest.getDownloadUrl() == null");
            LoggerFactory.getTraceLogger().debug(TAG, "downloadRequest.getDownloadUrl() == null");
            return;
        }

        LoggerFactory.getTraceLogger().debug(TAG, "download app " + downloadRequest.getDownloadUrl());
        InputStream in = null;
        FileOutputStream fileOutputStream = null;
        try {

            URL url = new URL(downloadRequest.getDownloadUrl());
            // openConnection does not connect; getInputStream below connects and throws on network
            // errors, which the outer catch turns into a failure.
            URLConnection connection = url.openConnection();
            //设置连接超时10s
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            in = connection.getInputStream();
            String fileName ="" ;
            if (null!=downloadRequest.getFileName()&&!"".equals(downloadRequest.getFileName().trim())) {
                fileName = "/" +downloadRequest.getFileName();
            } else {
                // 取URL最后一段作为文件名
                fileName = downloadRequest.getDownloadUrl().
                        substring(downloadRequest.getDownloadUrl().lastIndexOf("/"));
            }
            //保存路径
            String filePath = LauncherApplicationAgent.getInstance().getApplicationContext()
                    .getCacheDir().toString()+fileName;

            LoggerFactory.getTraceLogger().debug(TAG, "filePath:"+filePath);
            File cacheDirFile = new File(LauncherApplicationAgent.getInstance().getApplicationContext()
                    .getCacheDir().toString());
            // A URL ending in "/" gives the name "/", which resolves to the cache directory itself
            // and fails here as "invalid file name".
            if (!isInsideDir(cacheDirFile, new File(filePath))) {
                LoggerFactory.getTraceLogger().error(TAG, "file path outside cache dir: " + filePath);
                downLoadFail("invalid file name");
                return;
            }
            //先删除
            if(!TextUtils.isEmpty(downloadRequest.getFuzzyVersion())){
                //模糊删除
                LoggerFactory.getTraceLogger().debug(TAG, "fuzzy delete");
                File saveDirFile = new File(LauncherApplicationAgent.getInstance().getApplicationContext()
                        .getCacheDir().toString());
                File[] files = saveDirFile.listFiles();
                for(File file : files){
                    if(file == null || TextUtils.isEmpty(file.getName())){
                        continue;
                    }
                    if(file.getName().startsWith(downloadRequest.getCardId() + "@" + downloadRequest.getFuzzyVersion().replace(".", "_"))
                            && file.getName().endsWith(downloadRequest.getSuffix()))
                    {
                        LoggerFactory.getTraceLogger().debug(TAG, "fuzzy delete: " + file.getPath());
                        FileUtils.delete(file);
                    }
                }
            } else {
                //精确删除
                LoggerFactory.getTraceLogger().debug(TAG, "precise delete: " + filePath);
                File file = new File(filePath);
                if(FileUtils.exists(file)){
                    FileUtils.delete(file);
                }
            }
            boolean hasSaveSuccess = false;
            boolean createResult = FileUtils.create(filePath);
            if (createResult) {
                File file = new File(filePath);
                byte[] buff = new byte[1024];
                int len;
                try {
                    // FileOutputStream on a path truncates existing content, so the file holds
                    // only this download's bytes.
                    fileOutputStream = new FileOutputStream(file.getPath());
                    while ((len = in.read(buff)) != -1) {
                        fileOutputStream.write(buff, 0, len);
                    }

                    fileOutputStream.flush();
                    // The file must match the reported Content-Length. When no length is sent,
                    // this is -1, and the check is skipped.
                    long size = connection.getContentLength();
                    // getContentLength also returns -1 when the length exceeds Integer.MAX_VALUE,
                    // so such files skip the check too; on a mismatch the partial file is deleted
                    // before the callbacks fail.
                    if (size >= 0 && file.length() != size) {
                        LoggerFactory.getTraceLogger().error(TAG, "File " + file.getPath() + ", downloaded size " + size + ", file size " + file.length());
                        boolean deleteRet = file.delete();
                        LoggerFactory.getTraceLogger().error(TAG, "delete file " + file.getPath() + " result: " + deleteRet);
                        downLoadFail("downloaded size does not equal to content length");
                        return;
                    }
                    //下载成功
                    hasSaveSuccess = true;
                } catch (Exception e) {
                    // Read and write errors are reported here with the exception text, and the
                    // return keeps the outer catch from reporting them again.
                    LoggerFactory.getTraceLogger().error(TAG, "input error" + e);
                    //捕获写入过程异常，记录并回调下载失败
                    downLoadFail(String.valueOf(e));
                    return;
                }
            } else {
                LoggerFactory.getTraceLogger().error(TAG, "create file failed: " + filePath);
                downLoadFail("create file failed");
                return;
            }

            if (hasSaveSuccess) {
                File savedFile = new File(filePath);
                LoggerFactory.getTraceLogger().debug(TAG, "downLoadSuc file " + savedFile.getPath() + " md5: " + getFileMD5s(savedFile,16));
                downLoadSuc(savedFile.getPath());
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "download app exception." + t);
            downLoadFail(String.valueOf(t));
        } finally {
            // The finally block runs after every return in the try, including the early failures,
            // so both streams reach closeQuietly on each path.
            FileUtils.closeQuietly(fileOutputStream);
            FileUtils.closeQuietly(in);
        }
    }

}
