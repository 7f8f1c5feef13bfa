/*
 * Opens the SQLite file mpaas_cdp.db at schema version 6 through ORMLite, with the single
 * space-info table. On first creation it builds that table. On upgrade from any lower version it
 * drops and rebuilds the table, then refills space data on a background executor. The table Dao is
 * cached until close.
 */
package com.mpaas.cdp.biz.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.biz.logic.pool.DataPoolManager;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.util.AdLog;

import java.sql.SQLException;

import android.database.sqlite.SQLiteDatabase;

public class AdDataBaseHelper extends OrmLiteSqliteOpenHelper {

  private Dao<SpaceInfoTable, Integer> spaceInfoDao = null;

  public AdDataBaseHelper(Context context) {
    super(context, "mpaas_cdp.db", null, 6);
  }

  @Override
  public void close() {
    super.close();
    // Cleared so that getSpaceInfoDao asks ORMLite for a new Dao after the helper is closed.
    spaceInfoDao = null;
    try {
      // lets the SQLException handler compile; close() does not declare it
      if (false) {
        throw (SQLException) null;
      }
      // Closes the ORMLite connection source as well as the underlying helper; a failure is
      // logged, not thrown.
      getConnectionSource().close();
    } catch (SQLException e) {
      LoggerFactory.getTraceLogger().error("", e);
    }
  }

  public Dao<SpaceInfoTable, Integer> getSpaceInfoDao() throws SQLException {
    if (spaceInfoDao == null) {
      spaceInfoDao = getDao(SpaceInfoTable.class);
    }
    return spaceInfoDao;
  }

  @Override
  public void onConfigure(SQLiteDatabase database) {
  }

  @Override
  public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    try {
      AdLog.i("ad db onCreate");
      // A failure here is only logged, so opening the database carries on without the table.
      TableUtils.createTable(connectionSource, SpaceInfoTable.class);
    } catch (SQLException ex) {
      AdLog.w(ex);
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
      int oldVersion, int newVersion) {
    // Any older version takes this path; for example 5 to 6 discards every stored space row and
    // recreates the empty table.
    if (oldVersion < 6) {
      AdLog.i("ad db onUpgrade start");
      // Marks initialisation as incomplete before the table is rebuilt; the queued task then
      // reloads space info via initialSpaceInfo(null, null).
      AdExecutorService.setIsInitCompleted(false);
      try {
        TableUtils.dropTable(connectionSource, SpaceInfoTable.class, true);
        onCreate(database, connectionSource);
      } catch (SQLException ex) {
        AdLog.e(ex);
      }
      // Queued even if dropping or recreating the table failed, and it runs after onUpgrade
      // returns, not inside it.
      AdExecutorService.getInstance().execute(new Runnable() {
        @Override
        public void run() {
          DataPoolManager.API.initialSpaceInfo(null, null);
          AdLog.i("ad db onUpgrade finish");
        }
      });
    }
  }
}
