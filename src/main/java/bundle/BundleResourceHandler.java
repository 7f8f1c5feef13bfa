package bundle;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.ResourceInfoListener;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RpcContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.ValraTecDispatcher;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles a bundle (or birdnest) release: the items to apply (resStatus 1) are fetched and checked
 * (ResourceDownloader), the items to roll back (resStatus 0) need no file; both go to the processing
 * side under the request's token. When an item can't be fetched, nothing is processed and the
 * request's callback gets ERROR_DOWNLOAD.
 */
public class BundleResourceHandler implements ResourceInfoListener {
    public static final int ERROR_DOWNLOAD = -4;
    private static final int MAX_RETRY = 3;

    @Override
    public void onResourceInfo(Context context, RpcContext rpcContext, DynamicResourceInfo info, List items) {
        List<DynamicResourceItem> apply = new ArrayList<>();
        List<DynamicReleaseEntity> rollback = new ArrayList<>();
        for (Object o : items) {
            DynamicResourceItem item = (DynamicResourceItem) o;
            if (item.resStatus != null && item.resStatus == 0) {
                rollback.add(new DynamicReleaseEntity(info.version, item.resId, item.resVersion, item.resType, item.issueDesc, null));
            } else {
                apply.add(item);
            }
        }
        ValraTecDispatcher dispatcher = ValraTecDispatcher.getToolsInstance(context);
        List downloaded = dispatcher.getEnvironment().downloadItems(info, apply, rpcContext, 0L, MAX_RETRY, rpcContext.callback);
        if (downloaded.size() != apply.size()) {
            TraceLogger.w("ValraTec", "bundle release " + info.version + ": " + downloaded.size() + " of " + apply.size() + " items fetched");
            try {
                if (rpcContext.callback != null) rpcContext.callback.onError(ERROR_DOWNLOAD, "download failed");
            } catch (Throwable e) {
                TraceLogger.w("ValraTec", e);
            }
            return;
        }
        dispatcher.processValraTec(info.bizType.name(), info.version, rpcContext.token, downloaded, rollback, rpcContext.trigger);
    }
}
