package com.alipay.dexaop.perf;

/** Thrown when a perf chain is proceeded with another number of parameters than its method has. */
public class ParamSizeErrorException extends RuntimeException {
    public ParamSizeErrorException(String message) {
        super(message);
    }
}
