package com.alipay.mobile.antcube.falcon;

import android.graphics.Rect;

import com.dalvebex.cube.cubecore.api.CKFalconInstance;
import com.dalvebex.cube.cubecore.api.CKNode;

/**
 * The exposure record of one rendered node: the page it is on, its reference and its bounds.
 */
public class FalconExploreLog {
    public String instanceId;
    public String ref;
    public Rect rect;

    public static FalconExploreLog fromNode(CKFalconInstance instance, String ref, CKNode node) {
        FalconExploreLog log = new FalconExploreLog();
        log.instanceId = instance.getInstanceId();
        log.ref = ref;
        log.rect = node.getRect();
        return log;
    }
}
