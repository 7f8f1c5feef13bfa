/*
 * Render with no view, bridge or engine that gives the framework just enough identity for a card:
 * ids derived from the card id, the top activity, and the page it is attached to. Lifecycle,
 * loading, navigation and snapshot calls are no-ops. Queries report fixed values: scroll 0, page
 * id 0, and never destroyed.
 */
package com.mpaas.cube.extension.jsapi.ariver.runtime;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.ExitCallback;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class CubeRender implements Render {

  private String mCardId;

  /**
   * The only mutable state; setPage sets it and getPage returns it.
   */
  private Page mPage;

  public CubeRender(String cardId) {
    mCardId = cardId;
  }

  @Override
  public void init() {

  }

  @Override
  public Activity getActivity() {
    // The activity comes from the environment service's top activity, not from the card, so it is
    // whatever activity is on top when asked.
    RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
    return environmentService.getTopActivity().get();
  }

  @Override
  public String getAppId() {
    // Card id "c1" gives "appid_c1", and a null card id gives "appid_null".
    return "appid_" + mCardId ;
  }

  @Override
  public String getCurrentUri() {
    return "";
  }

  @Override
  public Bundle getStartParams() {
    // Returns a new empty bundle on each call, so changes made by callers are not kept.
    return new Bundle();
  }

  @Override
  public synchronized String getUserAgent() {
    return "cube-agent";
  }

  @Override
  public void setTextSize(int i) {

  }

  @Override
  public View getView() {
    // No native view exists; callers get null here, and also from getRenderBridge, getEngine and
    // getCapture.
    return null;
  }

  @Override
  public RenderBridge getRenderBridge() {
    return null;
  }

  @Override
  public void setPage(Page page) {
    mPage = page;
  }

  @Override
  public DataNode getPage() {
    return mPage;
  }

  @Override
  public void setScrollChangedCallback(ScrollChangedCallback scrollChangedCallback) {

  }

  @Override
  public boolean hasTriggeredLoad() {
    return false;
  }

  @Override
  public void load(LoadParams loadParams) {

  }

  @Override
  public void reload() {

  }

  @Override
  public void onPause() {

  }

  @Override
  public void onResume() {

  }

  @Override
  public void runExit(ExitCallback exitCallback) {

  }

  @Override
  public void goBack(GoBackCallback goBackCallback) {

  }

  @Override
  public int getScrollY() {
    return 0;
  }

  @Override
  public RVEngine getEngine() {
    return null;
  }

  @Override
  public boolean isDestroyed() {
    return false;
  }

  @Override
  public void showErrorView(View view) {

  }

  @Override
  public String getRenderId() {
    // Uses the same scheme as getAppId with the prefix "render_": card id "c1" gives "render_c1".
    return "render_" + mCardId;
  }

  @Override
  public int getPageId() {
    return 0;
  }

  @Override
  public void triggerSaveSnapshot() {

  }

  @Override
  public Bitmap getCapture(int i) {
    return null;
  }

  @Override
  public void destroy() {

  }
}
