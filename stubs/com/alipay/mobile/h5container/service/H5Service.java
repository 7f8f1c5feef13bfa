// Stand-in for the H5 container's service (Nebula, host program, not served): the page session on top.
package com.alipay.mobile.h5container.service;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.h5container.api.H5Session;

public abstract class H5Service extends ExternalService {
    public abstract H5Session getTopSession();
}
