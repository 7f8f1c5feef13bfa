/*
 * Singleton that starts and stops the engine. initEngine stores the application, installs RPC and
 * performance handlers on CubeServiceProvider, and converts a CubeInitConfig2 into a
 * CubeInitConfig with Falcon error and performance handlers. It then calls CubeLifecycleHelper's
 * init through reflection. destroyEngine calls its destroy the same way, and both reflective calls
 * run under one lock that also guards the engine field. initEngine must set mApplication before
 * initCrystalEngine reads it through getApplication.
 */
package com.alipay.mobile.antcube;

import android.app.Application;

import com.alipay.mobile.antcube.handler.CKClassHandler;
import com.alipay.mobile.antcube.handler.CKConfigHandler;
import com.alipay.mobile.antcube.handler.CKDefaultErrorHandler;
import com.alipay.mobile.antcube.handler.CKErrorHandler;
import com.alipay.mobile.antcube.handler.CKEventHandler;
import com.alipay.mobile.antcube.handler.CKFalconPerformanceHandler;
import com.alipay.mobile.antcube.handler.CKImageHandler;
import com.alipay.mobile.antcube.handler.CKLogHandler;
import com.alipay.mobile.antcube.handler.CKRpcHandler;
import com.alipay.mobile.antcube.handler.CKSystemClassHandler;
import com.alipay.mobile.antcube.handler.CKSystemEventHandler;
import com.alipay.mobile.antcube.handler.CPerformanceHandler;
import com.alipay.mobile.antcube.util.AntCubeLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.antcrystal.api.CubeEngine;
import com.dalvebex.cube.antcrystal.api.CubeInitConfig2;
import com.dalvebex.cube.antcrystal.api.CubeLifecycleHelper;
import com.dalvebex.cube.antcrystal.api.CubeServiceProvider;
import com.dalvebex.cube.cubebridge.CubeKit;
import com.dalvebex.cube.cubebridge.JSRuntime.handler.CKHttpHandler;
import com.dalvebex.cube.cubebridge.api.CubeInitConfig;

