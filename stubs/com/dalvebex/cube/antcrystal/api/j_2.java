// Stand-in for the card render engine (not served, not rebuilt): a custom widget info: the tag cards use and the view class.
package com.dalvebex.cube.antcrystal.api;

public class j_2 {
    public final String name;
    public final String className;

    public j_2(String name, String className) {
        this.name = name;
        this.className = className;
    }
}
