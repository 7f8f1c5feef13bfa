// Stand-in for the H5 container's page session (Nebula, host program, not served): its start params
// and the provider of its offline content.
package com.alipay.mobile.h5container.api;

import android.os.Bundle;

import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;

public interface H5Session {
    Bundle getParams();

    H5ContentProvider getWebProvider();
}
