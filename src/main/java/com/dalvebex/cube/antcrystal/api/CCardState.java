package com.dalvebex.cube.antcrystal.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/*
* Crystal 卡片状态
*/
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public enum CCardState {

    // 卡片出现
    CCardStateAppear,

    // 卡片消失
    CCardStateDisappear,

    // 卡片进入后台
    CCardStateBackGround,

    // 卡片回到前台
    CCardStateForeGround,
}
