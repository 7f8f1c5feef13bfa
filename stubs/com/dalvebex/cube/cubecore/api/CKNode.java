// Stand-in for the card render engine (not served, not rebuilt): one rendered node of a card page.
package com.dalvebex.cube.cubecore.api;

import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

public class CKNode {
    private final Rect rect;
    private final Attributes attributes;

    public CKNode(Rect rect, Map<String, String> attrs) {
        this.rect = rect;
        this.attributes = new Attributes(attrs);
    }

    public Rect getRect() {
        return rect;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public static class Attributes {
        private final Map<String, String> values;

        Attributes(Map<String, String> values) {
            this.values = values == null ? new HashMap<String, String>() : values;
        }

        public String getStringAttr(String name) {
            return values.get(name);
        }
    }
}
