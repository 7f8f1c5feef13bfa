// Stand-in for the mPaaS push server's RPC result model (not to be had): whether the call succeeded,
// its result code and message, as the gateway answers them.
package alipay.yunpushcore.rpc;

public final class ResultPbPB {
    public Boolean success;
    public String code;
    public String message;
}
