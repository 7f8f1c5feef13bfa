// Stand-in for the mPaaS framework (not served): the base type of framework services.
package com.alipay.mobile.framework.service;

public abstract class MicroService {
}
