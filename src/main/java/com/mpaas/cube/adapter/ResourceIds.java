/*
 * Empty final class whose private constructor prevents creating instances.
 */
package com.mpaas.cube.adapter;

public final class ResourceIds {
  private ResourceIds() {
  }
}
