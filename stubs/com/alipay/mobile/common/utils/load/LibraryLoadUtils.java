// Stand-in for the mPaaS library loader (not served): native libraries load through System.loadLibrary.
package com.alipay.mobile.common.utils.load;

public class LibraryLoadUtils {
    public static void loadLibrary(String libName, boolean verify) {
        System.loadLibrary(libName);
    }

    public static boolean loadLibraryHasResult(String libName, boolean verify, ClassLoader loader) {
        try {
            System.loadLibrary(libName);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
