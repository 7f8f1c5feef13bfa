/*
 * Cache of send operations keyed by opcode. getOperation returns the cached instance or builds one
 * through a fixed opcode switch, so every caller asking for the same opcode shares one object.
 */
package com.alipay.mobile.rome.syncservice.operation;

import android.util.SparseArray;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

/**
 * 同步发送 operation 的创建
 */
public final class SyncSendOperationFactory {
    /**
     * Maps opcode to operation; it is read and written only inside the synchronized getOperation.
     */
    private final SparseArray<SyncOperation> operations = new SparseArray<>();

    public static SyncSendOperationFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static SyncOperation createOperation(int opcode) {
        SyncOperation operation = null;
        switch (opcode) {
            case 1001:
                operation = new Sync1001Operation();
                break;
            case 2003:
                operation = new StorageUsage();
                break;
            case 2004:
                operation = new Sync2004Operation();
                break;
            case 3001:
                operation = new Sync3001Operation();
                break;
            case 3002:
                operation = new Sync3002Operation();
                break;
            case 4001:
                operation = new Sync4001Operation();
                break;
            case 5001:
                operation = new Sync5001Operation();
                break;
            case 6001:
                operation = new Sync6001Operation();
                break;
            // Unknown opcodes yield null, which getOperation does not cache, so each later request
            // for them logs again.
            default:
                LogUtils.d("SyncSendOperationFactory", "unknown opcode: " + opcode);
                break;
        }
        return operation;
    }

    /**
     * Synchronized so two threads asking for the same opcode cannot create two instances.
     */
    public synchronized SyncOperation getOperation(int opcode) {
        SyncOperation operation = operations.get(opcode);
        if (operation == null) {
            operation = createOperation(opcode);
            if (operation != null) {
                operations.put(opcode, operation);
            }
        }
        return operation;
    }

    /**
     * Holder class; the instance is created when getInstance first touches it.
     */
    private static final class SingletonHolder {
        static final SyncSendOperationFactory INSTANCE = new SyncSendOperationFactory();
    }

}
