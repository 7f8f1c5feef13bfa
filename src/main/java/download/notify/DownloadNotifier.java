/*
 * Shows a single low-importance notification for the upgrade download and replaces it in place as
 * the download moves on. Every post uses the same id, so each call overwrites the previous state.
 * release cancels the notification and drops the manager, which turns later posts into no-ops.
 */
package download.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.melvonex.whilelife.bailing.Bailingual;

/** The notification that follows the upgrade package download. */
public class DownloadNotifier {
    private static final String CHANNEL_ID = "app_upgrade";
    private static final int NOTIFICATION_ID = 0x5550;

    private Context context;
    private NotificationManager manager;

    public DownloadNotifier(Context context) {
        // The application context is kept, so the notifier holds no Activity.
        this.context = context.getApplicationContext();
        this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from Android O on; on older releases the builder's channel
        // id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    Bailingual.INSTANCE.localizedString("version_update", "版本更新"), NotificationManager.IMPORTANCE_LOW));
        }
    }

    private void post(String text, int progress, boolean ongoing) {
        // The manager is null after release, or if the system service was not returned; the post
        // is then dropped.
        if (manager == null) {
            return;
        }
        // If the app has no icon (0), the system download icon is used instead.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_sys_download)
                .setContentTitle(Bailingual.INSTANCE.localizedString("version_update", "版本更新"))
                .setContentText(text)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing);
        // A negative progress shows no bar: completed and cancelled pass -1.
        if (progress >= 0) {
            builder.setProgress(100, progress, false);
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void showDownloading() {
        post(Bailingual.INSTANCE.localizedString("download_2", "正在下载安装包，请稍候..."), 0, true);
    }

    public void updateProgress(int progress) {
        // The localized text is followed by the number and a percent sign: progress 42 ends in
        // "42%" and fills the bar to 42 of 100.
        post(Bailingual.INSTANCE.localizedString("download_1", "正在下载") + progress + "%", progress, true);
    }

    public void showCompleted() {
        post(Bailingual.INSTANCE.localizedString("download_3", "下载完成"), -1, false);
    }

    public void showCancelled() {
        post(Bailingual.INSTANCE.localizedString("download_4", "下载已取消"), -1, false);
    }

    public void release() {
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
        // After this the notifier cannot post again.
        manager = null;
    }
}
