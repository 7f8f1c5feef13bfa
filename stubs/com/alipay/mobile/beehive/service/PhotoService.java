// Stand-in for the beehive photo service (not served): the photo browser is a screen of an outside
// SDK; this opens each photo's URL with the system viewer. Photo selection opens the project's
// system-album screen with a PhotoContext that hands the pick to the listener.
package com.alipay.mobile.beehive.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alipay.mobile.beehive.photo.data.PhotoContext;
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

    /** Opens the system album for one picture (a video with SELECT_VIDEO_ONLY); the pick goes to listener. */
    public void selectPhoto(MicroApplication app, Bundle params, PhotoSelectListener listener) {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        Intent intent = new Intent().setClassName(context, "com.alipay.mobile.beehive.photo.ui.SystemPhotoTransparentActivity");
        intent.putExtras(params);
        intent.putExtra("contextIndex", new PhotoContext(listener).contextIndex);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
