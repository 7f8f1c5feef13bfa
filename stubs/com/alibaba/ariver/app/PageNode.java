// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): a page node of a mini app.
package com.alibaba.ariver.app;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;

public abstract class PageNode implements Page {
    private final App app;
    private final String pageId;
    private final Bundle extras;
    private final Bundle startParams;

    public PageNode(App app, String pageId, Bundle extras, Bundle startParams) {
        this.app = app;
        this.pageId = pageId;
        this.extras = extras;
        this.startParams = startParams;
        if (app instanceof AppNode) {
            ((AppNode) app).setActivePage(this);
        }
    }

    @Override
    public App getApp() {
        return app;
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    public Bundle getStartParams() {
        return startParams;
    }
}
