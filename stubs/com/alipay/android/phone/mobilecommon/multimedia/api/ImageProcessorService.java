// Stand-in for the multimedia SDK's image processor service (not served), the implementation the
// framework stand-in creates for MultimediaImageProcessor: decodes the file with BitmapFactory
// (the bitmap is null when the file is not an image).
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.graphics.BitmapFactory;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeOptions;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeResult;

import java.io.File;

public class ImageProcessorService implements MultimediaImageProcessor {
    @Override
    public APDecodeResult decodeBitmap(File file, APDecodeOptions options) {
        APDecodeResult result = new APDecodeResult();
        result.bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        return result;
    }
}
