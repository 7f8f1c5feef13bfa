/*
 * Declares the two native dispatch entry points that SyncCppDispatchManager calls from its posted
 * tasks.
 */
package com.alipay.mobile.rome.syncservice.jni;

import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;

public class SyncCppDispatchManagerInner {
    public static native void dispatchMessage(String appName, String biz);
    public static native void dispatchMessageDirect(SyncMsgDbModel model);
}
