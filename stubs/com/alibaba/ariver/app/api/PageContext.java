// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): the UI context of a page.
package com.alibaba.ariver.app.api;

public interface PageContext {
}
