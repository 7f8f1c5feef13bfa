/*
 * Whitelists the integer type codes accepted for Crystal exception and performance reports,
 * keeping the allowed constants in two nested holder classes.
 */
package com.alipay.mobile.antcube.falcon;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 *  辅助校验 type 是否有效
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class CrystalTrackingType {

    /**
     *  自定义异常类型
     */
    @MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
    public class ExceptionType {
        // JS异常
        public static final int JS_EXCEPTION = 0;
        // 样式未找到
        public static final int STYLE_EXCEPTION = 3;
        // Crystal 异常
        public static final int CRYSTAL_EXCEPTION = 5;
    }

    /**
     *  自定义性能类型
     */
    @MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
    public class PerformanceType {
        /** 固定的 PV 上报值
         */
        public static final int CKAnalyzerFalconPV = 110;
        /**
         * 界面Tap日志上报
         */
        public static final int CKAnalyzerCrystalTapEvent = 300;
        /**
         * 下载资源包
         */
        public static final int CKAnalyzerCrystalDownloadZipEvent = 301;
    }

    /**
     * Accepts exactly the three exception codes 0, 3 and 5; any other value, such as 1, returns
     * false.
     */
    public static boolean isValidException(int type) {
        if (type == ExceptionType.JS_EXCEPTION
                || type == ExceptionType.STYLE_EXCEPTION
                || type == ExceptionType.CRYSTAL_EXCEPTION) {
            return true;
        }
        return false;
    }

    /**
     * Accepts exactly 110, 300 and 301; the two groups are checked separately, so 0 fails here
     * even though it is a valid exception code.
     */
    public static boolean isValidPerformance(int type) {
        if (type == PerformanceType.CKAnalyzerCrystalDownloadZipEvent
                || type == PerformanceType.CKAnalyzerCrystalTapEvent
                || type == PerformanceType.CKAnalyzerFalconPV) {
            return true;
        }
        return false;
    }
}
