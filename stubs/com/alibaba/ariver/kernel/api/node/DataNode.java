// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): a node that carries page data.
package com.alibaba.ariver.kernel.api.node;

public interface DataNode {
}
