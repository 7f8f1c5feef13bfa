// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): the kernel's thread pools.
package com.alibaba.ariver.kernel.common.service.executor;

public enum ExecutorType {
    URGENT, NORMAL, IO
}
