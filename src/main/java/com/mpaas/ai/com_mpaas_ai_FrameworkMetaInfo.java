/*
 * Framework metadata that registers one service description under the bundle name "com-mpaas-ai":
 * implementation class com.mpaas.ai.init.MAInitServiceImpl behind interface
 * com.mpaas.ai.init.MAInitService, with lazy set to false. insertDescription appends it to the
 * list kept for that bundle in the given map, creating the list on first use.
 */
package com.mpaas.ai;

import com.alipay.mobile.framework.MetaInfoCfg;
import com.alipay.mobile.framework.MicroDescription;
import com.alipay.mobile.framework.service.ServiceDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class com_mpaas_ai_FrameworkMetaInfo extends MetaInfoCfg {

    @Override
    public void initDescriptionsWithMap(Map<String, List<MicroDescription<?>>> pServiceDescriptionsMap) {

        ServiceDescription serviceDescription = new ServiceDescription();
        serviceDescription.setClassName("com.mpaas.ai.init.MAInitServiceImpl");
        serviceDescription.setInterfaceClass("com.mpaas.ai.init.MAInitService");
        serviceDescription.setLazy(false);
        insertDescription(pServiceDescriptionsMap, "com-mpaas-ai", serviceDescription);
    }

    private void insertDescription(Map<String, List<MicroDescription<?>>> map, String bundleName,
            MicroDescription<?> description) {
        // A null bundle name or null description leaves the map untouched.
        if (bundleName == null || bundleName.length() < 0 || description == null)
            return;
        // An existing list is appended to, so calling initDescriptionsWithMap twice on the same
        // map adds a second, duplicate entry.
        List<MicroDescription<?>> descriptions = map.get(bundleName);
        if (descriptions == null) {
            descriptions = new ArrayList<>();
            map.put(bundleName, descriptions);
        }
        descriptions.add(description);
    }
}
