// Stand-in for the mPaaS core SDK (not served): the init parameters the app started with
// (none here, so components use their defaults).
package com.mpaas.core.impl;

import com.mpaas.core.MPInitParam;

public class MPInit {
    private static MPInitParam mpInitParam;

    public static MPInitParam getMPInitParam() {
        return mpInitParam;
    }
}
