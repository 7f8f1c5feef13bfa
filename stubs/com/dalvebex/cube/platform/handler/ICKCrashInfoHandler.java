// Stand-in for the card render engine (not served, not rebuilt): the engine's crash context contract.
package com.dalvebex.cube.platform.handler;

public interface ICKCrashInfoHandler {
    void onCrashInfo(CKCrashInfo crashInfo);
}
