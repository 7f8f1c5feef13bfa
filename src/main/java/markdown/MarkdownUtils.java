/*
 * Shared helpers for markdown rendering: unit conversion and screen scaling, executor lookup, and
 * image loading. loadImage hands its work to runInBackground, which asks runOnExecutor for an
 * URGENT_DISPLAY executor from TaskScheduleService. "localResource" paths are decoded from bundle
 * resources; other paths go to MultimediaImageService. Static state holds the cached NORMAL
 * executor and the cached screen width, both filled lazily on first use.
 */
package markdown;

import static markdown.MarkdownLog.logError;
import static markdown.MarkdownLog.logErrorWithThrowable;
import static markdown.MarkdownLog.logInfo;
import static markdown.MarkdownLog.logWarning;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import image.ImageLoadCallback;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.interf.APMultimediaImageServiceProtocol;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.mobile.common.compat.DisplayMetricsCompat;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.ThreadPoolExecutor;

public class MarkdownUtils {

    /**
     * Holds only the NORMAL executor; other schedule types are requested from the service on every
     * call.
     */
    private static ThreadPoolExecutor executor;

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Integer screenWidth = null;

    private static Integer screenHeight = null;

    /**
     * For NORMAL, caches the first executor obtained. If the service is missing it returns null
     * and retries on the next call, because the field stays null. Other types are fetched anew
     * each time, and the method returns null when the service is unavailable.
     */
    public static ThreadPoolExecutor getExecutor(TaskScheduleService.ScheduleType scheduleType) {
        if (scheduleType == TaskScheduleService.ScheduleType.NORMAL) {
            if (executor == null) {
                TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                if(taskScheduleService!=null){
                    executor = taskScheduleService.acquireExecutor(scheduleType);
                }
            }
            return executor;
        } else {
            TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            if(taskScheduleService!=null){
                return taskScheduleService.acquireExecutor(scheduleType);
            }
        }
        return null;
    }

