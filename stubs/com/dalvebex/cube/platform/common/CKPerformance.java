// Stand-in for the card render engine (not served, not rebuilt): one performance sample of a page instance.
package com.dalvebex.cube.platform.common;

import android.content.Context;

public class CKPerformance {
    private final Context context;
    private final String pageInstanceId;
    private final long timeCost;

    public CKPerformance(Context context, String pageInstanceId, long timeCost) {
        this.context = context;
        this.pageInstanceId = pageInstanceId;
        this.timeCost = timeCost;
    }

    public Context getContext() {
        return context;
    }

    public String getPageInstanceId() {
        return pageInstanceId;
    }

    public long getTimeCost() {
        return timeCost;
    }

    @Override
    public String toString() {
        return "CKPerformance{" + pageInstanceId + ", " + timeCost + "ms}";
    }
}
