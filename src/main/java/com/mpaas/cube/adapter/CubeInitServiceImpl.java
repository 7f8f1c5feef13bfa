/*
 * Initializes the Cube card engine when the framework creates this service, and only in the main
 * process. onCreate reads the CUBE component parameters or their defaults, builds the engine
 * config from resource paths and optional handlers, and starts the engine. It then sets up, in
 * order, signing, optional debug tooling, modules, the card extension, widgets, the init callback,
 * optional smart scene, theme colors and an optional background licence check. Debug and
 * smart-scene code is reached by class name, and failures there are only logged. Any exception
 * that escapes these steps goes to the param's init callback when one was set.
 */
package com.mpaas.cube.adapter;

import theme.ThemeManager;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.dexpatch.m.ProcessInfo;
import com.alipay.mobile.antcube.CubeService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.antcrystal.api.e_2;
import com.mpaas.core.MPInitParam;
import com.mpaas.core.impl.MPInfo;
import com.mpaas.core.impl.MPInit;
import com.mpaas.cube.adapter.api.CubeInitParam;
import com.mpaas.cube.adapter.api.sign.CubeSignProxy;
import com.mpaas.cube.adapter.api.util.MPCubeLogger;
import com.mpaas.cube.extension.CubeCardExtension;
import com.mpaas.kernel.common.MPProxy;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", Level="product", Product=":com-mpaas-cube-adapter-cubeadapter" ,ExportJarName = "unknown")
public class CubeInitServiceImpl extends CubeInitService {
    /**
     * 日志Tag
     */
    public static final String TAG = "MPCube_Init";
    /**
     * License校验
     */
    private boolean licenceCheckEnabled = false;

