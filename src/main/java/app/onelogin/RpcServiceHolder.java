/*
 * Holds the single shared RPC service that setup writes and each init task reads.
 */
package app.onelogin;

public abstract class RpcServiceHolder {
    public static RpcService2 rpcService;
}
