// Stand-in for the beehive photo service's selection listener (not served): told the picked photos.
package com.alipay.mobile.beehive.service;

import android.os.Bundle;

import java.util.List;

public interface PhotoSelectListener {
    void onPhotoSelected(List<PhotoInfo> photos, Bundle extra);
}
