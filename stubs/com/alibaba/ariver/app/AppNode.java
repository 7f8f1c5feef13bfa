// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): a mini app node under an app manager.
package com.alibaba.ariver.app;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.Page;

public class AppNode implements App {
    private final AppManager appManager;
    private String appId;
    private Bundle startParams;
    private Page activePage;

    public AppNode(AppManager appManager) {
        this.appManager = appManager;
    }

    public void init(String appId, Bundle startParams, Bundle sceneParams) {
        this.appId = appId;
        this.startParams = startParams;
    }

    public AppManager getAppManager() {
        return appManager;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    public Bundle getStartParams() {
        return startParams;
    }

    @Override
    public Page getActivePage() {
        return activePage;
    }

    public void setActivePage(Page page) {
        activePage = page;
    }
}
