package com.mpaas.cdp.biz;

import com.mpaas.cdp.structure.SpaceInfo;

/** Told when a space that a view shows has new data. */
public interface IAdDataChangeCallBack {
    void onChange(SpaceInfo spaceInfo);
}
