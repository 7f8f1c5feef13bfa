// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): sends messages to a render.
package com.alibaba.ariver.engine.api.bridge;

public interface RenderBridge {
}
