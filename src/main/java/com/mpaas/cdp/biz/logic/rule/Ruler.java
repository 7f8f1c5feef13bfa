package com.mpaas.cdp.biz.logic.rule;

import android.text.TextUtils;

import com.mpaas.cdp.structure.SpaceInfo;

/** A space is valid when it has a space code and its delivery is not closed. */
public class Ruler implements IRuleStrategy {
    @Override
    public boolean isValid(SpaceInfo spaceInfo) {
        return spaceInfo != null && !TextUtils.isEmpty(spaceInfo.spaceCode) && !spaceInfo.close;
    }
}
