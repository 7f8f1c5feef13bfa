/*
 * Holds integer raw-resource ids for worker script variants in a nested holder class, and private
 * constructors keep either class from being instantiated.
 */
package com.alipay.mobile.tinyapp.worker;

/** Raw resource ids of the worker scripts. */
public final class WorkerResources {
  private WorkerResources() {
  }

  public static final class raw {
    public static int create_worker = 2131820546;

    public static int nb_workerjs = 2131820567;

    public static int nb_workerjs_v8 = 2131820568;

    public static int worker = 2131820573;

    public static int workerjs_v8 = 2131820574;

    private raw() {
    }
  }
}
