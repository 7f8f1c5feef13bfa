/*
 * Keeps three message caches for the sync service on the writable database of a
 * SyncDatabaseManager: downstream rows waiting to be dispatched, received message ids, and uplink
 * rows waiting for an ack. The two message tables are created in the constructor, and the id
 * operations are handed to the manager's message-id table. A downstream row is written by
 * insertMessage, read oldest-first by queryMessage, then marked with updateMessage or removed with
 * eraseMessage, each time by the row id that insertMessage wrote back into the model.
 * beginTransaction and endTransaction wrap several of these calls in one transaction on the same
 * handle.
 */
package com.alipay.mobile.rome.syncservice.sync.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.jni.SyncDatabaseCode;
import com.alipay.mobile.rome.syncservice.model.CacheOpResult;
import com.alipay.mobile.rome.syncservice.model.ResultCodeEnum;
import com.alipay.mobile.rome.syncservice.sync.database.core.SyncDatabaseManager;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;
import com.alipay.mobile.rome.syncservice.sync.model.SyncUplinkMsgItem;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkCallbackType;

/**
 * The message caches in sync.db: downstream messages waiting to be dispatched (syncDownMsg), the
 * ids of messages already received (the message-id table), and uplink messages waiting for their
 * ack (syncUpMsg).
 */
public final class DownstreamCacheStore {
    private static volatile DownstreamCacheStore instance;

    /**
     * Compared by reference in getInstance; when the context yields a different manager, a new
     * store is built around that one.
     */
    private final SyncDatabaseManager manager;

    private DownstreamCacheStore(Context context) {
        manager = SyncDatabaseManager.getInstance(context);
        SQLiteDatabase db = manager.getWritableDatabase();
        // IF NOT EXISTS lets the constructor run again on an existing database without error;
        // dispatched starts at 0, so every new row is a candidate for queryMessage.
        db.execSQL("CREATE TABLE IF NOT EXISTS syncDownMsg (id INTEGER PRIMARY KEY AUTOINCREMENT, app_name TEXT,"
                + " biz_type TEXT, principal_id TEXT, sync_key TEXT, pf TEXT, md TEXT, hm TEXT, topic_id TEXT,"
                + " dispatched INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS syncUpMsg (id INTEGER PRIMARY KEY AUTOINCREMENT, biz_type TEXT,"
                + " msg_id TEXT, priority INTEGER, create_time INTEGER, expire_time INTEGER, md TEXT, callback_type TEXT)");
    }

    /**
     * Double-checked: the unlocked read serves the common case, and the check is repeated under
     * the class lock so two threads cannot both build a store. Returning the local current gives
     * back the store this thread checked.
     */
    public static DownstreamCacheStore getInstance(Context context) {
        DownstreamCacheStore current = instance;
        if (current == null || current.manager != SyncDatabaseManager.getInstance(context)) {
            synchronized (DownstreamCacheStore.class) {
                if (instance == null || instance.manager != SyncDatabaseManager.getInstance(context)) {
                    instance = new DownstreamCacheStore(context);
                }
                current = instance;
            }
        }
        return current;
    }

    private SQLiteDatabase db() {
        return manager.getWritableDatabase();
    }

    public void beginTransaction() {
        db().beginTransaction();
    }

    /**
     * On Android, endTransaction without setTransactionSuccessful rolls back everything since
     * beginTransaction, so pass true only when every step succeeded, and call it on the thread
     * that began the transaction.
     */
    public void endTransaction(boolean success) {
        SQLiteDatabase db = db();
        if (success) {
            db.setTransactionSuccessful();
        }
        db.endTransaction();
    }

    public CacheOpResult insertMessage(SyncMsgDbModel model) {
        ContentValues values = new ContentValues();
        values.put("app_name", model.appName);
        values.put("biz_type", model.biz);
        values.put("principal_id", model.userId);
        values.put("sync_key", model.sKey);
        values.put("pf", model.pf);
        values.put("md", model.md);
        values.put("hm", model.hm);
        values.put("topic_id", model.topicId);
        try {
            // insertOrThrow turns a failed insert into a SQLiteException, which becomes an ERROR
            // result below; on success the new row id goes into model.id for later updateMessage
            // or eraseMessage calls.
            model.id = db().insertOrThrow("syncDownMsg", null, values);
            return new CacheOpResult(ResultCodeEnum.SUCCESS);
        } catch (SQLiteException e) {
            LogUtils.e("DownstreamCacheStore", "insertMessage: " + e);
            return new CacheOpResult(ResultCodeEnum.ERROR, String.valueOf(e));
        }
    }

