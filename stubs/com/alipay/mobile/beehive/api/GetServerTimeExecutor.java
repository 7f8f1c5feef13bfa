// Stand-in for the beehive service of the mPaaS UI kit (not served): the server clock.
package com.alipay.mobile.beehive.api;

public interface GetServerTimeExecutor {
    /** The server time in epoch milliseconds. */
    long get();

    /** The server time in epoch milliseconds; isInterface asks for it through the time interface. */
    long getServerTime(boolean isInterface);
}
