// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): a page renderer.
package com.alibaba.ariver.engine.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.ExitCallback;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.node.DataNode;

public interface Render {
    void init();
    Activity getActivity();
    String getAppId();
    String getCurrentUri();
    Bundle getStartParams();
    String getUserAgent();
    void setTextSize(int i);
    View getView();
    RenderBridge getRenderBridge();
    void setPage(Page page);
    DataNode getPage();
    void setScrollChangedCallback(ScrollChangedCallback scrollChangedCallback);
    boolean hasTriggeredLoad();
    void load(LoadParams loadParams);
    void reload();
    void onPause();
    void onResume();
    void runExit(ExitCallback exitCallback);
    void goBack(GoBackCallback goBackCallback);
    int getScrollY();
    RVEngine getEngine();
    boolean isDestroyed();
    void showErrorView(View view);
    String getRenderId();
    int getPageId();
    void triggerSaveSnapshot();
    Bitmap getCapture(int i);
    void destroy();
}
