// Stand-in for the card render engine (not served, not rebuilt): a single page view of an engine app.
package com.dalvebex.cube.cubecore.api;

import android.content.Context;
import android.widget.FrameLayout;

public class CKView extends FrameLayout {
    private final String appInstanceId;

    public CKView(Context context, String appInstanceId) {
        super(context);
        this.appInstanceId = appInstanceId;
    }

    public String getAppInstanceId() {
        return appInstanceId;
    }
}
