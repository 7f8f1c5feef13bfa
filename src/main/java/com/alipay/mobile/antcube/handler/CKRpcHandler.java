/*
 * Adapts the Cube platform's template fetch to the mPaaS RPC gateway. fetchTemplateInfo passes a
 * list of ErrorInfo entries to createRequest, which builds a protobuf request, and then calls
 * getCubekitResource on an RPC proxy created on first use. It turns the response into a Section:
 * the enabled flag and label copy the server's success flag and message, and the items hold one
 * ContentCard per returned resource. The service and the proxy stay in instance fields, so later
 * calls reuse the same proxy and the same gateway setting.
 */
package com.alipay.mobile.antcube.handler;

import app.model.ContentCard;
import app.model.ContentCard.ErrorInfo;
import app.model.ContentCard.Section;

import android.text.TextUtils;

import com.alipay.mobile.antcube.rpc.cubekit.CubekitRpcFacade;
import com.alipay.mobile.antcube.rpc.cubekit.model.CubekitTemplateRequestPbPB;
import com.alipay.mobile.antcube.rpc.cubekit.model.CubekitTemplateResourcePB;
import com.alipay.mobile.antcube.rpc.cubekit.model.CubekitTemplateResponsePbPB;
import com.alipay.mobile.antcube.rpc.cubekit.model.TemplateRequestParamPB;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.MpaasPropertiesUtil;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.RpcService;
import com.dalvebex.cube.antcrystal.api.CubeRpcHandler;
import com.dalvebex.cube.platform.util.CKLogUtil;
import com.ta.utdid2.device.UTDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * RPC接口的适配
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class CKRpcHandler implements CubeRpcHandler {

    // rpc服务
    private RpcService mRpcService;

    /**
     * Assigned only inside fetchTemplateInfo's mRpcService null check, so it is set together with
     * mRpcService on the first call and reused after that.
     */
    private CubekitRpcFacade cubekitRpcFacade;

    /**
     * Takes device, user and app values from the logging context and DeviceInfo. It then maps each
     * entry to a TemplateRequestParamPB, keeping list order, with code becoming templateId and
     * message becoming requestVersion.
     */
    private CubekitTemplateRequestPbPB createRequest(List<ErrorInfo> templateIds) {
        CubekitTemplateRequestPbPB request = new CubekitTemplateRequestPbPB();
        request.platform = "ANDROID";
        request.productVersion = LoggerFactory.getLogContext().getProductVersion();
        request.utdid = UTDevice.getUtdid(LauncherApplicationAgent.getInstance().getApplicationContext());
        request.phoneBrand = DeviceInfo.getInstance().getmMobileBrand();
        request.phoneModel = DeviceInfo.getInstance().getmMobileModel();
        request.osVersion = DeviceInfo.getInstance().getOsVersion();
        request.netType =
            DeviceInfo.createInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).getAccessPoint();
        request.userId = LoggerFactory.getLogContext().getUserId();
        List<TemplateRequestParamPB> templateRequestParams = new ArrayList<>();
        // Each loop pass overwrites this, so the request carries the detail of the last entry;
        // entries with details "1.0" and then "2.0" send "2.0".
        String cubeSdkVersion = "";
        for (ErrorInfo value : templateIds) {
            TemplateRequestParamPB p = new TemplateRequestParamPB();
            p.templateId = value.code;
            p.requestVersion = value.message;
            cubeSdkVersion = value.detail;
            templateRequestParams.add(p);
        }
        request.extraParam = null;
        request.cubeSdkVersion = cubeSdkVersion;
        request.templateRequestParams = templateRequestParams;
        CKLogUtil.i("CKRpcHandler", "rpc request: " + request);
        return request;
    }

    /**
     * Returns null in three cases: the list is null or empty, no response comes back, or a
     * Throwable is caught. Otherwise it returns a Section, whose items are filled only when the
     * server reports success and sends at least one resource.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Section fetchTemplateInfo(List<ErrorInfo> templateIds) {
        CKLogUtil.i("CKRpcHandler", "fetchTemplateInfo entrance.");
        if (templateIds == null || templateIds.isEmpty()) {
            CKLogUtil.e("CKRpcHandler", "fetchTemplateInfo param null.");
            return null;
        }
        try {
            // On the first call only, this looks up the RpcService and builds the facade proxy. If
            // the mPaaS properties yield a non-empty gateway address, the proxy's invoke context
            // is pointed at it; otherwise the context is left unchanged.
            if (null == mRpcService) {
                mRpcService = (RpcService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                cubekitRpcFacade = mRpcService.getRpcProxy(CubekitRpcFacade.class);
                RpcInvokeContext context = mRpcService.getRpcInvokeContext(cubekitRpcFacade);
                String gwUrl = MpaasPropertiesUtil.getMpaasapi(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
                if (!TextUtils.isEmpty(gwUrl)) {
                    context.setGwUrl(gwUrl);
                }
            }

            // Any exception thrown while building the request or making the call is caught below
            // and turns into a null result.
            CubekitTemplateResponsePbPB response = cubekitRpcFacade.getCubekitResource(createRequest(templateIds));
            if (response == null) {
                CKLogUtil.e("CKRpcHandler", "fetchTemplateInfo error: no response");
                return null;
            }
            Section section = new Section();
            section.enabled = response.success;
            section.label = response.message;
            // On failure the Section keeps the flag and message but has no items, so callers can
            // tell a server refusal from the null returned for a missing response or an exception.
            if (!response.success) {
                CKLogUtil.e("CKRpcHandler", "fetchTemplateInfo msg:" + response.message);
                return section;
            }
            List<CubekitTemplateResourcePB> templateResources = response.resources;
            if (templateResources == null || templateResources.isEmpty()) {
                CKLogUtil.e("CKRpcHandler", "fetchTemplateInfo result empty.");
                return section;
            }
            List<ContentCard> result = new ArrayList<>();
            // One ContentCard per resource, in the order the server sent them, with each value
            // passed through as received, including nulls.
            for (CubekitTemplateResourcePB temp : templateResources) {
                result.add(new ContentCard(temp.fileMD5, temp.fileUrl, temp.templateId,
                    temp.templateResourceVersion, temp.extendInfo));
            }
            section.items = result;
            CKLogUtil.i("CKRpcHandler", "fetchTemplateInfo result " + result.size());
            return section;
        } catch (Throwable e) {
            CKLogUtil.e("CKRpcHandler", e);
            return null;
        }
    }
}
