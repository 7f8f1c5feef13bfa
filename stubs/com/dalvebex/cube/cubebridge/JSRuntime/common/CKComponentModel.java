// Stand-in for the card render engine (not served, not rebuilt): a custom component registered with the engine (name and view class name).
package com.dalvebex.cube.cubebridge.JSRuntime.common;

public class CKComponentModel {
    public final String name;
    public final String className;

    public CKComponentModel(String name, String className) {
        this.name = name;
        this.className = className;
    }
}
