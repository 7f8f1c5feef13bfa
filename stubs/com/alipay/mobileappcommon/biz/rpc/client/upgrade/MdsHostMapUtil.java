// Stand-in for the mPaaS upgrade RPC helper that maps the download host of an answer. There is one
// host here, so the answer stays as it is.
package com.alipay.mobileappcommon.biz.rpc.client.upgrade;

import android.content.Context;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public class MdsHostMapUtil {
    public static void mapMdsHost(Context context, ClientUpgradeRes res) {
    }
}
