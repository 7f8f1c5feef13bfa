// Stand-in for the mPaaS core SDK (not served): the init parameters of one SDK component.
package com.mpaas.core;

public abstract class ComponentInitParam {
    public abstract String getName();
}
