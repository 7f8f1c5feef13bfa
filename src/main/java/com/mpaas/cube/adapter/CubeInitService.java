/*
 * Abstract service type with no members of its own; the meta info class registers
 * CubeInitServiceImpl under it.
 */
package com.mpaas.cube.adapter;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.ExternalService;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", Level="product", Product=":com-mpaas-cube-adapter-cubeadapter" ,ExportJarName = "unknown")
public abstract class CubeInitService extends ExternalService {

}
