/*
 * Wraps the gateway facade proxy obtained from an RpcClient, which is built from the activity, id,
 * environment and gateway URL; init tasks call the gateway through the gateway field.
 */
package app.onelogin;

import android.app.Activity;

import com.mpaas.onelogin.rpc.service.OneLoginDispatchJsonGwFacade;

import rpc.login.RpcClient;

public final class RpcService2 extends RpcServiceHolder {
    public final OneLoginDispatchJsonGwFacade gateway;

    public RpcService2(Activity activity, String eid, String env, String gatewayUrl) {
        gateway = (OneLoginDispatchJsonGwFacade) new RpcClient(activity, eid, env, gatewayUrl).getLoginProxy();
    }
}
