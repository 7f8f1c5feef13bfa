package com.alipay.mobile.rome.syncservice.sync;

/**
 * The one sync engine of the process. The Java side keeps one key store, so the merged engine is
 * the same engine.
 */
public final class SyncEngineProvider {
    private static final SyncEngine ENGINE = new SyncEngine();

    private SyncEngineProvider() {
    }

    public static SyncEngine getInstance() {
        return ENGINE;
    }

    public static SyncEngine getEngine() {
        return ENGINE;
    }

    public static SyncEngine getMergedEngine() {
        return ENGINE;
    }
}
