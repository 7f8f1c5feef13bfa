// Stand-in for the mPaaS multimedia image download result (not served).
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

public class APImageDownloadRsp {
}
