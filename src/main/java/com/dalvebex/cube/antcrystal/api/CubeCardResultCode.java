/*
 * Result codes for card operations, with success first and the four failure kinds after it in
 * declaration order.
 */
package com.dalvebex.cube.antcrystal.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/*
 * Crystal 卡片错误码
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public enum CubeCardResultCode {
    CubeCardResultSucc, // 成功
    CubeCardResultNetworkError, // 网络错误
    CubeCardResultParamError, // 参数错误
    CubeCardResultNotExist, // 目标不存在
    CubeCardResultContentInvalid // 返回内容非法
};
