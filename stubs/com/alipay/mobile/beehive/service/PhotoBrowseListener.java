// Stand-in for the beehive photo browser listener (not served).
package com.alipay.mobile.beehive.service;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;

public interface PhotoBrowseListener {
    boolean onPhotoDelete(List list, Bundle bundle);

    boolean onLongPressMenuClick(Activity activity, PhotoInfo photoInfo, PhotoMenu selectedMenu);

    boolean onBottomMenuClick(Activity activity, List photoList, PhotoMenu selectedMenu);
}