import java.lang.reflect.Method;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class CubeService {
    /**
     * Holds init and destroy apart, so that engine is assigned and cleared under the same lock.
     */
    private Lock sInitFalconLock = new ReentrantLock();

    /**
     * Takes the log and config handlers from the source config when they are non-null and
     * otherwise uses the singletons. isEnabled chooses between the CK class and event handlers and
     * the system ones. Each call creates a fresh HTTP handler and, if none is supplied, a fresh
     * image handler.
     */
    private CubeInitConfig initConfig(CubeInitConfig2 initConfig) {
        CubeInitConfig.Builder builder = new CubeInitConfig.Builder();
        builder
                .setLogHandler(initConfig.getLogHandler() != null ? initConfig.getLogHandler() : CKLogHandler.getInstance())
                .setClassLoaderHandler(initConfig.isEnabled() ? CKClassHandler.getInstance() : CKSystemClassHandler.getInstance())
                .setConfigHandler(initConfig.getConfigHandler() != null ? initConfig.getConfigHandler() : CKConfigHandler.getInstance())
                .setEventHandler(initConfig.isEnabled() ? CKEventHandler.getInstance() : CKSystemEventHandler.getInstance())
                .setRequestHandler(new CKHttpHandler())
                .setExceptionHandler(CKDefaultErrorHandler.getInstance());

        if (initConfig.getImageHandler() != null) {
            builder.setImageLoaderHandler(initConfig.getImageHandler());
        } else {
            builder.setImageLoaderHandler(new CKImageHandler());
        }
        return builder.build();
    }

    /**
     * Reflection with setAccessible reaches getInstance and init even if they are not public. The
     * engine is kept for getEngine. Any failure is printed and swallowed, and the method always
     * returns null.
     */
    private CubeLifecycleHelper initCrystalEngine(CubeInitConfig2 initConfig2, CubeInitConfig initConfig) {
        Method m_getInstance = null;
        Method m_init = null;
        try {
            m_getInstance = CubeLifecycleHelper.class.getDeclaredMethod("getInstance");
            m_init = CubeLifecycleHelper.class.getDeclaredMethod("init", CubeInitConfig2.class, CubeInitConfig.class, Application.class);
            m_getInstance.setAccessible(true);
            m_init.setAccessible(true);
            sInitFalconLock.lock();
            try {
                // engine is assigned before init runs, so if init throws, getEngine still returns
                // this instance.
                engine = (CubeEngine) m_getInstance.invoke(null);
                m_init.invoke(null, initConfig2, initConfig, getApplication());
            } finally {
                sInitFalconLock.unlock();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public void destroyEngine() {
        Method m_getInstance = null;
        Method m_destroy = null;
        try {
            m_getInstance = CubeLifecycleHelper.class.getDeclaredMethod("getInstance");
            m_destroy = CubeLifecycleHelper.class.getDeclaredMethod("destroy");
            m_getInstance.setAccessible(true);
            m_destroy.setAccessible(true);
            // engine is cleared only after destroy returns. If the method lookup or destroy
            // throws, the error is printed and engine keeps its old value.
            sInitFalconLock.lock();
            try {
                m_destroy.invoke(null);
                engine = null;
            } finally {
                sInitFalconLock.unlock();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * volatile with the double check below ensures that a thread which sees a non-null instance
     * sees a fully constructed one.
     */
    private static volatile CubeService instance;
    public static CubeService instance() {
        if (instance == null) {
            synchronized(CubeService.class) {
                if (instance == null) {
                    instance = new CubeService();
                }
            }
        }
        return instance;
    }

    /**
     * Null until initEngine runs; initCrystalEngine passes it to the reflective init.
     */
    private Application mApplication;
    public Application getApplication() {
        return mApplication;
    }

    public void initEngine(CubeInitConfig2 initConfig2, Application application) {
        mApplication = application;
        AntCubeLog.i("initEngine :");
        // Error handler bound to the Falcon engine type. It is written straight into the built
        // config's env settings below, after initConfig has set the default one.
        CKErrorHandler exceptionHandler = new CKErrorHandler(CubeKit.CKEngineType.CKEngineTypeFalcon);
        if (initConfig2 != null) {
            initConfig2.getCardExtra();
        }

        // rpc and performance handlers
        if (initConfig2 != null) {
            CubeServiceProvider.getInstance().setRpcHandler(initConfig2.getRpcHandler() != null ? initConfig2.getRpcHandler() : new CKRpcHandler());
            CubeServiceProvider.getInstance().setPerformanceHandler(initConfig2.getPerformanceHandler() != null ? initConfig2.getPerformanceHandler() : new CPerformanceHandler());
        }

        // With a null config the built config takes the defaults of a config with nothing set.
        CubeInitConfig falconConfig = initConfig(initConfig2 != null ? initConfig2 : new CubeInitConfig2());
        falconConfig.getEnvInitConfig().exceptionHandler = exceptionHandler;

        // The performance handler takes its biz code from the built config, and is then placed in
        // the env settings like the error handler.
        CKFalconPerformanceHandler performanceHandler= new CKFalconPerformanceHandler();
        performanceHandler.setBizCode(falconConfig.getBizCode());
        falconConfig.getEnvInitConfig().performanceHandler = performanceHandler;

        // Logs the config handler's class name, or null when none is set.
        AntCubeLog.i("initEngine : config " + (falconConfig.getEnvInitConfig().configHandler == null ? null : falconConfig.getEnvInitConfig().configHandler.getClass().getName()));

        // Failures inside are swallowed, so initConfigInfo runs whether or not the engine started.
        initCrystalEngine(initConfig2, falconConfig);
        CKFalconPerformanceHandler.initConfigInfo();
    }

    /**
     * Set inside initCrystalEngine and cleared by destroyEngine; null before any init.
     */
    private CubeEngine engine;
    public CubeEngine getEngine() {
        return engine;
    }
}
