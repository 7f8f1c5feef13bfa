/*
 * Empty abstract base type with no fields or methods.
 */
package com.alipay.mobile.antcube.util;

public abstract class CubeUtilBase {
}
