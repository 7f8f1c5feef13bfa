/*
 * Builds the bundle part of a release request: the biz type BUNDLE, with updateVersion set to the
 * log context's bundle version, or "0" when that version is null.
 */
package bundle;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecRequestProvider;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

/** The bundle part of a release request: the bundle release the client has applied ("0": none). */
public class BundleRequestParameter implements ValraTecRequestProvider {
    private final Context context;

    public BundleRequestParameter(Context context) {
        this.context = context;
    }

    @Override
    public DynamicResourceParam getRequestParam() {
        // A new parameter is built on every call, so it carries the log context's bundle version
        // at the time of the call.
        DynamicResourceParam param = new DynamicResourceParam();
        param.bizType = DynamicResourceBizType.BUNDLE;
        String version = LoggerFactory.getLogContext().getBundleVersion();
        param.updateVersion = version == null ? "0" : version;
        return param;
    }
}
