/*
 * Collects process-wide performance counters in static concurrent maps. report accumulates pre and
 * post nanoseconds and a call count for each pair of proxy method and interceptor name. While
 * stack recording is enabled, recordCallStackIfNeed counts calls per caller class and per proxy
 * method. Counters are created lazily by check, lock, re-check, so concurrent first calls share
 * one object, and later updates are atomic adds. Readers get detached views: getPerfData
 * deep-copies the timings, dumpStack returns entry lists sorted by count, and clearData empties
 * all three maps.
 */
package com.alipay.dexaop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Recorder of performance
 */
public class PerfRecorder {


    /**
     * The outer key is the proxy method and the inner key is the interceptor name; report creates
     * each inner ConcurrentHashMap on first use.
     */
    private static final Map<String, Map<String, PerfModel>> perfData = new ConcurrentHashMap<>();
    /**
     * Keyed by caller class name plus proxy method, e.g. "com.example.Foo<m1>"; this map only
     * grows while stack recording is enabled.
     */
    private static final Map<String, AtomicInteger> stackCounts = new ConcurrentHashMap<>();
    private static final Map<String, AtomicInteger> proxyCounts = new ConcurrentHashMap<>();

    public static class PerfModel {
        public AtomicLong preCostTimeNano = new AtomicLong();
        public AtomicLong postCostTimeNano = new AtomicLong();
        /**
         * Incremented once per report call; DumpUtils divides the summed times by it to get
         * averages.
         */
        public AtomicLong count = new AtomicLong();

        @Override
        public String toString() {
            return "PerfModel{" +
                    "preCostTime:" + preCostTimeNano.get() + "ns, " +
                    "postCostTime:" + postCostTimeNano.get() + "ns, " +
                    "count:" + count.get() +
                    '}';
        }
    }

    public static class SortStackInfo {

        /**
         * The entries come from the live maps, so their AtomicInteger values keep changing after
         * sorting and may print higher than the counts used to order them.
         */
        public final List<Map.Entry<String, AtomicInteger>> stackCounter = new ArrayList<>();
        public final List<Map.Entry<String, AtomicInteger>> proxyCounter = new ArrayList<>();

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("\nstackCounter:\n");
            for (Map.Entry<String, AtomicInteger> entry : stackCounter) {
                builder.append("\t")
                        .append(entry.getKey())
                        .append("=")
                        .append(entry.getValue().get())
                        .append("\n");
            }

