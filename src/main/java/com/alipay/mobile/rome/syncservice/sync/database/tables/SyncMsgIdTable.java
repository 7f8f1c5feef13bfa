/*
 * Stores one row per received sync message id, unique per user, business type and message id, and
 * uses it to tell new messages from repeats. insertMsgRecord builds the row, encoding the business
 * type with BizTypeCodec unless the codec marks it as plain, and turns the insert outcome into a
 * CacheOpResult: success, repeated item, corrupt database after a repair or reset, or error.
 * hasMsgItem applies the same encoding so its lookup matches what was stored. getTotalCount and
 * deleteByCount let callers trim the table by removing the earliest-inserted rows first.
 */
package com.alipay.mobile.rome.syncservice.sync.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.model.CacheOpResult;
import com.alipay.mobile.rome.syncservice.model.ResultCodeEnum;
import com.alipay.mobile.rome.syncservice.util.BizTypeCodec;
import com.alipay.mobile.rome.syncservice.util.DatabaseLocks;
import com.alipay.mobile.rome.syncservice.util.SyncEventLogger;

/**
 * <p/>
 * SyncMsgId表，处理SyncMsgId的增删改查
 * 
 */
public final class SyncMsgIdTable extends BaseTable {
    private static final String TAG = "SyncMsgId";

