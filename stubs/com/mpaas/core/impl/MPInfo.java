// Stand-in for the mPaaS core info (not served): a component is present when its marker class is in the app.
package com.mpaas.core.impl;

public class MPInfo {
    public static boolean hasComponent(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