            builder.append("proxyCounter:\n");
            for (Map.Entry<String, AtomicInteger> entry : proxyCounter) {
                builder.append("\t")
                        .append(entry.getKey())
                        .append("=")
                        .append(entry.getValue().get())
                        .append("\n");
            }
            return builder.toString();
        }
    }

    private static boolean stackRecordEnabled = false;
    /**
     * A prefix stays set after recording is disabled, so re-enabling with a null prefix reuses the
     * previous one.
     */
    private static String stackRecordClassPrefix = null;

    private static StackTraceElement findCallerElement(StackTraceElement[] stack) {
        String prefix = PerfRecorder.stackRecordClassPrefix;
        int dexAOPIdx = -1;
        if (prefix != null) {
            // Finds the first frame matching the prefix whose next frame does not match. For
            // frames [a.PerfRecorder, a.Chain, app.Foo] with prefix "a.", i=1 matches and app.Foo
            // is returned as the caller.
            for (int i = 0; i < stack.length; i++) {

                if (stack[i].getClassName().startsWith(prefix) &&
                        i < stack.length - 1 &&
                        !stack[i + 1].getClassName().startsWith(prefix)) {
                    dexAOPIdx = i;
                    break;
                }
            }
        }
        // Falls back to the top frame when no prefix is set or no boundary is found, for example
        // when every frame matches the prefix.
        return dexAOPIdx != -1 && dexAOPIdx + 1 < stack.length ? stack[dexAOPIdx + 1] : stack[0];
    }

    private static Map<String, Map<String, PerfModel>> copyPerfData() {

        // Copies each PerfModel field by field so callers can read and sort it while reports
        // continue. The three fields are read separately, so one copy may mix values from before
        // and after a concurrent report.
        Map<String, Map<String, PerfModel>> result = new HashMap<>();
        for (Map.Entry<String, Map<String, PerfModel>> proxyEntry : perfData.entrySet()) {
            Map<String, PerfModel> tmpModelMap = new HashMap<>();
            for (Map.Entry<String, PerfModel> interceptorEntry : proxyEntry.getValue().entrySet()) {
                PerfModel newModel = new PerfModel();
                PerfModel oldModel = interceptorEntry.getValue();
                newModel.count.set(oldModel.count.get());
                newModel.preCostTimeNano.set(oldModel.preCostTimeNano.get());
                newModel.postCostTimeNano.set(oldModel.postCostTimeNano.get());
                tmpModelMap.put(interceptorEntry.getKey(), newModel);
            }
            result.put(proxyEntry.getKey(), tmpModelMap);
        }
        return result;
    }

    public static void clearData() {
        perfData.clear();
        stackCounts.clear();
        proxyCounts.clear();
    }

    public static SortStackInfo dumpStack() {

        // Maps each entry object to its counter value, read once before sorting. Comparing against
        // these fixed values keeps the sort order consistent while other threads keep
        // incrementing.
        final Map<Map.Entry<String, AtomicInteger>, Integer> snapshot = new IdentityHashMap<>();
        Comparator<Map.Entry<String, AtomicInteger>> comparator = new Comparator<Map.Entry<String, AtomicInteger>>() {
            @Override
            public int compare(Map.Entry<String, AtomicInteger> o1, Map.Entry<String, AtomicInteger> o2) {
                // Sorts by descending count, as read once before sorting.
                return -Integer.compare(snapshot.get(o1), snapshot.get(o2));
            }
        };

        SortStackInfo sortStackInfo = new SortStackInfo();
        sortStackInfo.stackCounter.addAll(stackCounts.entrySet());
        sortStackInfo.proxyCounter.addAll(proxyCounts.entrySet());
        for (Map.Entry<String, AtomicInteger> entry : sortStackInfo.stackCounter) {
            snapshot.put(entry, entry.getValue().get());
        }
        for (Map.Entry<String, AtomicInteger> entry : sortStackInfo.proxyCounter) {
            snapshot.put(entry, entry.getValue().get());
        }

        Collections.sort(sortStackInfo.stackCounter, comparator);
        Collections.sort(sortStackInfo.proxyCounter, comparator);

        return sortStackInfo;
    }

    public static Map<String, Map<String, PerfModel>> getPerfData() {
        return copyPerfData();
    }

    public static void recordCallStackIfNeed(String proxyMethod) {
        if (stackRecordEnabled) {
            // A new Throwable captures the current stack; this is done only when recording is
            // enabled.
            recordCallStackIfNeed(proxyMethod, findCallerElement(new Throwable().getStackTrace()));
        }
    }

    public static void recordCallStackIfNeed(String proxyMethod, StackTraceElement stackTraceElement) {
        if (stackRecordEnabled) {
            StringBuilder key = new StringBuilder()
                    .append(stackTraceElement.getClassName())
                    .append("<")
                    .append(proxyMethod)
                    .append(">")
                    ;

            // Check, lock, re-check: the locked re-read makes two threads that both missed still
            // end up sharing one counter, so neither increment lands on a counter that gets
            // overwritten.
            AtomicInteger counter = stackCounts.get(key.toString());
            if (counter == null) {
                synchronized (stackCounts) {
                    counter = stackCounts.get(key.toString());
                    if (counter == null) {
                        counter = new AtomicInteger(0);
                        stackCounts.put(key.toString(), counter);
                    }
                }
            }

            // Incremented outside the lock; the atomic counter alone keeps concurrent increments
            // from being lost.
            counter.getAndIncrement();

            AtomicInteger proxyCounter = proxyCounts.get(proxyMethod);
            if (proxyCounter == null) {
                synchronized (proxyCounts) {
                    proxyCounter = proxyCounts.get(proxyMethod);
                    if (proxyCounter == null) {
                        proxyCounter = new AtomicInteger(0);
                        proxyCounts.put(proxyMethod, proxyCounter);
                    }
                }
            }

            proxyCounter.getAndIncrement();
        }
    }

    public static void report(String interceptorName, String proxyMethod, long preCostTimeNano, long postCostTimeNano) {
        // Uses the same check, lock, re-check as the stack counters, first for the per-proxy map
        // and then for the model of each interceptor.
        Map<String, PerfModel> interceptorModelMap = perfData.get(proxyMethod);
        if (null == interceptorModelMap) {
            synchronized (perfData) {
                interceptorModelMap = perfData.get(proxyMethod);
                if (null == interceptorModelMap) {
                    interceptorModelMap = new ConcurrentHashMap<>();
                    perfData.put(proxyMethod, interceptorModelMap);
                }
            }
        }

        PerfModel perfModel = interceptorModelMap.get(interceptorName);
        if (null == perfModel) {
            synchronized (interceptorModelMap) {
                perfModel = interceptorModelMap.get(interceptorName);
                if (null == perfModel) {
                    perfModel = new PerfModel();
                    interceptorModelMap.put(interceptorName, perfModel);
                }
            }
        }

        // The count is bumped before the times are added, so a concurrent copy can briefly see the
        // new count with the old times.
        perfModel.count.incrementAndGet();
        perfModel.preCostTimeNano.addAndGet(preCostTimeNano);
        perfModel.postCostTimeNano.addAndGet(postCostTimeNano);
    }

    public static void setStackRecordEnable(boolean enabled, String prefix) {
        // Enabling with a null prefix keeps any prior prefix; with no prefix ever set,
        // findCallerElement returns the top frame.
        if (enabled && prefix != null) {
            stackRecordClassPrefix = prefix;
        }
        stackRecordEnabled = enabled;
    }
}
