// Stand-in for the SecurityGuard SDK's request holder (SecurityGuardParamContext): the app key, the
// parameters (INPUT is the text to sign) and the request type that picks the algorithm.
package com.alibaba.wireless.security.open;

import java.util.Map;

public class SecurityGuardParamContext {
    public String appKey;
    public Map<String, String> paramMap;
    public int requestType;
}
