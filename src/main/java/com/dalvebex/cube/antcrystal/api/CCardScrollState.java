package com.dalvebex.cube.antcrystal.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/*
 * Crystal 滚动状态
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public enum  CCardScrollState {

    // 卡片滚动结束
    CCardScrollStateIdle,

    // 卡片正在滚动
    CCardScrollStateScrolling
}
