// Stand-in for the H5 container (Nebula, host program, not served): the actions a plugin takes.
package com.alipay.mobile.h5container.api;

public interface H5EventFilter {
    void addAction(String action);
}
