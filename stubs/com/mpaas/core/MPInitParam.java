// Stand-in for the mPaaS core SDK (not served): the init parameters of all components, by name.
package com.mpaas.core;

import java.util.HashMap;
import java.util.Map;

public class MPInitParam {
    private final Map<String, ComponentInitParam> params = new HashMap<>();

    public static MPInitParam obtain() {
        return new MPInitParam();
    }

    public ComponentInitParam getComponentInitParam(String name) {
        return params.get(name);
    }
}
