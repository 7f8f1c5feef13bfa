/*
 * Minimal app node for a card; it attaches to the given app manager and initializes under the card
 * id.
 */
package com.mpaas.cube.extension.jsapi.ariver.runtime;

import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class CubeApp extends AppNode {

    public CubeApp(MockAppManager appManager, String id){
        super(appManager);
        Bundle bundle = new Bundle();
        bundle.putString("appId", id);
        // Passes the id as the app id, a bundle holding it under "appId", and an empty second
        // bundle.
        init(id, bundle, new Bundle());
    }

}