    /** The oldest message of the biz not yet dispatched, or null. */
    public SyncMsgDbModel queryMessage(String principalId, String biz, String appName) {
        // Ordering by id with limit 1 picks the lowest, so oldest, undispatched row, since
        // AUTOINCREMENT ids only grow. The arguments pass through String.valueOf because Android
        // rejects null bind arguments.
        try (Cursor c = db().query("syncDownMsg", new String[]{"id", "sync_key", "pf", "md", "hm", "topic_id"},
                "app_name = ? AND biz_type = ? AND principal_id = ? AND dispatched = 0",
                new String[]{String.valueOf(appName), String.valueOf(biz), String.valueOf(principalId)}, null, null, "id", "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            SyncMsgDbModel model = new SyncMsgDbModel();
            model.id = c.getLong(0);
            model.appName = appName;
            model.biz = biz;
            model.userId = principalId;
            model.sKey = c.getString(1);
            model.pf = c.getString(2);
            model.md = c.getString(3);
            model.hm = c.getString(4);
            model.topicId = c.getString(5);
            // True because the selection only matches rows with dispatched = 0.
            model.needDispatch = true;
            return model;
        }
    }

    /** Marks the message dispatched. */
    public int updateMessage(long id) {
        ContentValues values = new ContentValues();
        values.put("dispatched", 1);
        // id is the primary key, so update touches 0 or 1 rows: 1 gives NONE, 0 (no such row)
        // gives NOT_FOUND. A marked row stays in the table but no longer matches queryMessage.
        return db().update("syncDownMsg", values, "id = ?", new String[]{String.valueOf(id)}) == 1
                ? SyncDatabaseCode.NONE : SyncDatabaseCode.NOT_FOUND;
    }

    public int eraseMessage(long id) {
        // Same 0-or-1 row rule as updateMessage; erasing the same id twice gives NOT_FOUND the
        // second time.
        return db().delete("syncDownMsg", "id = ?", new String[]{String.valueOf(id)}) == 1
                ? SyncDatabaseCode.NONE : SyncDatabaseCode.NOT_FOUND;
    }

    /** Records a received message id; a repeat gives REPEATED_ITEM. */
    public CacheOpResult insertMessageId(String principalId, String biz, String id, String appName) {
        return manager.getSyncMsgIdTable().insertMsgRecord(principalId, biz, id, null);
    }

    /** Deletes the oldest amount ids and returns how many went. */
    public int deleteMessageIds(int amount) {
        return manager.getSyncMsgIdTable().deleteByCount(amount);
    }

    public long queryMessageIdCount() {
        return manager.getSyncMsgIdTable().getTotalCount();
    }

    /** Keeps an uplink message until its ack; returns its row id, or -1. */
    public long insertMessage(String bizId, int priority, long timestamp, SyncUpMessage message, SyncUplinkCallbackType type) {
        // The callback type is stored by its enum name so queryMessage can turn it back with
        // valueOf.
        ContentValues values = new ContentValues();
        values.put("biz_type", bizId);
        values.put("msg_id", message.msgId);
        values.put("priority", priority);
        values.put("create_time", timestamp);
        values.put("expire_time", message.expireTime);
        values.put("md", message.msgData);
        values.put("callback_type", type.name());
        try {
            // The new row id; -1 on failure matches what SQLiteDatabase.insert returns.
            return db().insertOrThrow("syncUpMsg", null, values);
        } catch (SQLiteException e) {
            LogUtils.e("DownstreamCacheStore", "insert uplink message: " + e);
            return -1;
        }
    }

    /** NONE when the uplink message is still waiting, and item then holds its row; else NOT_FOUND. */
    public int queryMessage(String msgId, String bizId, SyncUplinkMsgItem item) {
        // There is no ORDER BY, so when several rows share msg_id and biz_type, the first row the
        // cursor gives is the one used.
        try (Cursor c = db().query("syncUpMsg", new String[]{"id", "md", "expire_time", "callback_type"}, "msg_id = ? AND biz_type = ?",
                new String[]{String.valueOf(msgId), String.valueOf(bizId)}, null, null, null)) {
            if (!c.moveToFirst()) {
                return SyncDatabaseCode.NOT_FOUND;
            }
            item.tableId = c.getLong(0);
            item.message = new SyncUpMessage();
            item.message.biz = bizId;
            item.message.msgId = msgId;
            item.message.msgData = c.getString(1);
            item.message.expireTime = c.getLong(2);
            // valueOf throws IllegalArgumentException when the stored text is not the name of a
            // current constant, for example after a constant is renamed.
            item.callbackType = SyncUplinkCallbackType.valueOf(c.getString(3));
            return SyncDatabaseCode.NONE;
        }
    }

    /**
     * tableId is the row id from the uplink insertMessage or queryMessage; the result follows the
     * same 0-or-1 row rule as eraseMessage.
     */
    public int deleteMessage(long tableId) {
        return db().delete("syncUpMsg", "id = ?", new String[]{String.valueOf(tableId)}) == 1
                ? SyncDatabaseCode.NONE : SyncDatabaseCode.NOT_FOUND;
    }
}
