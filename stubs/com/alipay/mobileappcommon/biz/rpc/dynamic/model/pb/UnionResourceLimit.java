// Stand-in for the mPaaS dynamic-release RPC model (not served): the server asks the client to wait
// waittime plus a random part below randomtime before it asks again.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

public class UnionResourceLimit {
    public int waittime;
    public int randomtime;
}
