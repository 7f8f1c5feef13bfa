// Stand-in for the mPaaS dynamic-release helper that maps the download hosts of an answer. There is
// one host here, so the answer stays as it is.
package com.alipay.mobileappcommon.biz.rpc.dynamic;

import android.content.Context;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;

public class MdsHostMapUtil {
    public static void mapMdsHost(Context context, UnionResourceResult result) {
    }
}
