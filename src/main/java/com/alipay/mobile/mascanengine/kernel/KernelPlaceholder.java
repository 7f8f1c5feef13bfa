package com.alipay.mobile.mascanengine.kernel;

/**
 * Empty placeholder class of the 'kernel' package.
 */
public final class KernelPlaceholder {}
