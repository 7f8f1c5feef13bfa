/*
 * Keeps space infos in memory keyed by spaceCode: update writes them in, replacing any entry with
 * the same code, and fetch reads back the requested codes, filtered by the optional rule strategy.
 * Both take the same class-wide lock, so all instances share it.
 */
package com.mpaas.cdp.biz.logic.pool;

import android.text.TextUtils;

import com.mpaas.cdp.biz.logic.rule.IRuleStrategy;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存实现curd操作, 不出现并发问题
 */
public class MemFetchPool implements IFetchPool {

    public static final String TAG = "com.mpaas.cdp.biz.logic.pool.MemFetchPool";


    /**
     * One entry per spaceCode; the latest update for a code wins.
     */
    private ConcurrentHashMap<String, SpaceInfo> spaceInfoCache = new ConcurrentHashMap<>();
    private IRuleStrategy     ruleStrategy;

    /**
     * get all implementation
     *
     * @return collections
     */
    @Override
    public Collection<? extends SpaceInfo> all() {
        List<SpaceInfo> all = new ArrayList<>();
        for (Map.Entry<String, SpaceInfo> item : spaceInfoCache.entrySet()) {
            if(item == null || item.getValue() == null){
                continue;
            }

            all.add(item.getValue());
        }
        return all;
    }

    /**
     * The Clear all.
     */
    @Override
    public void clearAll() {
        // Clears without taking the class lock that fetch and update hold.
        this.spaceInfoCache.clear();
    }

    /**
     * get the data from the mem
     *
     * @param request 请求
     * @return ret
     */
    @Override
    public List<SpaceInfo> fetch(DataRequest request) {

        List<SpaceInfo> ret = new ArrayList<>();

        // request must be non-null; a null code list yields an empty result.
        List<String> requestCodes = request.getRequestCodes();
        if(requestCodes == null){
            return ret;
        }
        synchronized (MemFetchPool.class) {
            // Codes are looked up in request order; unknown codes are skipped, and a repeated code
            // yields the space twice.
            for( String requestCode :requestCodes){

                SpaceInfo result = spaceInfoCache.get(requestCode);
                if (result == null) {
                    continue;
                }
                //校验有效性
                if (ruleStrategy != null && ruleStrategy.isValid(result)) {
                    ret.add(result);
                } else if (ruleStrategy==null) {
                    ret.add(result);
                }
            }
        }
        return ret;
    }


    public IRuleStrategy getRuleStrategy() {
        return ruleStrategy;
    }

    public MemFetchPool setRuleStrategy(IRuleStrategy ruleStrategy) {
        this.ruleStrategy = ruleStrategy;
        return this;
    }


    /**
     * 更新map, 如果已经存在，则原数据要覆盖
     *
     * @param spaceInfos
     * @param updateSource
     */
    @Override
    public void update(List<SpaceInfo> spaceInfos, String updateSource) {

        // An empty source is rejected with a warning and nothing is written.
        if(TextUtils.isEmpty(updateSource)){
            AdLog.w("MemFetchPool update failed" + updateSource);
            return;
        }

        if(spaceInfos == null || spaceInfos.size() ==0){
            return;
        }

        synchronized (MemFetchPool.class) {
            for( SpaceInfo item:spaceInfos){
                if(item != null){
                    // Each non-null item needs a non-null spaceCode, since ConcurrentHashMap
                    // rejects null keys.
                    spaceInfoCache.put(item.spaceCode,item);
                }
            }
        }
    }
}
