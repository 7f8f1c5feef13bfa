/*
 * Supplies configuration strings to the engine. getConfig reads keys from one JSON blob stored
 * under a single config-service key and caches it. getSingleConfig reads each key straight from
 * the config service. Static preset values act as fallbacks when the service has nothing, so they
 * must be filled before the first lookup misses.
 */
package com.alipay.mobile.antcube.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.platform.handler.ICKConfigHandler;
import com.dalvebex.cube.platform.util.CKLogUtil;

import java.util.HashMap;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", Level = "product")
public class CKConfigHandler implements ICKConfigHandler {

    /**
     * Config-service key whose value is the whole JSON object that getConfig reads its keys from.
     */
    private static final  String CUBE_CONFIG = "cube_kit_config_key" ;

    /**
     * Fallback used by getConfig only when the service returns an empty blob. Once adopted, it
     * becomes the cached object.
     */
    public static JSONObject presetGlobalConfig = null;
    /**
     * Per-key fallback for getSingleConfig, used only when the service returns null for that key.
     */
    public static final HashMap<String,String> presetSingleConfig = new HashMap<>();
    private static CKConfigHandler sInstance = new CKConfigHandler() ;

    /**
     * Once set, later getConfig calls answer from this object alone and never query the config
     * service again.
     */
    private JSONObject mCubeConfig = null ;

    public static CKConfigHandler getInstance() {
        return sInstance ;
    }

    public String getConfig(String key) {
        String result = "" ;
        if (mCubeConfig != null){
            result = mCubeConfig.getString(key) ;
        } else {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            // Returns "" without caching anything, so the next call queries the service again.
            if (null == configService){
                return result ;
            }
            String config = configService.getConfig(CUBE_CONFIG) ;
            if (!TextUtils.isEmpty(config)){
                mCubeConfig = JSON.parseObject(config) ;
                result = mCubeConfig.getString(key) ;
            } else {
                // If no preset exists either, the cache stays null, and later calls retry the
                // service.
                if (presetGlobalConfig != null){
                    mCubeConfig = presetGlobalConfig ;
                    result = presetGlobalConfig.getString(key) ;
                }
            }
        }
        // Missing keys come back as null from the JSON object and are normalized to "", so callers
        // never get null.
        if (result == null){
            result = "";
        }
        return result;
    }

    @Override
    public String getSingleConfig(String key) {
        String result = "";
        if (key == null){
            return result ;
        }
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (null == configService) {
            CKLogUtil.e("CKConfigHandler","configService null");
            return result;
        }
        String config = configService.getConfig(key);
        CKLogUtil.i("CKConfigHandler","configService.getConfig "+ String.valueOf(config));
        // Only null falls through to the preset. An empty string from the service is returned as
        // is.
        if (config == null){
            String presetConfig = presetSingleConfig.get(key);
            if (presetConfig != null) {
                result = presetConfig ;
            }
        } else{
            result = config;
        }


        return result;
    }
}
