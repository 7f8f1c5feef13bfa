/*
 * Declares the data-access operations on stored space records: clearing a whole table, deleting by
 * space code, counting, listing, plain insert, update-only-if-present and insert-or-update, plus
 * access to the shared database helper.
 */
package com.mpaas.cdp.biz.dao;

import com.mpaas.cdp.biz.db.AdDataBaseHelper;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;

import java.sql.SQLException;
import java.util.List;

public interface AdDao {

  void deleteAll(Class<?> table) throws SQLException;

  void deleteSpaceInfo(String spaceCode) throws SQLException;

  AdDataBaseHelper getDataHelper();

  long getSpaceInfoCount() throws SQLException;

  /**
   * 获取所有被记录的广告位
   */
  List<SpaceInfoTable> getSpaceInfoList();

  /**
   * 更新广告位,记录不存在则插入
   */
  boolean insertOrUpdateSpaceInfo(SpaceInfoTable spaceInfoTable) throws SQLException;

  boolean insertSpaceInfo(SpaceInfoTable spaceInfoTable) throws SQLException;

  boolean updateSpaceInfo(SpaceInfoTable spaceInfoTable) throws SQLException;
}
