/*
 * Copies the settings of an RpcConfig onto an RpcInvokeContext, applying only the settings the
 * config actually carries. Each config value is a nullable wrapper, and null means the context
 * keeps its current value, so a caller can apply a partial config without resetting other fields.
 * Nothing happens when either argument is null.
 */
package com.mpaas.cube.extension.jsapi.ariver.rpc;

import android.text.TextUtils;

import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class RpcHelper {

    /**
     * Values are applied one by one in a fixed order, and both encryption flags write the same
     * context setting, so the later of the two decides.
     */
    public static void setRpcConfig(RpcInvokeContext rpcContext, RpcConfig rpcConfig) {
        if (rpcContext == null || rpcConfig == null) {
            return;
        }

        // A timeout of 0 is treated like null and skipped, so it never overwrites an earlier
        // timeout with zero.
        if (rpcConfig.getTimeout() != null && rpcConfig.getTimeout() != 0) {
            rpcContext.setTimeout(rpcConfig.getTimeout());
        }
        if (rpcConfig.getAppId() != null) {
            rpcContext.setAppId(rpcConfig.getAppId());
        }
        // The gateway URL is skipped when it is null or empty, unlike appId and appKey, which are
        // applied even when empty.
        if (!TextUtils.isEmpty(rpcConfig.getGwUrl())) {
            rpcContext.setGwUrl(rpcConfig.getGwUrl());
        }
        if (rpcConfig.getRequestHeader() != null) {
            rpcContext.setRequestHeaders(rpcConfig.getRequestHeader());
        }
        if (rpcConfig.getExtParams() != null) {
            rpcContext.setExtParams(rpcConfig.getExtParams());
        }
        if (rpcConfig.isCompress() != null) {
            rpcContext.setCompress(rpcConfig.isCompress());
        }
        if (rpcConfig.getAppKey() != null) {
            rpcContext.setAppKey(rpcConfig.getAppKey());
        }
        if (rpcConfig.isResetCookie() != null) {
            rpcContext.setResetCookie(rpcConfig.isResetCookie());
        }
        if (rpcConfig.isBgRpc() != null) {
            rpcContext.setBgRpc(rpcConfig.isBgRpc());
        }
        if (rpcConfig.isAllowRetry() != null) {
            rpcContext.setAllowRetry(rpcConfig.isAllowRetry());
        }
        if (rpcConfig.isUrgent() != null) {
            rpcContext.setUrgent(rpcConfig.isUrgent());
        }
        if (rpcConfig.isRpcV2() != null) {
            rpcContext.setRpcV2(rpcConfig.isRpcV2());
        }
        if (rpcConfig.isAllowBgLogin() != null) {
            rpcContext.setAllowBgLogin(rpcConfig.isAllowBgLogin());
        }
        if (rpcConfig.isAllowNonNet() != null) {
            rpcContext.setAllowNonNet(rpcConfig.isAllowNonNet());
        }
        if (rpcConfig.isSwitchUserLoginRpc() != null) {
            rpcContext.setSwitchUserLoginRpc(rpcConfig.isSwitchUserLoginRpc());
        }
        if (rpcConfig.isGetMethod() != null) {
            rpcContext.setGetMethod(rpcConfig.isGetMethod());
        }
        // enableEncrypt is stored inverted as a disable flag: enableEncrypt true sets
        // disableEncrypt false.
        if (rpcConfig.isEnableEncrypt() != null) {
            rpcContext.setDisableEncrypt(!rpcConfig.isEnableEncrypt());
        }
        // This runs after the enable branch, so a config with both enableEncrypt true and
        // disableEncrypt true leaves the context with encryption disabled.
        if (rpcConfig.isDisableEncrypt() != null) {
            rpcContext.setDisableEncrypt(rpcConfig.isDisableEncrypt());
        }

    }


}
