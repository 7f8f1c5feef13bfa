/*
 * Registers the cube adapter's service with the framework. initDescriptionsWithMap describes
 * CubeInitServiceImpl as the implementation of CubeInitService, marks it non-lazy, and files it
 * under the key "com-mpaas-cube-adapter" in the description map it is given.
 */
package com.mpaas.cube.adapter;

import com.alipay.mobile.framework.MetaInfoCfg;
import com.alipay.mobile.framework.MicroDescription;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ServiceDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 框架元信息，包含service的注册与配置
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", Level="product", Product=":com-mpaas-cube-adapter-cubeadapter" ,ExportJarName = "unknown")
public class com_mpaas_cube_adapter_FrameworkMetaInfo extends MetaInfoCfg {

    /**
     * Appends to the list for the key and creates that list on first use, so several descriptions
     * can share one key; a null key or description is ignored.
     */
    private void insertDescription(Map<String, List<MicroDescription<?>>> currentDescriptions, String applicationId, MicroDescription<?> microDescription) {
        if (applicationId == null || applicationId.length() < 0 || microDescription == null) {
            return;
        }
        List<MicroDescription<?>> list = currentDescriptions.get(applicationId);
        if (list == null) {
            list = new ArrayList<>();
            currentDescriptions.put(applicationId, list);
        }
        list.add(microDescription);
    }

    @Override
    public void initDescriptionsWithMap(Map<String, List<MicroDescription<?>>> currentDescriptions) {
    ServiceDescription serviceDescription = new ServiceDescription();
    serviceDescription.setClassName("com.mpaas.cube.adapter.CubeInitServiceImpl");
    serviceDescription.setInterfaceClass("com.mpaas.cube.adapter.CubeInitService");
    serviceDescription.setLazy(false);
    insertDescription(currentDescriptions, "com-mpaas-cube-adapter", serviceDescription);

    }
}
