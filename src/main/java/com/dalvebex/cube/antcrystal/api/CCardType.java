package com.dalvebex.cube.antcrystal.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/*
 * Crystal 卡片类型：模板来源
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public enum CCardType {

    // 未定义
    C_CARD_TYPE_NONE,

    // 预下载，离线 bundle
    C_CARD_TYPE_CACHE,

    // 业务方 bundle 打包
    C_CARD_TYPE_BUNDLE,

    // 代码传入本地文件
    C_CARD_TYPE_FILE,

    // 远程下载
    C_CARD_TYPE_CLOUD,

    // DEBUG 调试模式
    C_CARD_TYPE_DEBUG
}
