/*
 * Page node for a card that keeps the page id as its card id and supplies a context and a render
 * for it.
 */
package com.mpaas.cube.extension.jsapi.ariver.runtime;

import android.os.Bundle;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.Render;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class CubePage extends PageNode {

  private String mCardId;

  public CubePage(App app, String id, Bundle extras, Bundle startParams) {
    super(app, id, extras, startParams);
    mCardId = id;
  }

  @Override
  public PageContext getPageContext() {
    // Builds a fresh CubePageContext on each call, so no context state survives between calls.
    return new CubePageContext();
  }

  @Override
  public Render getRender() {
    // Also builds a new CubeRender on each call, so a page set through setPage on one returned
    // render is not seen on the next one.
    return new CubeRender(mCardId);
  }
}
