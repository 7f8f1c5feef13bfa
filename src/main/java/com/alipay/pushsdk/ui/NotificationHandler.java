/*
 * Shows a push message as a system notification. showNotification reads the message, and for the
 * image-text style it first blocks while prepareImages downloads the image and icon into app
 * storage. buildRemoteViews then builds a custom expanded layout from those files, and
 * buildNotification combines it with click and delete PendingIntents. The download results pass
 * through the instance fields imageInfo, iconInfo, hasImageUrl and hasIconUrl, so prepareImages
 * must run before buildRemoteViews within one showNotification call. Notification ids come from a
 * counter kept in PushPrefs.
 */
package com.alipay.pushsdk.ui;

import app.push2.PendingIntentFlags;
import app.push2.PushPrefs;

import app.push.NotificationIntents;

import app.lorvovo.ResAliasesPrimary;

import app.lorvovo.ResAliasesSecondary;

import android.app.ActivityOptions;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallbackAdapter;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.pushsdk.data.MPPushMsg;
import com.alipay.pushsdk.util.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class NotificationHandler {

    /**
     * Set by prepareImages and read by buildRemoteViews; the downloaded flag on each item tells
     * whether its file can be loaded.
     */
    private DownloadItem imageInfo;
    private DownloadItem iconInfo;

    /**
     * Guard the item fields: buildRemoteViews checks these before touching imageInfo or iconInfo,
     * which stay null when their URL is empty.
     */
    private boolean hasImageUrl;
    private boolean hasIconUrl;

    /**
     * 24-hour hour and minute text for the time view in the custom layout.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Pairs a source URL with its local target path; downloaded is set only by a successful
     * transfer callback.
     */
    private static class DownloadItem {
        public DownloadItem(String url, String path) {
            this.url = url;
            this.path = path;
        }

        String url;
        String path;
        boolean downloaded;
    }

    /**
     * Decodes the file in two passes: first only the bounds, then the pixels with a sample size so
     * the bitmap is not much wider than needed. Returns null for an empty path, a missing file or
     * a failed decode.
     */
    private Bitmap loadBitmap(Context context, String filePath, int width) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        Bitmap bitmap = null;
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        InputStream inputStream = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            // The bounds-only pass fills outWidth without allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opts);

            int expectWidth = dpToPx(context, width);
            int actWidth = opts.outWidth;
            // Integer division picks the downscale factor. For example, a 1080 px image at 225 dp
            // on a density 3.0 screen targets 675 px, giving a ratio of 1. A 512 px icon at 38 dp
            // targets 114 px, giving 4. An image narrower than the target gives 0, so no sampling
            // is applied.
            int ratio = actWidth / expectWidth;
            if (ratio > 0) {
                opts.inSampleSize = ratio;
            }

            inputStream = new FileInputStream(file);
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Rounds to the nearest pixel; for example, 38 dp at density 2.75 gives 104.5 + 0.5, which
     * truncates to 105.
     */
    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Starts an asynchronous download; each of the three terminal callbacks counts the latch down
     * once, so the waiting thread in prepareImages resumes whatever the outcome.
     */
    private void downloadFile(Context context, DownloadItem item, CountDownLatch latch) {
        DownloadManager manager = new DownloadManager(context);
        DownloadRequest request = new DownloadRequest(item.url);
        request.setPath(item.path);
        request.setTransportCallback(new TransportCallbackAdapter() {
            @Override
            public void onPostExecute(Request request, Response response) {
                // Only success marks the item, so a cancelled or failed download leaves its view
                // hidden.
                item.downloaded = true;
                latch.countDown();
            }

            @Override
            public void onCancelled(Request request) {
                latch.countDown();
            }

            @Override
            public void onFailed(Request request, int errorCode, String errorMsg) {
                latch.countDown();
            }
        });
        manager.addDownload(request);
    }

    /**
     * Returns null for style 0 or below, which leaves the notification on the system template.
     * Style 1 shows title, time, app icon and content. Style 2 also shows the downloaded image and
     * icon when they load.
     */
    private RemoteViews buildRemoteViews(Context context, int pushStyle, String title, String content, int appIcon) {
        if (pushStyle <= 0) {
            return null;
        }

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                ResAliasesSecondary.notificationLayout);

        // title
        remoteViews.setTextViewText(ResAliasesPrimary.title, title);

        // time
        remoteViews.setTextViewText(ResAliasesPrimary.time, getTimeText());

        // appIcon
        if (appIcon > 0) {
            remoteViews.setImageViewResource(ResAliasesPrimary.appIcon, appIcon);
        }

        // content
        boolean hasContent = !TextUtils.isEmpty(content);
        if (hasContent) {
            remoteViews.setTextViewText(ResAliasesPrimary.content, content);
        }
        // An empty content hides the view, so the layout collapses instead of showing a blank
        // line.
        remoteViews.setViewVisibility(ResAliasesPrimary.content,
                hasContent ? View.VISIBLE : View.GONE);

        if (pushStyle == MPPushMsg.PUSH_STYLE_IMAGE_TEXT) {
            // image
            boolean hasImage = hasImageUrl && imageInfo.downloaded;
            if (hasImage) {
                Bitmap bitmap = loadBitmap(context, imageInfo.path, 225);
                if (bitmap == null) {
                    hasImage = false;
                } else {
                    remoteViews.setImageViewBitmap(ResAliasesPrimary.image, bitmap);
                }
            }
            remoteViews.setViewVisibility(ResAliasesPrimary.image,
                    hasImage ? View.VISIBLE : View.GONE);

            // icon
            boolean hasIcon = hasIconUrl && iconInfo.downloaded;
            if (hasIcon) {
                Bitmap bitmap = loadBitmap(context, iconInfo.path, 38);
                if (bitmap == null) {
                    hasIcon = false;
                } else {
                    remoteViews.setImageViewBitmap(ResAliasesPrimary.icon, bitmap);
                }
            }
            remoteViews.setViewVisibility(ResAliasesPrimary.icon,
                    hasIcon ? View.VISIBLE : View.GONE);
        }

        return remoteViews;
    }

    /**
     * Derives the file name from the last path segment, keeping the slash: for example,
     * ".../a.png" maps to filesDir/mps/image//a.png. Any existing file there is deleted first, so
     * the download writes a fresh copy and the downloaded flag reflects the current message.
     */
    private String getCachePath(Context context, String url) {
        int fileIndex = url.lastIndexOf("/");
        String fileName = url.substring(fileIndex);
        File targetFile = new File(context.getFilesDir(), "mps/image/" + fileName);
        if (targetFile.exists()) {
            boolean deleted = targetFile.delete();
            LogUtil.d("NotificationHandler", "file [" + targetFile + "] already exists, delete = " + deleted);
        }
        return targetFile.getAbsolutePath();
    }

    /**
     * Title, text and small icon are set only when present. The channel id is applied on Android O
     * and later, and the custom view only on Android N and later, where it becomes the expanded
     * layout. The notification is auto-cancelled when tapped.
     */
    private Notification buildNotification(Context context, String title, String content, int appIcon,
                                           RemoteViews remoteViews, PendingIntent contentIntent,
                                           PendingIntent deleteIntnet) {
        Notification.Builder builder = new Notification.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setContentText(content);
        }
        if (appIcon > 0) {
            builder.setSmallIcon(appIcon);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setChannelId("mpaas_default");
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
                && remoteViews != null) {
            builder.setCustomBigContentView(remoteViews);
        }

        builder.setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntnet);

        return builder.build();
    }

    private String getTimeText() {
        return timeFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Resets both URL flags for this message, queues a download for each non-empty URL, and blocks
     * the calling thread until every queued download has reported back.
     */
    private void prepareImages(Context context, String imageUrl, String iconUrl) {
        List<DownloadItem> list = new ArrayList<>();

        hasImageUrl = !TextUtils.isEmpty(imageUrl);
        if (hasImageUrl) {
            String path = getCachePath(context, imageUrl);
            imageInfo = new DownloadItem(imageUrl, path);
            list.add(imageInfo);
        }

        hasIconUrl = !TextUtils.isEmpty(iconUrl);
        if (hasIconUrl) {
            String path = getCachePath(context, iconUrl);
            iconInfo = new DownloadItem(iconUrl, path);
            list.add(iconInfo);
        }

        if (list.size() > 0) {
            CountDownLatch latch = new CountDownLatch(list.size());
            for (DownloadItem item : list) {
                downloadFile(context, item, latch);
            }
            try {
                // An interrupt ends the wait early; items not yet finished keep downloaded false
                // and their views are hidden.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels by the id that showNotification returned for the same notification.
     */
    public void cancelNotification(Context context, int nid) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(nid);
            LogUtil.d("NotificationHandler", "cancel notifyId: " + nid);
        }
    }

    /**
     * Returns the notification id used, or 0 when no NotificationManager is available; in that
     * case the stored counter is not advanced.
     */
    public int showNotification(Context context, MPPushMsg msg) {
        String title = msg.getTitle();
        String content = msg.getContent();
        String iconUrl = msg.getIconUrl();
        String imageUrl = msg.getImageUrl();
        int pushStyle = msg.getPushStyle();

        PackageManager packageManager = context.getPackageManager();
        // If the package lookup fails, icon stays 0 and no small icon or app icon resource is set.
        int icon = 0;
        try {
            icon = packageManager
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).icon;
        } catch (PackageManager.NameNotFoundException exception) {
        }

        // Downloads run only for the image-text style; the other styles never read the image
        // fields.
        if (pushStyle == MPPushMsg.PUSH_STYLE_IMAGE_TEXT) {
            prepareImages(context, imageUrl, iconUrl);
        }
        RemoteViews remoteViews = buildRemoteViews(context, pushStyle, title, content, icon);

        // The first notification gets 10000; after that each call takes the stored value plus one,
        // so a stored 10005 gives 10006.
        int nid = PushPrefs.getInstance(context).getInt("notifyId");
        if (nid == 0) {
            nid = 10000;
        } else {
            nid = nid + 1;
        }

        Bundle options = null;
        // On API 34 and later, the activity options allowing a background activity start are
        // resolved by name. Any exception is logged and leaves options null, and the
        // PendingIntents are then created without options.
        if (android.os.Build.VERSION.SDK_INT >= 34) {
            try {
                LogUtil.d("NotificationHandler", "start setPendingIntentBackgroundActivityStartMode by reflect");
                Class classActivityOption = Class.forName("android.app.ActivityOptions");
                Field fieldMode = classActivityOption.getDeclaredField("MODE_BACKGROUND_ACTIVITY_START_ALLOWED");
                fieldMode.setAccessible(true);
                Integer modeValue = (Integer) fieldMode.get(null);
                int mode = modeValue.intValue();
                Method setPendingIntentBackgroundActivityStartModeMethod = classActivityOption.getMethod("setPendingIntentBackgroundActivityStartMode", int.class);
                ActivityOptions activityOptions = (ActivityOptions) setPendingIntentBackgroundActivityStartModeMethod.invoke(ActivityOptions.makeBasic(), mode);
                Method toBundleMethod = classActivityOption.getMethod("toBundle");
                options = (Bundle) toBundleMethod.invoke(activityOptions);
            } catch (Exception e) {
                LogUtil.w("NotificationHandler", "android.os.Build.VERSION.SDK_INT >= 34, but setPendingIntentBackgroundActivityStartMode reflect failed");
                e.printStackTrace();
            }
        }
        // Both intents use nid as the request code and the one-shot flag, so each notification
        // gets its own pair of PendingIntents that fire at most once.
        PendingIntent contentIntent = PendingIntent.getActivity(context, nid,
                NotificationIntents.createClickedIntent(context, msg),
                PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_ONE_SHOT),
                options);

        PendingIntent deleteIntent = PendingIntent.getActivity(context, nid,
                NotificationIntents.createIgnoredIntent(context, msg),
                PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_ONE_SHOT),
                options);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            Notification notification = buildNotification(context, title, content, icon, remoteViews, contentIntent, deleteIntent);
            notificationManager.notify(nid, notification);

            // The counter is saved only after notify succeeds, so the next call continues from
            // this id.
            PushPrefs.getInstance(context).putInt("notifyId", nid);
        } else {
            return 0;
        }
        return nid;
    }
}
