/*
 * Wraps one interceptor of a chain to time its own work before and after the inner part of the
 * chain. All wrappers of one chain share per-thread enter and exit lists, with one pair of lists
 * for each argument count from 0 to 4. Each wrapper appends an enter stamp before delegating and
 * prepends an exit stamp in finally, so once the outermost wrapper finishes, both lists hold the
 * interceptors in the same chain order. Only the wrapper of the first interceptor reports: it
 * pairs neighbouring stamps into per-interceptor times for PerfRecorder, then clears the lists.
 */
package com.alipay.dexaop.perf;

import android.os.SystemClock;
import android.util.Pair;

import com.alipay.dexaop.PerfRecorder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AnalyzablePerfInterceptor extends PerfInterceptor {
    /**
     * Indexed by argument count and shared with the other wrappers built for the same chain, so
     * stamps from all of them land in one list per thread.
     */
    private final ThreadLocal[] enterTimes;
    private final ThreadLocal[] exitTimes;
    private final PerfInterceptor interceptor;
    /**
     * True when the wrapped interceptor is at index 0 of the unwrapped list, so this wrapper exits
     * last and sees every stamp of the call.
     */
    private final boolean isFirst;
    private final String pointName;
    /**
     * Once set, this wrapper stops reporting and instead discards the current thread's lists on
     * every later exit.
     */
    private boolean broken = false;

    public AnalyzablePerfInterceptor(String pointName, PerfInterceptor interceptor, List<PerfInterceptor> perfInterceptors,
            ThreadLocal<List<Pair<PerfInterceptor, Long>>>[] enterTimes, ThreadLocal<List<Pair<PerfInterceptor, Long>>>[] exitTimes) {
        this.interceptor = interceptor;
        this.enterTimes = enterTimes;
        this.exitTimes = exitTimes;
        this.isFirst = perfInterceptors.indexOf(interceptor) == 0;
        this.pointName = pointName;
    }

    /**
     * Enter stamps are appended, so the list runs from outermost to innermost.
     */
    private void recordEnterTime(int paramsCount) {
        long nanos = SystemClock.elapsedRealtimeNanos();
        ThreadLocal local = this.enterTimes[paramsCount];
        List timeList = (List) local.get();
        if (timeList == null) {
            timeList = new ArrayList();
            local.set(timeList);
        }

        timeList.add(new Pair(this.interceptor, nanos));
    }

    /**
     * With enter stamps A100, B130, Origin150 and exits Origin400, B420, A460, the exit list reads
     * A460, B420, O400. A then reports running 30 and release 40, and B reports 20 and 20.
     */
    private void reportElapsed(int paramsCount, String callerMethodName) {
        if (!this.broken) {
            PerfRecorder.recordCallStackIfNeed(callerMethodName);
            List enterList = (List) this.enterTimes[paramsCount].get();
            List exitList = (List) this.exitTimes[paramsCount].get();
            if (enterList != null && exitList != null) {
                if (enterList.size() == exitList.size()) {
                    // The loop stops before the last entry because each time needs the next
                    // entry's stamp. The innermost entry has no inner neighbour.
                    for (int i = 0; i < enterList.size() - 1; ++i) {
                        Pair enterPair = (Pair) enterList.get(i);
                        Pair exitPair = (Pair) exitList.get(i);
                        // Mismatched identities mean the stamps do not nest as expected. Reporting
                        // is given up for good, and these lists are removed on the next exit.
                        if (enterPair.first != exitPair.first) {
                            this.broken = true;
                            return;
                        }

                        PerfInterceptor interceptor = (PerfInterceptor) enterPair.first;
                        if (!(interceptor instanceof OriginInterceptor)) {
                            long enterTime = ((Long) enterPair.second).longValue();
                            // Running time runs from this interceptor's entry to the next one's
                            // entry. Release time runs from the inner interceptor's exit to this
                            // one's exit.
                            long selfRunningTime = ((Long) ((Pair) enterList.get(i + 1)).second) - enterTime;
                            long selfReleaseTime = ((Long) exitPair.second) - (Long) ((Pair) exitList.get(i + 1)).second;
                            PerfRecorder.report(interceptor.getClass().getName(), this.pointName, selfRunningTime, selfReleaseTime);
                        }
                    }

                    enterList.clear();
                    exitList.clear();
                } else if (enterList.size() > 1000 || exitList.size() > 1000) {
                    enterList.clear();
                    exitList.clear();
                    this.broken = true;
                }

            } else {
                this.broken = true;
            }
        } else {
            // remove() drops this thread's lists, and the next recordEnterTime starts a fresh one.
            this.enterTimes[paramsCount].remove();
            this.exitTimes[paramsCount].remove();
        }
    }

    private void recordExitTime(int paramsCount) {
        long nanos = SystemClock.elapsedRealtimeNanos();
        ThreadLocal local = this.exitTimes[paramsCount];
        List timeList = (List) local.get();
        if (timeList == null) {
            // A LinkedList is used because every exit stamp is inserted at the front.
            timeList = new LinkedList();
            local.set(timeList);
        }

        // Prepending reverses the innermost-first exit order, so index i matches the same
        // interceptor in the enter list.
        timeList.add(0, new Pair(this.interceptor, nanos));
    }

    @Override
    public Object intercept0(PerfChain chain, Object proxy, int expectCount) {
        Object obj;
        try {
            this.recordEnterTime(0);
            obj = this.interceptor.intercept0(chain, proxy, expectCount);
        } finally {
            this.recordExitTime(0);
            if (this.isFirst) {
                this.reportElapsed(0, chain.proxyMethodName());
            }

        }

        return obj;
    }

    @Override
    public Object intercept1(PerfChain chain, Object proxy, Object a0, int expectCount) {
        Object obj;
        try {
            this.recordEnterTime(1);
            obj = this.interceptor.intercept1(chain, proxy, a0, expectCount);
        } finally {
            this.recordExitTime(1);
            if (this.isFirst) {
                this.reportElapsed(1, chain.proxyMethodName());
            }

        }

        return obj;
    }

    @Override
    public Object intercept2(PerfChain chain, Object proxy, Object a0, Object a1, int expectCount) {
        Object obj;
        try {
            this.recordEnterTime(2);
            obj = this.interceptor.intercept2(chain, proxy, a0, a1, expectCount);
        } finally {
            this.recordExitTime(2);
            if (this.isFirst) {
                this.reportElapsed(2, chain.proxyMethodName());
            }

        }

        return obj;
    }

    @Override
    public Object intercept3(PerfChain chain, Object proxy, Object a0, Object a1, Object a2, int expectCount) {
        Object obj;
        try {
            this.recordEnterTime(3);
            obj = this.interceptor.intercept3(chain, proxy, a0, a1, a2, expectCount);
        } finally {
            this.recordExitTime(3);
            if (this.isFirst) {
                this.reportElapsed(3, chain.proxyMethodName());
            }

        }

        return obj;
    }

    @Override
    public Object intercept4(PerfChain chain, Object proxy, Object a0, Object a1, Object a2, Object a3, int expectCount) {
        Object obj;
        try {
            this.recordEnterTime(4);
            obj = this.interceptor.intercept4(chain, proxy, a0, a1, a2, a3, expectCount);
        } finally {
            this.recordExitTime(4);
            if (this.isFirst) {
                this.reportElapsed(4, chain.proxyMethodName());
            }

        }

        return obj;
    }

    /**
     * It overrides nothing, so it forwards straight to chain.proceedN. The registry appends it
     * last, so its stamps bracket the rest of the call.
     */
    static class OriginInterceptor extends PerfInterceptor {
    }
}
