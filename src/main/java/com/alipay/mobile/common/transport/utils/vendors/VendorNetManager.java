/*
 * Picks one vendor network-acceleration backend on first use and forwards every query and
 * socket-priority call to it. The constructor sets capability to OlkNetHelper when
 * VendorUtils.isOppoSystem() holds, otherwise to LinkTurboHelper when isHonorSystem() holds. It
 * leaves capability null when MiscUtils.isInAlipayClient returns false for the context, and on
 * other systems. With capability null, the getters return
 * VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE and the void methods do nothing, so callers need
 * no device checks of their own.
 */
package com.alipay.mobile.common.transport.utils.vendors;

import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.common.transport.utils.vendors.base.VendorBaseNetCapability;
import com.alipay.mobile.common.transport.utils.vendors.base.VendorNetConstants;
import com.alipay.mobile.common.transport.utils.vendors.linkturbokit.LinkTurboHelper;
import com.alipay.mobile.common.transport.utils.vendors.olk.APScoreCallback;
import com.alipay.mobile.common.transport.utils.vendors.olk.OlkNetHelper;
import com.alipay.mobile.common.transport.utils.vendors.utils.VendorUtils;

/**
 * 对网络加速能力进行抽象
 */
public class VendorNetManager {

    /**
     * Set only in the constructor and never reassigned, so the device check made there fixes the
     * backend for the life of the process.
     */
    private VendorBaseNetCapability capability = null;
    private static VendorNetManager instance;
    /**
     * Volatile flag written after instance is assigned, so a thread that sees it true on the
     * unsynchronized fast path also sees the assigned instance.
     */
    private static volatile boolean initialized = false;

    private VendorNetManager() {
        if (!MiscUtils.isInAlipayClient(TransportEnvUtil.getContext())) {
            return;
        }

        if (VendorUtils.isOppoSystem()) {
            capability = OlkNetHelper.getInstance();
        } else if (VendorUtils.isHonorSystem()) {
            capability = LinkTurboHelper.getInstance();
        }
    }

    public static VendorNetManager getInstance() {
        if (initialized) {
            return instance;
        }
        synchronized (VendorNetManager.class) {
            if (!initialized) {
                instance = new VendorNetManager();
                initialized = true;
            }
        }
        return instance;
    }

    /**
     * Listeners bypass capability: the OlkNetHelper case registers on APScoreCallback and the
     * LinkTurboHelper case registers directly on the helper, yet both still require a non-null
     * capability.
     */
    public void registerListener(VendorNetListener listener) {
        if (capability != null) {
            if (VendorUtils.isOppoSystem()){
                APScoreCallback.getInstance().registerListener(listener);
            } else if (VendorUtils.isHonorSystem()){
                LinkTurboHelper.getInstance().registerListener(listener);
            }
        }
    }

    /**
     * 获取网络质量分数
     */
    public int getNetworkScore() {
        if (capability != null) {
            return capability.getNetworkScore();
        }

        return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
    }

    /**
     * 设置socket优先级
     */
    public void setSocketHighPriority(String destIP, int destPort, int socketUid) {
        if (capability != null) {
            // The result code is only logged, so callers get no indication of whether the priority
            // took effect.
            int res = capability.setSocketPriority(destIP, destPort, socketUid);
            LogCatUtil.info("VendorNetManager", "[setSocketPriority] dstIp:" + destIP + ", dstPort:" + destPort + ", res:" + res);
        }

    }

    /**
     * 清理socket优先级
     */
    public void clearSocketHighPriority(String destIP, int destPort, int socketUid) {
        if (capability != null) {
            int res = capability.clearSocketPriority(destIP, destPort, socketUid);
            LogCatUtil.info("VendorNetManager", "[clearSocketPriority] dstIp:" + destIP + ", dstPort:" + destPort + ", res:" + res);
        }
    }

    /**
     * 禁止启用小带宽加速
     */
    public int getAppDenyFlag() {
        if (capability != null) {
            return capability.getAppDenyFlag();
        }
        return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
    }

    /**
     * 获取链路质量
     */
    public int getNetQosLevel() {
        if (capability != null) {
            return capability.getNetQosLevel();
        }
        return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
    }

    /**
     * 通知设备慢
     */
    public void notifySystemAppSlow() {
        // Always passes true to setApState; nothing in this class passes false.
        if (capability != null) {
            capability.setApState(true);
        }
    }

    /**
     * 开启小带宽加速
     */
    public void startSmartBandWidth(){
        if (capability != null) {
            // startSmartBandWidth sends event 1 and stopSmartBandWidth sends event 2 through the
            // same setRealTimeEvent call; the LinkTurboHelper backend answers
            // VENDOR_CAPABILITY_UNKNOWN to both.
            int res = capability.setRealTimeEvent(1);
            LogCatUtil.info("VendorNetManager", "[startSmartBandWidth] res:" + res);
        }
    }

    /**
     * 关闭小带宽加速
     */
    public void stopSmartBandWidth(){
        if (capability != null) {
            int res = capability.setRealTimeEvent(2);
            LogCatUtil.info("VendorNetManager", "[stopSmartBandWidth] res:" + res);
        }
    }

}
