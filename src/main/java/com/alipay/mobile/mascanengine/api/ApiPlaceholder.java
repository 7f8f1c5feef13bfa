package com.alipay.mobile.mascanengine.api;

/**
 * Empty placeholder class of the 'api' package.
 */
public final class ApiPlaceholder {}
