/*
 * String result codes handed to callbacks: 600x codes mark network, init and RPC failures, and
 * 900x codes mark success, close and change.
 */
package com.mpaas.onelogin.sdk;

public class CallBackCode {
    public static final String INIT_RPC_ERROR = "6006";
    public static final String NETWORK_ERROR = "6001";
    public static final String FAIL_ERROR = "6002";
    public static final String INIT_ERROR = "6003";
    public static final String NETWORK_LIMITED_ERROR = "6004";
    public static final String RPC_ERROR = "6005";


    public static final String SUCCESS = "9000";
    public static final String CLOSE = "9001";
    public static final String CHANGE = "9002";


}
