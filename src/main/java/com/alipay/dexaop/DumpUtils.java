/*
 * Builds a readable text report from the counters PerfRecorder collects, and returns null when
 * DexAOPCenter.isPerfSampleEnable() is false. dumpPerfData first takes a call-count snapshot
 * sorted by count from PerfRecorder.dumpStack, then a copied map of timings per proxy method and
 * per interceptor from PerfRecorder.getPerfData. It sums cost and call counts per interceptor and
 * per proxy in one pass. It then appends, in order, a summary, an interceptor ranking, proxy
 * counts, stack counts and detailed timings. clearData forwards to PerfRecorder, so the next
 * report starts from empty counters.
 */
package com.alipay.dexaop;

import com.alipay.dexaop.PerfRecorder.PerfModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Perf data format util
 */

public class DumpUtils {

    /**
     * The cost of one interceptor on one proxy method is its pre-phase plus post-phase
     * nanoseconds; for example, pre 300 ns and post 200 ns give 500 ns.
     */
    private static long totalCostTime(final PerfRecorder.PerfModel perfModel) {
        return perfModel.preCostTimeNano.get() + perfModel.postCostTimeNano.get();
    }

    /**
     * Sums totalCostTime over every interceptor recorded for one proxy method; the interceptorPerf
     * section uses this as the key that orders proxy methods.
     */
    private static long totalCostOfInterceptors(Entry<String, Map<String, PerfModel>> tag) {
        long total = 0;
        for (PerfModel value : tag.getValue().values()) {
            total += totalCostTime(value);
        }
        return total;
    }

    public static void clearData() {
        PerfRecorder.clearData();
    }

