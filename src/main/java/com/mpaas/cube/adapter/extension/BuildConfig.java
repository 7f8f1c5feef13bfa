package com.mpaas.cube.adapter.extension;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Field from build type: release
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product")
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "com.mpaas.cube.adapter.extension";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";

  public static final String BUNDLE_VERSION = "1.0.0.260127143750";

  public static final String BUNDLE_NAME = "com-mpaas-cube-adapter-cubeadapter";
}
