/*
 * Validates a dynamic-release response before it is applied, returning true only when its items
 * are complete and consistent. checkLegal is the only public entry: it requires a non-null info
 * whose success flag is set, derives drt from the biz type name and drv from info.version, and
 * dispatches by biz type. Each path runs items through checkItem, which reports every rejected
 * field via ValraTecLogUtil.writeErrorLog. Bundle and BirdNest items are also checked against
 * ValraTecDatabase. LanvaLio checks only the first item and may rewrite its resId and resVersion
 * in place, so the caller sees the adjusted item.
 */
package dynamic.release;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.Iterator;

import valratec.ValraTecDatabase;

/**
 * mPaaS 组件动态更新资源检查器
 */
public class DynamicResourceChecker {

    /**
     * 检查资源组件(Bundle|BirdNest)的完整性合法性
     */
    private boolean checkResourceItems(Context context, DynamicResourceInfo baseInfo, String drt, String drv) {
        // A null or empty item list fails at once, and in that case no version is written to
        // LogContext.
        boolean bRet = (null != baseInfo.item) && (!baseInfo.item.isEmpty());
        if (bRet) {
            Iterator<DynamicResourceItem> iterator = baseInfo.item.iterator();
            // The loop stops at the first failing item, and the short-circuit && means
            // checkItemInstalled runs only after checkItem passed, so a malformed item never
            // reaches the database.
            while (bRet && iterator.hasNext()) {
                DynamicResourceItem resItem = iterator.next();
                bRet = checkItem(drt, resItem) && checkItemInstalled(context, drt, resItem);
            }
            // LogContext is touched only when the check failed; a successful check leaves the
            // recorded versions as they are.
            if (!bRet) {
                final LogContext logContext = LoggerFactory.getLogContext();
                /**
                 * 设置组件版本到LogContext对应的字段(bundle_version|birdnest_version)
                 */
                if (baseInfo.bizType == DynamicResourceBizType.BUNDLE && !StringUtil.equals(drv, logContext.getBundleVersion())) {
                    // The equals test above skips the setter when drv is already stored; biz types
                    // other than these two record nothing.
                    logContext.setBundleVersion(drv);
                } else if (baseInfo.bizType == DynamicResourceBizType.BIRDNEST && !StringUtil.equals(drv, logContext.getBirdNestVersion())) {
                    logContext.setBirdNestVersion(drv);
                }
            }
        }
        return bRet;
    }

    /**
     * 检查热修复的版本下发(包括热修复补丁)
     */
    private boolean checkLanvaLioItem(DynamicResourceInfo baseInfo, String drt, String drv) {
        // The two branches differ only on an empty list: a rollback with no items is accepted as a
        // plain rollback, while a normal release with no items fails. Both require the first item
        // to have resStatus 1, even for a rollback.
        if (baseInfo.rollback) {
            boolean bRet = (null != baseInfo.item) && (!baseInfo.item.isEmpty());
            if (bRet) {
                // Only the first item is examined; any further items are ignored.
                DynamicResourceItem rollbackItem = baseInfo.item.get(0);
                bRet = (1 == rollbackItem.resStatus.intValue());
                if (bRet) {
                    //检查版本号
                    if (!TextUtils.equals(drv, rollbackItem.resId)) {
                        TraceLogger.w("ValraTec", "Adjust LanvaLio Item.resId: " + rollbackItem.resId + "=> " + drv);
                        rollbackItem.resId = drv;
                    }
                    if (!TextUtils.equals(drv, rollbackItem.resVersion)) {
                        TraceLogger.w("ValraTec", "Adjust LanvaLio Item.resVersion: " + rollbackItem.resVersion + "=> " + drv);
                        rollbackItem.resVersion = drv;
                    }
                    bRet = checkItem(drt, rollbackItem);
                } else {
                    // A status other than 1 is reported as a server failure, with drv as both id
                    // and version and the status logged as 1.
                    com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecLogUtil.writeErrorLog(
                            drt,
                            drv,
                            drv,
                            1,
                            "Start|Fail_Server",
                            new IllegalArgumentException("info.rollback=true && Invalid LanvaLio item(RES_STATE_APPLY != item.resStatus):" + rollbackItem),
                            rollbackItem.getLogParams());
                }
                return bRet;
            } else {
                //NO item ---> rollback operation
                return true;
            }
        } else {
            boolean bRet = (null != baseInfo.item) && (!baseInfo.item.isEmpty());
            if (bRet) {
                // Same steps as the rollback branch: first item only, resStatus must be 1, and
                // resId and resVersion are forced to drv before checkItem.
                DynamicResourceItem item = baseInfo.item.get(0);
                bRet = (1 == item.resStatus.intValue());
                if (bRet) {
                    //检查版本号
                    if (!TextUtils.equals(drv, item.resId)) {
                        TraceLogger.w("ValraTec", "Adjust LanvaLio Item.resId: " + item.resId + "=> " + drv);
                        item.resId = drv;
                    }
                    if (!TextUtils.equals(drv, item.resVersion)) {
                        TraceLogger.w("ValraTec", "Adjust LanvaLio Item.resVersion: " + item.resVersion + "=> " + drv);
                        item.resVersion = drv;
                    }
                    bRet = checkItem(drt, item);
                } else {
                    // Only the exception text differs from the rollback report, so the two cases
                    // can be told apart in logs.
                    com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecLogUtil.writeErrorLog(
                            drt,
                            drv,
                            drv,
                            1,
                            "Start|Fail_Server",
                            new IllegalArgumentException("info.rollback=false && Invalid LanvaLio item(RES_STATE_APPLY != item.resStatus):" + item),
                            item.getLogParams());
                }
                return bRet;
            } else {
                // A non-rollback LanvaLio release with no item is always illegal.
                return false;
            }
        }
    }

