package model;

/**
 * The security parameters SecurityParamsBuilder gathers for a request: session, tokens, device id,
 * apdids and the device token.
 */
public class SecurityParams {
    public String sessionId;
    public String securityToken;
    public String deviceId;
    public String platform;
    public String primaryApdid;
    public String secondaryApdid;
    public String rpcVersion;
    public String apdid;
    public String apdidToken;
    public String deviceInfo;
}
