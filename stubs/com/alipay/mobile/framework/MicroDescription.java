// Stand-in for the mPaaS framework (not served): a description of one bundle component.
package com.alipay.mobile.framework;

public class MicroDescription<T extends MicroDescription<T>> {
    private String className;

    public String getClassName() {
        return className;
    }

    @SuppressWarnings("unchecked")
    public T setClassName(String className) {
        this.className = className;
        return (T) this;
    }
}