    /**
     * 检查指令(CMD)类型下发的各项合法性
     */
    private boolean checkCmdItems(DynamicResourceInfo baseInfo, String drt, String drv) {
        // Commands are checked for field completeness only; no install state is consulted.
        boolean bRet = (null != baseInfo.item) && (!baseInfo.item.isEmpty());
        if (bRet) {
            Iterator<DynamicResourceItem> iterator = baseInfo.item.iterator();
            // Stops at the first item checkItem rejects; that item has already been reported by
            // checkItem.
            while (bRet && iterator.hasNext()) {
                DynamicResourceItem cmdItem = iterator.next();
                bRet = checkItem(drt, cmdItem);
            }
        } else {
            // An empty or null command list is logged as a warning, not reported as an error, and
            // returns false.
            TraceLogger.w("ValraTec", "checkCmd(info=" + baseInfo + ", drt=" + drt + ", drv=" + drv + ")");
        }
        return bRet;
    }

    /**
     * 检查收到的动态下发版本的完整性合法性
     */
    private boolean checkItem(String drt, DynamicResourceItem item) {
        // A null item returns false without a report, since there are no fields to log.
        boolean bRet = item != null;
        if (!bRet) {
            return false;
        }
        // Every item needs a non-empty resId and resVersion.
        bRet = !TextUtils.isEmpty(item.resId) && !TextUtils.isEmpty(item.resVersion);
        if (!bRet) {
            // Each rejection is reported through ValraTecLogUtil.writeErrorLog with "Start|Fail_Server" and an
            // IllegalArgumentException naming the missing field, and false is returned.
            com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecLogUtil.writeErrorLog(
                    drt,
                    item.resId,
                    item.resVersion,
                    item.resStatus,
                    "Start|Fail_Server",
                    new IllegalArgumentException("Invalid item : " + item + ", item.resId or item.resVersion is empty."),
                    item.getLogParams());
        } else if (!"action.dynamic.release.barcode".equals(item.issueDesc)) {
            // A barcode item carries only a diff (see ValraTecDispatcher) and skips these checks.
            // resStatus 0 needs nothing more. Any other status needs fileMD5 and a full package
            // (fileContent or fileUrl); diffMD5 is required only when diffContent or diffUrl is
            // present.
            if (0 != item.resStatus.intValue()) {
                //安装升级
                bRet = !TextUtils.isEmpty(item.fileMD5);
                // For example, an item with resStatus 1 and an empty fileMD5 fails here, and the
                // file and diff fields are never examined.
                if (!bRet) {
                    com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecLogUtil.writeErrorLog(
                            drt,
                            item.resId,
                            item.resVersion,
                            item.resStatus,
                            "Start|Fail_Server",
                            new IllegalArgumentException("Invalid " + item + ": item.fileMD5 is empty."),
                            item.getLogParams());
                } else {
                    //检查完整包
                    bRet = !TextUtils.isEmpty(item.fileContent) || !TextUtils.isEmpty(item.fileUrl);
                    // For example, with resStatus 1, fileMD5 set and fileUrl set, this passes. If
                    // diffUrl is also set but diffMD5 is empty, the nested check below turns the
                    // result back to false.
                    if (bRet) {
                        //检查差异包(按需)
                        if ((!TextUtils.isEmpty(item.diffContent) || !TextUtils.isEmpty(item.diffUrl)) && !"action.dynamic.release.barcode".equals(item.issueDesc)) {
                            bRet = !TextUtils.isEmpty(item.diffMD5);
                            if (!bRet) {
                                com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecLogUtil.writeErrorLog(
                                        drt,
                                        item.resId,
                                        item.resVersion,
                                        item.resStatus,
                                        "Start|Fail_Server",
                                        new IllegalArgumentException("Invalid " + item + ": item.diffMD5 is empty, while item.diffContent||item.diffUrl is not empty."),
                                        item.getLogParams());
                            }
                        }
                    } else {
                        com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecLogUtil.writeErrorLog(
                                drt,
                                item.resId,
                                item.resVersion,
                                item.resStatus,
                                "Start|Fail_Server",
                                new IllegalArgumentException("Invalid " + item + ": item.fileContent&&item.fileUrl is empty."),
                                item.getLogParams());
                    }
                }
            }
        }
        // An item with resStatus 0 and non-empty resId and resVersion passes without any file
        // fields, and so does a barcode item.
        return bRet;
    }

