/*
 * Fetches space infos by code from the server: fetch builds a query from the request's extInfo and
 * codes, calls the query RPC, filters the reply with the optional rule strategy and reports each
 * kept space for tracking. Progress is reported in order as RPC_Start, then RPC_Failure or
 * RPC_Success, then RPC_Fetch_Success when the reply has spaces. It holds no space data itself, so
 * all returns an empty list.
 */
package com.mpaas.cdp.biz.logic.pool;

import com.mpaas.cdp.biz.impl.AdBizImpl;
import com.mpaas.cdp.biz.logic.rpc.SpaceQueryBuilder;
import com.mpaas.cdp.biz.logic.rule.IRuleStrategy;
import com.mpaas.cdp.biz.misc.MdapUtil;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.structure.SpaceQueryResp;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

class RemoteFetchPool implements IFetchPool {

    private IRuleStrategy     ruleStrategy;

    /**
     * The all implementation get all method
     *
     * @return collections list SpaceInfo
     */
    @Override
    public Collection<? extends SpaceInfo> all() {
        return Collections.emptyList();
    }



    public IRuleStrategy getRuleStrategy() {
        return ruleStrategy;
    }

    /**
     * 1.按请求中的 spaceCode 批量查询
     * 2.远端获取到的对象，会对其中的展位对象做埋点
     *
     * @param request 请求参数
     * @return 返回SpaceInfo对象
     */
    @Override
    public List<SpaceInfo> fetch(DataRequest request) {

        // A null request gives an empty list without any report.
        if (request == null) {
            return new ArrayList<>();
        }

        List<SpaceInfo> ret = new ArrayList<>();
        try {
            Map<String, String> extInfo = request.getExtInfo();
            final SpaceQueryReq spaceQueryReq = SpaceQueryBuilder.createSpaceQueryReq(extInfo);

            AdLog.d("QUERYRPC HEADER : " + (spaceQueryReq != null ? spaceQueryReq.toString() : ""));

            List<String> requestCodes = request.getRequestCodes();
            // Codes are set before the empty check, but an empty code list returns before
            // RPC_Start is reported, so no RPC is made.
            spaceQueryReq.spaceCodeList = requestCodes;

            if (CollectionUtils.size(requestCodes) == 0) {
                return ret;
            }

            MdapUtil.reportRpc("query", "RPC_Start");
            final SpaceQueryResp spaceQueryResp = new AdBizImpl().queryBySpaceCode(spaceQueryReq);

            // A failed call reports RPC_Failure and returns an empty list; a successful call with
            // no spaces still counts as RPC_Success.
            if (!SpaceQueryResp.isRpcSuccess(spaceQueryResp)) {
                AdLog.e("QUERYRPC  FAILED : " + spaceQueryResp);
                MdapUtil.reportRpc("query", "RPC_Failure");
                return ret;
            }

            MdapUtil.reportRpc("query", "RPC_Success");
            if (CollectionUtils.size(spaceQueryResp.spaceInfoList) == 0) {
                AdLog.e("QUERYRPC  empty : " + spaceQueryResp);
                return ret;
            }

            MdapUtil.reportRpc("query", "RPC_Fetch_Success");

            for (SpaceInfo spaceInfo : spaceQueryResp.spaceInfoList) {
                //校验有效性
                if (ruleStrategy != null && !ruleStrategy.isValid(spaceInfo)) {
                    continue;
                }

                ret.add(spaceInfo);
                //埋点相关
                mdap(spaceInfo);
            }
            AdLog.d("QUERYRPC RESULT SUCCESS" + ret);
            return ret;
        } catch (Exception e) {
            MdapUtil.reportRpc("query", "RPC_Failure");
            AdLog.e(e);
        }

        return ret;

    }

    /**
     * 广告信息保存上报到mdap
     *
     * @param spaceInfo
     */
    public void mdap(SpaceInfo spaceInfo) {
        // Reports every non-null space object with its object id, rule id and business info,
        // together with the space's code and extInfo.
        if (spaceInfo == null) {
            return;
        }
        CopyOnWriteArrayList<SpaceObjectInfo> spaceObjectInfoList = spaceInfo.spaceObjectList;
        if (spaceObjectInfoList == null) {
            return;
        }
        for (SpaceObjectInfo spaceObjectInfo : spaceObjectInfoList) {
            if (spaceObjectInfo == null) {
                continue;
            }

            MdapUtil.onAdSave(spaceObjectInfo.objectId,
                    spaceObjectInfo.mrpRuleId, spaceInfo.spaceCode,
                    spaceObjectInfo.bizExtInfo,
                    spaceInfo.extInfo);
        }
    }

    @Override
    public void clearAll() {

    }

    /**
     * The Update.
     *
     * @param spaceInfos spaceInfos
     * @param updateSource
     */
    @Override
    public void update(List<SpaceInfo> spaceInfos, String updateSource) {

    }




    public RemoteFetchPool setRuleStrategy(IRuleStrategy ruleStrategy) {
        this.ruleStrategy = ruleStrategy;
        return this;
    }
}
