// Stand-in for the card render engine (not served, not rebuilt): a JS module model: the name cards call it by, its class, its methods.
package com.dalvebex.cube.antcrystal.api;

public class h_2 {
    public final String name;
    public final String className;
    public final String[] methods;

    public h_2(String name, String className, String[] methods) {
        this.name = name;
        this.className = className;
        this.methods = methods;
    }
}
