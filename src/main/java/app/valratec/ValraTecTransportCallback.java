/*
 * Adapts transport events for one named download to an IDynamicReleaseCallback. The four lifecycle
 * methods log under the tag ValraTec, then forward the matching event with the stored name and
 * notifyFlag. With a null callback, events are only logged. Any Throwable from the callback is
 * logged as a warning instead of reaching the transport. lastProgress thins progress updates and
 * is the only state that changes after construction.
 */
package app.valratec;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.quinox.utils.TraceLogger;

public class ValraTecTransportCallback implements TransportCallback {
    private final IDynamicReleaseCallback callback;
    private final String name;
    /**
     * Last progress value forwarded. It starts at 0, so the first forwarded update must exceed
     * 0.01 unless it already counts as final.
     */
    private double lastProgress = 0;

    public ValraTecTransportCallback(String name, boolean notifyFlag, IDynamicReleaseCallback callback) {
        // 将应用级回调转为更底层的 TransportCallback
        this.callback = callback;
        this.name = name;
        this.notifyFlag = notifyFlag;
    }

    /**
     * Passed unchanged to every forwarded callback method; its meaning is left to the callback.
     */
    private final boolean notifyFlag;


    @Override
    public void onCancelled(Request request) {
        TraceLogger.i("ValraTec", "onCancelled(request=" + request + ")");
        if (callback != null) {
            // Throwable is caught, not just Exception, so even an Error thrown by the callback is
            // logged and this method returns normally.
            try {
                callback.onDownloadCancelled(name, notifyFlag);
            } catch (Throwable e) {
                TraceLogger.w("ValraTec", e);
            }
        }

    }

    @Override
    public void onFailed(Request request, int code, String msg) {
        TraceLogger.w("ValraTec", "onFailed(request=" + request + ", code=" + code + ", msg=" + msg + ")");
        if (callback != null) {
            try {
                callback.onDownloadFailed(name, code, msg, notifyFlag);
            } catch (Throwable e) {
                TraceLogger.w("ValraTec", e);
            }
        }
    }

    @Override
    public void onPostExecute(Request request, Response response) {
        TraceLogger.d("ValraTec", "onPostExecute(request=" + request + ", response=" + response + ")");
        if (callback != null) {
            try {
                callback.onPostDownload(name, notifyFlag);
            } catch (Throwable e) {
                TraceLogger.w("ValraTec", e);
            }
        }
    }

    @Override
    public void onPreExecute(Request request) {
        TraceLogger.d("ValraTec", "onPreExecute(request=" + request + ")");
        if (callback != null) {
            try {
                callback.onPreDownload(name, notifyFlag);
            } catch (Throwable e) {
                TraceLogger.w("ValraTec", e);
            }

        }

    }

    @Override
    public void onProgressUpdate(Request request, double progress) {
        // Only report steps of more than 1%, or the final update
        if (progress - lastProgress > 0.01f || progress >= 0.9999f) {
            // Set before the null check, so the threshold advances even when there is no callback
            // to notify.
            lastProgress = progress;
            if (callback != null) {
                try {
                    callback.onDownloadProgressUpdate(name, progress, notifyFlag);
                } catch (Throwable e) {
                    TraceLogger.w("ValraTec", e);
                }
            }
        }
    }

}
