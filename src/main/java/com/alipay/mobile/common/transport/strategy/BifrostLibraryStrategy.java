/*
 * Holds a process-wide record of whether the Bifrost library loaded, kept as a Boolean that stays
 * null until setBifrostLoadSuccess is called, and answers queries from it. canUseBifrost lets a
 * recorded failure block use only when the device falls inside the grayscale set read from
 * TransportConfigureItem.GO_SYSTEM_BIFROST_LOAD_ERROR; otherwise it always allows use.
 */
package com.alipay.mobile.common.transport.strategy;

import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;

public class BifrostLibraryStrategy {

    private static BifrostLibraryStrategy instance;

    /**
     * Null means no result has been recorded yet, so each query method treats it as neither
     * success nor failure.
     */
    private Boolean loadSuccess;

    private BifrostLibraryStrategy() {
        loadSuccess = null;
    }

    /**
     * Any exception while reading the config or the device id is logged and counted as not hit,
     * which makes canUseBifrost return true.
     */
    private static boolean isGrayscaleHit() {
        try {
            String goSystemBifrostLoadError = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.GO_SYSTEM_BIFROST_LOAD_ERROR);
            return MiscUtils.grayscaleUtdid(DeviceInfoUtil.getDeviceId(), goSystemBifrostLoadError);
        } catch (Throwable e) {
            LogCatUtil.error("bifrost_strategy", "goSystemBifrostLoadError ex= " + e.toString());
        }
        return false;
    }

    public static BifrostLibraryStrategy getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (BifrostLibraryStrategy.class) {
            if (instance == null) {
                instance = new BifrostLibraryStrategy();
            }
        }
        return instance;
    }

    /**
     * Example: a grayscale hit plus setBifrostLoadSuccess(false) gives false, while a hit with no
     * result recorded yet gives true.
     */
    public boolean canUseBifrost(){
        if(!isGrayscaleHit()){
            return true;
        }
        if(loadSuccess == null) {
            return true;
        }else{
            return loadSuccess;
        }
    }

    public boolean isBifrostLoadFail(){
        if(loadSuccess == null) {
            return false;
        }else{
            return !loadSuccess;
        }
    }

    public boolean isBifrostLoadSuccess(){
        if(loadSuccess == null) {
            return false;
        }else{
            return loadSuccess;
        }
    }

    public void setBifrostLoadSuccess(boolean result){
        loadSuccess = result;
        LogCatUtil.warn("bifrost_strategy", "setBifrostLoadSuccess result= " + result);
    }


}
