/*
 * Reads the gateway address from MpaasSettings and the app key from the manifest meta-data. The
 * RPC URL and the gateway URL are the same value.
 */
package env;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alipay.mobile.framework.MpaasSettings;

/** The app's gateway settings: its address (setting mobilegw.url) and the app key (meta-data "appkey"). */
public class AppConfig {
    public static String getRpcUrl(Context context) {
        return getGatewayUrl(context);
    }

    public static String getGatewayUrl(Context context) {
        return MpaasSettings.get("mobilegw.url");
    }

    public static String getAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest with no meta-data, or without that key, yields an empty string. A
            // non-string value, such as a number, comes back through toString.
            Object key = info.metaData == null ? null : info.metaData.get("appkey");
            return key == null ? "" : key.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
