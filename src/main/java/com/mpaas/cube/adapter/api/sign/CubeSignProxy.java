package com.mpaas.cube.adapter.api.sign;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.kernel.api.annotation.DefaultImpl;

/**
 * 验签服务
 */
@DefaultImpl("com.mpaas.cube.adapter.api.sign.DefaultCubeSignProxy")
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public interface CubeSignProxy {

    /**
     * 设置公钥
     */
    void setPublicKey(String publicKey);

    /**
     * 设置签名类型
     */
    void setSignType(String signType);

    /**
     * 是否需要验签
     * @return true：需要    false:不需要
     */
    boolean needSign(String filePath);

    /**
     * cube包验签
     * @return true：成功  false:失败
     */
    boolean sign(String localFilePath);
}
