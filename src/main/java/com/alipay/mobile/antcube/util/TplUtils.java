/*
 * Decompresses template bytes through a native method from the antcube library, which the static
 * initializer loads once; a load failure is only logged.
 */
package com.alipay.mobile.antcube.util;

import com.alipay.mobile.common.utils.load.LibraryLoadUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(
   BundleName = "com-mpaas-cube-adapter-cubeadapter",
   ExportJarName = "unknown",
   Level = "product",
   Product = ":com-mpaas-cube-adapter-cubeadapter"
)
public class TplUtils {
   private static String LIB_NAME = "antcube";

   /**
    * Returns null for null input or when the native call throws an Exception, so callers must
    * check for null.
    */
   public static byte[] decompress(byte[] input) {
      if (input == null) {
         AntCubeLog.e("TplUtils decompress with null input");
         return null;
      } else {
         try {
            return decompressNative(input);
         } catch (Exception e) {
            AntCubeLog.e("TplUtils decompress fail", e);
            return null;
         }
      }
   }

   private static native byte[] decompressNative(byte[] input);

   static {
      try {
         LibraryLoadUtils.loadLibrary(LIB_NAME, false);
      } catch (Throwable e) {
         AntCubeLog.e("LibraryLoadUtils.loadLibrary fail: " + LIB_NAME, e);
      }

   }
}
