// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): one JS API call: the calling node, the action name and its params.
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.fastjson.JSONObject;

public class NativeCallContext {
    private DataNode node;
    private String name;
    private JSONObject params;

    public DataNode getNode() { return node; }

    public String getName() { return name; }

    public JSONObject getParams() { return params; }

    public static class Builder {
        private final NativeCallContext c = new NativeCallContext();

        public Builder node(DataNode node) { c.node = node; return this; }

        public Builder name(String name) { c.name = name; return this; }

        public Builder params(JSONObject params) { c.params = params; return this; }

        public NativeCallContext build() { return c; }
    }
}
