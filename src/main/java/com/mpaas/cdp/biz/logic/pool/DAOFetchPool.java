/*
 * Database-backed pool of space infos: reading loads every stored row through AdDaoImpl, converts
 * it and drops entries the optional rule strategy rejects, and fetching narrows that to the
 * requested space codes. Updates are stored only when they come from the "remote" or "ui" source,
 * written to the database first and then to the behavior-rule memory cache. The strategy is set
 * after construction through the fluent setter, which returns this pool.
 */
package com.mpaas.cdp.biz.logic.pool;

import android.text.TextUtils;

import com.mpaas.cdp.biz.dao.impl.AdDaoImpl;
import com.mpaas.cdp.biz.db.AdDBHandlerUtil;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.biz.logic.rule.IRuleStrategy;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.misc.BehaviorRuleMgr;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class DAOFetchPool implements IFetchPool {

    public static final String TAG = "DAOFetchPool";
    private IRuleStrategy strategy;

    DAOFetchPool() {

    }

    @Override
    public Collection<? extends SpaceInfo> all() {
        List<SpaceInfo> objs = AdMisc.convert(AdDaoImpl.getInstance().getSpaceInfoList());
        // Rows the strategy rejects are dropped when one is set.
        for (int i = objs.size() - 1; i >= 0; i--) {
            if (strategy != null && !strategy.isValid(objs.get(i))) {
                objs.remove(i);
            }
        }
        return objs;
    }

    @Override
    public void clearAll() {
        // Any exception from the delete is caught and only logged, so callers are not told of a
        // failure.
        try {
            AdDaoImpl.getInstance().deleteAll(SpaceInfoTable.class);
            AdLog.e(TAG + "清除广告数据成功");
        } catch (Exception e) {
            AdLog.e(TAG + "清除广告数据失败");
        }
    }

    @Override
    public List<SpaceInfo> fetch(DataRequest req) {
        List<SpaceInfo> result = new ArrayList<SpaceInfo>();
        // Each fetch rereads and refilters the whole table before matching codes.
        Collection<? extends SpaceInfo> allInfo = all();
        if (allInfo != null) {
            for (SpaceInfo temp : allInfo) {
                // Matching is by exact membership of spaceCode in the request codes; a null
                // request yields an empty list.
                if (req != null && req.getRequestCodes().contains(temp.spaceCode)) {
                    result.add(temp);
                }
            }
        }
        return result;
    }

    @Override
    public void update(List<SpaceInfo> spaceInfos, String dataFrom) {
        // Other sources, such as "mem" from DataPool.fetchMem or "db", return here, so data read
        // from caches is not written back to the database.
        if (!TextUtils.equals("remote", dataFrom) && !TextUtils.equals("ui", dataFrom)) {
            return;
        }

        AdLog.e(TAG + " update " + (spaceInfos != null ? spaceInfos.toString() : ""));

        if (spaceInfos == null || spaceInfos.size() == 0) {
            return;
        }

        //数据放入db
        AdDBHandlerUtil.insertSpaceInfoList(spaceInfos);
        //更新到内存缓存
        BehaviorRuleMgr.getInstance().cacheBehaviorRules(spaceInfos);
    }

    public IRuleStrategy getStrategy() {
        return strategy;
    }

    public DAOFetchPool setStrategy(IRuleStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

}
