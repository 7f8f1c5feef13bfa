/*
 * Contract for a destroyable view exposing a state and content container.
 */
package com.mpaas.ai.expression;

import android.view.ViewGroup;

public interface LuiView {

    final static String TAG = "LV";

    void destroy();

    int getState();

    ViewGroup getContentView();
}
