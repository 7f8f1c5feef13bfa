// Stand-in for the mPaaS framework's MicroApplication (not served): a running micro application.
package com.alipay.mobile.framework.app;

public abstract class MicroApplication {
}
