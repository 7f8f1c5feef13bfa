/*
 * Writes cube engine logs to the Android log under one fixed tag and sends behaviour events
 * through the AntEvent builder. The level methods pass a message straight to the matching Log
 * call, while behaviourLog fills in shared event fields before sending.
 */
package com.alipay.mobile.antcube.util;

import android.util.Log;

import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.cubebridge.CubeKit;

@MpaasClassInfo(
   BundleName = "com-mpaas-cube-adapter-cubeadapter",
   ExportJarName = "unknown",
   Level = "product",
   Product = ":com-mpaas-cube-adapter-cubeadapter"
)
public class AntCubeLog {
   public static final String ERROR_TYPE_CUBE = "Biz_cube";
   private static String EVENT_BIZ_TYPE = "cubeengine";
   public static String EVENT_CODE_APP_START = "101114";
   public static String EVENT_CODE_ENGINE_START = "101115";
   public static String EVENT_CODE_PAGE_START = "101113";
   public static String EVENT_CODE_SINGLE_PAGE_START = "101116";
   private static String EVENT_VERSION = "version";
   private static String TAG = "cb_AntCube";

   /**
    * Sets the biz type, logger level 2 and the CubeKit version on the caller's builder, then
    * builds and sends the event. Any Exception is logged at verbose level and not rethrown, so
    * event logging never fails the caller.
    */
   public static void behaviourLog(AntEvent.Builder builder) {
      try {
         builder.setBizType(EVENT_BIZ_TYPE);
         builder.setLoggerLevel(2);
         builder.addExtParam(EVENT_VERSION, CubeKit.getVersion());
         AntEvent event = builder.build();
         event.send();
         Log.v(TAG, "Cube event log " + event.getEventID());
      } catch (Exception e) {
         Log.v(TAG, "cube behaviour log error", e);
      }

   }

   public static void d(String msg) {
      Log.d(TAG, msg);
   }

   public static void e(String msg) {
      Log.e(TAG, msg);
   }

   public static void e(String msg, Throwable throwable) {
      Log.e(TAG, msg, throwable);
   }

   public static void i(String msg) {
      Log.i(TAG, msg);
   }

   public static void v(String msg) {
      Log.v(TAG, msg);
   }

   public static void w(String msg) {
      Log.w(TAG, msg);
   }
}
