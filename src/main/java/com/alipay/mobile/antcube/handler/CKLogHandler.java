/*
 * A single shared instance forwards engine log calls to the trace logger, choosing error, warn,
 * info, verbose or debug from the numeric level.
 */
package com.alipay.mobile.antcube.handler;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.platform.handler.ICKLogHandler;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", Level = "product")
public class CKLogHandler implements ICKLogHandler {

	private static CKLogHandler sInstance = new CKLogHandler();

	public static synchronized CKLogHandler getInstance() {
		return sInstance;
	}

	private CKLogHandler() {
	}

	@Override
	public void log(Context context, int level, String tag, String message, Throwable tr) {
		// Level 6 keeps the throwable only when one is given; otherwise it falls into the plain
		// error call used for 7. Levels other than 2 to 7 are ignored.
		switch (level) {
		case 6:
			if (tr != null) {
				LoggerFactory.getTraceLogger().error(tag, message, tr);
				break;
			}
			// without a throwable, fall through to the plain error log
		case 7:
			LoggerFactory.getTraceLogger().error(tag, message);
			break;
		case 5:
			LoggerFactory.getTraceLogger().warn(tag, message);
			break;
		case 4:
			LoggerFactory.getTraceLogger().info(tag, message);
			break;
		case 2:
			LoggerFactory.getTraceLogger().verbose(tag, message);
			break;
		case 3:
			LoggerFactory.getTraceLogger().debug(tag, message);
			break;
		default:
			break;
		}
	}

	@Override
	public void jsLog(Context context, String log) {
		// Every JS log is written at info level under the tag cb_JsLog; the context is not used.
		LoggerFactory.getTraceLogger().info("cb_JsLog", log);
	}
}
