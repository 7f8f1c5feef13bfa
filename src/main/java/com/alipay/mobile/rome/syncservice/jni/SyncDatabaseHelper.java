/*
 * Holds a lazily created singleton owning the DownstreamCacheStore and the last error text, and
 * exposes static transaction calls. beginTransaction takes the DatabaseLocks mutex when
 * enableDatabaseMutex is on, and commitTransaction or rollbackTransaction release it in their
 * finally blocks. Each successful begin must therefore be followed by exactly one of them. When
 * neither enableDatabaseMutex nor closeCacheMutex is on, all three return -1 without touching the
 * store.
 */
package com.alipay.mobile.rome.syncservice.jni;

import android.database.sqlite.SQLiteException;

import com.alipay.mobile.rome.syncsdk.config.SwitchStrategy;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.util.DatabaseLocks;
import com.alipay.mobile.rome.syncservice.sync.storage.db.DownstreamCacheStore;

public class SyncDatabaseHelper {
    /**
     * Fetched once when the singleton is built; every transaction call works on this same store.
     */
    private final DownstreamCacheStore downstreamStore;

    /**
     * Null until an error is recorded; each later error overwrites it.
     */
    private String lastError;

    private SyncDatabaseHelper() {
        this.downstreamStore = DownstreamCacheStore.getInstance(AppContextHelper.getApplicationContext());

        this.lastError = null;
    }

    /**
     * Holder idiom: the instance is built on the first getHelper call, and JVM class
     * initialisation makes that happen once.
     */
    private static class InstanceHolder {
        final static SyncDatabaseHelper INSTANCE = new SyncDatabaseHelper();
    }

    private static SyncDatabaseHelper getHelper() {
        return InstanceHolder.INSTANCE;
    }

    // -----------------------------------------------------------------------------------------------------------------

    public static void recordErrorMessage(String errorMessage) {
        getHelper().lastError = errorMessage;
    }

    /**
     * Keeps only the exception's message, not the exception.
     */
    public static void recordException(SQLiteException exception) {
        getHelper().lastError = exception.getMessage();
    }

    public static String getLastError() {
        return getHelper().lastError;
    }

    /**
     * Returns NONE once the store's transaction has begun. If only closeCacheMutex is on, the
     * transaction starts without taking the lock.
     */
    public static int beginTransaction() {
        if (SwitchStrategy.enableDatabaseMutex()) {
            DatabaseLocks.getMutexLock().lock();
        } else if (!SwitchStrategy.closeCacheMutex()) {
            // Neither switch on: returns -1, the same value as ERROR, and no transaction is
            // started.
            return -1;
        }

        try {
            getHelper().downstreamStore.beginTransaction();

            return SyncDatabaseCode.NONE;
        } catch (Exception e) {
            LogUtils.e("SyncDatabaseHelper", "begin transaction failed [exception=" + e + "]");

            // No commit or rollback will follow a failed begin, so the lock taken above is
            // released here.
            if (SwitchStrategy.enableDatabaseMutex()) {
                DatabaseLocks.getMutexLock().unlock();
            }

            return SyncDatabaseCode.UNKNOWN;
        }
    }

    public static int commitTransaction() {
        // Passes true to endTransaction, where rollbackTransaction passes false; any failure is
        // stored in lastError and reported as UNKNOWN.
        if (SwitchStrategy.enableDatabaseMutex() || SwitchStrategy.closeCacheMutex()) {
            try {
                getHelper().downstreamStore.endTransaction(true);

                return SyncDatabaseCode.NONE;
            } catch (SQLiteException se) {
                getHelper().lastError = se.getMessage();

                LogUtils.e("SyncDatabaseHelper", "commit transaction throw exception [exception=" + se + "]");

                return SyncDatabaseCode.UNKNOWN;
            } catch (Exception e) {
                getHelper().lastError = e.getMessage();

                LogUtils.e("SyncDatabaseHelper", "commit transaction throw exception [exception=" + e + "]");

                return SyncDatabaseCode.UNKNOWN;
            } finally {
                // Runs on success and on failure, releasing the lock that beginTransaction took
                // under the same switch.
                if (SwitchStrategy.enableDatabaseMutex()) {
                    DatabaseLocks.getMutexLock().unlock();
                }
            }
        } else {
            return -1;
        }
    }

    public static int rollbackTransaction() {
        // Mirrors commitTransaction, but ends the store's transaction with false.
        if (SwitchStrategy.enableDatabaseMutex() || SwitchStrategy.closeCacheMutex()) {
            try {
                getHelper().downstreamStore.endTransaction(false);

                return SyncDatabaseCode.NONE;
            } catch (SQLiteException se) {
                getHelper().lastError = se.getMessage();

                LogUtils.e("SyncDatabaseHelper", "rollback transaction throw exception [exception=" + se + "]");

                return SyncDatabaseCode.UNKNOWN;
            } catch (Exception e) {
                getHelper().lastError = e.getMessage();

                LogUtils.e("SyncDatabaseHelper", "rollback transaction throw exception [exception=" + e + "]");

                return SyncDatabaseCode.UNKNOWN;
            } finally {
                if (SwitchStrategy.enableDatabaseMutex()) {
                    DatabaseLocks.getMutexLock().unlock();
                }
            }
        } else {
            return -1;
        }
    }
}
