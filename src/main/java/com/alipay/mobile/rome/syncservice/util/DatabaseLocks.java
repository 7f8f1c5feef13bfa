/*
 * Hands out two static locks shared by every caller: a plain monitor for synchronized blocks and a
 * ReentrantLock, which its holding thread may take again.
 */
package com.alipay.mobile.rome.syncservice.util;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The locks that guard the sync database.
 */
public final class DatabaseLocks {
    private static final Object DB_LOCK = new Object();
    private static final Lock MUTEX_LOCK = new ReentrantLock();

    private DatabaseLocks() {
    }

    public static Object getDbLock() {
        return DB_LOCK;
    }

    public static Lock getMutexLock() {
        return MUTEX_LOCK;
    }
}
