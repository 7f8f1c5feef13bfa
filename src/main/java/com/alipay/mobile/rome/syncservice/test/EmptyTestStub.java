/*
 * Declares an empty final class with no fields or methods.
 */
package com.alipay.mobile.rome.syncservice.test;

public final class EmptyTestStub {}
