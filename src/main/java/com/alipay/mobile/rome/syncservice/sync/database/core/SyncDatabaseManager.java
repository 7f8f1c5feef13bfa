/*
 * Keeps one SQLite helper for the sync database, tied to the application context, and hands out a
 * single SyncMsgIdTable bound to its writable connection. repairDatabase rebuilds the table on the
 * open connection. resetDatabase deletes the file and points the existing table object at the new
 * connection. getSyncMsgIdTable, repairDatabase and resetDatabase all lock on the helper, so a
 * reset cannot overlap a lazy table open.
 */
package com.alipay.mobile.rome.syncservice.sync.database.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.sync.database.tables.SyncMsgIdTable;

/**
 * The sync database ("sync.db") and its tables.
 */
public final class SyncDatabaseManager extends SQLiteOpenHelper {
    public static final String DB_NAME = "sync.db";
    private static volatile SyncDatabaseManager instance;

    private final Context context;
    private SyncMsgIdTable syncMsgIdTable;

    private SyncDatabaseManager(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /**
     * Double-checked singleton keyed by context: a call with a different application context
     * replaces the shared helper with a new one, and the volatile read avoids locking when nothing
     * changes.
     */
    public static SyncDatabaseManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SyncDatabaseManager current = instance;
        if (current == null || current.context != app) {
            synchronized (SyncDatabaseManager.class) {
                if (instance == null || instance.context != app) {
                    instance = new SyncDatabaseManager(app);
                }
                current = instance;
            }
        }
        return current;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        SyncMsgIdTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The table is created on first use, so the database is only opened when a caller first needs
     * it.
     */
    public synchronized SyncMsgIdTable getSyncMsgIdTable() {
        if (syncMsgIdTable == null) {
            syncMsgIdTable = new SyncMsgIdTable(getWritableDatabase());
        }
        return syncMsgIdTable;
    }

    /** Drops and recreates the tables on the open database. */
    public synchronized void repairDatabase() {
        LogUtils.w("SyncDatabaseManager", "repairDatabase");
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS syncMsgId");
        SyncMsgIdTable.createTable(db);
    }

    /** Deletes the database file and opens a fresh one. */
    public synchronized void resetDatabase() {
        LogUtils.w("SyncDatabaseManager", "resetDatabase");
        // Closing first lets the file be deleted. The table then gets the new writable handle,
        // because it still holds the closed one.
        close();
        context.deleteDatabase(DB_NAME);
        SQLiteDatabase db = getWritableDatabase();
        if (syncMsgIdTable != null) {
            syncMsgIdTable.setDatabase(db);
        }
    }
}