    public static String dumpPerfData() {
        if (!DexAOPCenter.isPerfSampleEnable()) {
            return null;
        }
        StringBuilder info = new StringBuilder();

        // The snapshot is taken before the timing copy, by a separate call. Its proxyCounter
        // entries already arrive sorted by descending call count, which fixes the order of the
        // proxyCounter section.
        final PerfRecorder.SortStackInfo stack = PerfRecorder.dumpStack();

        Map<String, Map<String, PerfRecorder.PerfModel>> perfData = PerfRecorder.getPerfData();
        // Copied into a list so the proxy entries can be sorted by total cost further down.
        List<Entry<String, Map<String, PerfRecorder.PerfModel>>> allPerfData = new ArrayList<>(
            perfData.entrySet());

        //stat info
        long totalProxyCount = 0;
        // Counts come only from stack recording, so this total stays 0 while recordCallStackIfNeed
        // is disabled, even if timings exist.
        for (Entry<String, AtomicInteger> proxyInfo : stack.proxyCounter) {
            totalProxyCount += proxyInfo.getValue().get();
        }

        //using for sort
        Map<String, AtomicLong> interceptorTotals = new HashMap<>();
        // Call counts per interceptor, summed across every proxy method, looked up by name when
        // the ranking is printed.
        Map<String, AtomicLong> interceptorCounterTotal = new HashMap<>();
        Map<String, AtomicLong> proxyTotals = new HashMap<>();
        // Sum of every recorded pre and post time across all proxy methods and interceptors.
        long totalProxyExecCostTimeAfterExcludeSelfCost = 0;

        for (final Entry<String, Map<String, PerfRecorder.PerfModel>> tag : allPerfData) {

            String proxyMethod = tag.getKey();
            Map<String, PerfRecorder.PerfModel> interceptors = tag.getValue();

            // Keys of the copied map are unique, so each proxy method gets a fresh counter here.
            AtomicLong proxyTotal = proxyTotals.get(proxyMethod);
            if (proxyTotal == null) {
                proxyTotal = new AtomicLong(0);
                proxyTotals.put(proxyMethod, proxyTotal);
            }

            for (Entry<String, PerfRecorder.PerfModel> item : interceptors.entrySet()) {
                final PerfModel value = item.getValue();
                long costTotal = totalCostTime(value);
                proxyTotal.addAndGet(costTotal);
                // Interceptors are keyed by name, so one name used on two proxy methods merges
                // into one ranking row; 2 ms on one plus 3 ms on the other shows as 5 ms.
                String interceptorName = item.getKey();
                AtomicLong interceptorTotal = interceptorTotals.get(interceptorName);
                totalProxyExecCostTimeAfterExcludeSelfCost += costTotal;
                if (interceptorTotal == null) {
                    interceptorTotal = new AtomicLong(0);
                    interceptorTotals.put(interceptorName, interceptorTotal);
                }
                interceptorTotal.addAndGet(costTotal);
                AtomicLong interceptorCounter = interceptorCounterTotal.get(interceptorName);
                if (interceptorCounter == null) {
                    interceptorCounter = new AtomicLong(0);
                    interceptorCounterTotal.put(interceptorName, interceptorCounter);
                }
                interceptorCounter.addAndGet(value.count.get());
            }
        }

        info.append("Summary:\n")
            .append("\ttotalProxyCount=").append(totalProxyCount).append("\n")
            .append("\ttotalInterceptorCostTime=").append(TimeUnit.NANOSECONDS.toMillis(totalProxyExecCostTimeAfterExcludeSelfCost)).append("ms\n")
            ;

        info.append("interceptorPerfSummary:\n");
        final List<Entry<String, AtomicLong>> allInterceptorStats = new ArrayList<>(interceptorTotals.entrySet());
        // Orders by summed cost, largest first, by negating an ascending compare. The sort is
        // stable, so entries with equal totals keep their map order.
        Collections.sort(allInterceptorStats, new Comparator<Entry<String, AtomicLong>>() {
            @Override
            public int compare(Entry<String, AtomicLong> o1, Entry<String, AtomicLong> o2) {
                long value1 = o1.getValue().get();
                long value2 = o2.getValue().get();
                return -(value1 < value2 ? -1 : (value1 == value2 ? 0 : 1));
            }
        });
        for (Entry<String, AtomicLong> interceptorInfo : allInterceptorStats) {
            // Guards the lookup; every name in interceptorTotals also gets a counter in the loop
            // above.
            AtomicLong counter = interceptorCounterTotal.get(interceptorInfo.getKey());
            info.append("\t")
                .append(interceptorInfo.getKey())
                .append(": costTime=").append(TimeUnit.NANOSECONDS.toMillis(interceptorInfo.getValue().get()))
                .append("ms, count=").append(counter == null ? 0 : counter.get())
                .append("\n");
        }

        info.append("proxyCounter:\n");
        for (Entry<String, AtomicInteger> proxyInfo : stack.proxyCounter) {
            // A proxy counted by stack recording may have no timing entry, and its cost then
            // prints as 0ms.
            AtomicLong interceptorCostInfo = proxyTotals.get(proxyInfo.getKey());
            info.append("\t")
                .append(proxyInfo.getKey())
                .append(": interceptorCostTime=").append(TimeUnit.NANOSECONDS.toMillis(interceptorCostInfo == null ? 0 : interceptorCostInfo.get()))
                .append("ms count=").append(proxyInfo.getValue())
                .append("\n");
        }

        info.append("stackCounter:\n");
        // Keys are the caller class name followed by the proxy method in angle brackets, already
        // sorted by descending count.
        for (Entry<String, AtomicInteger> stackEntry : stack.stackCounter) {
            info.append("\t").append(stackEntry.getKey()).append("=").append(stackEntry.getValue().get()).append("\n");
        }
        info.append("interceptorPerf:\n");
        //sort by cost total
        Collections.sort(allPerfData, new Comparator<Entry<String, Map<String, PerfModel>>>() {
            @Override
            public int compare(Entry<String, Map<String, PerfModel>> o1, Entry<String, Map<String, PerfModel>> o2) {
                // Each comparison recomputes the proxy's total from the copied models instead of
                // reading proxyTotals; both give the same value.
                long total1 = totalCostOfInterceptors(o1);
                long total2 = totalCostOfInterceptors(o2);
                return -(total1 < total2 ? -1 : (total1 == total2 ? 0 : 1));
            }
        });
        for (Entry<String, Map<String, PerfRecorder.PerfModel>> proxyTagInfo : allPerfData) {
            String proxyClassMethod = proxyTagInfo.getKey();
            Map<String, PerfRecorder.PerfModel> interceptorInfos = proxyTagInfo.getValue();
            // Within one proxy method, interceptors are listed by descending pre plus post cost.
            List<Entry<String, PerfRecorder.PerfModel>> sortedInterceptorInfos = new ArrayList<>(interceptorInfos.entrySet());
            Collections.sort(sortedInterceptorInfos, new Comparator<Entry<String, PerfModel>>() {
                @Override
                public int compare(Entry<String, PerfModel> o1, Entry<String, PerfModel> o2) {
                    long total1 = totalCostTime(o1.getValue());
                    long total2 = totalCostTime(o2.getValue());
                    return -(total1 < total2 ? -1 : (total1 == total2 ? 0 : 1));
                }
            });
            info.append("\t").append(proxyClassMethod).append(":\n");
            for (Entry<String, PerfRecorder.PerfModel> interceptorInfo : sortedInterceptorInfos) {
                PerfRecorder.PerfModel perfModel = interceptorInfo.getValue();
                long preCostTimeNano = perfModel.preCostTimeNano.get();
                long postCostTimeNano = perfModel.postCostTimeNano.get();
                // The averages below use integer division, so 1000 ns over 3 calls prints 333 ns.
                long totalCostTimeNano = preCostTimeNano + postCostTimeNano;
                long count = perfModel.count.get();
                info.append("\t\t").append(interceptorInfo.getKey()).append(":\n")
                    .append("\t\t\t").append("totalCostTime=").append(totalCostTimeNano).append("ns\n")
                    .append("\t\t\t").append("totalAvgCostTime=").append(totalCostTimeNano / count).append("ns\n")
                    .append("\t\t\t").append("preCostTime=").append(preCostTimeNano).append("ns\n")
                    .append("\t\t\t").append("postCostTime=").append(postCostTimeNano).append("ns\n")
                    .append("\t\t\t").append("preAvgCostTime=").append(preCostTimeNano / count).append("ns\n")
                    .append("\t\t\t").append("postAvgCostTime=").append(postCostTimeNano / count).append("ns\n")
                    .append("\t\t\t").append("count=").append(perfModel.count).append("\n");

            }
        }
        return info.toString();
    }
}
