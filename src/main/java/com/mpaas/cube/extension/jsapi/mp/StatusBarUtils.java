/*
 * Screen helpers: a cached status bar height in pixels, and a px-to-rpx conversion based on a
 * portrait screen 750 units wide.
 */
package com.mpaas.cube.extension.jsapi.mp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.platform.systeminfo.MFSystemInfo;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class StatusBarUtils {

    /**
     * Shared cache in which a value below 3 counts as unknown, so the lookup repeats on each call
     * until a height of 3 px or more is found.
     */
    private static int sStatusBarHeight;

    public static int getStatusBarHeight(Context context) {
        if (sStatusBarHeight < 3) {
            // get status bar height
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            sStatusBarHeight = context.getResources().getDimensionPixelSize(resourceId);

            // 如果获取失败尝试从Window中获取
            if (sStatusBarHeight < 3 && context instanceof Activity) {
                try {
                    Rect frame = new Rect();
                    Activity activity = (Activity) context;
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    sStatusBarHeight = frame.top;
                } catch (Throwable e) {
                }
            }
        }
        return sStatusBarHeight;
    }

    /**
     * 像素转 rpx
     *
     * @param pixel px
     * @return rpx
     */
    public static int pxToRpx(int pixel) {
        // The full screen width maps to 750 rpx: on a 1080 px wide screen, 100 px gives 100 × 750
        // / 1080 ≈ 69.4, truncated to 69.
        float baseWidth = 750;
        float rpx = baseWidth / MFSystemInfo.getPortraitScreenWidth();
        return (int) (pixel * rpx);
    }

}
