// Stand-in for the card render engine (not served, not rebuilt): the engine's native library loading contract.
package com.dalvebex.cube.platform.handler;

import android.content.Context;

public interface ICKClassLoaderHandler {
    void doLoadLibrary(Context context, String libName);
}
