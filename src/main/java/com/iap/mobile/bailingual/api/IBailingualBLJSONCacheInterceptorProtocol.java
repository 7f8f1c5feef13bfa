package com.iap.mobile.bailingual.api;

import java.util.List;

import org.json.JSONObject;

/**
 * 统一磁盘存储支持对外暴露接口
 */
public interface IBailingualBLJSONCacheInterceptorProtocol {

    /**
     * 从磁盘按key读取，交由调用者实现
     *
     * @param key 资源key
     * @param params parameters
     * @return 读取选项
     */
    IBailingualBLJSONCacheReadOption readFromDiskWithKey(String key, String params);

    /**
     * 向磁盘批量获取bailingual信息，交由调用者实现
     *
     * @param key 资源key
     * @param locales 资源列表 locales
     * @return List<IBailingualBLJSONCacheReadOption>
     */
    List<IBailingualBLJSONCacheReadOption> readFromDiskWithIdentity(String key, boolean cacheAgedIfBailingualIsAbsent, List<String> locales);

    /**
     * 向磁盘写入manifest信息的接口，交由调用者实现
     *
     * @param manifestDict 原始 BLJSON
     * @return 写入选项列表
     */
    List<IBailingualBLJSONCacheWriteOption> writeToDiskWithOriginalBLJSON(JSONObject manifestDict);

    /**
     * 向磁盘写入回调接口，交由调用者实现
     *
     * @return IUsingOptionCompletionHandler
     */
    IBailingualBLJSONCacheInterceptorProtocol.IUsingOptionCompletionHandler writeToDiskWithOriginalBLJSONComplete();
    // 向磁盘写入回调接口，交由调用者实现
    interface IUsingOptionCompletionHandler {
        /**
         * Receives one flag for the whole write, not one per write option returned by
         * writeToDiskWithOriginalBLJSON.
         */
        void onUsingOptionComplete(boolean isSuccess);// 磁盘写入回调
    }

    // 支持的国际化内容列表
    List<String> getSupportLocaleList();
}
