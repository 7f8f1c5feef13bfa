// Stand-in for the UC web core service (host program, not served): its start.
package com.alipay.mobile.h5container.service;

public interface UcService {
    boolean init(boolean sync);
}
