package com.alipay.mobile.antcube.falcon;

import java.util.Map;

/**
 * Receives the exposure logs of the queried node references that are visible.
 */
public interface NodeExploreQueryListener {
    void onQueryFinish(Map<String, FalconExploreLog> exploreMap);
}
