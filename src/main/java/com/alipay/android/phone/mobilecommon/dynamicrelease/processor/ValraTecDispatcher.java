/*
 * Routes dynamic resource descriptions and release requests to per-type handlers, using one of two
 * dispatcher variants chosen per process. Descriptions from a barcode scan or an RPC enter through
 * handleBarcode or processResult, are sorted by bizType and filtered by DynamicResourceChecker.
 * Each legal info then goes to the handler registered for its bizType in the shared handlers map.
 * processValraTec passes the download and startup lists to processRelease: the local variant runs
 * them in this process through ValraTecContext, while the remote variant sends them over a
 * ProcessConnection and retries on dead or oversized binder calls. Failures on that path are
 * logged per item and reported to the LANVALIO handler instead of propagating.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;
import android.text.TextUtils;

import app.valratec.ResourceDownloader;
import app.lanvalio.LanvaLioMonitor;
import bundle.BundleKeyStore;
import bundle.BundleResourceHandler;
import cmd.CmdResourceHandler;
import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecLogUtil;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.process.IDynamicReleaseProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.process.ProcessConnection;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.lanvalio.LanvalioInfoProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceResult;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.ExtraData;
import dynamic.release.DynamicResourceChecker;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 资源更新处理器
 */
public abstract class ValraTecDispatcher {
    /**
     * Double-checked locking: volatile makes a thread that reads this outside the synchronized
     * block see a fully constructed dispatcher.
     */
    private static volatile ValraTecDispatcher instance;
    /**
     * Guarded by the class monitor through the synchronized getToolsInstance; in the tools process
     * getInstance stores this same object into instance.
     */
    private static ValraTecDispatcher toolsInstance;

    protected final Context context;
    protected final ResourceDownloader environment;

    /**
     * Raw map keyed by DynamicResourceBizType. Each subclass constructor registers handlers for
     * LANVALIO, BUNDLE, BIRDNEST and CMD, and dispatchInfo and processValraTec look them up by key
     * and cast the result.
     */
    protected final Map handlers = new HashMap();

