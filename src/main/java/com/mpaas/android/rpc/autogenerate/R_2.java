/*
 * Empty holder class; the private constructor stops any instance from being created.
 */
package com.mpaas.android.rpc.autogenerate;

public final class R_2 {

    private R_2(){}
}
