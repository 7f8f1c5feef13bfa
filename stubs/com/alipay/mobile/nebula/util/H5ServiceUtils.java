// Stand-in for the H5 container's service lookup (host program, not served).
package com.alipay.mobile.nebula.util;

import com.alipay.mobile.h5container.service.UcService;

public class H5ServiceUtils {
    public static UcService getUcService() {
        return (UcService) H5Utils.findServiceByInterface(UcService.class.getName());
    }
}
