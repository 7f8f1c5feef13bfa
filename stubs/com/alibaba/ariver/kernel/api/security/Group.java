// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): a permission group.
package com.alibaba.ariver.kernel.api.security;

public enum Group { NONE, NORMAL, INNER }
