// Stand-in for the mPaaS multimedia image load request (not served).
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;

public class APImageLoadRequest {
    public String path;
    public int width;
    public int height;
    public APDisplayer displayer;
    public APImageDownLoadCallback callback;
}
