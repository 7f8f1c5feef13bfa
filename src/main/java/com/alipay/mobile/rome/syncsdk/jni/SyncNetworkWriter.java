/*
 * Writes native-produced bytes to the network through AmnetAdapterService with an empty header
 * map, unless the C++ process switch is on, in which case sending is skipped. Either way it
 * reports the full array length as written.
 */
package com.alipay.mobile.rome.syncsdk.jni;

import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;
import com.alipay.mobile.rome.syncsdk.config.SwitchStrategy;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.HashMap;

/**
 * 该类提供给Native层进行网络写操作调用使用
 */
public class SyncNetworkWriter {

    public static int sendData(byte[] data) {
        if (SwitchStrategy.enableCppProcess()) {
            LogUtils.i("SyncNetworkWriter", "skip write C++ network data [length=" + data.length + "]");
            return data.length;
        }

        HashMap<String, String> headers = new HashMap<>();
        AmnetAdapterService.getInstance().sendDataToBizSys(data, headers, null);

        return data.length;
    }
}
