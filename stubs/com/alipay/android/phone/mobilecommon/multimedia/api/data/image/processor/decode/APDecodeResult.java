// Stand-in for the multimedia SDK's decode result (not served): the decoded bitmap.
package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode;

import android.graphics.Bitmap;

public class APDecodeResult {
    public Bitmap bitmap;
}
