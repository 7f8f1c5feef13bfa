/*
 * Gates calls into a native library that changes ART JIT behaviour, allowing them only on API 24
 * to 27, on non-x86 CPUs, and on YunOS only when it is AOC. Each public entry first loads the
 * library at most once, then checks device support, and then calls its native method only if
 * loading succeeded. The static flags are shared under the class lock because these entries are
 * static synchronized.
 */
package com.alipay.jitdealer;

import android.os.Build;

import com.alipay.euler.andfix.Compat;
import com.alipay.euler.andfix.log.a_2;

/**
 * Controls ART JIT behaviour on API 24-27.
 *
 */
public class JitDealer {

    private static boolean loadPending = true;
    private static boolean libraryLoaded = false;
    private static boolean jitDisabled = false;

    private static synchronized void loadLibrary() {

        if (!loadPending) {
            return;
        }
        // Cleared before the attempt so a failed load is never retried; libraryLoaded then stays
        // false, and the public methods return false or do nothing.
        loadPending = false;
        try {
            System.loadLibrary("jitdealer");
            libraryLoaded = true;
            a_2.a("JitDealer", "load jitdealer.so success!");
        } catch (Throwable t) {
            a_2.c("JitDealer", "load jitdealer.so got error!", t);
        }

    }

    private static boolean checkSupport() {

        // N is API 24 and O_MR1 is API 27; for example, API 28 returns false here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            //只有API 24-27之间才启用本方案
            a_2.a("JitDealer", "checkSupport apiLevel not support, false!");
            return false;
        }

        if (Compat.isX86CPU()) {
            a_2.a("JitDealer", "checkSupport isX86, false!");
            return false;
        }

        if (Compat.isYunOS() && !Compat.isAOC()) {
            a_2.a("JitDealer", "checkSupport isYunOS but not AOC, false!");
            return false;
        }

        a_2.a("JitDealer", "checkSupport true!");

        return true;
    }

    /**
     * 只会真正执行一次
     */
    public static synchronized void disableJitCompileMethod() {

        loadLibrary();

        if (!checkSupport()) {
            return;
        }

        if (jitDisabled) {
            return;
        }

        // Set before the native call, even when the library failed to load, so later calls return
        // early and the native disable runs at most once.
        jitDisabled = true;

        if (libraryLoaded) {
            native_disableJitCompileMethod();
        }

    }

    public static synchronized boolean setUseJitCompilation(boolean value) {

        loadLibrary();

        if (!checkSupport()) {
            return false;
        }

        if (libraryLoaded) {
            return native_setUseJitCompilation(Build.VERSION.SDK_INT, value);
        }

        return false;
    }

    public static synchronized boolean toggleJitRef(boolean value) {
        loadLibrary();

        if (!checkSupport()) {
            return false;
        }

        if (libraryLoaded) {
            return native_toggleJitRef(Build.VERSION.SDK_INT, value);
        } else {
            return false;
        }
    }

    private static native void native_disableJitCompileMethod();

    private static native boolean native_setUseJitCompilation(int apiLevel, boolean value);

    private static native boolean native_toggleJitRef(int apiLevel, boolean incOrDec);
}
