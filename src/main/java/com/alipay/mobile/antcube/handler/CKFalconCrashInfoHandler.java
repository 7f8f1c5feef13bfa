/*
 * Attaches the page instance id and template id of a thread to the app's abnormal-context data,
 * under keys made from the thread id. A save-type crash info sets both keys, and any other type
 * clears them.
 */
package com.alipay.mobile.antcube.handler;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.stability.Stability;
import com.dalvebex.cube.cubecore.api.CKPageInstance;
import com.dalvebex.cube.cubecore.api.CKPageInstanceManger;
import com.dalvebex.cube.platform.handler.CKCrashInfo;
import com.dalvebex.cube.platform.handler.ICKCrashInfoHandler;
import com.dalvebex.cube.platform.util.CKLogUtil;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", Level = "product")
public class CKFalconCrashInfoHandler implements ICKCrashInfoHandler {

    public void onCrashInfo(CKCrashInfo crashInfo) {
        try {
            // These keys must match the ones CKErrorHandler.onCrashInfo writes, so both handlers
            // address the same per-thread entries.
            String sceneIdKey = crashInfo.getThreadId() + "_" + "SceneId";
            String templateIdKey = crashInfo.getThreadId() + "_" + "TemplateId";
            // Any type other than CrashInfoTypeSave clears both keys by setting them to null.
            if(crashInfo.getType() == CKCrashInfo.CKCrashInfoType.CrashInfoTypeSave) {
                // The template id carried by the crash info is preferred. The page instance is
                // looked up only when that id is empty.
                String templateId = crashInfo.getTemplateId();
                if(TextUtils.isEmpty(templateId)) {
                    CKPageInstance pageInstance = CKPageInstanceManger.getInstance().getPageInstance(crashInfo.getPageInstanceId());
                    templateId = pageInstance.getTemplateId();
                }
                Stability.getAbnormalApi().setAbnormalContextExtra(sceneIdKey, crashInfo.getPageInstanceId()); // 设置关联key的参数
                Stability.getAbnormalApi().setAbnormalContextExtra(templateIdKey, templateId);
            } else {
                Stability.getAbnormalApi().setAbnormalContextExtra(sceneIdKey, null); // 清除关联key的参数
                Stability.getAbnormalApi().setAbnormalContextExtra(templateIdKey, null);
            }

        } catch (Throwable e){
            CKLogUtil.e("onCrashInfo exception",e);
            CKLogUtil.e("onCrashInfo sceneId:" + crashInfo.getPageInstanceId());
        }
    }

}
