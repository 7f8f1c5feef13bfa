// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): a page of a mini app.
package com.alibaba.ariver.app.api;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.DataNode;

public interface Page extends DataNode {
    App getApp();

    String getPageId();

    PageContext getPageContext();

    Render getRender();
}
