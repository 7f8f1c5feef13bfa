/*
 * Empty holder class; the private constructor blocks creating instances.
 */
package com.alipay.android.phone.mobilecommon.cloudfix;

public final class CloudfixResources {
  private CloudfixResources() {
  }
}
