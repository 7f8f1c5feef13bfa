package com.alipay.mobile.antcube.falcon;

import java.util.List;

/**
 * Receives the exposure logs of a card page's visible "exposure" nodes.
 */
public interface NodeExploreCallback {
    void onResult(List<FalconExploreLog> logs);
}
