/*
 * Holds one SQLiteDatabase reference and wraps Android's query, insert, update, delete and raw SQL
 * calls for a table whose name each subclass supplies through getTableName. Most calls run inside
 * a synchronized block on the lock from DatabaseLocks.getDbLock(), so they are serialized with
 * every other caller of that lock; queryOrdered instead picks its locking from two SwitchStrategy
 * switches. The rawQuery, delete, query, queryOrdered and execSql wrappers log failures with
 * DbErrorLogger under the table name and rethrow them, while insert and update let exceptions pass
 * unlogged. Two static helpers ask the SyncDatabaseManager singleton to repair or reset the whole
 * database while holding the same lock.
 */
package com.alipay.mobile.rome.syncservice.sync.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alipay.mobile.rome.syncsdk.config.SwitchStrategy;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LockGuard;
import com.alipay.mobile.rome.syncservice.sync.database.core.SyncDatabaseManager;
import com.alipay.mobile.rome.syncservice.util.DatabaseLocks;
import com.alipay.mobile.rome.syncservice.util.DbErrorLogger;

/**
 * 每个表的父类，封装对表的增删改查操作<p/>
 * 
 */
public abstract class BaseTable {
    /**
     * Package-visible so subclasses in this package can run statements on it directly; setDatabase
     * can swap it.
     */
    SQLiteDatabase database;

    /**
     * <p/>
     * 构造
     * 
     * @param database
     */
    BaseTable(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * <p/>
     * 设置新的数据库实例引用
     * 
     * @param database
     */
    public final void setDatabase(SQLiteDatabase database) {
        // A null argument is ignored, so the table keeps its previous reference rather than
        // holding a null that would fail on the next call.
        if (database != null) {
            this.database = database;
        }
    }

    /**
     * <p>获取表名</p>
     * 
     * @return 表名
     */
    protected abstract String getTableName();

    /**
     * <p/> 
     * 使用一条查询语句进行查询
     * 
     * @param sql 查询SQL
     * @param params 查询参数
     * 
     * @return 返回执行的结果
     */
    public final Cursor rawQuery(String sql, String[] params) {
        try {
            // The lock covers only creating the Cursor; the caller reads the returned Cursor after
            // the block has released the lock.
            synchronized (DatabaseLocks.getDbLock()) {
                return database.rawQuery(sql, params);
            }
        } catch (Throwable e) {
            DbErrorLogger.logError(getTableName(), e + " | rawQuery");

            // Rethrowing the caught Throwable needs no throws clause because the try body throws
            // no checked exceptions, so Java's precise rethrow applies.
            throw e;
        }
    }

    /**
     * <p/>
     * 表中新增数据
     * 
     * @param values 插入的数据
     * 
     * @return 返回数据库新增行的ID
     */
    public final long insert(ContentValues values) {
        synchronized (DatabaseLocks.getDbLock()) {
            // insertOrThrow raises an SQLException on failure, such as a UNIQUE conflict, instead
            // of returning -1, which lets callers tell duplicates apart from other errors.
            return database.insertOrThrow(getTableName(), null, values);
        }
    }

    /**
     * <p/>
     * 删除表中的数据
     * 
     * @param whereClause 条件语句
     * @param whereArgs 条件语句参数
     * 
     * @return 影响的行数
     */
    public final int delete(String whereClause, String[] whereArgs) {
        try {
            synchronized (DatabaseLocks.getDbLock()) {
                return database.delete(getTableName(), whereClause, whereArgs);
            }
        } catch (Throwable e) {
            DbErrorLogger.logError(getTableName(), e + " | delete");

            throw e;
        }
    }

    /**
     * <p/> 
     * 更新表中的数据
     * 
     * @param values 更新值
     * @param whereClause 条件语句
     * @param whereArgs 条件语句参数
     * 
     * @return 返回影响的行数
     */
    public final int update(ContentValues values, String whereClause, String[] whereArgs) {
        synchronized (DatabaseLocks.getDbLock()) {
            return database.update(getTableName(), values, whereClause, whereArgs);
        }
    }

    /**
     * <p/>
     * 查询
     * 
     * @param columns   查询的字段
     * @param selection where 字句
     * @param selectionArgs 字句条件
     * 
     * @return dbCursor 数据库的Cursor实例
     */
    public final Cursor query(String[] columns, String selection, String[] selectionArgs) {
        try {
            synchronized (DatabaseLocks.getDbLock()) {
                return database.query(getTableName(), columns, selection, selectionArgs, null,
                    null, null);
            }
        } catch (Throwable e) {
            DbErrorLogger.logError(getTableName(), e + " | query");

            throw e;
        }
    }

    /**
     * <p/> 
     * 按指定字段排序查询
     * 
     * @param columns   查询的字段
     * @param selection where 字句
     * @param selectionArgs 字句条件
     * @param orderBy 排序字段
     * @param limit Limiting clause
     * 
     * @return dbCursor 数据库的Cursor实例
     */
    public final Cursor queryOrdered(String[] columns, String selection, String[] selectionArgs,
                                     String orderBy, String limit) {
        try {
            // With the mutex switch on, the query runs with no lock when closeCacheMutex is true,
            // or else holds the mutex lock through the try-with-resources LockGuard, which closes
            // when the query returns or throws; with the switch off it uses the shared db lock
            // like the other methods.
            if (SwitchStrategy.enableDatabaseMutex()) {
                if (SwitchStrategy.closeCacheMutex()) {
                    return database.query(getTableName(), columns, selection, selectionArgs, null,
                        null, orderBy, limit);
                } else {
                    try (LockGuard lockGuard = new LockGuard(DatabaseLocks.getMutexLock());) {
                        return database.query(getTableName(), columns, selection, selectionArgs,
                            null, null, orderBy, limit);
                    }
                }

            } else {
                synchronized (DatabaseLocks.getDbLock()) {
                    return database.query(getTableName(), columns, selection, selectionArgs, null,
                        null, orderBy, limit);
                }
            }

        } catch (Throwable e) {
            DbErrorLogger.logError(getTableName(), e + " | query");

            throw e;
        }
    }

    /**
     * 执行SQL语句
     * 
     * @param sql
     * @param params
     */
    public final void execSql(String sql, Object[] params) {
        try {
            synchronized (DatabaseLocks.getDbLock()) {
                database.execSQL(sql, params);
            }
        } catch (Throwable e) {
            DbErrorLogger.logError(getTableName(), e + " | execSQL");

            throw e;
        }
    }

    /**
     * Holding the db lock during the repair keeps every wrapper that uses the same lock from
     * touching the database until the repair finishes.
     */
    static void repairDatabase() {
        synchronized (DatabaseLocks.getDbLock()) {
            SyncDatabaseManager.getInstance(AppContextHelper.getApplicationContext()).repairDatabase();
        }
    }

    /**
     * Same locking as repairDatabase, but asks the manager for a reset instead.
     */
    static void resetDatabase() {
        synchronized (DatabaseLocks.getDbLock()) {
            SyncDatabaseManager.getInstance(AppContextHelper.getApplicationContext()).resetDatabase();
        }
    }

}
