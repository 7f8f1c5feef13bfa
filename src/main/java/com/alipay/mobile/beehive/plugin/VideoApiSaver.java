/*
 * Bridge handler for saving a video. saveVideoApi checks filePath, copies the video on an urgent
 * background executor through saveToAlbum, and posts the answer on the main thread. The h5Page
 * field is shared state: release clears it, and any result arriving after that is dropped without
 * a response. saveToAlbum picks its input stream by the form of the source, writes a new
 * timestamped .mp4 under DCIM/video, and asks the media scanner to index it.
 */
package com.alipay.mobile.beehive.plugin;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.file.H5FileUtil;
import com.alibaba.ariver.commonability.file.io.H5IOUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.photo.util.PhotoLogger;
import com.alipay.mobile.beehive.plugins.utils.PathToLocalUtil;
import com.alipay.mobile.monitor.traffic.AOPHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 视频保存插件: copies the video at the call's filePath (a virtual file path, a local path or an
 * http url) into DCIM/video and answers like ImageApiSaver: error 2 for a bad path, 17 when the
 * video could not be read or written.
 */
public class VideoApiSaver {
    public static final String TAG = "SaveVideoToAlbum";

    /**
     * Set by every call and cleared by release. The main-thread step checks it so that no answer
     * is sent after release.
     */
    private Page h5Page;

    public void saveVideoApi(JSONObject params, Page h5Page, BridgeCallback callback) {
        this.h5Page = h5Page;
        final String source = JSONUtils.getString(params, "filePath");
        // An empty path or one containing "../" fails with error 2 before any I/O.
        if (TextUtils.isEmpty(source) || source.contains("../")) {
            callback.sendJSONResponse(error(2));
            return;
        }
        // The copy runs off the main thread, and only the response goes back through runOnMain.
        ExecutorUtils.execute(ExecutorType.URGENT, () -> {
            final boolean saved = saveToAlbum(source);
            ExecutorUtils.runOnMain(() -> {
                // Reads the current field, so it reflects the latest call or release rather than
                // the page passed to this call.
                if (this.h5Page == null) {
                    return;
                }
                if (saved) {
                    callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                } else {
                    callback.sendJSONResponse(error(17));
                }
            });
        });
    }

    public void release() {
        h5Page = null;
    }

    /**
     * For example, error(17) gives {"message":"error","error":17}.
     */
    private static JSONObject error(int code) {
        JSONObject result = new JSONObject();
        result.put("message", "error");
        result.put("error", code);
        return result;
    }

    private static boolean saveToAlbum(String source) {
        InputStream in = null;
        FileOutputStream out = null;
        String savedPath = null;
        try {
            // These URLs are first mapped to a local path, and the mapped path is checked for
            // "../" again.
            if (source.startsWith("https://resource/")) {
                String path = PathToLocalUtil.decodeAbsPathIgnoreSuffix(source);
                if (TextUtils.isEmpty(path) || path.contains("../")) {
                    return false;
                }
                in = new FileInputStream(path.replace("file://", ""));
            } else if (source.startsWith("http")) {
                // The 10-second connect and read timeouts make a stalled server end in an
                // exception and a false result instead of blocking the worker.
                URLConnection connection = new URL(source).openConnection();
                connection.setConnectTimeout(10 * 1000);
                connection.setReadTimeout(10 * 1000);
                in = AOPHelper.getInputStream(connection);
            } else {
                in = new FileInputStream(source.replace("file://", ""));
            }
            // The file is named by the current millisecond, so two saves in the same millisecond
            // would get the same name.
            savedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    + "/video/" + System.currentTimeMillis() + ".mp4";
            // If the target file cannot be created, the save fails before anything is written.
            if (!H5FileUtil.create(savedPath)) {
                return false;
            }
            out = new FileOutputStream(new File(savedPath));
            byte[] buf = H5IOUtils.getBuf(4096);
            // Copies until read returns 0 or -1.
            for (int len; (len = in.read(buf)) > 0; ) {
                out.write(buf, 0, len);
            }
            H5IOUtils.returnBuf(buf);
            out.flush();
            MediaScannerConnection.scanFile(RVProxy.get(RVEnvironmentService.class).getApplicationContext(),
                    new String[]{savedPath}, new String[]{"video/*"}, null);
            return true;
        } catch (Exception e) {
            PhotoLogger.e(TAG, "save video exception:" + e.getMessage());
            // savedPath is set only after the input stream has opened. The partly written target
            // is therefore deleted only for errors after that point, and the output is closed
            // before the delete.
            if (null != savedPath) {
                H5IOUtils.closeQuietly(out);
                new File(savedPath).delete();
            }
            return false;
        } finally {
            H5IOUtils.closeQuietly(in);
            H5IOUtils.closeQuietly(out);
        }
    }
}
