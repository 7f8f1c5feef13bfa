/*
 * Loads native libraries for the engine through a single shared instance. It tries a context-aware
 * loader first and falls back to a class-loader-based one.
 */
package com.alipay.mobile.antcube.handler;

import android.content.Context;

import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.utils.load.LibraryLoadUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.platform.handler.ICKClassLoaderHandler;
import com.dalvebex.cube.platform.util.CKLogUtil;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", Level = "product")
public class CKClassHandler implements ICKClassLoaderHandler {

    /**
     * Eagerly created and reached only through getInstance, because the constructor is private.
     */
    private static CKClassHandler sClassHandler = new CKClassHandler();

    public static CKClassHandler getInstance(){
        return sClassHandler;
    }

    private CKClassHandler(){}

    public void doLoadLibrary(Context context, String libName) {
        // When the first loader reports failure, the fallback uses this class's own class loader.
        // If that also fails, an IllegalStateException reaches the caller, so a false return never
        // goes unnoticed.
        if(!LoggingUtil.loadLibrary(context, libName)){
            boolean result = LibraryLoadUtils.loadLibraryHasResult(libName, false, CKClassHandler.class.getClassLoader());
            if(!result){
                throw new IllegalStateException("CKClassHandler load lib " + libName +" fail" );
            }
        }else{
            CKLogUtil.i("doLoadLibrary with quinox:"+libName);
        }
    }
}