    /**
     * 检查收到的动态下发版本相关的组件是否已安装
     */
    private boolean checkItemInstalled(Context context, String drt, DynamicResourceItem item) {
        boolean bRet;
        // resStatus 1 is checked as an apply and 0 as a rollback against ValraTecDatabase;
        // any other status fails.
        switch (item.resStatus) {
            // Both legal statuses delegate the decision to the ValraTecDatabase instance for this
            // context, passing drt, resId and resVersion; the checker keeps no install record of
            // its own.
            case 1: {
                // 安装升级
                bRet = ValraTecDatabase.getInstance(context).checkApplyLegal(context, drt, item.resId, item.resVersion);
            }
            break;
            case 0: {
                // 回滚
                bRet = ValraTecDatabase.getInstance(context).checkRollbackLegal(context, drt, item.resId, item.resVersion);
            }
            break;
            default: {
                bRet = false;
            }
            break;
        }
        return bRet;
    }

    /**
     * 检查收到的动态下发版本的完整性合法性
     */
    public boolean checkLegal(Context context, DynamicResourceInfo baseInfo) {
        // Starts false, so a null info, an unsuccessful response or an unhandled biz type all
        // yield false.
        boolean bRet = false;
        TraceLogger.i("ValraTec", "checkLegal begin : " + baseInfo);
        if (baseInfo != null && baseInfo.success) {
            // drt is the bizType enum name, for example "LANVALIO", and is passed to every check
            // and report.
            String drt = baseInfo.bizType.name();
            // drv is the release version; for LanvaLio it also becomes the id and version of the
            // checked item.
            String drv = baseInfo.version;
            switch (baseInfo.bizType) {
                case CMD:
                    bRet = checkCmdItems(baseInfo, drt, drv);
                    break;
                case BUNDLE:
                case BIRDNEST:
                    bRet = checkResourceItems(context, baseInfo, drt, drv);
                    break;
                case LANVALIO: {
                    // An empty version is accepted only for a rollback. For example, with rollback
                    // true, version "" and no items, checkLanvaLioItem returns true.
                    if (TextUtils.isEmpty(drv) && !baseInfo.rollback) {
                        TraceLogger.w("ValraTec", "checkLegal drt= " + drt + ", drv='" + drv + "'");
                        bRet = false;
                    } else {
                        bRet = checkLanvaLioItem(baseInfo, drt, drv);
                    }
                }
                break;
                // Any biz type not listed above is rejected.
                default: {
                    bRet = false;
                }
                break;
            }
        }
        // The end line is logged on every path, so each call leaves a begin/end pair with its
        // result.
        TraceLogger.i("ValraTec", "checkLegal end : bRet=" + bRet);
        return bRet;
    }
}
