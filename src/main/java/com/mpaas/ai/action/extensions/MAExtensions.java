/*
 * Extension type with a static register method whose body is empty, so calling it leaves the given
 * list unchanged.
 */
package com.mpaas.ai.action.extensions;

import com.dalvebex.cube.antcrystal.api.g_2;

import java.util.List;

public class MAExtensions extends g_2 {

    public static void register(List list) {

    }

}
