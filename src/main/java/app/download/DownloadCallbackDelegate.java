/*
 * Forwards download lifecycle events to an optional TransportCallback, passing null wherever that
 * callback expects a request object. Any Throwable the callback throws is logged under the
 * "ValraTec" tag and kept from reaching the caller. Without a callback, every forwarding method
 * does nothing. onStart, onInstall and onFinish have empty bodies either way.
 */
package app.download;

import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.List;

public class DownloadCallbackDelegate {
    /**
     * Set only by the deprecated constructor. With the no-argument constructor it stays null, and
     * each null check below then skips the call.
     */
    private TransportCallback mDownloadCallback;

    public DownloadCallbackDelegate() {
    }

    @Deprecated
    public DownloadCallbackDelegate(TransportCallback downloadCallback) {
        this.mDownloadCallback = downloadCallback;
    }

    public void onStart(List<String> fileNames, List<Long> fileSizes, long totalSize) {

    }

    public void onPreExecute() {
        if (this.mDownloadCallback != null) {
            try {
                this.mDownloadCallback.onPreExecute(null);
            } catch (Throwable e) {
                TraceLogger.w("ValraTec", e);
            }
        }
    }

    public void onProgressUpdate(double percent) {
        if (this.mDownloadCallback != null) {
            try {
                // percent is passed through unchanged, and no range is checked here.
                this.mDownloadCallback.onProgressUpdate(null, percent);
            } catch (Throwable e) {
                TraceLogger.w("ValraTec", e);
            }
        }
    }

    public void onPostExecute() {
        if (this.mDownloadCallback != null) {
            try {
                this.mDownloadCallback.onPostExecute(null, null);
            } catch (Throwable e) {
                TraceLogger.w("ValraTec", e);
            }
        }
    }

    public void onInstall() {
    }

    public void onFinish() {

    }

    public void onCancelled() {
        if (this.mDownloadCallback != null) {
            try {
                this.mDownloadCallback.onCancelled(null);
            } catch (Throwable e) {
                TraceLogger.w("ValraTec", e);
            }
        }
    }

    public void onFailed(int responseCode, String reason) {
        if (this.mDownloadCallback != null) {
            try {
                // responseCode and reason are forwarded exactly as received, with a null request.
                this.mDownloadCallback.onFailed(null, responseCode, reason);
            } catch (Throwable e) {
                TraceLogger.w("ValraTec", e);
            }
        }
    }
}