    public static int dpToPxFromApp(float dpValue) {
        return dpToPx(LauncherApplicationAgent.getInstance().getBaseContext(), dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        if (context != null) {
            // For example, 10dp at density 2.75 gives 27.5, which rounds to 28 px.
            return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
        } else {
            logInfo("Utils", "dpToPx context == null, return dp*2");
            // Without a context, density 2 is assumed, so 10dp becomes 20 px.
            return Math.round(dpValue * 2);
        }
    }



    /**
     * Splits uri on separator. The last segment is the resource name and the second-to-last is the
     * package. When there are three or more segments, the third-to-last names the bundle whose
     * resources are searched. For example, "b$com.x$icon" split on "\\$" looks up drawable "icon"
     * in package "com.x" from bundle "b". With a null context and fewer than three segments, no
     * Resources are found and null is returned.
     */
    private static Bitmap loadDrawableBitmap(Context context, String uri, String separator, int width, int height) {

        // separator is a regular expression, which is why callers pass "\\$" to split on a literal
        // dollar sign.
        String[] path = uri.split(separator);
        String name = path[path.length - 1];
        String defType = "drawable";
        String defPackage = context != null ? context.getPackageName() : "";
        if (path.length >= 2) {
            defPackage = path[path.length - 2];
        }
        Resources resources = null;
        if (path.length >= 3) {
            String bundleName = path[path.length - 3];
            resources = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle(bundleName);
        } else if (context != null) {
            resources = context.getResources();
        }
        if (resources == null) {
            return null;
        }

        // getIdentifier returns 0 when nothing matches, which skips decoding and returns null.
        int resId = resources.getIdentifier(name, defType, defPackage);
        Bitmap bitmap = null;
        if (resId > 0) {

            //Mark:先尝试解码成bitmap
            boolean isParsed=false;
            try {
                // decodeResource returns null for resources that are not bitmap files, such as XML
                // drawables, which sends them to the drawing fallback below.
                bitmap = BitmapFactory.decodeResource(resources,resId);
                isParsed = true;
            } catch (Throwable e){
                MarkdownLog.logErrorWithThrowable("Utils", "uri:" + uri, e);
            }

            if(!isParsed || bitmap==null){
                Drawable drawable = resources.getDrawable(resId);
                if (drawable != null) {
                    // The drawable is rasterised at exactly width by height. createBitmap throws
                    // for zero or negative sizes, which leaves bitmap null and logs the failure.
                    Rect bounds = new Rect(0, 0, width, height);
                    drawable.setBounds(bounds);
                    try {
                        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    } catch (Throwable e) {

                    }
                    if (bitmap != null) {
                        Canvas canvas = new Canvas(bitmap);
                        drawable.draw(canvas);
                    } else {
                        logError("Utils", "load image create fail uri:" + uri);
                    }

                } else {
                    logError("Utils", "load image draw fail uri:" + uri);
                }
            }
        }
        return bitmap;

    }

    public static float getDensity(Context context) {
        // Falls back to density 3.0 when no context is given.
        float density = 3.0f;
        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }

    public static Resources getMarkdownResources() {
        return LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-markwon_ext");
    }

    public static int getScreenWidth(Context context) {
        // Measured once; later calls return the cached value and ignore their context argument.
        if (screenWidth == null) {
            screenWidth = (Integer) DisplayMetricsCompat.getScreenWidthAndHeight(context).first;
        }
        return screenWidth;
    }

    public static boolean isNumeric(String str){
        if (str == null ) {
            return false;
        }
        // Accepts only ASCII digits with at least one present, so "" and "-1" give false, as do
        // "1.5" and full-width digits.
        return str.matches("[0-9]+");
    }

    public static void loadImage(final String path, final int width, final int height, final ImageLoadCallback callback) {

        // Runs the load on the URGENT_DISPLAY executor. If no executor is available,
        // runInBackground's false result is ignored here and the callback is never called. On
        // success, callbacks run on the executor thread or the image service's thread, not posted
        // to the main looper.
        runInBackground(new Runnable() {
            @Override
            public void run() {

                if (!TextUtils.isEmpty(path) && path.startsWith("localResource")) {
                    Uri uri = Uri.parse(path);
                    // The "Android" query parameter carries the $-separated bundle, package and
                    // name path that loadDrawableBitmap resolves.
                    String localUri = uri.getQueryParameter("Android");
                    if (!TextUtils.isEmpty(localUri)) {
                        Bitmap loadBitmap = loadDrawableBitmap(null, localUri, "\\$", width, height);
                        if (loadBitmap != null) {
                            // createScaledBitmap can return its source when the size already
                            // matches, so the source is recycled only when a new bitmap was made.
                            Bitmap bitmap = Bitmap.createScaledBitmap(loadBitmap, width, height, true);
                            if (bitmap != loadBitmap) {
                                loadBitmap.recycle();
                            }
                            Drawable drawable = new BitmapDrawable(bitmap);
                            callback.onSuccess(drawable);
                            return;
                        }
                    }
                    // Reached when the query parameter is missing or the resource could not be
                    // decoded.
                    callback.onFail();
                } else {
                    APMultimediaImageServiceProtocol apMultimediaImageServiceProtocol;
                    apMultimediaImageServiceProtocol = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
                    APImageLoadRequest request = new APImageLoadRequest();
                    // Success is reported through the displayer, not onSucc, while download errors
                    // arrive through onError.
                    request.displayer = new APDisplayer() {
                        @Override
                        public void display(View view, Drawable drawable, String s) {
                            callback.onSuccess(drawable);
                        }
                    };
                    request.callback = new APImageDownLoadCallback() {
                        @Override
                        public void onProcess(String s, int i) {

                        }

                        @Override
                        public void onSucc(APImageDownloadRsp apImageDownloadRsp) {
                        }

                        @Override
                        public void onError(APImageDownloadRsp apImageDownloadRsp, Exception e) {
                            callback.onFail();
                        }
                    };
                    request.width = width;
                    request.height = height;
                    request.path = path;
                    apMultimediaImageServiceProtocol.loadImage(request, "MYAssistant");
                }


            }
        });

    }

    public static float scaleByScreenWidth(float value, Context context) {
        // Treats value as measured against a 750-unit-wide layout; for example, 100 on a
        // 1080-pixel-wide screen becomes 144.
        return value * (context.getResources().getDisplayMetrics().widthPixels / 750f);
    }

    public static boolean runInBackground(final Runnable runnable) {
        return runOnExecutor(runnable, TaskScheduleService.ScheduleType.URGENT_DISPLAY);
    }

    /**
     * Returns true once execute accepts the task. It returns false for a null runnable, for a
     * missing executor, or when execute throws, for example on rejection.
     */
    public static boolean runOnExecutor(final Runnable runnable, TaskScheduleService.ScheduleType scheduleType) {
        if (runnable == null) {
            logWarning("Utils","runByThreadPoolExecutor: runnable is null and method return");
            return false;
        }

        ThreadPoolExecutor executor = getExecutor(scheduleType);
        if (executor == null) {
            logWarning("Utils", "runByThreadPoolExecutor: executor is null and method return");

            return false;
        }
        boolean ret = true;
        try {

            logWarning("Utils", "runByThreadPoolExecutor: execute");
            executor.execute(runnable);
        } catch (Throwable e) {
            ret=false;
            logErrorWithThrowable("Utils", "runByThreadPoolExecutor: ", e);
        }
        return ret;
    }

}
