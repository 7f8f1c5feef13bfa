/*
 * Returns the absolute path of the external data directory that the storage center assigns to the
 * LIBRARY file category, looked up through the StorageApi singleton on each call.
 */
package com.alipay.mobile.antcube.util;

import androidx.annotation.Keep;

import com.alipay.android.phone.mobilesdk.storagecenter.FileCategory;
import com.alipay.android.phone.mobilesdk.storagecenter.StorageApi;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(
		BundleName = "com-mpaas-cube-adapter-cubeadapter",
		ExportJarName = "unknown",
		Level = "product",
		Product = ":com-mpaas-cube-adapter-cubeadapter"
)
@Keep
public class CKFileUtils {
   public static String getExternalFilesDir() {
      return StorageApi.getInstance().getStorageManager().getExternalDataDir(FileCategory.LIBRARY).getAbsolutePath();
   }
}
