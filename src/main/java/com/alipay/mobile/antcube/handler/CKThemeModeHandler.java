/*
 * Singleton that answers the Cube platform's dark-mode query by asking DarkModeConfig on each
 * call, so the answer follows that config's current state and nothing is cached here.
 */
package com.alipay.mobile.antcube.handler;

import theme.DarkModeConfig;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.platform.handler.ICKThemeModeHandler;

/**
 *
 * 判断是否支持夜间模式
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class CKThemeModeHandler implements ICKThemeModeHandler {

    private static final CKThemeModeHandler sHandler = new CKThemeModeHandler();

    private CKThemeModeHandler() {
    }

    public static CKThemeModeHandler getInstance() {
        return sHandler;
    }

    @Override
    public boolean isSupportDarkMode() {
        return DarkModeConfig.getInstance().isSupported();
    }
}
