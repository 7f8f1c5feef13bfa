/*
 * Takes a screenshot of one view by copying its window's surface into a bitmap with PixelCopy,
 * then crops it to the view's bounds. The static initializer sets available only if both
 * reflective lookups succeed. capture does nothing when available is false or the API level is
 * below 24. The result reaches CaptureCallback asynchronously on the given handler, and only on
 * success.
 */
package com.alipay.mobile.antcube.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.View;
import android.view.ViewParent;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

@MpaasClassInfo(
		BundleName = "com-mpaas-cube-adapter-cubeadapter",
		ExportJarName = "unknown",
		Level = "product",
		Product = ":com-mpaas-cube-adapter-cubeadapter"
)
public class CaptureUtil {
   /**
    * Set once by the static initializer; it stays false if either lookup throws.
    */
   private static boolean available = false;
   private static Method getViewRootImplMethod;
   private static Field surfaceField;

   public static boolean vailidateView(View view) {
      AntCubeLog.e("onHighAvailableCheck view not CKBaseView");
      return false;
   }

   // Hidden ViewRootImpl surface is reached via reflection for PixelCopy
   static {
      try {
         getViewRootImplMethod = View.class.getDeclaredMethod("getViewRootImpl");
         getViewRootImplMethod.setAccessible(true);
         surfaceField = Class.forName("android.view.ViewRootImpl").getDeclaredField("mSurface");
         surfaceField.setAccessible(true);
         available = true;
      } catch (Exception e) {
         AntCubeLog.e("CaptureUtil sinit fail", e);
      }

   }

   @TargetApi(24)
   public static void capture(final View view, final Handler handler, final CaptureCallback callback) {
      int sdkInt = Build.VERSION.SDK_INT;
      if (sdkInt < 24) {
         AntCubeLog.e("capture sdk version too low :" + sdkInt);
      } else {
         if (available) {
            try {
               ViewParent viewRootImpl = (ViewParent)getViewRootImplMethod.invoke(view, new Object[0]);
               if (viewRootImpl == null) {
                  AntCubeLog.e("capture viewRootImpl null");
               } else {
                  Surface surface = (Surface)surfaceField.get(viewRootImpl);
                  // The bitmap covers the whole root view because the copied surface belongs to
                  // the window. ARGB_4444 uses two bytes per pixel instead of four.
                  final Bitmap cache = Bitmap.createBitmap(view.getRootView().getWidth(), view.getRootView().getHeight(), Bitmap.Config.ARGB_4444);
                  long startTime = System.currentTimeMillis();
                  final int[] location = new int[2];
                  // The view's offset inside the window is recorded now, so the later crop uses
                  // the position at request time.
                  view.getLocationInWindow(location);
                  PixelCopy.request(surface, cache, new PixelCopy.OnPixelCopyFinishedListener() {
                     public final void onPixelCopyFinished(int copyResult) {
                        // Zero is PixelCopy.SUCCESS. On any other result only a log line is
                        // written and the callback is not called.
                        if (copyResult == 0) {
                           // A view that fills the root is handed over uncropped.
                           if (view.getWidth() == cache.getWidth() && view.getHeight() == cache.getHeight()) {
                              callback.onSuccess(cache);
                           } else {
                              try {
                                 Bitmap source = cache;
                                 int[] position = location;
                                 // Crops from the view's window offset. For example, a 1080x1920
                                 // root with a 1080x600 view at (0, 300) yields rows 300 to 899.
                                 // If the region falls outside the bitmap, createBitmap throws,
                                 // the error is logged and no callback follows.
                                 Bitmap cropped = Bitmap.createBitmap(source, position[0], position[1], view.getWidth(), view.getHeight());
                                 callback.onSuccess(cropped);
                              } catch (Exception cropError) {
                                 AntCubeLog.e("CaptureUtil createBitmap fail " + Arrays.toString(location) + ":" + view.getWidth() + "," + view.getHeight() + "," + cache.getWidth() + "," + cache.getHeight(), cropError);
                              }
                           }
                        } else {
                           AntCubeLog.i("onPixelCopyFinished fail:" + copyResult);
                        }

                     }
                  }, handler);
                  // PixelCopy.request returns before the copy finishes, so this measures only the
                  // time taken to issue the request.
                  long endTime = System.currentTimeMillis();
                  StringBuilder message = new StringBuilder();
                  message.append("getBitmap block:");
                  message.append(endTime - startTime);
                  AntCubeLog.i(message.toString());
               }
            } catch (Exception e) {
               AntCubeLog.e("CaptureUtil capture fail", e);
            }

         }
      }
   }

   @MpaasClassInfo(
			 BundleName = "com-mpaas-cube-adapter-cubeadapter",
			 ExportJarName = "unknown",
			 Level = "product",
			 Product = ":com-mpaas-cube-adapter-cubeadapter"
   )
   public interface CaptureCallback {
      void onSuccess(Bitmap bitmap);
   }
}
