/*
 * Receives one performance JSON record for each metric event that PerformanceHandler sends.
 */
package com.mpaas.ai.kernel.stability;

import com.alibaba.fastjson.JSONObject;

public interface OnPerformanceCallback {
    void onPerformance(JSONObject performance);
}
