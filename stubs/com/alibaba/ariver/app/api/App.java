// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): a running mini app.
package com.alibaba.ariver.app.api;

public interface App {
    String getAppId();

    Page getActivePage();
}
