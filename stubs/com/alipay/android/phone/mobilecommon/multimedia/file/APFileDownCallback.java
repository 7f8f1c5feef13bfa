// Stand-in for the mPaaS multimedia SDK (not served): download progress callbacks.
package com.alipay.android.phone.mobilecommon.multimedia.file;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;

public interface APFileDownCallback {
    void onDownloadStart(APMultimediaTaskModel task);

    void onDownloadFinished(APMultimediaTaskModel task, APFileDownloadRsp rsp);

    void onDownloadBatchProgress(APMultimediaTaskModel task, int total, int completedCount, long transferredBytes, long totalBytes);

    void onDownloadProgress(APMultimediaTaskModel task, int progress, long transferredBytes, long totalBytes);

    void onDownloadError(APMultimediaTaskModel task, APFileDownloadRsp rsp);
}
