/*
 * Static entry points that wrap CubeKit for this adapter. createApp and createSinglePage log a
 * behaviour event and then create the app or page. When the Bundle asks for it, they also record a
 * mapping from the engine's app instance id to a secondary id, and wrapAppId resolves ids through
 * that mapping. The init paths first pass the caller's performance and exception handlers to the
 * adapter singletons and fill in the framework bytes from JSFMContainer. They then rebuild the
 * config with the adapter handlers and hand it to CubeKit.init or CubeKit.preInit. The static
 * wrappedAppIds map is the only state these methods share.
 */
package com.alipay.mobile.antcube;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.antcube.handler.CKClassHandler;
import com.alipay.mobile.antcube.handler.CKConfigHandler;
import com.alipay.mobile.antcube.handler.CKDefaultErrorHandler;
import com.alipay.mobile.antcube.handler.CKErrorHandler;
import com.alipay.mobile.antcube.handler.CKEventHandler;
import com.alipay.mobile.antcube.handler.CKLogHandler;
import com.alipay.mobile.antcube.handler.CKMapHandler;
import com.alipay.mobile.antcube.handler.CKPerformanceHandler;
import com.alipay.mobile.antcube.util.AntCubeLog;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.cubebridge.CubeKit;
import com.dalvebex.cube.cubebridge.JSRuntime.common.CKComponentModel;
import com.dalvebex.cube.cubebridge.api.CubeInitConfig;
import com.dalvebex.cube.cubecore.api.CKApp;
import com.dalvebex.cube.cubecore.api.CKView;
import com.dalvebex.cube.platform.api.ICubeKitSDK;
import com.dalvebex.cube.platform.handler.ICKLogHandler;
import com.dalvebex.cube.platform.handler.ICKPerformanceHandler;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class AntCube {
    /**
     * Bundle key for the secondary app id, read by both createSinglePage and handleMixedApp.
     */
    private static final String kParamKeyAppInstanceID = "PARAM_KEY_APP_INSTANCE";

    /**
     * Returns the constant true without checking anything.
     */
    public static boolean isUCFileCopied() {
        return true;
    }
    
    /**
     * initPerformanceInfo must be non-null, because handleMixedApp calls getBoolean on it with no
     * null check.
     */
    public static CKApp createApp(String appName, Bundle initPerformanceInfo) {
        AntEvent.Builder rpcEvent = new AntEvent.Builder().
                setEventID(AntCubeLog.EVENT_CODE_APP_START);
        AntCubeLog.behaviourLog(rpcEvent);
        CKApp ckApp = CubeKit.createApp(appName, initPerformanceInfo);
        handleMixedApp(ckApp, initPerformanceInfo);
        return ckApp;
    }

    public static CKView createSinglePage(Context context, String appId, int pageId, int type, Bundle initPerformanceInfo) {
        AntEvent.Builder rpcEvent = new AntEvent.Builder().
                setEventID(AntCubeLog.EVENT_CODE_SINGLE_PAGE_START);
        AntCubeLog.behaviourLog(rpcEvent);
        CKView ckView = CubeKit.createSingleView(context, appId, pageId, type, initPerformanceInfo);
        // A null Bundle is tolerated here and leaves the id empty, so no mapping is recorded;
        // unlike createApp, no mixed-app flag is needed.
        String secondaryAppId = "";
        if (initPerformanceInfo != null) {
            secondaryAppId = initPerformanceInfo.getString(kParamKeyAppInstanceID);
        }
        if (!TextUtils.isEmpty(secondaryAppId)) {
            wrappedAppIds.put(ckView.getAppInstanceId(),secondaryAppId);
        }
        return ckView;
    }
    /**
     * Keys are engine app instance ids and values are secondary ids. A later put for the same key
     * overwrites the earlier value, and no shown code removes entries.
     */
    private static Map<String,String> wrappedAppIds = new HashMap<>();
    /**
     * Example: after createSinglePage maps "a1" to "b2", wrapAppId("a1") returns "b2", while an
     * unmapped "x" comes back as "x".
     */
    public static String wrapAppId(String appId) {
        if (wrappedAppIds.containsKey(appId)) {
            return wrappedAppIds.get(appId);
        } else {
            return appId;
        }
    }
    /**
     * Copies the incoming config with fromConfig and then sets the adapter handler singletons and
     * a new CKMapHandler on the builder.
     */
    private static CubeInitConfig getInitConfig(CubeInitConfig config) {
        CubeInitConfig.Builder builder = new CubeInitConfig.Builder().
                fromConfig(config).
                setLogHandler(CKLogHandler.getInstance()).
                setClassLoaderHandler(CKClassHandler.getInstance()).
                setConfigHandler(CKConfigHandler.getInstance()).
                setEventHandler(CKEventHandler.getInstance()).
                setPerformanceHandler(CKPerformanceHandler.getInstance()).
                setExceptionHandler(CKDefaultErrorHandler.getInstance()).
                setMapHandler(new CKMapHandler());
        return builder.build();
    }

    public static String getVersion() {
        return CubeKit.getVersion();
    }

    public static String getMainVersion() {
        return CubeKit.getMainVersion();
    }

    // support mixed application
    private static void handleMixedApp(CKApp ckApp, Bundle initPerformanceInfo) {
        // Bundle.getBoolean returns false when the key is absent, so a mapping is recorded only
        // when the flag is explicitly true and the id is non-empty.
        boolean enableMixedApp = initPerformanceInfo.getBoolean("kCubeKitEnableJSContextProxy");
        if (enableMixedApp) {
            String secondaryAppId = initPerformanceInfo.getString(kParamKeyAppInstanceID);
            if (!TextUtils.isEmpty(secondaryAppId)) {
                wrappedAppIds.put(ckApp.getAppInstanceId(),secondaryAppId);
            }
        }
    }

    public static  void init(CubeInitConfig initConfig, ICubeKitSDK.CubeKitLoadListener loadListener) {
        initForAppOrPage(initConfig, loadListener, false);
    }

    public static  void initForAppOrPage(CubeInitConfig initConfig, ICubeKitSDK.CubeKitLoadListener loadListener, boolean isPreInit) {
        AntCubeLog.i("AntCube init preInit = " + isPreInit);
        // Reads the caller's performance and exception handlers from the incoming config before
        // getInitConfig builds a config that carries the adapter singletons themselves. These
        // handlers are passed to those singletons first.
        CKPerformanceHandler.getInstance().setCustomHandler(initConfig.getEnvInitConfig().performanceHandler);
        ((CKErrorHandler) CKDefaultErrorHandler.getInstance()).setExceptionHandler(initConfig.getEnvInitConfig().exceptionHandler);
        // Only fills in missing bytes. The preinit path has already set them from get(), which
        // keeps the cache. The plain init path uses free(), which returns the bytes and drops the
        // cache, so a later get() reads the asset again.
        if (initConfig.getFrameworkBytes() == null) {
            initConfig.setFrameworkBytes(JSFMContainer.free());
        }
        // The flag alone chooses CubeKit.preInit or CubeKit.init; both use the launcher's
        // application context.
        if (isPreInit) {
            CubeKit.preInit(LauncherApplicationAgent.getInstance().getApplicationContext(), getInitConfig(initConfig), loadListener);
        } else {
            CubeKit.init(LauncherApplicationAgent.getInstance().getApplicationContext(), getInitConfig(initConfig), loadListener);
        }
    }

    /**
     * Overload with an empty body.
     */
    public static void preinit() {

    }

    /**
     * Combines the caller's log and performance handlers with the adapter's class, config and
     * event singletons, then runs the pre-init path. It always returns true, and jsiSoDir is only
     * logged.
     */
    public static boolean preinit(String jsiSoDir, ICKLogHandler ckLogHandler, ICKPerformanceHandler ckPerformanceHandler, ICubeKitSDK.CubeKitLoadListener loadListener) {
        AntCubeLog.i("AntCube preinit start jsiSoDir = " + jsiSoDir);
        AntCubeLog.i("AntCube preSetup OK.");

        CubeInitConfig.Builder builder = new CubeInitConfig.Builder();
        builder.setLogHandler(ckLogHandler)
                .setPerformanceHandler(ckPerformanceHandler)
                .setClassLoaderHandler(CKClassHandler.getInstance())
                .setConfigHandler(CKConfigHandler.getInstance())
                .setEventHandler(CKEventHandler.getInstance());
        // read cube.js to byte[]
        builder.setFrameworkBytes(JSFMContainer.get());
        initForAppOrPage(builder.build(), loadListener, true);

        AntCubeLog.i("AntCube preloadTask OK");
        return true;
    }

    /**
     * Passes the collection straight to CubeKit.registerComponents.
     */
    public static void registerCompoments(Collection<CKComponentModel> componentModels) {
        CubeKit.registerComponents(componentModels);
    }

}
