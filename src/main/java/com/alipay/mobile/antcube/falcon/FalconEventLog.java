package com.alipay.mobile.antcube.falcon;

import com.dalvebex.cube.cubecore.api.CKFalconInstance;

import java.util.Map;

/**
 * The log record of one card event: its name and parameters.
 */
public class FalconEventLog {
    public String eventName;
    public Map<String, Object> params;

    public static FalconEventLog fromEvent(CKFalconInstance.CKFalconEvent event) {
        FalconEventLog log = new FalconEventLog();
        if (event != null) {
            log.eventName = event.getName();
            log.params = event.getParams();
        }
        return log;
    }
}
