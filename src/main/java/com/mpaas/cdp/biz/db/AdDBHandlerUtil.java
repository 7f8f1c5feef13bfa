/*
 * Stores a list of SpaceInfo objects in the space table inside one SQLite transaction, converting
 * each with AdMisc.convert and upserting it through AdDaoImpl, and reports whether the whole batch
 * committed.
 */
package com.mpaas.cdp.biz.db;

import com.mpaas.cdp.biz.dao.impl.AdDaoImpl;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;

import java.util.List;

import android.database.sqlite.SQLiteDatabase;

public class AdDBHandlerUtil {

  public static boolean insertSpaceInfoList(List<SpaceInfo> spaceInfoList) {
    boolean result = false;
    SQLiteDatabase database = null;
    // A null list writes nothing and returns false.
    if (spaceInfoList == null) {
      return result;
    }
    try {
      // A null Dao from the helper counts as success and writes nothing.
      if (AdDaoImpl.getInstance().getDataHelper().getSpaceInfoDao() == null) {
        return true;
      }

      database = AdDaoImpl.getInstance().getDataHelper().getWritableDatabase();
      database.beginTransaction();

      for (SpaceInfo spaceInfo : spaceInfoList) {
        AdDaoImpl.getInstance().insertOrUpdateSpaceInfo(AdMisc.convert(spaceInfo));
      }

      // Reached only after every item was upserted; any exception skips it, so endTransaction
      // rolls the batch back and the result stays false.
      database.setTransactionSuccessful();
      result = true;
    } catch (Exception ex) {
      AdLog.w(ex);
    } catch (Throwable t) {
      AdLog.w(t);
    } finally {
      if (database != null) {
        try {
          database.endTransaction();
        } catch (Exception ex) {
          AdLog.w(ex);
          // the transaction is only reported as done once it has been ended
          result = false;
        }
      }
    }
    return result;
  }
}
