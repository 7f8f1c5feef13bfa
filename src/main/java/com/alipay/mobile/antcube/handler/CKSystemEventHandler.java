/*
 * Singleton listener for Cube platform events that accepts each event and discards it; getInstance
 * returns the one instance created when the class loads.
 */
package com.alipay.mobile.antcube.handler;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.platform.handler.ICKEventListener;

import java.util.Map;

/**
 * CKEvent事件，当前不做处理
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class CKSystemEventHandler implements ICKEventListener {

    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static CKSystemEventHandler sEventHandler = new CKSystemEventHandler();
    private static final String EVENT_ACTION_ID = "1010106";

    private CKSystemEventHandler() {
    }

    public static CKSystemEventHandler getInstance() {
        return sEventHandler;
    }

    @Override
    public void event(String category, String type, String name, Map<String, Object> params) {
        // events are ignored
    }
}
