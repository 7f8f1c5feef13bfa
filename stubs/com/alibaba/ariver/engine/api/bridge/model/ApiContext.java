// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): the context of one bridge call; the project's code only receives it.
package com.alibaba.ariver.engine.api.bridge.model;

public interface ApiContext {
}