    /**
     * <p/>
     * 构造
     * 
     * @param database
     */
    public SyncMsgIdTable(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected final String getTableName() {
        return "syncMsgId";
    }

    /**
     *
     * <p/>
     * 查询数据库中的数据总量
     * 
     * @return 数据库中的数据总量
     */
    public long getTotalCount() {
    	
        long count = 0;
        try {
            // Returns 0 when the count fails rather than throwing, so a caller cannot tell an
            // empty table from a failed count.
            count = DatabaseUtils.queryNumEntries(database, "syncMsgId");
        } catch (Exception e) {
            LogUtils.e(TAG, "queryTotalCount: e=" + e);
        }
        return count;
    }

    /**
     * <p/>
     * 删除指定数量的SyncMsgId缓存，按照id升序排序
     * 
     * @param count 需要删除的数量 
     */
    public int deleteByCount(int count) {
        LogUtils.d(TAG, "deleteByCount: count=" + count);
        // Rows go by ascending AUTOINCREMENT _id, so the earliest inserted go first; with count 3
        // the inner select takes the three lowest ids and only those rows are deleted, and with
        // count 0 the limit is 0,0 and nothing is removed.
        String SQL = "DELETE FROM "
                + "syncMsgId"
                + " where "
                + "_id"
                + " in(select "
                + "_id"
                + " from "
                + "syncMsgId"
                + " order by "
                + "_id"
                + " asc limit 0,"
                + count
                + ")";

        // The returned number is the requested count whenever the statement runs, not the number
        // of rows actually removed, and 0 on SQLException.
        return executeDelRecord(SQL, count);
    }

    /**
     * <p/>
     * 插入一条syncMsgId记录
     * 
     * @param userId        消息接受者
     * @param bizId         消息业务类型
     * @param syncMsgId     消息id
     * @param ricWithGid    bizId编码风格
     *  
     * @return 操作结果 CacheOpResult
     */
    public CacheOpResult insertMsgRecord(String userId, String bizId, String syncMsgId, String ricWithGid) {
        CacheOpResult cacheOpResult = null;
        // An empty user, business or message id yields ERROR without touching the database;
        // ricWithGid is not checked here and only BizTypeCodec decides how it is used.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(bizId) || TextUtils.isEmpty(syncMsgId)) {
            LogUtils.e(TAG, "insertMsgRecordItem: null!");
            cacheOpResult = new CacheOpResult(ResultCodeEnum.ERROR);
        } else {
            ContentValues _values = new ContentValues();
            _values.put("principal_id", userId);
            _values.put("msg_id", syncMsgId);
            // hasMsgItem makes the same plain-or-encoded choice; the two must stay in step, or the
            // duplicate check looks up a different biz_type than the one stored.
            boolean flag = BizTypeCodec.isPlainBizType(ricWithGid);
            if(flag){
                _values.put("biz_type", bizId);
            }else{
                _values.put("biz_type", BizTypeCodec.encodeBizType(bizId, ricWithGid));
            }
            // id stays -1 when a constraint failure is not confirmed as a duplicate, which falls
            // through to ERROR below.
            long id = -1;
            try {
                id = insert(_values);
            } catch (SQLiteConstraintException e) {
                if (hasMsgItem(userId, bizId, syncMsgId, ricWithGid)) {
                    LogUtils.d(TAG, "insertMsgRecordItem: has same index:" + syncMsgId);
                    cacheOpResult = new CacheOpResult(ResultCodeEnum.REPEATED_ITEM);
                    return cacheOpResult;
                } else {
                    LogUtils.e(TAG, "insertMsgRecordItem SQLiteConstraintException: " + userId
                                    + " / " + bizId + " / " + syncMsgId + "/" + e);
                }
            }  catch (SQLiteDiskIOException e) {
                // Disk I/O errors, and corruption in the next catch, trigger a repair and report
                // DB_CRUPT with the exception text.
                LogUtils.e(TAG, "insertMsgRecordItem:" + e);
                repairDatabase();
                cacheOpResult = new CacheOpResult(ResultCodeEnum.DB_CRUPT, String.valueOf(e));
                return cacheOpResult;
            }catch (SQLiteDatabaseCorruptException e){
                LogUtils.e(TAG, "insertMsgRecordItem:" + e);
                repairDatabase();
                cacheOpResult = new CacheOpResult(ResultCodeEnum.DB_CRUPT, String.valueOf(e));
                return cacheOpResult;
            }catch (SQLiteReadOnlyDatabaseException e){
                LogUtils.e(TAG, "insertDownlinkMsgItem:" + e);
                // Only a message containing the text 1032 leads to a repair and DB_CRUPT; any
                // other read-only failure reports ERROR with no repair.
                if(!TextUtils.isEmpty(e.getMessage())
                        &&e.getMessage().contains("1032")){
                    repairDatabase();
                    cacheOpResult = new CacheOpResult(ResultCodeEnum.DB_CRUPT, String.valueOf(e));
                    return cacheOpResult;
                }else{
                    cacheOpResult = new CacheOpResult(ResultCodeEnum.ERROR, String.valueOf(e));
                    return cacheOpResult;
                }

            }catch(SQLiteCantOpenDatabaseException e){
                // When the message contains 14 the database is reset rather than repaired;
                // otherwise ERROR is returned with no reset.
                if(!TextUtils.isEmpty(e.getMessage())
                        &&e.getMessage().contains("14")){
                    resetDatabase();
                    cacheOpResult = new CacheOpResult(ResultCodeEnum.DB_CRUPT, String.valueOf(e));
                    return cacheOpResult;
                }else{
                    cacheOpResult = new CacheOpResult(ResultCodeEnum.ERROR, String.valueOf(e));
                    return cacheOpResult;
                }
            }catch (SQLiteException e){
                // Caught after its subclasses above, as Java requires for a parent type; only a
                // message containing both quoted phrases triggers a reset, and any other
                // SQLiteException reports ERROR.
                LogUtils.e(TAG, "insertDownlinkMsgItem:" + e);
                if(!TextUtils.isEmpty(e.getMessage())
                        &&e.getMessage().contains("not an error")
                        &&e.getMessage().contains("read/write mode")){
                    resetDatabase();
                    cacheOpResult = new CacheOpResult(ResultCodeEnum.DB_CRUPT, String.valueOf(e));
                    return cacheOpResult;
                }else{
                    cacheOpResult = new CacheOpResult(ResultCodeEnum.ERROR, String.valueOf(e));
                    return cacheOpResult;
                }

            }  catch (Exception e1) {
                // Any non-SQLite failure is also reported to SyncConfigStrategy.monitor and
                // SyncEventLogger with the current time, business id and message id before ERROR
                // is returned.
                LogUtils.e(TAG, "insertMsgRecordItem Exception: " + userId + " / " + bizId + " / " + syncMsgId + " / " + e1);
                SyncConfigStrategy.monitor("db_exception", 10, "3");
                SyncEventLogger.logEvent( "SYNC_EXP_DB",String.valueOf( System.currentTimeMillis()), bizId, syncMsgId, null);
                cacheOpResult = new CacheOpResult(ResultCodeEnum.ERROR, String.valueOf(e1) );
                return cacheOpResult;
            }
            LogUtils.d(TAG, "insertMsgRecordItem id[" + id + "] " + userId + " / " + bizId + " / " + syncMsgId + " / ");
            // insertOrThrow returns the new row id, and AUTOINCREMENT ids start at 1, so any value
            // above 0 means the row was stored.
            if(id > 0){
                cacheOpResult = new CacheOpResult(ResultCodeEnum.SUCCESS);
            }else{
                cacheOpResult = new CacheOpResult(ResultCodeEnum.ERROR);
            }
            
        }
        return cacheOpResult;
    }

