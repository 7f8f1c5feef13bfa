/*
 * Base for data sources that send transfer events to registered TransferListeners, passing along
 * the isNetwork flag given at construction. Subclasses call the notify methods in order:
 * initializing, then started, which records the DataSpec, then bytes transferred, then end, which
 * clears it. The bytes-transferred and end events read the stored spec, so they must follow
 * notifyTransferStarted. Response headers default to an empty map.
 */
package app.media.upstream;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.ArrayList;
import java.util.Map;

public abstract class BaseDataSource implements com.google.android.exoplayer2.upstream.DataSource {
    private final ArrayList listeners;
    private final boolean isNetwork;
    private int listenerCount;
    private DataSpec spec;

    protected BaseDataSource(boolean isNetwork) {
        this.isNetwork = isNetwork;
        this.listeners = new ArrayList(1);
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        Assertions.checkNotNull(transferListener);
        // Duplicate listeners are ignored, so each one gets every event once. listenerCount
        // follows the list size and bounds the notify loops.
        if (!this.listeners.contains(transferListener)) {
            this.listeners.add(transferListener);
            ++this.listenerCount;
        }

    }

    @Override
    public Map getResponseHeaders() {
        return ResponseHeaders.emptyResponseHeaders(this);
    }

    protected final void notifyBytesTransferred(int bytesTransferred) {
        DataSpec dataSpec = Util.castNonNull(this.spec);

        for (int i = 0; i < this.listenerCount; ++i) {
            ((TransferListener) this.listeners.get(i)).onBytesTransferred(this, dataSpec, this.isNetwork, bytesTransferred);
        }

    }

    protected final void notifyTransferEnd() {
        DataSpec dataSpec = Util.castNonNull(this.spec);

        for (int i = 0; i < this.listenerCount; ++i) {
            ((TransferListener) this.listeners.get(i)).onTransferEnd(this, dataSpec, this.isNetwork);
        }

        // Once the spec is cleared, a later bytes or end notification needs a new
        // notifyTransferStarted first.
        this.spec = null;
    }

    protected final void notifyTransferInitializing(DataSpec dataSpec) {
        for (int i = 0; i < this.listenerCount; ++i) {
            ((TransferListener) this.listeners.get(i)).onTransferInitializing(this, dataSpec, this.isNetwork);
        }

    }

    protected final void notifyTransferStarted(DataSpec dataSpec) {
        this.spec = dataSpec;

        for (int i = 0; i < this.listenerCount; ++i) {
            ((TransferListener) this.listeners.get(i)).onTransferStart(this, dataSpec, this.isNetwork);
        }

    }
}
