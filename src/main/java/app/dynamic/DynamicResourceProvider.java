/*
 * Supplies the request parameter for a dynamic-release resource check. Each call builds a fresh
 * DynamicResourceParam tagged with the BIRDNEST business type.
 */
package app.dynamic;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecRequestProvider;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

public class DynamicResourceProvider implements ValraTecRequestProvider {
    Context context;

    public DynamicResourceProvider(Context context) {
        this.context = context;
    }

    @Override
    public DynamicResourceParam getRequestParam() {
        DynamicResourceParam dynamicResourceParam = new DynamicResourceParam();
        dynamicResourceParam.bizType = DynamicResourceBizType.BIRDNEST;
        // The version is read from the global log context on every call, so each request carries
        // the current value rather than one captured at construction.
        dynamicResourceParam.updateVersion = LoggerFactory.getLogContext().getBirdNestVersion();
        return dynamicResourceParam;
    }
}
