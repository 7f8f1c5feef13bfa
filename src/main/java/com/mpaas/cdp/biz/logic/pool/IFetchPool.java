package com.mpaas.cdp.biz.logic.pool;

import com.mpaas.cdp.structure.SpaceInfo;

import java.util.Collection;
import java.util.List;

/**
 * 数据获取接口，接入不同的数据引擎，以实现存现提数的功能；
 *
 *      note:由引擎自己保证线程安全性；
 *
 */
public interface IFetchPool {

    /**
     * 更新来源
     */
    String UPDATE_SOURCE_DB = "db";
    /**
     * Source tags passed to update; MemFetchPool refuses an update whose tag is empty,
     * RemoteFetchPool ignores updates entirely.
     */
    String UPDATE_SOURCE_REMOTE = "remote";
    String UPDATE_SOURCE_MEM = "mem";
    String UPDATE_SOURCE_UI = "ui";
    /**
     * get all implementation
     * @return Collection collections
     */
    Collection<? extends SpaceInfo> all();
    void clearAll();
    /**
     * Fetch by key.
     *
     * @param request
     * @return collections getting
     */
    List<SpaceInfo> fetch(DataRequest request);


    /**
     * 更新数据
     */
    void update(List<SpaceInfo> spaceInfos,String updateSource);

}
