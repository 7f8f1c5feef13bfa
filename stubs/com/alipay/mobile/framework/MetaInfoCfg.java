// Stand-in for the mPaaS framework (not served): a bundle's meta info, which lists the services
// the framework creates, grouped by bundle name.
package com.alipay.mobile.framework;

import java.util.List;
import java.util.Map;

public abstract class MetaInfoCfg {
    public abstract void initDescriptionsWithMap(Map<String, List<MicroDescription<?>>> descriptions);
}
