package com.mpaas.cdp.biz.logic.pool;

import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.structure.SpaceInfo;

/** Preloads the resources (images, lottie files) of a space that has the preload rule. */
public class DataResourcePreload {
    public void preload(SpaceInfo spaceInfo) {
        AdMisc.saveDataPretreatment(spaceInfo);
    }
}
