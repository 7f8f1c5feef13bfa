// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): the packaged resources of one mini app.
package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.resource.api.content.ResourceProvider;

public interface ResourceContext {
    ResourceProvider getContentProvider();
}
