/*
 * Times each interceptor of one proxied call on the current thread and reports what each one
 * costs. Each proceed step appends an entry timestamp, then calls the next interceptor, or the
 * real method once the list is used up. In a finally block it inserts an exit timestamp at the
 * front of the exit list, so the two lists line up from outermost to innermost. The lists are kept
 * per thread and per method key in static maps, so nested calls of the same method on one thread
 * share them. They are reported only when their sizes match as the first interceptor unwinds.
 */
package com.alipay.dexaop;

import androidx.annotation.NonNull;

import com.alipay.dexaop.proxy.PointInterceptor;
import com.alipay.dexaop.utils.Pair;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PerfSampleInterceptorChain<I, R> extends Chain<I, R> {
    /**
     * Maps each invoker method key to a ThreadLocal that holds one thread's timestamp list;
     * obtainThreadList creates the entries lazily.
     */
    private final static Map enterRecords = new ConcurrentHashMap();
    private final static Map exitRecords = new ConcurrentHashMap();
    private final String methodName;
    private final ListIterator interceptorIterator;
    private final List enterTimes;
    private final List exitTimes;
    private final ChainInterceptor firstInterceptor;
    /**
     * Set when the lists stay unbalanced past 1000 entries or an entry/exit pair names different
     * interceptors; from then on this chain only clears lists that grow past the limit.
     */
    private boolean mismatched = false;

    public PerfSampleInterceptorChain(String methodName, I instance, Object[] params, PointInterceptor.Invoker<I> invoker, List<ChainInterceptor<I, R>> interceptors, @NonNull ChainContext sContext) {
        super(params, invoker, instance, sContext);
        this.methodName = methodName;
        // The interceptor list must not be empty; proceed flushes only when the frame of this
        // first interceptor exits.
        firstInterceptor = interceptors.get(0);
        this.interceptorIterator = interceptors.listIterator();
        // Entries are appended in call order, so they go in an ArrayList; exits are inserted at
        // index 0, so reverse=true requests a LinkedList.
        enterTimes = obtainThreadList(enterRecords, invoker.getMethodKey(), false);
        exitTimes = obtainThreadList(exitRecords, invoker.getMethodKey(), true);
        List<StackTraceElement> stackTraceElements = sContext.getStackTraceHolder().getStackTraceElements();
        // Guards get(1); the element at index 1 is handed to the recorder.
        if (stackTraceElements.size() >= 2) {
            PerfRecorder.recordCallStackIfNeed(methodName, stackTraceElements.get(1));
        }
    }

    /**
     * Double-checked locking: the plain get covers the common case, and the second get under the
     * map's monitor stops two threads from each installing a ThreadLocal for one key, which would
     * leave records in a holder no later lookup returns.
     */
    private static List obtainThreadList(Map records, String key, boolean reverse) {
        ThreadLocal list = (ThreadLocal) records.get(key);
        if (list == null) {
            synchronized (records) {
                list = (ThreadLocal) records.get(key);
                if (list == null) {
                    list = new ThreadLocal();
                    records.put(key, list);
                }
            }
        }
        List recordList = (List) list.get();
        if (recordList == null) {
            recordList = reverse ? new LinkedList() : new ArrayList();
            list.set(recordList);
        }
        return recordList;
    }

    private void flushRecords() {
        if (mismatched || enterTimes.size() != exitTimes.size()) {
            if (enterTimes.size() > 1000 || exitTimes.size() > 1000) {
                enterTimes.clear();
                exitTimes.clear();
                mismatched = true;
            }
        } else {
            // Stops one short of the end because each level's costs come from the next level's
            // timestamps. Example: entries at 100, 130 and 150 (real method), exits stored as 460,
            // 420, 400; level 0 gives intercept 30 and proxy 40, level 1 gives 20 and 20.
            for (int i = 0; i < enterTimes.size() - 1; i++) {
                Pair enter = (Pair) enterTimes.get(i);
                Pair exit = (Pair) exitTimes.get(i);
                // A null first marks the real-method step, which has no interceptor to report.
                if (enter.first != null) {
                    if (enter.first != exit.first) {
                        mismatched = true;
                        break;
                    }
                    String interceptor;
                    ChainInterceptor chainInterceptor = (ChainInterceptor) enter.first;
                    if (chainInterceptor instanceof SortChainInterceptor) {
                        interceptor = InterceptorDumper.getInterceptorInstance((SortChainInterceptor) chainInterceptor).getClass().getName();
                    } else {
                        interceptor = chainInterceptor.getClass().getName();
                    }
                    long enterTime = (long) enter.second;
                    long intercept = (long) ((Pair) enterTimes.get(i + 1)).second - enterTime;
                    long proxy = (long) exit.second - (long) ((Pair) exitTimes.get(i + 1)).second;
                    PerfRecorder.report(interceptor, methodName, intercept, proxy);
                }
            }
            // Cleared even after a mismatch break, so the next call starts from empty lists.
            enterTimes.clear();
            exitTimes.clear();
        }
    }

    @Override
    public R proceed() {
        Object result = null;
        ChainInterceptor interceptor = null;
        try {
            InterceptResult interceptResult = mChainContext.mInterceptResult;
            // Depth is the index about to be used: 0 for the first interceptor, and the list size
            // when the real method runs.
            interceptResult.interceptorDepth = interceptorIterator.nextIndex();
            if (interceptorIterator.hasNext()) {
                interceptor = (ChainInterceptor) interceptorIterator.next();
                enterTimes.add(new Pair(interceptor, System.nanoTime()));
                // When the interceptor calls back into proceed, the shared iterator moves on to
                // the next level.
                result = interceptor.intercept(this);
            } else {
                enterTimes.add(new Pair(null, System.nanoTime()));
                interceptResult.invokerCalled = true;
                try {
                    result = invoker.invokeMethod(instance, params);
                } catch (Throwable e) {
                    // Stored on the shared result before rethrowing, so outer levels can see the
                    // failure.
                    interceptResult.invokerException = e;
                    throw e;
                }
            }
            return (R) result;
        } finally {
            // Runs on both return and exception, so every entry gets an exit; the real-method step
            // stores null as its interceptor.
            exitTimes.add(0, new Pair(interceptor, System.nanoTime()));
            if (interceptor == firstInterceptor) {
                flushRecords();
            }
        }
    }

    @Override
    public String proxyMethodName() {
        return this.methodName;
    }
}
