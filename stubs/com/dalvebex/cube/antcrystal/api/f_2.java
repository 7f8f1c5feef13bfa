// Stand-in for the card render engine (not served, not rebuilt): the callback a card passes with a JS call; its result goes back through
// CKFuncProxyManager to the card's script (see NotifyCallback).
package com.dalvebex.cube.antcrystal.api;

public class f_2 extends NotifyCallback {
    public f_2(String instanceId, String callbackId) {
        super(instanceId, callbackId);
    }
}
