/*
 * Declares one callback that receives an integer init result and a timeout flag.
 */
package com.alipay.mobile.nebula.provider;

import androidx.annotation.Keep;

@Keep
public interface H5WebCoreInitProvider {

    void initResult(int result, boolean isTimeOutSet);
}
