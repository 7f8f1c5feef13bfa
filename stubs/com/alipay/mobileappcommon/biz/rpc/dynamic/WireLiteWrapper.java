// Stand-in for the mPaaS dynamic-release RPC helper (not served) that turns the client's models into
// the wire models and back.
package com.alipay.mobileappcommon.biz.rpc.dynamic;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.AbsResourceItem;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionAndroidVmType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceItem;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceParam;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceResult;

import java.util.ArrayList;

public class WireLiteWrapper {
    public static UnionResourceParam toUnionResourceParam(DynamicResourceParam param) {
        UnionResourceParam p = new UnionResourceParam();
        p.bizType = param.bizType == null ? UnionResourceBizType.UNKNOWN : UnionResourceBizType.valueOf(param.bizType.name());
        p.updateVersion = param.updateVersion;
        p.issueDesc = param.issueDesc;
        return p;
    }

    /** "art" or "dalvik" (any case); anything else is taken as ART. */
    public static UnionAndroidVmType toUnionAndroidVmType(String vmType) {
        return "dalvik".equalsIgnoreCase(vmType) ? UnionAndroidVmType.DALVIK : UnionAndroidVmType.ART;
    }

    public static DynamicResourceResult toDynamicResourceResult(UnionResourceResult result) {
        DynamicResourceResult r = new DynamicResourceResult();
        r.success = result.success;
        r.message = result.message;
        r.info = new ArrayList<>();
        if (result.info == null) return r;
        for (UnionResourceInfo in : result.info) {
            if (in == null) continue;
            DynamicResourceInfo out = new DynamicResourceInfo();
            out.success = true;
            out.bizType = in.bizType == null || in.bizType == UnionResourceBizType.NEBULA
                    ? DynamicResourceBizType.UNKNOWN : DynamicResourceBizType.valueOf(in.bizType.name());
            out.version = in.version;
            out.rollback = in.rollback;
            out.item = new ArrayList<>();
            if (in.item != null) {
                for (UnionResourceItem item : in.item) out.item.add(copy(item, new DynamicResourceItem()));
            }
            r.info.add(out);
        }
        return r;
    }

    private static <T extends AbsResourceItem> T copy(AbsResourceItem from, T to) {
        to.resId = from.resId;
        to.resVersion = from.resVersion;
        to.resStatus = from.resStatus;
        to.resType = from.resType;
        to.fileUrl = from.fileUrl;
        to.fileMD5 = from.fileMD5;
        to.fileContent = from.fileContent;
        to.fileSize = from.fileSize;
        to.diffUrl = from.diffUrl;
        to.diffMD5 = from.diffMD5;
        to.diffContent = from.diffContent;
        to.diffFileSize = from.diffFileSize;
        to.issueDesc = from.issueDesc;
        to.resExtraData = from.resExtraData;
        return to;
    }
}
