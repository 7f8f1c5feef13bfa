/*
 * Supplies a JS engine with host services as a single lazily created Delegate: logging passed to
 * CKLogUtil, A/B config lookup, the app context, disk space text, the WebView core library path
 * and named process locks. takeProcessLock and releaseProcessLock work as a pair, with the lock
 * handed to the engine as an opaque Object.
 */
package com.alipay.mobile.antcube.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.antcube.handler.CKDefaultErrorHandler;
import com.alipay.mobile.antcube.handler.CKErrorHandler;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.service.UcService;
import com.alipay.mobile.jsengine.Delegate;
import com.alipay.mobile.jsengine.LogData;
import com.alipay.mobile.nebula.process.ProcessLock;
import com.alipay.mobile.nebula.provider.H5UCProvider;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.quinox.utils.DiskUtil;
import com.dalvebex.cube.platform.handler.CKErrorType;
import com.dalvebex.cube.platform.handler.CKException;
import com.dalvebex.cube.platform.util.CKLogUtil;

@MpaasClassInfo(
		BundleName = "com-mpaas-cube-adapter-cubeadapter",
		ExportJarName = "unknown",
		Level = "product",
		Product = ":com-mpaas-cube-adapter-cubeadapter"
)
public class JSEngineDelegate extends Delegate {
	public static String TAG = "JSEngineDelegate";
	private static JSEngineDelegate instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized JSEngineDelegate getInstance() {
		if (instance == null) {
			instance = new JSEngineDelegate();
		}
		return instance;
	}

	public void d(String tag, String msg) {
		CKLogUtil.d(tag, msg);
	}

	public void e(String tag, String msg) {
		CKLogUtil.e(tag, msg);
	}

	public void e(String tag, String msg, Throwable throwable) {
		CKLogUtil.e(tag, msg, throwable);
	}

	/**
	 * Falls back to defaultValue when ConfigService is not found, when the A/B value is null or
	 * empty, or when the lookup throws.
	 */
	public String getConfig(String key, String defaultValue) {
		ConfigService configService = (ConfigService)H5Utils.findServiceByInterface(ConfigService.class.getName());
		if (configService != null)
			try {
				String value = configService.getConfigForAB(key, null);
				if (!TextUtils.isEmpty(value))
					return value;
			} catch (Exception e) {
				CKLogUtil.e(TAG, "getConfigForAB exception", e);
			}
		return defaultValue;
	}

	public Context getContext() {
		return H5Utils.getContext();
	}

	public String getDiskInfo() {
		// Divides by 1048576 to turn bytes into whole megabytes and drops the remainder; for
		// example, 1,572,864 bytes prints as 1MB.
		return "availableSpace:" + (DiskUtil.getAppAvailableSpace() / 1048576L) + "MB, " + "totalSpace:" + (DiskUtil.getTotalSpace() / 1048576L) + "MB";
	}

	public String getWebViewCoreSoPath() {
		H5UCProvider h5UCProvider = (H5UCProvider)H5Utils.getProvider(H5UCProvider.class.getName());
		return (h5UCProvider == null) ? null : h5UCProvider.getWebViewCoreSoPath();
	}

	public void log(LogData logData) {
	}

	/**
	 * Expects the object returned by takeProcessLock; any other type throws ClassCastException.
	 */
	public void releaseProcessLock(Object lock) {
		((ProcessLock)lock).unlock();
	}

	public Object takeProcessLock(String lockName) {
		ProcessLock processLock = new ProcessLock(lockName);
		processLock.lock();
		return processLock;
	}

	/**
	 * Initializes the UC service when it is present. Otherwise it reports a COMMON_EXCEPTION
	 * through the default error handler instead of throwing.
	 */
	public void unzipWebViewCoreSo() {
		UcService ucService = H5ServiceUtils.getUcService();
		if (ucService != null) {
			AntCubeLog.i("UC Service Initializing...");
			ucService.init(true);
			return;
		}
		CKException e = new CKException(CKErrorType.COMMON_EXCEPTION, "V8 unzip fail", "v8 unzip fail");
		((CKErrorHandler) CKDefaultErrorHandler.getInstance()).error(e);
	}

	public void w(String tag, String msg) {
		CKLogUtil.w(tag, msg);
	}
}
