// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): which kernel instance a node belongs to.
package com.alibaba.ariver.kernel.common.multiinstance;

public enum InstanceType { DEFAULT, ALIPAY }
