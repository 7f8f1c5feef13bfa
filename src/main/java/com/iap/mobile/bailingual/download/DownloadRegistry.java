/*
 * Serialises work per url through one process-wide map of small state records, all guarded by a
 * single static lock. acquire waits until a url's record is free and marks it held (1).
 * markCompleted moves a held record to completed (3), which acquire treats as free again.
 */
package com.iap.mobile.bailingual.download;

import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class DownloadRegistry {

    public static class RequestState {
        /**
         * Read and written only under lock; acquire waits while it is 1 or 2, and treats 0 or 3 as
         * free.
         */
        public int state;

        public RequestState() {
            state = 0;
        }
    }

    public static final Map<String, RequestState> requesters = new HashMap<String, RequestState>();
    public static final Object lock = new Object();

    public Map<String, RequestState> requestStates = new HashMap<String, RequestState>();

    /**
     * One RequestState per url is shared by all callers; the lookup is done under the lock so
     * two threads cannot each create their own.
     */
    public static RequestState getRequester(String url) {
        synchronized (lock) {
            RequestState state = requesters.get(url);
            if (state == null) {
                state = new RequestState();
                requesters.put(url, state);
            }
            return state;
        }
    }

    /**
     * Polls rather than waits. The main thread yields between checks and gives up after 500 ms,
     * while other threads sleep 200 ms and give up after 30 s. False means it timed out, and an
     * interrupt during the sleep becomes a RuntimeException.
     */
    public static boolean acquire(String url) {
        RequestState state = getRequester(url);
        final long start = SystemClock.elapsedRealtime();
        final boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        while (true) {
            synchronized (lock) {
                if (state.state != 1 && state.state != 2) {
                    state.state = 1;
                    break;
                }
            }

            if ((SystemClock.elapsedRealtime() - start) >= (isMainThread ? 500 : 30 * 1000)) {
                return false;
            }

            if (isMainThread) {
                Thread.yield();
            } else {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return true;
    }

    /**
     * Succeeds only from 1; any other state is left as it is and false is returned.
     */
    public static boolean markCompleted(String url) {
        final RequestState state = getRequester(url);
        synchronized (lock) {
            if (state.state != 1) {
                return false;
            }
            state.state = 3;
        }
        return true;
    }
}
