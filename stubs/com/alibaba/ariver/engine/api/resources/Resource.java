// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): a packaged resource of a mini app.
package com.alibaba.ariver.engine.api.resources;

import java.io.InputStream;

public interface Resource {
    InputStream getStream();
}
