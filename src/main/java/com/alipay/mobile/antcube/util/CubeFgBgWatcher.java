/*
 * Lazily creates one process-wide watcher through a holder class. Its constructor registers with
 * ProcessFgBgWatcher so that each move of the process to the background calls
 * CKFalconPageT2.instance().onBackground(). Registration happens only on the first call to
 * instance(), so nothing is watched until then, and foreground moves are ignored.
 */
package com.alipay.mobile.antcube.util;

import com.alipay.mobile.common.fgbg.ProcessFgBgWatcher;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.cubecore.util.CKFalconPageT2;

@MpaasClassInfo(
   BundleName = "com-mpaas-cube-adapter-cubeadapter",
   ExportJarName = "unknown",
   Level = "product",
   Product = ":com-mpaas-cube-adapter-cubeadapter"
)
public class CubeFgBgWatcher {
   public static CubeFgBgWatcher instance() {
      return CubeFgBgWatcher.InstanceHolder.INSTANCE;
   }

   private CubeFgBgWatcher() {
      ProcessFgBgWatcher.getInstance().registerCallback(new ProcessFgBgWatcher.FgBgCallback() {
         public void onMoveToBackground(String processName) {
            CKFalconPageT2.instance().onBackground();
         }

         public void onMoveToForeground(String processName) {
         }
      });
   }

   @MpaasClassInfo(
			 BundleName = "com-mpaas-cube-adapter-cubeadapter",
			 ExportJarName = "unknown",
			 Level = "product",
			 Product = ":com-mpaas-cube-adapter-cubeadapter"
   )
   private static class InstanceHolder {
      private static final CubeFgBgWatcher INSTANCE = new CubeFgBgWatcher();
   }
}
