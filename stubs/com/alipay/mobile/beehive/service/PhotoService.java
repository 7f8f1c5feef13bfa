// Stand-in for the beehive photo service (not served): the photo browser is a screen of an outside
// SDK; this opens each photo's URL with the system viewer.
package com.alipay.mobile.beehive.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;

import java.util.List;

public class PhotoService {
    public void browsePhoto(MicroApplication app, List<PhotoInfo> photos, Bundle options, PhotoBrowseListener listener) {
        if (photos.isEmpty()) {
            return;
        }
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        PhotoInfo first = photos.get(options.getInt("previewPosition", 0));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(first.getPhotoPath()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
