/*
 * Lets the host supply custom error and loading views for cube cards from props and context.
 */
package com.mpaas.ai.expression.widget.base;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

/**
 * 占位规范
 */
public interface LuiCardPlaceholder {
    View getErrorView(JSONObject props, Context context);

    View getLoadingView(JSONObject props, Context context);
}
