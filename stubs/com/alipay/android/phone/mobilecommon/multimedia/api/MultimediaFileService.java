// Stand-in for the mPaaS multimedia file service (not served): maps a cloud id to a local file.
// An absolute path or file: URL that exists is used as it is; an http(s) URL is downloaded once into
// the app's cache (files/multimedia/<md5 of the id>) and found there afterwards. Other ids fail
// (retCode 1).
package com.alipay.android.phone.mobilecommon.multimedia.api;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MultimediaFileService {

    public APFileQueryResult queryCacheFile(String cloudId) {
        APFileQueryResult result = new APFileQueryResult();
        File file = localFile(cloudId);
        if (file != null && file.isFile()) {
            result.success = true;
            result.path = file.getAbsolutePath();
        }
        return result;
    }

    public APFileDownloadRsp downLoadSync(APFileReq req, APFileDownCallback callback, String bizType) {
        APMultimediaTaskModel task = new APMultimediaTaskModel();
        task.setCloudId(req.getCloudId());
        APFileDownloadRsp rsp = new APFileDownloadRsp();
        rsp.setFileReq(req);
        if (callback != null) callback.onDownloadStart(task);
        File file = localFile(req.getCloudId());
        try {
            if (file == null) throw new IllegalArgumentException("unknown id " + req.getCloudId());
            if (!file.isFile()) download(req.getCloudId(), file);
            req.setSavePath(file.getAbsolutePath());
            rsp.setRetCode(0);
            if (callback != null) callback.onDownloadFinished(task, rsp);
        } catch (Exception e) {
            rsp.setRetCode(1);
            rsp.setMsg(e.toString());
            if (callback != null) callback.onDownloadError(task, rsp);
        }
        return rsp;
    }

    private static File localFile(String id) {
        if (id == null || id.isEmpty()) return null;
        if (id.startsWith("file:")) return new File(id.substring(id.indexOf(':') + 1).replaceFirst("^//", ""));
        if (id.startsWith("/")) return new File(id);
        if (id.startsWith("http://") || id.startsWith("https://")) {
            File dir = new File(LauncherApplicationAgent.getInstance().getFilesDir(), "multimedia");
            return new File(dir, MD5Util.encrypt(id));
        }
        return null;
    }

    private static void download(String url, File target) throws Exception {
        target.getParentFile().mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } finally {
            conn.disconnect();
        }
    }
}
