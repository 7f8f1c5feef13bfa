package com.dalvebex.cube.antcrystal.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/*
 * Crystal 异常类型
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public enum CExceptionType {

    // 解析模板 json 异常
    JS_EXCEPTION,

    // 解析样式异常
    STYLE_EXCEPTION,

    // 其它异常
    CRYSTAL_EXCEPTION
}
