// Stand-in for the card render engine (not served, not rebuilt): the engine load result listener.
package com.dalvebex.cube.platform.api;

public interface ICubeKitSDK {
    interface CubeKitLoadListener {
        void onLoaded(boolean success);
    }
}
