// Stand-in for the mPaaS transport's network QoS service (AlipayQosService): the client's own level
// comes from the active network (VendorNetConstants' NET_QOS_GOOD when connected, NET_QOS_BAD when not);
// the vendor level is the one VendorNetManager reports.
package com.alipay.mobile.common.transport.monitor.networkqos;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.common.transport.utils.vendors.VendorNetManager;
import com.alipay.mobile.common.transport.utils.vendors.base.VendorNetConstants;

public final class AlipayQosService {
    private static final AlipayQosService INSTANCE = new AlipayQosService();

    public static AlipayQosService getInstance() { return INSTANCE; }

    @SuppressWarnings("deprecation")
    public int getQosLevel() {
        Context context = TransportEnvUtil.getContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? VendorNetConstants.NET_QOS_GOOD : VendorNetConstants.NET_QOS_BAD;
    }

    public int getVendorQosLevel() { return VendorNetManager.getInstance().getNetQosLevel(); }
}
