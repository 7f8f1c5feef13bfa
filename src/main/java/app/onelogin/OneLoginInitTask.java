package app.onelogin;

import android.util.Log;

import com.alipay.mobile.common.rpc.RpcException;
import com.mpaas.onelogin.rpc.data.OneLoginInitGwRequest;
import com.mpaas.onelogin.rpc.data.OneLoginInitGwResponse;
import com.mpaas.onelogin.sdk.interfaces.OneLoginInitCallback;

import tracing.SdkTraceLogger;

/**
 * Makes one init gateway call on the executor thread and turns the outcome into a callback. An OK
 * return code calls onSuccess with the protocol, while a non-OK code or an RpcException with code
 * 1002 calls onServerError. Any other failure calls onError. A null callback means the result is
 * dropped. setupRpcService must have stored a service first; otherwise the RuntimeException thrown
 * here is caught by the Throwable branch and reported as 6006.
 */
public final class OneLoginInitTask implements Runnable {
    public final OneLoginInitGwRequest request;
    public final OneLoginInitCallback callback;

    public OneLoginInitTask(OneLoginInitGwRequest request, OneLoginInitCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            RpcService2 rpcService2 = RpcServiceHolder.rpcService;
            if (rpcService2 == null) {
                throw new RuntimeException("should call setupRpcService First");
            }

            OneLoginInitGwResponse response = rpcService2.gateway.oneLoginInitStandard(request);

            if (callback == null) return;

            // retCode is compared case-insensitively, and a null retCode counts as non-OK instead
            // of throwing.
            if ("OK".equalsIgnoreCase(response.retCode)) {
                callback.onSuccess(response.protocol);
            }else {
                callback.onServerError("6003", response.retMessageSub);
            }
        } catch (RpcException e) {
            if (callback == null) return;

            if (1002 == e.getCode()) { // 网关限流
                callback.onServerError("6004", "网关限流");
            }else {
                // The response object only carries the exception message into onError.
                OneLoginInitGwResponse response = new OneLoginInitGwResponse();
                response.message = e.getMessage();

                callback.onError("6005", response.message);
            }
        } catch (Throwable e) {
            // Unexpected failures, including a missing service or an exception thrown from a
            // callback, are logged and traced with their stack trace before the callback sees code
            // 6006.
            Log.e("NetworkPresenter",  "init error", e);
            SdkTraceLogger.instance.trace("OneLoginInit", new String[]{"status", "error", "errMsg", Log.getStackTraceString(e)});

            if (callback == null) return;

            OneLoginInitGwResponse response = new OneLoginInitGwResponse();
            response.message = e.getMessage();

            callback.onError("6006", response.message);
        }
    }
}