    /**
     * Calls the static init(Application) of the debug class by name, so the app runs without that
     * class on the classpath; a missing class or a failing call is only logged. The preview
     * listener step still runs either way.
     */
    private void initCubeDebug(CubeInitParam cubeInitParam, Application application) {
        try {
            LoggerFactory.getTraceLogger().debug(TAG, "Reflect cube debug");
            Class.forName("com.alipay.mobile.cubedebug.crystal.CubeCardDebug").getMethod("init", Application.class).invoke(null, application);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "Reflect cube debug error", e);
        }
        if (cubeInitParam.isUseDebugPreviewListener()) {
            LoggerFactory.getTraceLogger().debug(TAG, "use preview listener");
            CubePreviewDebugHelper.initPreviewListener();
        }
    }

    /**
     * Invokes the static no-argument SSInit.init by name; any reflection or init failure is logged
     * and swallowed.
     */
    private void reflectSmartScene() {
        try {
            LoggerFactory.getTraceLogger().debug(TAG, "Reflect smart scene");
            Class.forName("com.mpaas.smartscene.init.SSInit").getMethod("init", new Class[0]).invoke(null, new Object[0]);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "Reflect smart scene error", e);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Declared outside the try so the catch block can report to the callback. It stays null
        // when the failure comes before the params are read, and then nothing is reported.
        CubeInitParam cubeInitParam = null;
        try {
            LoggerFactory.getTraceLogger().debug(TAG, "CubeInitService start.");
            Application application = this.getMicroApplicationContext().getApplicationContext();
            // Sub-processes return here before any parameter is read, so they must initialize cube
            // themselves.
            ProcessInfo processInfo = new ProcessInfo(application);
            if (!processInfo.isMainProcess()) {
                LoggerFactory.getTraceLogger().debug(TAG, "Current process is not main, please initialize cube manually in sub process.");
                return;
            }
            // Falls back to a fresh param object when none was registered, and then to default
            // cube params when no CUBE entry exists, so the later steps never see a null
            // cubeInitParam.
            MPInitParam mpInitParam = MPInit.getMPInitParam();
            if (mpInitParam == null) {
                mpInitParam = MPInitParam.obtain();
            }
            cubeInitParam = (CubeInitParam) mpInitParam.getComponentInitParam("CUBE");
            if (cubeInitParam == null) {
                cubeInitParam = CubeInitParam.getDefault();
            }
            if (!cubeInitParam.isAutoInitCube()) {
                LoggerFactory.getTraceLogger().debug(TAG, "Do not auto init cube by param.");
                return;
            }
            e_2 cubeEngineConfig = cubeInitParam.getCubeEngineConfig();
            if (cubeEngineConfig == null) {
                cubeEngineConfig = new e_2();
            }
            // A single non-empty resource path goes to l and a non-empty list goes to m; m is
            // called again below with the combined list.
            String resourcePath = cubeInitParam.getResourcePath();
            if (!TextUtils.isEmpty(resourcePath)) {
                cubeEngineConfig.l(resourcePath);
            }
            List<String> resourcePaths = cubeInitParam.getResourcePaths();
            if (resourcePaths != null && resourcePaths.size() > 0) {
                cubeEngineConfig.m(resourcePaths);
            }
            // The list passed to m holds the given resource paths, then f()'s value, if there is
            // one, and always ends with the built-in preset. For example "x" gives
            // [x, mp_cube_inner_preset], and an empty value gives just the preset.
            LinkedList allResourcePaths = new LinkedList();
            if (resourcePaths != null) {
                allResourcePaths.addAll(resourcePaths);
            }
            // When f() is non-empty, l is then called with null after the value has been put into
            // the list.
            String bundleName = cubeEngineConfig.f();
            if (!TextUtils.isEmpty(bundleName)) {
                allResourcePaths.add(bundleName);
                cubeEngineConfig.l(null);
                LoggerFactory.getTraceLogger().debug(TAG, "custom preset: " + bundleName);
            }
            allResourcePaths.add("mp_cube_inner_preset");
            LoggerFactory.getTraceLogger().debug(TAG, "setResourcePaths: " + Arrays.toString(allResourcePaths.toArray()));
            cubeEngineConfig.m(allResourcePaths);
            cubeInitParam.getExceptionListener();
            // Each handler reaches the config only when the params supply a non-null one.
            if (cubeInitParam.getImageHandler() != null) {
                cubeEngineConfig.i(cubeInitParam.getImageHandler());
            }
            if (cubeInitParam.getLogHandler() != null) {
                cubeEngineConfig.j(cubeInitParam.getLogHandler());
            }
            if (cubeInitParam.getRpcHandler() != null) {
                cubeEngineConfig.n(cubeInitParam.getRpcHandler());
            }
            if (cubeInitParam.getPerformanceHandler() != null) {
                cubeEngineConfig.k(cubeInitParam.getPerformanceHandler());
            }
            // An engine start failure is logged and sent to onError, but the steps below still
            // run, so onInit can follow an onError.
            try {
                CubeService.instance().initEngine(cubeEngineConfig, application);
                LoggerFactory.getTraceLogger().debug(TAG, "Init cube success.");
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, "Init cube engine error", e);
                if (cubeInitParam.getCubeInitCallback() != null) {
                    cubeInitParam.getCubeInitCallback().onError(e);
                }
            }
            // The sign proxy gets the public key and sign type from the params; when no proxy is
            // found this is only logged.
            CubeSignProxy cubeSignProxy = MPProxy.get(CubeSignProxy.class, true);
            if (cubeSignProxy != null) {
                cubeSignProxy.setPublicKey(cubeInitParam.getSignPublicKey());
                cubeSignProxy.setSignType(cubeInitParam.getSignType());
            } else {
                MPCubeLogger.e(TAG, "proxy is null, set public key error");
            }
            // Debug tooling starts when the params force it or when either name of the
            // cube-card-dev component is registered; otherwise the app must start it itself.
            if (cubeInitParam.isForceInitCubeDebug()) {
                LoggerFactory.getTraceLogger().debug(TAG, "Force reflect cube debug");
                initCubeDebug(cubeInitParam, application);
            } else {
                if (MPInfo.hasComponent("com.mpaas.core.spi.component.cube-card-dev") || MPInfo.hasComponent("com.mpaas.core.spi.component.CubeCardDev")) {
                    LoggerFactory.getTraceLogger().debug(TAG, "Spi reflect cube debug");
                    initCubeDebug(cubeInitParam, application);
                } else {
                    LoggerFactory.getTraceLogger().debug(TAG, "Cube debug spi info is null, please initialize cube debug manually");
                }
            }
            // Modules are registered before CubeCardExtension.init and widgets after it; a null
            // list is skipped with a log line.
            if (cubeInitParam.getCubeModuleModels() != null) {
                CubeService.instance().getEngine().registerModules(cubeInitParam.getCubeModuleModels());
            } else {
                LoggerFactory.getTraceLogger().debug(TAG, "cubeModuleModels empty.");
            }
            CubeCardExtension.init();
            if (cubeInitParam.getCubeWidgetInfos() != null) {
                CubeService.instance().getEngine().registerWidgets(cubeInitParam.getCubeWidgetInfos());
            } else {
                LoggerFactory.getTraceLogger().debug(TAG, "cubeWidgetInfos empty.");
            }
            LoggerFactory.getTraceLogger().debug(TAG, "Init cube end.");
            // onInit fires after modules and widgets are registered but before the smart scene,
            // theme and licence steps, so an exception in those later steps reaches onError after
            // onInit has run.
            if (cubeInitParam.getCubeInitCallback() != null) {
                cubeInitParam.getCubeInitCallback().onInit();
            }
            if (MPInfo.hasComponent("com.mpaas.core.spi.component.smart-scene") || MPInfo.hasComponent("com.mpaas.core.spi.component.SmartScene")) {
                LoggerFactory.getTraceLogger().debug(TAG, "Spi reflect smart-scene");
                reflectSmartScene();
            } else {
                LoggerFactory.getTraceLogger().debug(TAG, "SmartScene spi info is null, do not init");
            }
            // Color maps are set only when present. The theme then either follows the system or
            // uses the default mode, and false is passed in both calls.
            if (cubeInitParam.getDarkColorMap() != null) {
                ThemeManager.getInstance().setDarkColorMap(cubeInitParam.getDarkColorMap());
            }
            if (cubeInitParam.getNormalColorMap() != null) {
                ThemeManager.getInstance().setNormalColorMap(cubeInitParam.getNormalColorMap());
            }
            if (cubeInitParam.isThemeFollowSystem()) {
                ThemeManager.getInstance().followSystemTheme(false);
            } else {
                ThemeManager.getInstance().setThemeMode(cubeInitParam.getDefaultThemeMode(), false);
            }
            // Runs only when licenceCheckEnabled is true. The licence file is read on a new
            // thread, and the result is posted to the main looper so that any failure is raised
            // there.
            if (this.licenceCheckEnabled) {
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        LoggerFactory.getTraceLogger().debug(CubeInitServiceImpl.TAG, "check");
                        final Context context = CubeInitServiceImpl.this.getMicroApplicationContext().getApplicationContext();
                        // Checks the CubeCard module with version code "1"; 0 means valid, and
                        // each other LicenceUtils code names a failure.
                        final int licenceValid = LicenceUtils.licenceValid(context, "1", LicenceUtils.MODULE_NAME);
                        LoggerFactory.getTraceLogger().debug(CubeInitServiceImpl.TAG, "result:" + licenceValid);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public final void run() {
                                // A non-zero result throws on the main thread in a non-debuggable
                                // app; in a debuggable one it only shows a short toast.
                                if (licenceValid != 0) {
                                    if (!LicenceUtils.isDebug(context)) {
                                        throw new RuntimeException();
                                    } else {
                                        Toast.makeText(context, "License invalid.", 0).show();
                                    }
                                }
                            }
                        });
                    }
                }).start();
            }
        } catch (Exception e) {
            // Reports only when the params were already read; failures before that, such as when
            // getting the application, are swallowed.
            if (cubeInitParam != null && cubeInitParam.getCubeInitCallback() != null) {
                cubeInitParam.getCubeInitCallback().onError(e);
            }
        }
    }

    /**
     * Runs the same initialization as the framework's onCreate; onCreate never reads the bundle,
     * so passing null is fine.
     */
    public void publicOnCreate() {
        onCreate(null);
    }

    /**
     * Does nothing, so nothing set up in onCreate is torn down here.
     */
    @Override
    protected void onDestroy(Bundle bundle) {
    }
}