    /**
     * <p/> 
     * 新建数据库表
     * 
     * @param database  数据库实例
     */
    public static void createTable(SQLiteDatabase database) {
        try {
        	// Uniqueness of msg_id per user and business type comes from the index created next,
        	// not from the table; reserve1 is nullable and this class never writes it.
        	database.execSQL("CREATE TABLE IF NOT EXISTS " 
                    + "syncMsgId" + " ( " 
                    + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
                    + "principal_id" + " TEXT NOT NULL, "
                    + "biz_type" + " TEXT NOT NULL, " 
                    + "msg_id" + " TEXT NOT NULL, "
                    + "reserve1" + " TEXT "
                    + " )");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " 
                    + "syncMsgId" + "_idx ON " + "syncMsgId" + "( " 
                    + "principal_id" + ", " 
                    + "biz_type" + ", " + "msg_id" + " )");
        } catch (SQLException e) {
            LogUtils.e(TAG, "executeCreateTable:[ SQLException=" + e + " ]");

            // The error is logged and then rethrown, so whoever creates the schema still sees the
            // failure.
            throw e;
        }

    }

    /**
     * Runs a parameterized SELECT with the same biz_type encoding as insertMsgRecord and returns
     * true when at least one row matches; a query error is logged and yields false, so
     * insertMsgRecord then treats the constraint failure as a non-duplicate.
     */
    private boolean hasMsgItem(String userId, String bizId, String syncMsgId, String ricWithGid) {
        boolean result = false;
        StringBuilder SQL = new StringBuilder();
        SQL.append("SELECT ")
        .append("principal_id").append(",")
        .append("biz_type").append(",")
        .append("msg_id")
        .append(" FROM ").append("syncMsgId")
        .append(" WHERE ")
        .append("principal_id").append(" = ?")
        .append(" AND ")
        .append("biz_type").append(" = ?")
        .append(" AND ")
        .append("msg_id").append(" = ?");
        String bizType = bizId;
        if(!BizTypeCodec.isPlainBizType(ricWithGid)){
            bizType = BizTypeCodec.encodeBizType(bizId, ricWithGid);
        }
        String[] params = new String[] { userId, bizType, syncMsgId };

        Cursor cursor = null;
        try {

            cursor = rawQuery(SQL.toString(), params);
            if (cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "hasMsgItem: [ Exception=" + e + " ]");
        } finally {
            if (null != cursor) {
                // The cursor is closed on every path, including when getCount throws.
                cursor.close();
            }
        }
        return result;
    }

    private int executeDelRecord(String sql, int count) {
        try {
            synchronized (DatabaseLocks.getDbLock()) {
                // Runs under the shared db lock like BaseTable's wrappers, but catches
                // SQLException here instead of logging through DbErrorLogger and rethrowing.
                database.execSQL(sql);
            }
            return count;
        } catch (SQLException e) {
            LogUtils.e(TAG, "deleteByCount: " + e.getMessage());
        }
        return 0;
    }

}
