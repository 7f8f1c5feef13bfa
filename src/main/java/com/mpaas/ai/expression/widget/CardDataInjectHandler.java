/*
 * Single-method hook that maps a card's JSONObject to another JSONObject.
 */
package com.mpaas.ai.expression.widget;

import com.alibaba.fastjson.JSONObject;

/**
 * @Description: 卡片数据注入接口
 */
public interface CardDataInjectHandler {

    JSONObject getBizInject(JSONObject jsonObject);

}
