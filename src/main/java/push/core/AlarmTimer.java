/*
 * Schedules and cancels a single wake-up broadcast through AlarmManager that fires a
 * package-scoped ".push.action.CHECK" action after a delay in milliseconds. scheduleAlarm builds
 * the PendingIntent and keeps it in a field so that cancelAlarm can later cancel that same alarm.
 */
package push.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.push2.PendingIntentFlags;
import com.alipay.pushsdk.util.log.LogUtil;

public class AlarmTimer {
    private final Context context;
    private final AlarmManager alarmManager;
    private PendingIntent pendingIntent = null;

    public AlarmTimer(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
    }
    
    /**
     * The delay is added to the wall clock and fired with RTC_WAKEUP; for example, time=60000
     * fires one minute from now. Because the delay is an int, it tops out near 24.8 days.
     */
    public void scheduleAlarm(int time) {
        LogUtil.d("startAlarmTimer ELAPSED_REALTIME_WAKEUP! nextTime=" + time);
        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + "" + ".push.action.CHECK");
        // A mutable PendingIntent needs an explicit intent from Android 14 on.
        intent.setPackage(context.getPackageName());
        // Each call overwrites the stored PendingIntent, so only the latest one can be cancelled.
        pendingIntent = PendingIntent.getBroadcast(context, 100, intent, PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_ONE_SHOT));
        try {
            if (alarmManager != null && pendingIntent != null) {
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + time, pendingIntent);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
    
    /**
     * This does nothing until scheduleAlarm has run, because the field starts out null.
     */
    public void cancelAlarm() {
        try {
            if (alarmManager != null && pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
