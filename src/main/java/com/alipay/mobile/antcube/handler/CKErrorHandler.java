/*
 * Turns engine exceptions into performance events. It filters them by error code and forwards most
 * of them to an optional delegate handler. It then builds a string map of version, error, template
 * and page details, which is sent to the performance handler as "exception_" plus the error code's
 * ordinal. Separately, it records the page and template of a crashing thread as abnormal-context
 * extras.
 */
package com.alipay.mobile.antcube.handler;

import android.text.TextUtils;

import com.alipay.mobile.antcube.falcon.CrystalTrackingType;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.stability.Stability;
import com.dalvebex.cube.antcrystal.api.CubeCardExtra;
import com.dalvebex.cube.antcrystal.api.CubeServiceProvider;
import com.dalvebex.cube.cubebridge.CubeKit;
import com.dalvebex.cube.cubecore.api.CKPageInstance;
import com.dalvebex.cube.cubecore.api.CKPageInstanceManger;
import com.dalvebex.cube.platform.handler.CKCrashInfo;
import com.dalvebex.cube.platform.handler.CKErrorType;
import com.dalvebex.cube.platform.handler.CKException;
import com.dalvebex.cube.platform.handler.ICKExceptionHandler;
import com.dalvebex.cube.platform.util.CKLogUtil;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", Level = "product")
public class CKErrorHandler implements ICKExceptionHandler {

    /**
     * Optional delegate set through setExceptionHandler. It receives every accepted error except
     * WHITE_SCREEN and MEMORY_LEAK.
     */
    private ICKExceptionHandler mExceptionHandler ;

    private CubeCardExtra listener;

    /**
     * Decides the engine_type label: the Falcon type gives FALCON_WALLET, and any other type gives
     * TINY_APP.
     */
    CubeKit.CKEngineType mEngineType ;
    public CKErrorHandler(CubeKit.CKEngineType engineType) {
        mEngineType = engineType;
    }

    @Override
    public void error(CKException exception) {
        // Codes rejected here are dropped before the delegate or the performance report sees them.
        if(!CrystalTrackingType.isValidException(exception.getErrCode().ordinal())){
            return ;
        }
        // Forwarding happens before the report is built, so the delegate runs even when building
        // the report later throws.
        if(mExceptionHandler != null && exception.getErrCode() != CKErrorType.WHITE_SCREEN && exception.getErrCode() != CKErrorType.MEMORY_LEAK){
            mExceptionHandler.error(exception);
        }
        Map<String ,String > info = new HashMap<>() ;
        info.put("version",CubeKit.getVersion());
        info.put("fail_name",exception.getErrCode().name());
        info.put("fail_code",exception.getTitle());
        info.put("fail_reason",exception.getException());
        info.put("engine_type", mEngineType == CubeKit.CKEngineType.CKEngineTypeFalcon ? "FALCON_WALLET":"TINY_APP");
        String templateId = "unknown" ;
        String templateName = "unknown" ;
        String templateVersion = "unknown" ;
        // Template values start as "unknown" and come from the extension params when present.
        // Values under these keys must be Strings, or the casts throw.
        if (exception.getExtParams() != null) {
            if (exception.getExtParams().containsKey("template_id")) {
                templateId = (String)exception.getExtParams().get("template_id");
            }
            if (exception.getExtParams().containsKey("template_name")) {
                templateName = (String)exception.getExtParams().get("template_name");
            }
            if (exception.getExtParams().containsKey("template_version")) {
                templateVersion = (String)exception.getExtParams().get("template_version");
            }
        }
        info.put("template_id",templateId);
        info.put("template_name",templateName);
        info.put("template_version",templateVersion);
        // When a page instance is found, its data overrides the extension params. If the id is set
        // but no instance exists, the extension values stay, and biz_code and support_js are left
        // out.
        if (!TextUtils.isEmpty(exception.getPageInstanceId())){
            CKPageInstance pageInstance = CKPageInstanceManger.getInstance().getPageInstance(exception.getPageInstanceId());
            if (pageInstance != null){
                info.put("appId",pageInstance.getExtraAppTag());
                info.put("pageUrl",pageInstance.getBundleUrl());
                String bizCode = pageInstance.getBizCode();
                // Only an id containing @ replaces the earlier value, cut at the first @, so
                // "card@12" becomes "card". Otherwise the extension-param id stays.
                if(!TextUtils.isEmpty(pageInstance.getTemplateId()) && pageInstance.getTemplateId().contains("@")){
                    templateId = pageInstance.getTemplateId().substring(0,pageInstance.getTemplateId().indexOf("@"));
                }
                // Name and version are taken from the page instance unconditionally. An empty
                // result becomes "unknown" below.
                templateName = pageInstance.getTemplateName() ;
                templateVersion = pageInstance.getTemplateVersion() ;

                if (TextUtils.isEmpty(bizCode)){
                    bizCode = "unknown" ;
                }
                if (TextUtils.isEmpty(templateId)){
                    templateId = "unknown" ;
                }
                if (TextUtils.isEmpty(templateName)){
                    templateName = "unknown" ;
                }
                if (TextUtils.isEmpty(templateVersion)){
                    templateVersion = "unknown" ;
                }
                boolean supportJS = pageInstance.isSupportJs();

                info.put("biz_code",bizCode);
                info.put("template_id",templateId) ;
                info.put("template_name",templateName) ;
                info.put("template_version",templateVersion) ;
                info.put("support_js",supportJS ? "true" : "false") ;
                CKLogUtil.i("error print "+pageInstance.getExtraAppTag()+" url "+pageInstance.getBundleUrl()+"error "+exception.toString());
            }
        }



        // The event name depends on the enum ordinal, for example ordinal 3 gives "exception_3".
        // Reordering CKErrorType renames every event after the moved entry.
        CubeServiceProvider.getInstance().getPerformanceHandler().performance("exception_"+ exception.getErrCode().ordinal(), info);

    }

    public void onCrashInfo(CKCrashInfo crashInfo) {
        try {
            // Keys are scoped per thread. A thread id of 42 gives "42_SceneId" and
            // "42_TemplateId".
            String sceneIdKey = crashInfo.getThreadId() +"_"+ "SceneId";
            Stability.getAbnormalApi().setAbnormalContextExtra(sceneIdKey , crashInfo.getPageInstanceId()); // 设置关联key的参数

            String pageInstanceKey = crashInfo.getThreadId() +"_"+ "TemplateId";
            CKPageInstance pageInstance = CKPageInstanceManger.getInstance().getPageInstance(crashInfo.getPageInstanceId());
            String templateId = pageInstance.getTemplateId();
            Stability.getAbnormalApi().setAbnormalContextExtra(pageInstanceKey , templateId);
        } catch (Throwable e){
            CKLogUtil.e("onCrashInfo exception",e);
            CKLogUtil.e("onCrashInfo sceneId:" + crashInfo.getPageInstanceId());
        }

    }

    public void setExceptionHandler(ICKExceptionHandler handler) {
        mExceptionHandler = handler ;
    }

    public void setExceptionListener(CubeCardExtra card) {
    }

}
