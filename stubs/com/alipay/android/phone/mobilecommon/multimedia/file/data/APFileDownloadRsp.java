// Stand-in for the mPaaS multimedia SDK (not served): the result of a download.
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

public class APFileDownloadRsp extends APFileRsp {
}
