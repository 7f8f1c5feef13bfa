// Stand-in for the card render engine (not served, not rebuilt): the card's render surface. Rendering here is plain: each top-level value of
// the card's data becomes one text line ("key: value") in a vertical list; nested objects are shown as JSON.
package com.dalvebex.cube.cubecore.api;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class CKFalconView extends LinearLayout {
    private boolean destroyed;

    public CKFalconView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void render(String templateId, JSONObject data) {
        removeAllViews();
        setTag(templateId);
        if (data == null) {
            return;
        }
        for (Map.Entry<String, Object> e : data.entrySet()) {
            TextView line = new TextView(getContext());
            line.setText(e.getKey() + ": " + e.getValue());
            addView(line);
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void onDestroy() {
        destroyed = true;
        removeAllViews();
    }
}
