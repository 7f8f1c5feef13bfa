/*
 * Provides the RPC factory with its endpoint URL, compression turned on, no app key, and the mPaaS
 * HTTP transport for the stored context. It also stamps every outgoing request with AppId and
 * WorkspaceId headers taken from the constructor arguments.
 */
package rpc.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.rpc.Config;
import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.framework.service.common.impl.MpaasHttpTransportSevice;

import java.util.Iterator;

import org.apache.http.Header;

public final class RpcConfig implements Config {

    public final String url;
    public final Context context;
    public final String appId;
    public final String workspaceId;

    public RpcConfig(String url, Activity context, String appId, String workspaceId) {
        this.url = url;
        this.context = context;
        this.appId = appId;
        this.workspaceId = workspaceId;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final String getAppKey() {
        // No app key is supplied; requests are identified by the AppId and WorkspaceId headers
        // instead.
        return null;
    }

    @Override
    public final boolean isCompress() {
        return true;
    }

    @Override
    public final Transport getTransport() {
        // The transport is looked up from the stored context on every call rather than cached.
        return MpaasHttpTransportSevice.getInstance(context);
    }

    /**
     * Response headers are ignored.
     */
    @Override
    public final void giveResponseHeader(String url, HttpUrlHeader httpUrlHeader) {
        // No Op
    }

    @Override
    public final void addExtHeaders(HttpUrlRequest httpUrlRequest) {
        // Existing AppId and WorkspaceId headers are removed first, so this config's values
        // replace them instead of adding duplicates. Names are compared case-sensitively, and no
        // header can match both names, so remove is called at most once per header.
        Iterator<Header> headerIterator = httpUrlRequest.getHeaders().iterator();
        while (headerIterator.hasNext()) {
            Header header = headerIterator.next();
            if (TextUtils.equals("WorkspaceId", header.getName())) {
                headerIterator.remove();
            }
            if (TextUtils.equals("AppId", header.getName())) {
                headerIterator.remove();
            }

        }
        // Added after the removal loop so the new headers are not themselves removed.
        httpUrlRequest.addHeader("AppId", appId);
        httpUrlRequest.addHeader("WorkspaceId", workspaceId);
    }
}
