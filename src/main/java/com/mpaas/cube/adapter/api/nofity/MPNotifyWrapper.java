/*
 * Holds one registration for MPCardNotifyCenter: the notification name, the owning instance id and
 * the callback to run.
 */
package com.mpaas.cube.adapter.api.nofity;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.antcrystal.api.NotifyCallback;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class MPNotifyWrapper {
    public String notifyName;
    public String instanceId;
    public NotifyCallback callback;
}
