/*
 * Supplies a DynamicResourceParam on demand; implementations decide how it is built.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

public interface ValraTecRequestProvider {
    DynamicResourceParam getRequestParam();
}
