/*
 * Tells whether more than a given number of whole seconds have passed since the object was
 * created. The start time is captured once at construction, and toString reports it together with
 * the current elapsed cost.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import java.util.concurrent.TimeUnit;

class StartDelay {
    private final long startTime = System.currentTimeMillis();
    private final long delaySeconds;

    StartDelay(long delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    public boolean hasElapsed() {
        long now = System.currentTimeMillis();
        long cost = TimeUnit.MILLISECONDS.toSeconds(now - startTime);
        // The test is strictly greater, on truncated seconds. With delaySeconds 5, 5999 ms gives
        // cost 5 and false, while 6000 ms gives 6 and true.
        return cost - delaySeconds > 0;
    }

    @Override
    public String toString() {
        long now = System.currentTimeMillis();

        StringBuilder b = new StringBuilder();

        b.append("Delay{");
        b.append("mStart=").append(startTime);
        b.append(", mDelay=").append(delaySeconds);
        b.append(", now=").append(now);
        b.append(", cost=").append(TimeUnit.MILLISECONDS.toSeconds(now - startTime));
        b.append("}");

        return b.toString();
    }
}
