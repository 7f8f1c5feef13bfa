/*
 * Caches the bytes of the cube.js asset from the application's assets. get loads them lazily on
 * first use. free hands out the loaded bytes and drops the cache, so the next get reads the asset
 * again.
 */
package com.alipay.mobile.antcube;

import android.content.Context;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class JSFMContainer {
  /**
   * Null means the bytes are not loaded, were freed, or failed to load; in every case the next get
   * tries the asset again.
   */
  private static byte[] jsfm = null;

  /**
   * Returns the same array that get produced and leaves the cache empty afterwards.
   */
  public static byte[] free() {
    byte[] fm = get();
    jsfm = null;
    return fm;
  }

  public static synchronized byte[] get() {
    if (jsfm == null) {
      jsfm = getPresetCubeJsFm(LauncherApplicationAgent.getInstance().getApplicationContext());
    }
    return jsfm;
  }

  private static byte[] getPresetCubeJsFm(Context context) {
    InputStream in = null;
    ByteArrayOutputStream out = null;
    try {
      in = context.getResources().getAssets().open("cube.js");
      out = new ByteArrayOutputStream();
      byte[] buffer = new byte[1048576];
      int length = 0;
      // read returns -1 at end of stream, which ends the loop; each pass copies up to 1 MiB.
      while ((length = in.read(buffer)) > 0) {
        out.write(buffer, 0, length);
      }
      return out.toByteArray();
    } catch (IOException e) {
      e.printStackTrace();
      Log.e("cb_JSFMContainer", "getPresetCubeJsFm error : ", e);
    } finally {
      IOUtils.closeQuietly(in);
    }
    // Reached only after an IOException, which has already been logged.
    return null;
  }
}
