/*
 * Adapts splash screen callbacks to an optional IAdEventHandler, forwarding close and jump events
 * to it when one is given.
 */
package com.mpaas.cdp.impl;

import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.splash.NormalSplash;

public class SplashActions implements NormalSplash.ISplashCallback {
    private final CdpAdvertisementService.IAdEventHandler handler;

    public SplashActions(CdpAdvertisementService.IAdEventHandler callback) {
        this.handler = callback;
    }

    @Override
    public void onClose(SpaceInfo scold) {
        // With no handler the close is ignored.
        if (handler != null) {
            handler.onClosed(scold);
        }
    }

    @Override
    public boolean onJump(SpaceInfo sc) {
        // With a handler the jump is delegated and true is returned; without one, the first
        // object's actionUrl is run via AdMisc.executeAction and false is returned, as it also is
        // for a null or empty space.
        if (handler != null) {
            handler.onJump(sc);
            return true;
        } else if (sc != null && sc.spaceObjectList != null
                && sc.spaceObjectList.size() > 0
        ) {
            SpaceObjectInfo soi = sc.spaceObjectList.get(0);
            AdMisc.executeAction(sc, soi, soi.actionUrl);
        }
        return false;
    }
}
