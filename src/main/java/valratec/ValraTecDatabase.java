/*
 * Persists dynamic release resource items in one SQLite table, dynamic_release_item, through a
 * process-wide singleton helper. saveItems stores incoming items as unprocessed, updateProcessed
 * later flags applied ones and deletes other versions, and the check methods and queryAppliedItems
 * read processed rows back. Each read goes through readModels, which drops cancelled entries
 * (resStatus 0) before callers see them. The public read and write methods synchronize on the
 * instance, directly or through queryProcessed. Statements other than the parameterised SELECTs
 * are built as literal SQL through quote.
 */
package valratec;

import bundle.BundleKeyStore;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.AbsResourceItem;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ValraTecDatabase extends SQLiteOpenHelper {
    private static final String TAG = "ValraTec";
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed helper to
     * other threads.
     */
    private static volatile ValraTecDatabase instance = null;

    private ValraTecDatabase(Context context) {
        // Opens dynamic_release.db at schema version 2 with the default cursor factory; the
        // supplied handler replaces the platform default, so corruption is only logged.
        super(context, "dynamic_release.db", null, 2, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase database) {
                TraceLogger.w(TAG, "onCorruption(" + database + ")");
            }
        });
    }

    // Quotes a value as an SQL string literal, doubling any embedded single quotes.
    private static String quote(Object value) {
        // For example it's becomes 'it''s'; a null value becomes the quoted text 'null', not SQL
        // NULL, because String.valueOf turns it into that word.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * A null resVersion leaves out the version clause, so every version of that drt and resId is
     * deleted; otherwise only the named version is.
     */
    private static String deleteSql(String drt, String resId, String resVersion) {
        String sql = "DELETE FROM dynamic_release_item WHERE drt=" + quote(drt) + " AND " + "resId" + "=" + quote(resId);
        String versionClause;
        if (resVersion == null) {
            versionClause = "";
        } else {
            versionClause = " AND resVersion=" + quote(resVersion);
        }
        return sql + versionClause;
    }

    /**
     * Deletes every row of this drt and resId whose version differs, whatever its processed state,
     * so only resVersion remains.
     */
    private static String deleteOtherVersionsSql(String drt, String resId, String resVersion) {
        return "DELETE FROM dynamic_release_item WHERE drt=" + quote(drt) + " AND resId=" + quote(resId) + " AND resVersion!=" + quote(resVersion);
    }

    /**
     * Values follow the column order in onCreate. When StringUtil.isEmpty reports resType or
     * fileContent empty, the bare word null is written, which SQLite reads as NULL; other strings
     * go through quote. processed is stored as the quoted text 'true' or 'false', which the
     * processed=? queries compare against.
     */
    private static String insertSql(ValraTecModel model) {
        return "INSERT INTO dynamic_release_item(drt,drv,resType,resStatus,resVersion,resId,fileMD5,fileContent,fileUrl,processed) VALUES (" + quote(model.bizType) + "," + quote(model.bizVersion) + "," + (StringUtil.isEmpty(model.resType) ? null : quote(model.resType)) + "," + model.resStatus + "," + quote(model.resVersion) + "," + quote(model.resId) + "," + quote(model.fileMD5) + "," + (!StringUtil.isEmpty(model.fileContent) ? quote(model.fileContent) : null) + "," + quote(model.fileUrl) + "," + "'" + model.processed + "'" + ")";
    }

    /**
     * Same layout as the model overload, but drt and drv come from the arguments and processed is
     * always written as 'false', so new items start unapplied.
     */
    private static String insertSql(String drt, String drv, DynamicResourceItem item) {
        return "INSERT INTO dynamic_release_item(drt,drv,resType,resStatus,resVersion,resId,fileMD5,fileContent,fileUrl,processed) VALUES (" + quote(drt) + "," + quote(drv) + "," + (StringUtil.isEmpty(item.resType) ? null : quote(item.resType)) + "," + item.resStatus + "," + quote(item.resVersion) + "," + quote(item.resId) + "," + quote(item.fileMD5) + "," + (!StringUtil.isEmpty(item.fileContent) ? quote(item.fileContent) : null) + "," + quote(item.fileUrl) + "," + "'" + false + "'" + ")";
    }

    /**
     * Flags a single drt, resId, version and status combination as applied; rows with other
     * statuses stay unchanged.
     */
    private static String markProcessedSql(String drt, String resId, String resVersion, int resStatus) {
        return "UPDATE dynamic_release_item SET processed='true' WHERE drt=" + quote(drt) + " AND resId=" + quote(resId) + " AND resVersion=" + quote(resVersion) + " AND resStatus='" + resStatus + "'";
    }

    // Removes every item with resStatus 0 together with one other item of the same drt, resId and resVersion.
    private void removeCancelledItems(List list) {
        List<ValraTecModel> cancelled = new ArrayList<>();
        Iterator<ValraTecModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            ValraTecModel model = iterator.next();
            if (model.resStatus == 0) {
                cancelled.add(model);
                iterator.remove();
            }
        }
        // Each cancelled entry is consumed by the first remaining row it matches, so it removes at
        // most one row. For example rows A/v1 status 1, A/v1 status 0, A/v1 status 1 leave
        // cancelled=[A/v1] after the first pass; the first A/v1 row matches and is dropped,
        // cancelled empties, and only the last A/v1 row survives.
        if (!(list.isEmpty() || cancelled.isEmpty())) {
            Iterator<ValraTecModel> listIterator = list.iterator();
            while (listIterator.hasNext()) {
                Iterator<ValraTecModel> cancelledIterator = cancelled.iterator();
                ValraTecModel model = listIterator.next();
                while (cancelledIterator.hasNext()) {
                    ValraTecModel cancelledModel = cancelledIterator.next();
                    if (TextUtils.equals(model.bizType, cancelledModel.bizType) && TextUtils.equals(model.resId, cancelledModel.resId) && TextUtils.equals(model.resVersion, cancelledModel.resVersion)) {
                        listIterator.remove();
                        cancelledIterator.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Maps each row by column position, so the indexes depend on the order created in onCreate:
     * _id, drt, drv, resType, resStatus, resVersion, resId, fileMD5, fileContent, fileUrl,
     * processed. Returns null, not an empty list, for a null cursor or one with no rows.
     */
    private List readModels(Cursor cursor) {
        List models;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                models = new ArrayList(cursor.getCount());
                do {
                    ValraTecModel model = new ValraTecModel();
                    model.rowId = cursor.getInt(0);
                    model.bizType = cursor.getString(1);
                    model.bizVersion = cursor.getString(2);
                    model.resType = cursor.getString(3);
                    model.resStatus = cursor.getInt(4);
                    model.resVersion = cursor.getString(5);
                    model.resId = cursor.getString(6);
                    model.fileMD5 = cursor.getString(7);
                    model.fileContent = cursor.getString(8);
                    model.fileUrl = cursor.getString(9);
                    // processed is read as text; only a case-insensitive true parses to true, and
                    // anything else, NULL included, gives false.
                    model.processed = Boolean.parseBoolean(cursor.getString(10));
                    models.add(model);
                } while (cursor.moveToNext());
                removeCancelledItems(models);
            } else {
                models = null;
            }
            // The cursor is closed here, so the callers pass it straight from rawQuery and do not
            // close it themselves.
            cursor.close();
        } else {
            models = null;
        }
        return models;
    }

    /**
     * Only the first call creates the helper, so the Context of that call is the one kept and
     * contexts passed later are ignored.
     */
    public static ValraTecDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ValraTecDatabase.class) {
                if (instance == null) {
                    instance = new ValraTecDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns processed rows for one drt and resId, oldest first by _id, or null when none remain
     * after cancelled entries are removed.
     */
    private synchronized List queryProcessed(String drt, String resId) {
        TraceLogger.d(TAG, "db.rawQuery(SELECT * FROM dynamic_release_item WHERE drt=? AND resId=? AND processed=? ORDER BY _id ASC)");
        return readModels(getReadableDatabase().rawQuery("SELECT * FROM dynamic_release_item WHERE drt=? AND resId=? AND processed=? ORDER BY _id ASC", new String[]{drt, resId, Boolean.TRUE.toString()}));
    }

    /**
     * For the BUNDLE type the answer comes from the installed bundle versions: applying is allowed
     * unless resId already maps to resVersion. Other types are allowed unless some processed row
     * of the same drt and resId already has resVersion; the scan runs from the newest row down and
     * stops at the first match. With a null or empty list the result stays true.
     */
    public boolean checkApplyLegal(Context context, String drt, String resId, String resVersion) {
        boolean legal;
        if (TextUtils.equals(drt, DynamicResourceBizType.BUNDLE.name())) {
            legal = !TextUtils.equals(BundleKeyStore.getBundleVersions(context).get(resId), resVersion);
        } else {
            List models = queryProcessed(drt, resId);
            LoggerFactory.getTraceLogger().info(TAG, "checkApplyOperationLegal() list=" + StringUtil.collection2String(models));
            legal = true;
            if (models != null && !models.isEmpty()) {
                int index = models.size() - 1;
                while (true) {
                    if (index < 0) {
                        break;
                    }
                    AbsResourceItem item = (ValraTecModel) models.get(index);
                    if (item != null && TextUtils.equals(item.resVersion, resVersion)) {
                        legal = false;
                        break;
                    }
                    index--;
                }
            }
        }
        LoggerFactory.getTraceLogger().verbose(TAG, "checkApplyOperationLegal(drt=" + drt + ", resId=" + resId + ", resVersion=" + resVersion + "): bRet=" + legal);
        return legal;
    }

    /**
     * Mirror of checkApplyLegal, requiring the target version to be current. For BUNDLE the
     * installed version of resId must equal resVersion; for other types some processed row of drt
     * and resId must carry resVersion, and with no processed rows the answer is false.
     */
    public boolean checkRollbackLegal(Context context, String drt, String resId, String resVersion) {
        boolean legal;
        if (TextUtils.equals(drt, DynamicResourceBizType.BUNDLE.name())) {
            legal = TextUtils.equals(BundleKeyStore.getBundleVersions(context).get(resId), resVersion);
        } else {
            List models = queryProcessed(drt, resId);
            LoggerFactory.getTraceLogger().info(TAG, "checkRollbackOperationLegal() list=" + StringUtil.collection2String(models));
            legal = false;
            if (models != null && !models.isEmpty()) {
                for (int index = models.size() - 1; index >= 0; index--) {
                    AbsResourceItem item = (ValraTecModel) models.get(index);
                    if (item != null && TextUtils.equals(item.resVersion, resVersion)) {
                        legal = true;
                        break;
                    }
                }
            }
        }
        LoggerFactory.getTraceLogger().verbose(TAG, "checkRollbackOperationLegal(drt=" + drt + ", resId=" + resId + ", resVersion=" + resVersion + "): bRet=" + legal);
        return legal;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        TraceLogger.d(TAG, "ValraTecDatabaseHelper.onCreate()");
        TraceLogger.d(TAG, "db.execSQL(CREATE TABLE IF NOT EXISTS dynamic_release_item (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,drt TEXT NOT NULL,drv TEXT NOT NULL,resType TEXT,resStatus INTEGER NOT NULL,resVersion TEXT NOT NULL,resId TEXT NOT NULL,fileMD5 TEXT,fileContent TEXT,fileUrl TEXT,processed BOOLEAN NOT NULL))");
        database.execSQL("CREATE TABLE IF NOT EXISTS dynamic_release_item (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,drt TEXT NOT NULL,drv TEXT NOT NULL,resType TEXT,resStatus INTEGER NOT NULL,resVersion TEXT NOT NULL,resId TEXT NOT NULL,fileMD5 TEXT,fileContent TEXT,fileUrl TEXT,processed BOOLEAN NOT NULL)");
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        onUpgrade(database, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        TraceLogger.d(TAG, "ValraTecDatabaseHelper.onUpgrade(" + oldVersion + "->" + newVersion + ")");
        if (newVersion != 2) {
            TraceLogger.d(TAG, "db.execSQL(DROP TABLE IF EXISTS dynamic_release_item)");
            database.execSQL("DROP TABLE IF EXISTS dynamic_release_item");
            onCreate(database);
        } else if (1 == oldVersion) {
            TraceLogger.d(TAG, "db.rawQuery(SELECT * FROM dynamic_release_item WHERE processed=? ORDER BY _id ASC)");
            // The rows must be read before the DROP below removes them; readModels also discards
            // cancelled entries here, so those are not carried over.
            List models = readModels(database.rawQuery("SELECT * FROM dynamic_release_item WHERE processed=? ORDER BY _id ASC", new String[]{Boolean.TRUE.toString()}));
            LoggerFactory.getTraceLogger().info(TAG, "onUpgrade() models=" + StringUtil.collection2String(models));
            database.execSQL("DROP TABLE IF EXISTS dynamic_release_item");
            onCreate(database);
            if (models != null && !models.isEmpty()) {
                // Reinserts in the original _id order inside one transaction; new _id values are
                // assigned, and unprocessed rows from version 1 are not kept.
                database.beginTransaction();
                try {
                    Iterator iterator = models.iterator();
                    while (iterator.hasNext()) {
                        String sql = insertSql((ValraTecModel) iterator.next());
                        TraceLogger.d(TAG, "db.execSQL(" + sql + ")");
                        database.execSQL(sql);
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        } else {
            TraceLogger.d(TAG, "db.execSQL(DROP TABLE IF EXISTS dynamic_release_item)");
            database.execSQL("DROP TABLE IF EXISTS dynamic_release_item");
            onCreate(database);
        }
    }

    /**
     * Rebuilds the table so only processed rows whose resId is in resetItems remain, logging each
     * kept row as Reused; a null or empty set empties the table. For example with processed rows
     * for resIds a and b and resetItems {a}, every row is deleted and only the processed a rows
     * are written back, while all unprocessed rows are lost.
     */
    public synchronized void resetItems(Set resetItems) {
        List<ValraTecModel> list;
        if (resetItems == null || resetItems.isEmpty()) {
            list = null;
        } else {
            TraceLogger.d(TAG, "db.rawQuery(SELECT * FROM dynamic_release_item WHERE processed=? ORDER BY _id ASC)");
            list = readModels(getReadableDatabase().rawQuery("SELECT * FROM dynamic_release_item WHERE processed=? ORDER BY _id ASC", new String[]{Boolean.TRUE.toString()}));
            LoggerFactory.getTraceLogger().info(TAG, "clear() models=" + StringUtil.collection2String(list));
            if (list != null && !list.isEmpty()) {
                Iterator<ValraTecModel> iterator = list.iterator();
                while (iterator.hasNext()) {
                    ValraTecModel model = iterator.next();
                    if (!resetItems.contains(model.resId)) {
                        iterator.remove();
                    } else {
                        com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecLogUtil.writeInfoLog(model.bizType, model.resId, model.resVersion, 1, "Reused", model.getLogParams());
                    }
                }
            }
        }
        SQLiteDatabase writableDatabase = getWritableDatabase();
        TraceLogger.d(TAG, "db.execSQL(DELETE FROM dynamic_release_item)");
        // This DELETE runs before and outside the insert transaction, so the table is already
        // empty when the kept rows are written back.
        writableDatabase.execSQL("DELETE FROM dynamic_release_item");
        if (list != null && !list.isEmpty()) {
            writableDatabase.beginTransaction();
            try {
                for (ValraTecModel model : list) {
                    String sql = insertSql(model);
                    TraceLogger.d(TAG, "db.execSQL(" + sql + ")");
                    writableDatabase.execSQL(sql);
                }
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
        }
    }

    /**
     * Replaces the pending set: every unprocessed row is deleted, whatever its drt, and each
     * DynamicResourceItem in list is inserted as unprocessed under drt and drv. Processed rows are
     * untouched, and a null or empty list only clears the pending rows.
     */
    public synchronized void saveItems(String drt, String drv, List list) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // The concatenation yields processed='false', matching the text insertSql writes.
        String deleteSql = "DELETE FROM dynamic_release_item WHERE processed='" + false + "'";
        TraceLogger.d(TAG, "db.execSQL(" + deleteSql + ")");
        writableDatabase.execSQL(deleteSql);
        if (list != null && !list.isEmpty()) {
            writableDatabase.beginTransaction();
            try {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    String sql = insertSql(drt, drv, (DynamicResourceItem) iterator.next());
                    TraceLogger.d(TAG, "db.execSQL(" + sql + ")");
                    writableDatabase.execSQL(sql);
                }
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
        }
    }

    /**
     * Returns resId to resVersion for processed rows across every drt, or null when there are
     * none. Rows arrive in ascending _id, so when one resId has several processed rows the newest
     * one's version is left in the map.
     */
    public synchronized Map queryAppliedItems() {
        Map versions;
        TraceLogger.d(TAG, "db.rawQuery(SELECT * FROM dynamic_release_item WHERE processed=? ORDER BY _id ASC)");
        List models = readModels(getReadableDatabase().rawQuery("SELECT * FROM dynamic_release_item WHERE processed=? ORDER BY _id ASC", new String[]{Boolean.TRUE.toString()}));
        LoggerFactory.getTraceLogger().info(TAG, "queryAppliedDynamicResourceItem() list=" + StringUtil.collection2String(models));
        if (models == null || models.isEmpty()) {
            versions = null;
        } else {
            versions = new HashMap(models.size());
            Iterator iterator = models.iterator();
            while (iterator.hasNext()) {
                AbsResourceItem item = (ValraTecModel) iterator.next();
                versions.put(item.resId, item.resVersion);
            }
        }
        return versions;
    }

    /**
     * Runs in one transaction. Each entity in processed first has its status-1 row for drt, resId
     * and resVersion flagged, then all other versions of that resource are deleted. Each entity in
     * items is then deleted: only its own version when reused contains its resId, otherwise every
     * version of that resId under drt. Because these deletions run after the marking, an entity in
     * both lists but not in reused ends with no row. reused must be non-null whenever items has
     * entries.
     */
    public synchronized void updateProcessed(String drt, String drv, List items, List processed, Set reused) {
        LoggerFactory.getTraceLogger().verbose(TAG, "updateDynamicResourceItemProcessed(drt=" + drt + ", drv=" + drv + ")");
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            if (processed != null && !processed.isEmpty()) {
                Iterator iterator = processed.iterator();
                while (iterator.hasNext()) {
                    DynamicReleaseEntity entity = (DynamicReleaseEntity) iterator.next();
                    String updateSql = markProcessedSql(drt, entity.resId, entity.resVersion, 1);
                    TraceLogger.d(TAG, "db.execSQL(" + updateSql + ")");
                    writableDatabase.execSQL(updateSql);
                    String deleteSql = deleteOtherVersionsSql(drt, entity.resId, entity.resVersion);
                    TraceLogger.d(TAG, "db.execSQL(" + deleteSql + ")");
                    writableDatabase.execSQL(deleteSql);
                }
            }
            if (items != null && !items.isEmpty()) {
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    DynamicReleaseEntity entity = (DynamicReleaseEntity) iterator.next();
                    String deleteSql = reused.contains(entity.resId) ? deleteSql(drt, entity.resId, entity.resVersion) : deleteSql(drt, entity.resId, null);
                    TraceLogger.d(TAG, "db.execSQL(" + deleteSql + ")");
                    writableDatabase.execSQL(deleteSql);
                }
            }
            // Without this call endTransaction rolls back every update and delete above.
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
    }
}
