// Stand-in for the multimedia SDK's image processor service (not served): decodes an image file.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeOptions;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeResult;

import java.io.File;

public interface MultimediaImageProcessor {
    APDecodeResult decodeBitmap(File file, APDecodeOptions options);
}
