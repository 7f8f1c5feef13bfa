// Stand-in for the JS engine SDK (not served): the host delegate the engine calls back.
package com.alipay.mobile.jsengine;

public abstract class Delegate {
}
