/*
 * Holds the highlight style for span text, defaulting to color #521677FF with height 11, and lets
 * callers swap the whole HighLight through a setter that returns this for chaining.
 */
package com.mpaas.markdown.adapter.html;

import com.mpaas.markdown.adapter.setting.MarkDownBaseSetting;
import com.mpaas.markdown.adapter.setting.bean.HighLight;

public class SpanTextSetting extends MarkDownBaseSetting {

    private HighLight highLight;

    public SpanTextSetting() {
        highLight = new HighLight();
        highLight.setHexColor("#521677FF");
        highLight.setHeight(11);
    }

    public HighLight getHighLight() {
        return highLight;
    }

    public SpanTextSetting setHighLight(HighLight highLight) {
        this.highLight = highLight;
        return this;
    }

}
