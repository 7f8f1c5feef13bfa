package com.mpaas.cube.adapter;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", Level="product", Product=":com-mpaas-cube-adapter-cubeadapter" ,ExportJarName = "unknown")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mpaas.cube.adapter";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BUNDLE_NAME = "com-mpaas-cube-adapter-cubeadapter";
  public static final String BUNDLE_VERSION = "1.0.0.260127143750";
}
