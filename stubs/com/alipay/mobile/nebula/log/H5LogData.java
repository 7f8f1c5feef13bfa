// Stand-in for the H5 container's log record (com.alipay.mobile.nebula.log.H5LogData): a seed id and
// the key/value pairs added to its param slots.
package com.alipay.mobile.nebula.log;

import java.util.LinkedHashMap;
import java.util.Map;

public class H5LogData {
    private final String seedId;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private int slot = 1;

    private H5LogData(String seedId) {
        this.seedId = seedId;
    }

    public static H5LogData seedId(String seedId) {
        return new H5LogData(seedId);
    }

    /** Following adds go to the fourth param slot. */
    public H5LogData param4() {
        slot = 4;
        return this;
    }

    public H5LogData add(String key, Object value) {
        params.put("param" + slot + ":" + key, value);
        return this;
    }

    @Override
    public String toString() {
        return seedId + " " + params;
    }
}
