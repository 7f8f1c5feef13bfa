/*
 * Creates H5MapContainer controllers and initializes each one against the active page of the app
 * found for a given id.
 */
package com.alipay.mobile.antcube.handler;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.platform.handler.ICKMapHandler;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", Level = "product")
public class CKMapHandler implements ICKMapHandler {



	/**
	 * 构建一个mapController.
	 *
	 * @return mapController
	 */
	@Override
	public H5MapContainer constructMapController() {
		H5MapContainer mapController = new H5MapContainer();
		return mapController;
	}

	@Override
	public boolean onCreateMapController(Context context, H5MapContainer mapController, String ariverPageInstanceId) {
		// Returns false when the context or controller is null, the id is empty, or no app
		// matches, and onCreate is then not called. It returns true only after onCreate runs.
		if (context != null && mapController != null && !TextUtils.isEmpty(ariverPageInstanceId)) {
			AppManager appManager  = RVProxy.get(AppManager.class);
			// The page instance id is passed to findAppByAppId as the app id.
			App app = appManager.findAppByAppId(ariverPageInstanceId);
			if(app != null){
				mapController.onCreate(context, app.getActivePage());
				return true;
			}
			return false;
		}
		return false;
	}

}