    public static ValraTecDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (ValraTecDispatcher.class) {
                if (instance == null) {
                    // The variant is fixed on the first call: the tools process gets the
                    // RemoteDispatcher, and every other process gets a LocalDispatcher over the
                    // application context.
                    if (LoggerFactory.getProcessInfo().isToolsProcess()) {
                        instance = getToolsInstance(context);
                    } else {
                        instance = new LocalDispatcher(context.getApplicationContext());
                    }
                }
            }
        }
        return instance;
    }

    /**
     * The tools side's dispatcher (RemoteDispatcher) for the tools side's launcher, in whichever
     * process hosts that side; in the tools process it is also the process's dispatcher.
     */
    public static synchronized ValraTecDispatcher getToolsInstance(Context context) {
        if (toolsInstance == null) toolsInstance = new RemoteDispatcher(context.getApplicationContext());
        return toolsInstance;
    }

    public ResourceDownloader getEnvironment() {
        return environment;
    }

    /**
     * Builds one successful DynamicResourceInfo from the barcode extras and feeds it through
     * processResult with a fresh RpcContext. Any exception is logged and the barcode is dropped,
     * including an unknown bizType string that valueOf rejects.
     */
    public void handleBarcode(Bundle bundle) {
        try {
            DynamicResourceInfo info = new DynamicResourceInfo();
            info.success = Boolean.TRUE;
            info.bizType = DynamicResourceBizType.valueOf(bundle.getString("bizType", DynamicResourceBizType.UNKNOWN.name()));
            // rollBack may arrive as a Boolean or a String. Boolean.TRUE or a string that
            // parseBoolean accepts as "true" (any case) enables rollback; an absent value or any
            // other type means no rollback.
            Object rollBack = bundle.get("rollBack");
            if (rollBack == null) {
                info.rollback = Boolean.FALSE;
            } else {
                if (!(rollBack instanceof Boolean)) {
                    info.rollback = (rollBack instanceof String) && Boolean.parseBoolean((String) rollBack);
                } else {
                    info.rollback = (Boolean) rollBack;
                }
            }
            switch (info.bizType) {
                case BUNDLE:
                    if (!fillItemFromBundle(false, bundle, info)) {
                        return;
                    }
                    DynamicResourceItem item = info.item.get(0);
                    // resStatus 0 marks a rollback, as set in fillItemFromBundle. A bundle
                    // rollback is allowed only for a key recorded by BundleKeyStore: resId "foo"
                    // with resVersion "2" must appear as "foo@2", otherwise nothing is processed.
                    if (item.resStatus == 0) {
                        Set keys = BundleKeyStore.getUpdateBundleKeys(context);
                        String key = item.resId + "@" + item.resVersion;
                        if (keys == null || !keys.contains(key)) {
                            TraceLogger.e("ValraTec", "Failed to rollback Bundle(" + key + "), while updateBundleKeys=" + StringUtil.collection2String(keys));
                            return;
                        }
                    }
                    break;
                case LANVALIO:
                    if (!fillItemFromBundle(true, bundle, info)) {
                        return;
                    }
                    // A lanvalio rollback must target the version currently applied. Items are
                    // then cleared, so the info reaching processResult carries no item.
                    if (info.rollback) {
                        String lanvalioVersion = LoggerFactory.getLogContext().getLanvalioVersion();
                        if (!TextUtils.equals(info.version, lanvalioVersion)) {
                            TraceLogger.e("ValraTec", "Failed to rollback LANVALIO(info.version=" + info.version + "), while current LanvaLio Version is: " + lanvalioVersion);
                            return;
                        }
                        info.item.clear();
                    }
                    break;
                default:
                    TraceLogger.e("ValraTec", "Failed to handle barcode: info.bizType=" + info.bizType);
                    return;

            }
            TraceLogger.i("ValraTec", "handleBarcode() : " + info);
            List<DynamicResourceInfo> list = new ArrayList();
            list.add(info);
            // The result is a one-element list whose success mirrors info.success, which is always
            // TRUE on this path.
            DynamicResourceResult result = new DynamicResourceResult();
            result.success = info.success;
            result.message = "DynamicResourceResult_from_barcode";
            result.info = list;
            processResult(new RpcContext(), result);
        } catch (Throwable e) {
            TraceLogger.w("ValraTec", e);
        }
    }

    /**
     * Creates the info's single item from the extras. It returns false on any exception, such as a
     * missing url (URLDecoder.decode rejects null) or a size that is not an integer, and the
     * caller then abandons the barcode.
     */
    private boolean fillItemFromBundle(boolean isLanvaLio, Bundle bundle, DynamicResourceInfo dynamicResourceInfo) {
        try {
            DynamicResourceItem item = new DynamicResourceItem();
            item.resId = bundle.getString("resId", null);
            item.resVersion = bundle.getString("resVersion", null);
            item.resType = bundle.getString("resType");
            item.resStatus = (dynamicResourceInfo.rollback) ? 0 : 1;
            // For a lanvalio with a non-empty resId, that id becomes the info version, resVersion
            // and issueDesc; e.g. resId "12" gives version "12". Every other case uses version
            // "0".
            if (!isLanvaLio || TextUtils.isEmpty(item.resId)) {
                dynamicResourceInfo.version = "0";
            } else {
                dynamicResourceInfo.version = item.resId;
                item.resVersion = item.resId;
                item.issueDesc = item.resId;
            }
            String md5 = bundle.getString("md5");
            String url = URLDecoder.decode(bundle.getString("url"), "utf-8");
            int size = 0;
            if (bundle.getString("size") != null) {
                size = Integer.parseInt(bundle.getString("size"));
            }
            Object isDiff = bundle.get("isDiff");
            // toString() lets both Boolean true and the string "true" select the diff fields. For
            // a diff, the lanvalio issueDesc set above is overwritten.
            if (isDiff != null && isDiff.toString().equals("true")) {
                item.diffUrl = url;
                item.diffMD5 = md5;
                item.diffFileSize = size;
                item.issueDesc = "action.dynamic.release.barcode";
            } else {
                item.fileUrl = url;
                item.fileMD5 = md5;
                item.fileSize = size;
            }
            // The optional net value travels with the item as an ExtraData entry named "net".
            if (bundle.getString("net", null) != null) {
                List list = new ArrayList();
                list.add(new ExtraData("net", bundle.getString("net")));
                item.resExtraData = list;
            }
            List items = new ArrayList();
            items.add(item);
            dynamicResourceInfo.item = items;
            return true;
        } catch (Throwable e) {
            TraceLogger.w("ValraTec", e);
            return false;
        }
    }

    /**
     * 处理下发的资源描述信息
     *
     * @param result 资源信息
     * @return true. 处理成功
     */
    public synchronized boolean processResult(RpcContext rpcContext, DynamicResourceResult result) {
        LoggerFactory.getTraceLogger().warn("ValraTec", "process DynamicResourceResult: " + result);

        // Sorts result.info in place by ascending bizType value; with values 1 and 3 the
        // comparator returns -2, so the first is handled first. A null info or a null bizType
        // compares as equal to anything. The method is synchronized, so concurrent results are
        // processed one at a time.
        List<DynamicResourceInfo> infos = result.info;
        Collections.sort(infos, new Comparator<DynamicResourceInfo>() {
            @Override
            public int compare(DynamicResourceInfo first, DynamicResourceInfo second) {
                if (first != null && first.bizType != null && second != null && second.bizType != null) {
                    return first.bizType.getValue() - second.bizType.getValue();
                }
                return 0;
            }
        });
        return processInfos(rpcContext, infos);
    }

    /**
     * Each info is checked with a new DynamicResourceChecker, and legal ones are dispatched in
     * sorted order. If none pass, including when the list is empty, the request's callback (when
     * present) gets onError(-3, null) and false is returned.
     */
    private boolean processInfos(RpcContext rpcContext, List<DynamicResourceInfo> infos) {
        boolean confirmItem = false;
        for (DynamicResourceInfo info : infos) {
            if (new DynamicResourceChecker().checkLegal(context, info)) {
                dispatchInfo(rpcContext, info);
                confirmItem = true;
            }
        }
        if (!confirmItem) {
            try {
                IDynamicReleaseCallback callback = rpcContext.callback;
                if (callback != null) {
                    callback.onError(-3, null);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn("ValraTec", e);
            }
        }
        return confirmItem;
    }

    private void dispatchInfo(RpcContext rpcContext, DynamicResourceInfo info) {
        LoggerFactory.getTraceLogger().debug("ValraTec", "process DynamicResourceInfo: " + info);
        // Copies info.item into a new list, so the handler gets an empty list rather than null
        // when the info has no items. An example is a lanvalio rollback whose items handleBarcode
        // cleared.
        List items = new ArrayList<>();
        if (info.item != null && !info.item.isEmpty()) {
            items.addAll(info.item);
        }
        // Only the four registered types reach a handler; any other bizType is ignored.
        switch (info.bizType) {
            case CMD:
            case BUNDLE:
            case BIRDNEST:
            case LANVALIO:
                ((ResourceInfoListener) this.handlers.get(info.bizType)).onResourceInfo(this.context, rpcContext, info, items);
            default:
        }
    }

    /**
     * Never throws: every exception from processRelease is caught here, including a
     * RemoteException rethrown by the remote variant.
     */
    public void processValraTec(String drt, String drv, int triggerFlag, List downloadItemList, List startupItemList, String extParam) {
        try {
            processRelease(drt, drv, triggerFlag, downloadItemList, startupItemList, extParam);
        } catch (Throwable e) {
            // Any failure is logged per item: startup items with 0, download items with 1. The
            // LANVALIO handler is then notified; it is registered by both subclasses.
            if (startupItemList != null && !startupItemList.isEmpty()) {
                Iterator it = startupItemList.iterator();
                while (it.hasNext()) {
                    DynamicReleaseEntity entity = (DynamicReleaseEntity) it.next();
                    ValraTecLogUtil.writeErrorLog(drt, entity.resId, entity.resVersion, 0, "Start|Fail_Remote", e, entity.getLogParams());
                }
            }
            if (downloadItemList != null && !downloadItemList.isEmpty()) {
                Iterator it = downloadItemList.iterator();
                while (it.hasNext()) {
                    DynamicReleaseEntity entity = (DynamicReleaseEntity) it.next();
                    ValraTecLogUtil.writeErrorLog(drt, entity.resId, entity.resVersion, 1, "Start|Download|Verify|Fail_Remote", e, entity.getLogParams());
                }
            }
            ((LanvalioInfoProcessor) this.handlers.get(DynamicResourceBizType.LANVALIO)).reportFailure(downloadItemList, startupItemList, drt, e);
            LoggerFactory.getTraceLogger().error("ValraTec", "processValraTec() exception occur.", e);
        }
    }

    /**
     * Each subclass decides where the lists are processed: in this process, or in another process
     * through ProcessConnection.
     */
    public abstract void processRelease(String drt, String drv, int triggerFlag, List downloadItemList, List startupItemList, String extParam) throws RemoteException;

    /**
     * Private, so only the nested subclasses can extend the dispatcher. The stored context is
     * always the application context.
     */
    private ValraTecDispatcher(Context context) {
        this.context = context.getApplicationContext();
        this.environment = new ResourceDownloader(context);
    }

    /**
     * Processes release requests in the current process by handing them to ValraTecContext.
     */
    static class LocalDispatcher extends ValraTecDispatcher {
        private LocalDispatcher(Context context) {
            super(context);
            this.handlers.put(DynamicResourceBizType.LANVALIO, new LanvalioInfoProcessor());
            this.handlers.put(DynamicResourceBizType.BUNDLE, new BundleResourceHandler());
            this.handlers.put(DynamicResourceBizType.BIRDNEST, new BundleResourceHandler());
            this.handlers.put(DynamicResourceBizType.CMD, new CmdResourceHandler());
        }

        @Override
        public void processRelease(String drt, String drv, int triggerFlag, List downloadItemList, List startupItemList, String extParam) {
            // The internal call takes startupItemList before downloadItemList, the reverse of this
            // method's parameter order. drv is not passed on.
            ValraTecContext.getInstance(this.context).processValraTecInternal(drt, triggerFlag, startupItemList, downloadItemList, extParam);
        }
    }

    /**
     * Sends release requests to the IDynamicReleaseProcessor obtained from a ProcessConnection.
     * Instances are created only through getToolsInstance.
     */
    static class RemoteDispatcher extends ValraTecDispatcher {
        private RemoteDispatcher(Context context) {
            super(context);
            this.handlers.put(DynamicResourceBizType.LANVALIO, new LanvalioInfoProcessor());
            this.handlers.put(DynamicResourceBizType.BUNDLE, new BundleResourceHandler());
            this.handlers.put(DynamicResourceBizType.BIRDNEST, new BundleResourceHandler());
            this.handlers.put(DynamicResourceBizType.CMD, new CmdResourceHandler());
        }

        // 远程连接失效时重新建立连接再试，最多三次
        private DynamicReleaseProcessResult retryProcess(String drt, int triggerFlag, List startupItemList, List downloadItemList, String extParam) throws RemoteException {
            int i = 0;
            ProcessConnection connection = null;
            IDynamicReleaseProcessor processor = null;
            DynamicReleaseProcessResult result = null;
            // The loop runs while there is no result and fewer than three attempts have been made
            // (i = 0, 1, 2). A null result from the processor also triggers another attempt. Each
            // attempt obtains a fresh connection and releases it in finally, even when the call
            // throws.
            while (result == null && i <= 2) {
                connection = ProcessConnection.obtain(context);
                processor = connection.getProcessor();
                try {
                    result = processor.processValraTec(drt, triggerFlag, startupItemList, downloadItemList, extParam);
                } catch (RemoteException e) {
                    LoggerFactory.getTraceLogger().warn("ValraTec", e);
                    // Only a dead binder or an oversized transaction leads to another attempt. Any
                    // other RemoteException ends the loop at once and propagates to the caller.
                    if (!(e instanceof DeadObjectException) && !(e instanceof TransactionTooLargeException)) {
                        throw e;
                    }
                } finally {
                    ProcessConnection.release(context, connection);
                }
                i++;
            }
            // Null when every attempt failed with a retriable error or returned null.
            return result;
        }

        @Override
        public void processRelease(String drt, String drv, int triggerFlag, List downloadItemList, List startupItemList, String extParam) throws RemoteException {
            DynamicReleaseProcessResult result = null;
            long sendTs;
            ProcessConnection connection = null;
            try {
                sendTs = System.currentTimeMillis();
                // The same sendTs is recorded before the IPC call and again after it returns,
                // under the "tools" and "main" tags.
                LanvaLioMonitor.recordEvent("ToolsToMain", "tools", sendTs);

                connection = ProcessConnection.obtain(context);
                result = connection.getProcessor().processValraTec(drt, triggerFlag, startupItemList, downloadItemList, extParam);

                LanvaLioMonitor.recordEvent("ToolsToMain", "main", sendTs);
            } catch (RemoteException e) {
                LoggerFactory.getTraceLogger().warn("ValraTec", e);
                // After a retriable failure, retryProcess makes up to three further attempts on
                // new connections. If it yields nothing, or the error was not retriable, the
                // original exception is rethrown for processValraTec to log and report. An
                // exception thrown inside retryProcess propagates instead.
                if ((e instanceof DeadObjectException) || (e instanceof TransactionTooLargeException)) {
                    result = retryProcess(drt, triggerFlag, startupItemList, downloadItemList, extParam);
                }
                if (result == null) {
                    throw e;
                }
            } finally {
                // The result is only logged; processRelease returns nothing. The first connection
                // is released here, after any retries, which obtain and release their own
                // connections.
                LoggerFactory.getTraceLogger().verbose("ValraTec", "ValraTecProcessService return (don't process). result=" + result + ", drt=" + drt + ", drv=" + drv);
                ProcessConnection.release(context, connection);
            }
        }
    }
}
