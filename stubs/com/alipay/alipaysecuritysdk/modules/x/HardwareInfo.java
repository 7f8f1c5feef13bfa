// Stand-in for the APDID security SDK's hardware data reader (modules.x.HardwareInfo): reads the
// device through the Android services of the app's context (taken at init()): Wi-Fi BSSID, time since
// boot, battery, SIM ICCID (only with the phone-state permission), memory and storage sizes, airplane
// and zen mode.
package com.alipay.alipaysecuritysdk.modules.x;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;

public final class HardwareInfo {
    private static Context context;

    private HardwareInfo() {
    }

    public static synchronized void init() {
        if (context == null) context = LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static String getWifiBssid() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null ? "" : bssid;
    }

    /** Milliseconds since boot. */
    public static long getSystemBootTime() { return SystemClock.elapsedRealtime(); }

    /** "status:level" from the sticky battery broadcast, "" when there is none. */
    public static String getBatteryStatus(Context ctx) {
        Intent battery = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return "";
        return battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1) + ":" + battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }

    @SuppressWarnings("deprecation")
    public static String getIccid() {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) return "";
        SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        List<SubscriptionInfo> subs = sm == null ? null : sm.getActiveSubscriptionInfoList();
        if (subs == null || subs.isEmpty() || subs.get(0).getIccId() == null) return "";
        return subs.get(0).getIccId();
    }

    public static long getRamSize() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    public static long getRomSize() { return totalBytes(Environment.getDataDirectory().getPath()); }

    public static long getSdCardSize() {
        java.io.File dir = context.getExternalFilesDir(null);
        return dir == null ? 0L : totalBytes(dir.getPath());
    }

    /** "1" when airplane mode is on, "0" when off. */
    public static String getAirplaneMode(Context ctx) {
        return String.valueOf(Settings.Global.getInt(ctx.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0));
    }

    public static int getZenMode(Context ctx) {
        return Settings.Global.getInt(ctx.getContentResolver(), "zen_mode", 0);
    }

    private static long totalBytes(String path) {
        try {
            return new StatFs(path).getTotalBytes();
        } catch (IllegalArgumentException e) {
            return 0L;
        }
    }
}
