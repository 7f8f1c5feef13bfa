// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): the render engine of a page.
package com.alibaba.ariver.engine.api;

public interface RVEngine {
}
