/*
 * Holds the per-call options of a card rpc. MPJsapiCubeModuleLocal builds it from the call's JSON
 * parameters with fastjson's toJavaObject, which fills the fields through these setters by
 * matching key names. It then hands the config to RpcHelper.setRpcConfig and passes its request
 * header to executeRPC.
 */
package com.mpaas.cube.extension.jsapi.ariver.rpc;

import java.util.Map;

/**
 * The options of a card's rpc call, read from its JSON parameters; unset options stay null.
 */
public class RpcConfig {
    /**
     * Integer rather than int, so a missing timeout stays null and can be told apart from an
     * explicit zero.
     */
    private Integer timeout;
    private String appId;
    private String gwUrl;
    /**
     * Passed as the headers argument of executeRPC; it stays null when the parameters have no
     * requestHeader key.
     */
    private Map<String, String> requestHeader;
    /**
     * Values are kept as whatever objects fastjson produced for each JSON value.
     */
    private Map<String, Object> extParams;
    /**
     * From here on every flag is a Boolean wrapper: null means the call did not set it, which is
     * distinct from an explicit false.
     */
    private Boolean compress;
    private String appKey;
    private Boolean resetCookie;
    private Boolean bgRpc;
    private Boolean allowRetry;
    private Boolean urgent;
    private Boolean rpcV2;
    private Boolean allowBgLogin;
    private Boolean allowNonNet;
    private Boolean switchUserLoginRpc;
    private Boolean getMethod;
    /**
     * enableEncrypt and disableEncrypt are separate keys, so a call may set either one, both or
     * neither.
     */
    private Boolean enableEncrypt;
    private Boolean disableEncrypt;

    public Integer getTimeout() { return timeout; }
    public void setTimeout(Integer timeout) { this.timeout = timeout; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getGwUrl() { return gwUrl; }
    public void setGwUrl(String gwUrl) { this.gwUrl = gwUrl; }
    /**
     * Returns the stored map itself, so changes made through it show in this config.
     */
    public Map<String, String> getRequestHeader() { return requestHeader; }
    public void setRequestHeader(Map<String, String> requestHeader) { this.requestHeader = requestHeader; }
    public Map<String, Object> getExtParams() { return extParams; }
    public void setExtParams(Map<String, Object> extParams) { this.extParams = extParams; }
    /**
     * The is getters return the wrapper, which may be null; unboxing an unset value into boolean
     * throws a NullPointerException.
     */
    public Boolean isCompress() { return compress; }
    public void setCompress(Boolean compress) { this.compress = compress; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public Boolean isResetCookie() { return resetCookie; }
    public void setResetCookie(Boolean resetCookie) { this.resetCookie = resetCookie; }
    public Boolean isBgRpc() { return bgRpc; }
    public void setBgRpc(Boolean bgRpc) { this.bgRpc = bgRpc; }
    public Boolean isAllowRetry() { return allowRetry; }
    public void setAllowRetry(Boolean allowRetry) { this.allowRetry = allowRetry; }
    public Boolean isUrgent() { return urgent; }
    public void setUrgent(Boolean urgent) { this.urgent = urgent; }
    public Boolean isRpcV2() { return rpcV2; }
    public void setRpcV2(Boolean rpcV2) { this.rpcV2 = rpcV2; }
    public Boolean isAllowBgLogin() { return allowBgLogin; }
    public void setAllowBgLogin(Boolean allowBgLogin) { this.allowBgLogin = allowBgLogin; }
    public Boolean isAllowNonNet() { return allowNonNet; }
    public void setAllowNonNet(Boolean allowNonNet) { this.allowNonNet = allowNonNet; }
    public Boolean isSwitchUserLoginRpc() { return switchUserLoginRpc; }
    public void setSwitchUserLoginRpc(Boolean switchUserLoginRpc) { this.switchUserLoginRpc = switchUserLoginRpc; }
    public Boolean isGetMethod() { return getMethod; }
    public void setGetMethod(Boolean getMethod) { this.getMethod = getMethod; }
    public Boolean isEnableEncrypt() { return enableEncrypt; }
    public void setEnableEncrypt(Boolean enableEncrypt) { this.enableEncrypt = enableEncrypt; }
    public Boolean isDisableEncrypt() { return disableEncrypt; }
    public void setDisableEncrypt(Boolean disableEncrypt) { this.disableEncrypt = disableEncrypt; }
}
