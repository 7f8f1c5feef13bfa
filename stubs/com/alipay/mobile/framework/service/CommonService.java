// Stand-in for the mPaaS framework (not served): a service of the framework itself.
package com.alipay.mobile.framework.service;

public abstract class CommonService extends MicroService {
}
