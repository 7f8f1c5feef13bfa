/*
 * Registers this bundle's framework components by filling the map the framework passes to
 * initDescriptionsWithMap. Each description is built with a class name and its type-specific
 * settings, then appended through insertDescription under the single bundle key. The key receives
 * two applications, one broadcast receiver and one valve, in that order. insertDescription creates
 * a bundle's list on first use and appends to it afterwards, so list order matches registration
 * order.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobile.framework.MetaInfoCfg;
import com.alipay.mobile.framework.MicroDescription;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.msg.BroadcastReceiverDescription;
import com.alipay.mobile.framework.pipeline.ValveDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class com_alipay_android_phone_mobilecommon_valratec_FrameworkMetaInfo extends MetaInfoCfg {
    private void insertDescription(Map<String, List<MicroDescription<?>>> map, String bundleKey, MicroDescription<?> microDescription) {
        // Skips a null key or null description; duplicates are not checked, so adding the same
        // description twice lists it twice.
        if (bundleKey != null && bundleKey.length() >= 0 && microDescription != null) {
            List<MicroDescription<?>> list = map.get(bundleKey);
            if (list == null) {
                list = new ArrayList<>();
                map.put(bundleKey, list);
            }
            list.add(microDescription);
        }
    }

    @Override
    public void initDescriptionsWithMap(Map<String, List<MicroDescription<?>>> map) {
        // The two applications share the bundle key and differ only by class name and app id.
        ApplicationDescription applicationDescription = new ApplicationDescription();
        applicationDescription.setClassName("com.alipay.android.phone.mobilecommon.dynamicrelease.barcode.ValraTecApp");
        applicationDescription.setAppId("21000001");
        insertDescription(map, "com-alipay-android-phone-mobilecommon-valratec", applicationDescription);
        ApplicationDescription applicationDescription2 = new ApplicationDescription();
        applicationDescription2.setClassName("com.alipay.android.phone.mobilecommon.dynamicrelease.bundledownload.BundleDownloadApp");
        applicationDescription2.setAppId("21000002");
        insertDescription(map, "com-alipay-android-phone-mobilecommon-valratec", applicationDescription2);
        BroadcastReceiverDescription broadcastReceiverDescription = new BroadcastReceiverDescription();
        broadcastReceiverDescription.setClassName("com.alipay.android.phone.mobilecommon.dynamicrelease.lanvalio.RealTimeReceiver");
        // The receiver is registered for five message codes covering config change, user-leave
        // hint, return to foreground, entering idle and login.
        broadcastReceiverDescription.setMsgCode(new String[]{"com.alipay.mobile.client.CONFIG_CHANGE", "com.alipay.mobile.framework.USERLEAVEHINT", "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND", "mpaas.perf.judge.event.enterIdle", "com.alipay.security.login"});
        insertDescription(map, "com-alipay-android-phone-mobilecommon-valratec", broadcastReceiverDescription);
        ValveDescription valveDescription = new ValveDescription();
        valveDescription.setClassName("com.alipay.android.phone.mobilecommon.dynamicrelease.InitTask");
        // The valve joins the INITED pipeline on a thread named valratec.InitTask, with weight 0.
        valveDescription.setPipelineName("com.alipay.mobile.framework.INITED");
        valveDescription.setThreadName("valratec.InitTask");
        valveDescription.setWeight(0);
        insertDescription(map, "com-alipay-android-phone-mobilecommon-valratec", valveDescription);
    }
}
