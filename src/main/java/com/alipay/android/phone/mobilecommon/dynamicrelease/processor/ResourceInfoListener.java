/*
 * Declares the callback that receives a dynamic resource result, along with the RpcContext of the
 * request that produced it and a list passed as atleastOneForceDownload.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.content.Context;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;

import java.util.List;

public interface ResourceInfoListener {
    // 返回dynamicResource的数据，requestInfo中的types、bizType，
	void onResourceInfo(Context context, RpcContext requestInfo, DynamicResourceInfo resourceInfo, List atleastOneForceDownload);
}
