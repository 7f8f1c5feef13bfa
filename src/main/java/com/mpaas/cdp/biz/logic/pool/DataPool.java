/*
 * Singleton that serves space-info requests from two local pools, a memory pool then the database
 * pool, sharing one Ruler strategy, and from a remote pool. fetch reads the local pools first,
 * drops entries whose reqRpcTime has passed, asks the remote pool for codes still missing plus the
 * expired ones, then preloads resources and hands the merged result back to the local pools tagged
 * with its source. The order of memPools matters: each later pool is asked only for codes that
 * earlier pools did not return.
 */
package com.mpaas.cdp.biz.logic.pool;

import com.alibaba.fastjson.JSON;
import com.mpaas.cdp.biz.logic.rule.IRuleStrategy;
import com.mpaas.cdp.biz.logic.rule.Ruler;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public enum DataPool {
    API,
    ;

    // 资源池初始化
    private List<IFetchPool> memPools = new ArrayList<IFetchPool>();
    private List<IFetchPool> remotePools = new ArrayList<IFetchPool>();
    private DataResourcePreload resourcePreloader = new DataResourcePreload();
    /**
     * The same instance is given to both local pools, so they filter by one rule set.
     */
    private IRuleStrategy ruleStrategy = new Ruler();

    private DataPool() {
        memPools.add(new MemFetchPool().setRuleStrategy(ruleStrategy));//内存缓存池
        memPools.add(new DAOFetchPool().setStrategy(ruleStrategy));//数据库缓存池
        remotePools.add(new RemoteFetchPool());//REMOTE 调用远程fetch接口，返回结果数据
    }

    public final List<SpaceInfo> cached() {
        // Results of each local pool are concatenated in pool order without removing duplicates.
        List<SpaceInfo> result = new ArrayList<SpaceInfo>();
        for (IFetchPool memPool : memPools) {
            Collection<? extends SpaceInfo> cache = memPool.all();
            if (cache != null && !cache.isEmpty()) {
                result.addAll(cache);
            }
        }
        return result;
    }

    public final void clear() {
        for (IFetchPool pool : memPools) {
            pool.clearAll();
        }
    }

    public final List<SpaceInfo> fetch(DataRequest req) {
        // A null request gets an empty list without touching any pool.
        if (req == null) {
            return new ArrayList<SpaceInfo>();
        }
        if (DataRequest.isOnlyCached(req)) {//只从缓存中拿
            List<SpaceInfo> mems = fetchMem(req);
            preloadAll(mems);
            return mems;
        } else if (DataRequest.isOnlyRemote(req)) {//直接请求RPC
            List<SpaceInfo> result = fetchRemote(req);
            // Tagged "remote" so the database pool persists the result.
            update(result, "remote");
            preloadAll(result);
            return result;
        }
        List<SpaceInfo> result = new ArrayList<SpaceInfo>();
        List<SpaceInfo> mems = fetchMem(req);
        result.addAll(mems);
        // Expired codes must be collected before removeExpired runs, because it deletes those
        // entries from result.
        List<String> expiredSpaceCodes = collectExpiredSpaceCodes(result);
        removeExpired(result);
        // Codes of the cached entries still valid are taken out of the request codes, so the
        // remote pool is asked only for what is missing.
        DataRequest reqRemote = excludeFetched(result, req);
        //把缓存中过期数据的坑位码加入远程请求
        reqRemote.getRequestCodes().addAll(expiredSpaceCodes);
        List<SpaceInfo> remotes = fetchRemote(reqRemote);
        //加入远程结果
        result.addAll(remotes);
        preloadAll(result);
        //全部来自缓存时标记为db，否则为remote
        update(result, remotes.isEmpty() && mems.size() == result.size() ? "db" :
                "remote");
        return result;
    }

    public final void update(List<SpaceInfo> spaceInfos, String dataFrom) {
        if (spaceInfos == null) {
            return;
        }
        for (IFetchPool pool : memPools) {
            pool.update(spaceInfos, dataFrom);
        }
    }

    public final void update(List<SpaceInfo> spaceInfos) {
        update(spaceInfos, "remote");
    }

    /**
     * Walks backwards so a removal does not shift indices not yet visited.
     */
    private static void removeExpired(List<SpaceInfo> spaceInfos) {
        for (int i = spaceInfos.size() - 1; i >= 0; i--) {
            if (isExpired(spaceInfos.get(i))) {
                AdLog.w("remove out zone_code" + JSON.toJSONString(spaceInfos.get(i)));
                spaceInfos.remove(i);
            }
        }
    }

    private static boolean isExpired(SpaceInfo info) {
        // An entry expires once the current epoch millisecond time passes reqRpcTime; for example
        // reqRpcTime 1000 with the clock at 2000 is expired. A null entry is never expired.
        return info != null && info.reqRpcTime < System.currentTimeMillis();
    }

    private static List<String> collectExpiredSpaceCodes(List<SpaceInfo> spaceInfos) {
        List<String> codes = new ArrayList<String>();
        for (SpaceInfo temp : spaceInfos) {
            if (isExpired(temp)){
                codes.add(temp.spaceCode);
            }
        }
        return codes;
    }

    private static List<String> collectSpaceCodes(List<SpaceInfo> spaceInfos) {
        if (spaceInfos == null) {
            return new ArrayList<String>();
        }
        List<String> result = new ArrayList<String>();
        for (SpaceInfo temp : spaceInfos) {
            result.add(temp.spaceCode);
        }
        return result;
    }

    private static DataRequest excludeFetched(List<SpaceInfo> spaceInfos, DataRequest req) {
        req.getRequestCodes().removeAll(collectSpaceCodes(spaceInfos));
        return req;
    }

    private List<SpaceInfo> fetchRemote(DataRequest req) {
        List<SpaceInfo> result = new ArrayList<SpaceInfo>();
        for (IFetchPool pool : remotePools) {
            result.addAll(pool.fetch(req));
        }
        return result;
    }

    private List<SpaceInfo> fetchMem(DataRequest req) {
        List<SpaceInfo> result = new ArrayList<SpaceInfo>();
        for (IFetchPool pool : memPools) {
            // Before each pool is asked, the codes already found by earlier pools are removed from
            // the request codes.
            result.addAll(pool.fetch(excludeFetched(result, req)));
        }
        // Tagged "mem", which the database pool ignores, so cache reads are not rewritten to the
        // database.
        update(result, "mem");
        return result;
    }

    private void preloadAll(List<SpaceInfo> spaceInfos) {
        if (spaceInfos == null) {
            return;
        }
        if (resourcePreloader == null) {
            return;
        }
        for (SpaceInfo info : spaceInfos) {
            resourcePreloader.preload(info);
        }
    }

    /**
     * Tagged "db", a source DAOFetchPool skips, so this entry is not written to the database by
     * it.
     */
    public final void cached(SpaceInfo spaceInfo) {
        List<SpaceInfo> objs = new ArrayList<SpaceInfo>();
        objs.add(spaceInfo);
        update(objs, "db");
    }
}
