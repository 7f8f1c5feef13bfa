/*
 * Exposes the R app_name string resource id through a nested string holder class.
 */
package com.mpaas.cdp.biz;

import com.mpaas.cdp.R;

public final class BizResources {

  public static final class string {
    public static int app_name = R.string.app_name;
  }
}
