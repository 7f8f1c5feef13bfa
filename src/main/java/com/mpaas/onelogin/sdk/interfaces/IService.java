package com.mpaas.onelogin.sdk.interfaces;

import java.util.Map;

/**
 * 对外提供接口
 * 
 */
public interface IService {

    /**
     * 发起请求
     * 
     * @param map 请求参数
     * @param callback 回调
     */
    void startService(Map<String, Object> map, ICallback callback);
    
    /**
     * 初始化预取号
     * @param map
     */
    void initLoginPreLoad(Map<String, Object> map);

}
