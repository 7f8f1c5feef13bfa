// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): a permission a node may ask for.
package com.alibaba.ariver.kernel.api.security;

public interface Permission {
    String authority();
}
