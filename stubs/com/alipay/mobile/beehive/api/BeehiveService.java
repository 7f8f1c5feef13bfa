// Stand-in for the beehive service of the mPaaS UI kit (not served): hands out the server-time
// executor. The framework stand-in registers none, so callers fall back to the device clock.
package com.alipay.mobile.beehive.api;

public abstract class BeehiveService {
    public abstract GetServerTimeExecutor getGetServerTimeExecutor();
}
