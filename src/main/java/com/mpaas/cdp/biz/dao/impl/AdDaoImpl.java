/*
 * Implements the space-record data access on top of ORMLite, with every operation going through
 * one database helper held in a static field. Each getInstance call builds a new object around the
 * application context. Each object lazily caches the space-table Dao that it takes from the
 * helper. Lookups by spaceCode decide between update and create. close shuts the shared helper so
 * that the next getDataHelper call builds a fresh one.
 */
package com.mpaas.cdp.biz.dao.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.biz.dao.AdDao;
import com.mpaas.cdp.biz.db.AdDataBaseHelper;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.util.AdLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class AdDaoImpl implements AdDao {

  private static final String TAG = AdDaoImpl.class.getName();

  /**
   * Shared by all instances; getDataHelper creates it on first use and close sets it back to null.
   */
  private static AdDataBaseHelper dataHelper;

  private final Context context;
  /**
   * Cached per instance after the first getSpaceInfoDao call.
   */
  private Dao<SpaceInfoTable, Integer> spaceInfoDao;

  /**
   * 私有构造函数
   */
  private AdDaoImpl(Context context) {
    this.context = context;
  }

  /**
   * 创建新实例，数据库帮助类为共享的静态实例
   */
  public static AdDaoImpl getInstance() {
    // Each call returns a new object, so instances do not share the cached spaceInfoDao.
    Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
    return new AdDaoImpl(context);
  }

  /**
   * 关闭数据库连接
   */
  public final void close() {
    AdDataBaseHelper dataHelper = AdDaoImpl.dataHelper;
    if (dataHelper != null) {
      try {
        dataHelper.close();
        // Cleared only when closing succeeded, so the next getDataHelper opens a new helper rather
        // than returning the closed one.
        AdDaoImpl.dataHelper = null;
      } catch (Exception ex) {
        AdLog.w(ex);
      }
    }
  }

  @Override
  public void deleteAll(Class<?> table) throws SQLException {
    getDataHelper().getDao(table).deleteBuilder().delete();
  }

  @Override
  public void deleteSpaceInfo(String spaceCode) throws SQLException {
    DeleteBuilder<SpaceInfoTable, Integer> deleteBuilder =
        getSpaceInfoDao().deleteBuilder();
    deleteBuilder.where().eq("spaceCode", spaceCode);
    deleteBuilder.delete();
  }

  /*
   * (non-Javadoc)
   *
   * @see com.mpaas.cdp.biz.dao.AdDao#getDataHelper()
   */
  @SuppressLint("NewApi")
  @Override
  public synchronized AdDataBaseHelper getDataHelper() {
    // The instance lock on the method covers only this object; locking the class makes the
    // creation of the static helper happen once across all instances.
    synchronized (AdDaoImpl.class) {
      if (dataHelper == null) {
        dataHelper = new AdDataBaseHelper(context);
      }
      return dataHelper;
    }
  }

  @Override
  public long getSpaceInfoCount() throws SQLException {
    QueryBuilder<SpaceInfoTable, Integer> builder = getSpaceInfoDao().queryBuilder();
    builder.setCountOf(true);
    // Because setCountOf(true) turns the query into a row count, countOf returns the number of
    // rows, for example 3 when three spaces are stored.
    return getSpaceInfoDao().countOf(builder.prepare());
  }

  /**
   * getSpaceInfoDao
   *
   * @return Dao<SpaceInfoTable,Integer>
   */
  public final Dao<SpaceInfoTable, Integer> getSpaceInfoDao() throws SQLException {
    if (spaceInfoDao == null) {
      spaceInfoDao = getDataHelper().getSpaceInfoDao();
    }
    return spaceInfoDao;
  }

  @Override
  public List<SpaceInfoTable> getSpaceInfoList() {
    List<SpaceInfoTable> list = new ArrayList<SpaceInfoTable>();
    try {
      // If the query fails, the error is logged and the empty list created above is returned
      // instead of an exception.
      list = getSpaceInfoDao().queryBuilder().query();
    } catch (Throwable ex) {
      Log.e(TAG, "", ex);
    }
    return list;
  }

  @Override
  public boolean insertOrUpdateSpaceInfo(SpaceInfoTable spaceInfoTable) throws SQLException {
    List<SpaceInfoTable> spaceInfoTables = getSpaceInfoDao()
        .queryBuilder().where().eq("spaceCode", spaceInfoTable.spaceCode).query();

    if (!spaceInfoTables.isEmpty()) {
      // Reuses the id of the first row with the same spaceCode so the update hits that row by its
      // key; if several rows share the code, only the first is overwritten.
      spaceInfoTable.id = spaceInfoTables.get(0).id;
      // True when at least one row changed; with no match the else branch creates a new row
      // instead.
      return getSpaceInfoDao().update(spaceInfoTable) > 0;
    } else {
      return getSpaceInfoDao().create(spaceInfoTable) > 0;
    }
  }

  @Override
  public boolean insertSpaceInfo(SpaceInfoTable spaceInfoTable) throws SQLException {
    return getSpaceInfoDao().create(spaceInfoTable) > 0;
  }

  @Override
  public boolean updateSpaceInfo(SpaceInfoTable spaceInfoTable) throws SQLException {
    List<SpaceInfoTable> spaceInfoTables =
        getSpaceInfoDao().queryBuilder().where().eq("spaceCode",
            spaceInfoTable.spaceCode).query();

    if (!spaceInfoTables.isEmpty()) {
      spaceInfoTable.id = spaceInfoTables.get(0).id;
      return getSpaceInfoDao().update(spaceInfoTable) > 0;
    }

    // No stored row has this spaceCode, so nothing is written and false is returned.
    return false;
  }
}
