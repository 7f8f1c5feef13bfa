// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): looks a url up in a mini app's package.
package com.alibaba.ariver.resource.api.content;

import com.alibaba.ariver.engine.api.resources.Resource;

public interface ResourceProvider {
    /** The packaged resource for url, or null when the package has none. */
    Resource getContent(String url);
}
