package com.mpaas.cube.adapter.antcube;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * antcube 包的构建配置类
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product",
    Product = ":com-mpaas-cube-adapter-cubeadapter")
public final class BuildConfig {
  /** 发布类型：release 正式，debug 调试。 */
  public static final String BUILD_TYPE = "release";
  /** 应用Id */
  public static final String APPLICATION_ID = "com.mpaas.cube.adapter.antcube";
  /**
   * 应用产品形态
   */
  public static final String FLAVOR = "";
  /**
   * 应用版本号
   */
  public static final int VERSION_CODE = 1;
  /**
   * 应用版本名称
   */
  public static final String VERSION_NAME = "1.0";
  /**
   * 是否为调试构建
   */
  public static final boolean DEBUG = false;
  /** Bundle 名称 */
  public static final String BUNDLE_NAME = "com-mpaas-cube-adapter-cubeadapter";
  /** Bundle 版本号 */
  public static final String BUNDLE_VERSION = "1.0.0.260127143750";
}
