/*
 * Copies the caller's fields onto a fresh Behavor and hands that single record to the framework's
 * behaviour logger as one event.
 */
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;

/**
 * Behaviour records of the scan engine.
 */
public class BehaviorWrapper {
    public static void record(String useCase, String seedId, String param1, String param2, String param3,
                              Map<String, String> extParams) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID(useCase);
        behavor.setSeedID(seedId);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        behavor.setExtParam(extParams);
        // The first argument to event is null, and every field goes through exactly as received,
        // with no checks or defaults here.
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
