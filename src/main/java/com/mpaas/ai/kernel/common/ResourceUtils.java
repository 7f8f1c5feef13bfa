/*
 * Looks up an app string resource by its name at runtime and returns an empty string instead of
 * throwing when the lookup fails. One overload resolves through the caller's Context, the other
 * through the application context held by LauncherApplicationAgent. A shared instance comes from
 * getInstance, but neither method reads any instance state.
 */
package com.mpaas.ai.kernel.common;

import android.content.Context;
import android.util.Log;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class ResourceUtils {
    private static final String TAG = "MA_ResourceUtils";
    private static ResourceUtils instance;

    public static ResourceUtils getInstance() {
        if (instance == null) {
            synchronized (ResourceUtils.class) {
                if (instance == null) {
                    instance = new ResourceUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 正常获取Resource
     */
    public String getResourceString(Context context, String resName) {
        String ret;
        try {
            // getIdentifier gives 0 for an unknown name, and getString(0) then throws
            // Resources.NotFoundException, so a missing resource ends in the catch and returns "".
            int resId = context.getResources().getIdentifier(resName, "string", context.getPackageName());
            ret = context.getResources().getString(resId);
        } catch (Exception e) {
            ret = "";
            Log.i(TAG, "getResourceString error to " + resName);
        }
        return ret;
    }

    /**
     * 插件化下获取Resource
     */
    public String getResourceString(String resName) {
        String ret;
        try {
            // Any failure here, including a null application context, is caught the same way and
            // yields "".
            int resId = LauncherApplicationAgent.getInstance().getApplicationContext().getResources().getIdentifier(resName, "string", LauncherApplicationAgent.getInstance().getApplicationContext().getPackageName());
            ret = LauncherApplicationAgent.getInstance().getApplicationContext().getResources().getString(resId);
        } catch (Exception e) {
            ret = "";
            Log.i(TAG, "getResourceString error to " + resName);
        }
        return ret;
    }
}
