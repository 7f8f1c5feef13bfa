// Stand-in for the mPaaS multimedia image service protocol (not served).
package com.alipay.android.phone.mobilecommon.multimedia.api.interf;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;

public interface APMultimediaImageServiceProtocol {
    void loadImage(APImageLoadRequest request, String bizId);
}
