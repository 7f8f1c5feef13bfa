package com.alipay.mobile.antcube.handler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.platform.handler.ICKClassLoaderHandler;

import java.io.File;

/**
 * 资源加载
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class CKSystemClassHandler implements ICKClassLoaderHandler {

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static CKSystemClassHandler sClassHandler = new CKSystemClassHandler();

    private CKSystemClassHandler() {
    }

    public static CKSystemClassHandler getInstance() {
        return sClassHandler;
    }

    /**
     * Tries the system library path first. If that throws, it loads lib<libraryName>.so from the app's
     * private plugins_lib directory, so "foo" becomes plugins_lib/libfoo.so. Errors on both paths
     * are swallowed, so the caller never learns of a failed load.
     */
    @Override
    public void doLoadLibrary(Context context, String libraryName) {
        if (TextUtils.isEmpty(libraryName)) {
            return;
        }
        try {
            System.loadLibrary(libraryName);
            Log.i("LoggingUtil", "success to System.loadLibrary : " + libraryName);
            return;
        } catch (Throwable e) {
        }
        // fall back to the app's private plugins_lib directory
        if (context != null) {
            try {
                File dir = context.getDir("plugins_lib", Context.MODE_PRIVATE);
                File libFile = new File(dir, "lib" + libraryName + ".so");
                System.load(libFile.getAbsolutePath());

            } catch (Throwable e) {
            }
        }
    }
}
