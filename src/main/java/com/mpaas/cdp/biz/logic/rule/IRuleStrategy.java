package com.mpaas.cdp.biz.logic.rule;

import com.mpaas.cdp.structure.SpaceInfo;

/** Decides whether a cached or fetched space may be handed out. */
public interface IRuleStrategy {
    boolean isValid(SpaceInfo spaceInfo);
}
