package com.mpaas.cdp.structure;

import java.io.Serializable;
import java.util.Map;

/** 刊位本地规则: a rule type (LBS, RPC_WITHOUT_CACHE, PRELOAD) and its parameters. */
public class SpaceRuleInfo implements Serializable {

    public String ruleType;

    public Map<String, String> extInfo;
}
