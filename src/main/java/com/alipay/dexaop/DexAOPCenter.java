/*
 * Holds every interceptor and listener for instrumented points in static state, and routes each
 * intercepted call through an ordered chain or straight to its invoker. Each interceptor is
 * wrapped in a SortChainInterceptor that carries one int priority built from a category and a
 * short priority. The wrapper is inserted by binary search into a sorted copy-on-write list,
 * either for one point id or for the global list. A global registration is inserted into every
 * existing point list, and a new point list starts as a copy of the globals, so any point with a
 * list already carries the globals. A point without a list falls back to the global list. The
 * static initializer loads package prefixes by reflection; registration consults them to ignore
 * some interceptors or to force others into the Max category.
 */
package com.alipay.dexaop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.dexaop.proxy.DeadLoopListener;
import com.alipay.dexaop.proxy.NewInstanceListener;
import com.alipay.dexaop.proxy.NewInstanceListenerV2;
import com.alipay.dexaop.proxy.PointAround;
import com.alipay.dexaop.proxy.PointAroundInterceptor;
import com.alipay.dexaop.proxy.PointInterceptor;
import com.alipay.dexaop.utils.ClassNamePredicate;
import com.alipay.dexaop.utils.Predicate;
import com.alipay.dexaop.utils.PrefixPredicate;
import com.alipay.dexaop.utils.ReflectUtil;
import com.alipay.dexaop.utils.StackTraceHolder;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicIntegerArray;

/**
 * DexAOP Core.
 */
public class DexAOPCenter {

    /**
     * Registration treats a priority of 0 as unset and replaces it with the next value from a
     * priority counter.
     */
    public static final int DEFAULT_PRIORITY = 0;
    static final int MIN_PRIORITY = Integer.MIN_VALUE;
    static final int MAX_PRIORITY = Integer.MAX_VALUE;
    /**
     * LOW_PRIORITY and HIGH_PRIORITY are short values, matching the short priority parameter of
     * the registration methods.
     */
    public static final short LOW_PRIORITY = -10000;
    public static final short HIGH_PRIORITY = 10000;
    /**
     * Holds one counter per InternalCategory ordinal for automatically assigned global priorities.
     * getAndDecrement hands out 0, then -1, then -2, so each later automatic registration in a
     * category sorts differently from the earlier ones.
     */
    private static final AtomicIntegerArray globalPriorityCounters = new AtomicIntegerArray(
        InternalCategory.LENGTH);
    private static final Map interceptorCache = new ConcurrentHashMap();
    /**
     * Maps a point id to a CopyOnWriteArrayList of listeners. Writers change it under this map's
     * monitor, while notifyNewInstance reads it without a lock.
     */
    private static final Map newInstanceListeners = new ConcurrentHashMap();
    /**
     * Maps a point id to a per-category AtomicIntegerArray. Each array is created lazily on the
     * first automatic priority requested for that point.
     */
    private static final Map pointPriorityCounters = new ConcurrentHashMap();
    /**
     * Maps a point id to its sorted CopyOnWriteArrayList of SortChainInterceptor. Besides the
     * point's own entries, the list holds the same wrapper instances that sit in
     * globalInterceptors.
     */
    private static final Map pointInterceptors = new ConcurrentHashMap();
    /**
     * Holds class-name prefixes. It is filled only in the static initializer, so later readers see
     * it unchanged.
     */
    private static final Set maxPriorityPackages = new HashSet();
    /**
     * Caches, per class name, whether that class matched a max-priority prefix, so the prefix scan
     * runs once per class.
     */
    private static final Map maxPriorityCache = new ConcurrentHashMap();
    /**
     * The sorted global list, which also serves as the outermost lock in the global/point lock
     * order.
     */
    private static final CopyOnWriteArrayList globalInterceptors = new CopyOnWriteArrayList();
    /**
     * Mirrors globalInterceptors.size() and is refreshed under the globalInterceptors lock.
     * Lookups read it to decide whether falling back to the globals is worthwhile.
     */
    private static int globalInterceptorCount = 0;
    /**
     * Any interceptor, listener or around object whose runtime class name starts with one of these
     * prefixes is ignored without an error.
     */
    private static final List blackInterceptorPackages = new ArrayList();
    private static DeadLoopListener deadLoopListener = null;
    public static boolean sEnable = false;
    /**
     * The chain type is chosen on every invocation, but listeners are wrapped only when they
     * register. Toggling this flag later therefore does not rewrap listeners that are already
     * registered.
     */
    public static boolean sPerfSampleEnable = false;
    /**
     * The entry predicates filter the stack traces captured for chains started by processInvoke.
     * The center predicates serve processInvokeManual.
     */
    private static final Predicate entryPredicate;
    private static final List entryPredicates;
    private static final Predicate centerPredicate;
    private static final List centerPredicates;
    public static int sFlag = 0;

    /**
     * Runs the chain and passes the outcome to ErrorReporter exactly once, on the normal path or
     * on the throwing path. A throwable is reported first and then rethrown unchanged to the
     * caller.
     */
    private static Object invokeChain(final String pid, Object object,
                                      PointInterceptor.Invoker invoker, Object[] args, List interceptors) {
        Chain chain;
        // Each invocation gets its own ChainContext, so no per-call state is shared between
        // concurrent calls at the same point.
        final ChainContext context = new ChainContext(new StackTraceHolder(entryPredicates, null));
        // The flag is read per call, so switching sampling on or off takes effect on the next
        // invocation.
        if (sPerfSampleEnable) {
            chain = new PerfSampleInterceptorChain(
                pid, object, args, invoker, interceptors, context
            );
        } else {
            chain = new InterceptorChain(
                pid, object, args, invoker, interceptors, context
            );
        }

        Object result;
        try {
            result = chain.proceed();
        } catch (Throwable throwable) {
            ErrorReporter.checkIntercepted(chain, interceptors, null, throwable);
            throw throwable;
        }
        ErrorReporter.checkIntercepted(chain, interceptors, null, null);
        return result;

    }

    /**
     * Returns the point's own list whenever one exists, even if it is empty. Otherwise it returns
     * the globals if there are any, and null if there are none. Example: an unknown pid with
     * globalInterceptorCount 0 yields null, and callers then invoke the target directly.
     */
    private static List findInterceptors(String pid) {
        final List interceptors = (List) pointInterceptors.get(pid);
        return interceptors == null && globalInterceptorCount > 0 ? globalInterceptors : interceptors;
    }

    /**
     * Takes the globalInterceptors lock, then the pointInterceptors lock, then each list's lock.
     * Point-list creation and global removal acquire the same locks in the same order. A single
     * wrapper instance goes into every list, which lets the multi-point processInvoke deduplicate
     * globals by identity.
     */
    private static void registerGlobalInterceptor(ChainInterceptor interceptor, InternalCategory category, short priority, boolean checkPriorities) {
        if (isBlackListed(interceptor)) {
            return;
        }

        // An automatic priority cannot be a deliberate clash, so conflict reporting is switched
        // off for it.
        if (priority == 0) {
            priority = (short) globalPriorityCounters.getAndDecrement(category.ordinal());
            checkPriorities = false;
        }

        // Folds category and priority into the single int that SortChainInterceptor orders by.
        int internal = InternalPriority.toInternalPriority(category, priority);

        synchronized (globalInterceptors) {
            SortChainInterceptor sortChainInterceptor = new SortChainInterceptor(interceptor, internal, checkPriorities);

            synchronized (pointInterceptors) {
                Iterator iterator = pointInterceptors.values().iterator();

                while (iterator.hasNext()) {
                    List list = (List) iterator.next();

                    synchronized (list) {
                        // A null pid tells conflict reporting that this insertion is global.
                        insertSortedInterceptor(null, list, sortChainInterceptor, checkPriorities);
                    }
                }
            }

            List list = globalInterceptors;
            insertSortedInterceptor(null, list, sortChainInterceptor, checkPriorities);
            globalInterceptorCount = list.size();
        }
    }

    /**
     * Applies the same blacklist check, then the Max-category override, then automatic priority,
     * then insertion into the point's list. The list is created on demand and seeded with the
     * current globals.
     */
    private static void registerPointInterceptorInternal(String pid, ChainInterceptor interceptor, InternalCategory category, short priority, boolean checkPriorities) {
        if (isBlackListed(interceptor)) {
            return;
        }

        // Example: with prefix "a.b." stored, the class a.b.Foo is forced into
        // InternalCategory.Max whatever category the caller asked for. The cached true then
        // applies the override without another scan.
        String className = interceptor.getClass().getName();
        Boolean isMax = (Boolean) maxPriorityCache.get(className);
        if (isMax == null) {
            boolean result = false;
            Iterator iterator = maxPriorityPackages.iterator();

            while (iterator.hasNext()) {
                String packageName = (String) iterator.next();
                if (interceptor.getClass().getName().startsWith(packageName)) {
                    result = true;
                    category = InternalCategory.Max;
                    break;
                }
            }

            maxPriorityCache.put(className, result);
        } else if (isMax) {
            category = InternalCategory.Max;
        }

        // The per-point counter is created with double-checked locking on pointPriorityCounters,
        // so threads registering on the same pid share one counter.
        if (priority == 0) {
            AtomicIntegerArray priorityCounter = (AtomicIntegerArray) pointPriorityCounters.get(pid);
            if (priorityCounter == null) {
                synchronized (pointPriorityCounters) {
                    priorityCounter = (AtomicIntegerArray) pointPriorityCounters.get(pid);
                    if (priorityCounter == null) {
                        priorityCounter = new AtomicIntegerArray(InternalCategory.LENGTH);
                        // A new AtomicIntegerArray already holds zeros. The loop makes the
                        // starting value explicit, so the first automatic priority per category at
                        // this pid is 0.
                        int length = priorityCounter.length();
                        for (int index = 0; index < length; index++) {
                            priorityCounter.set(index, 0);
                        }

                        pointPriorityCounters.put(pid, priorityCounter);
                    }
                }
            }

            priority = (short) priorityCounter.getAndDecrement(category.ordinal());
            checkPriorities = false;
        }

        int internal = InternalPriority.toInternalPriority(category, priority);
        SortChainInterceptor sortChainInterceptor = new SortChainInterceptor(interceptor, internal, checkPriorities);

        CopyOnWriteArrayList interceptors = (CopyOnWriteArrayList) pointInterceptors.get(pid);
        if (interceptors == null) {
            // Lists are created and seeded with the current globals under the globalInterceptors
            // and pointInterceptors locks, the same locks global registration holds while walking
            // the point lists.
            synchronized (globalInterceptors) {
                synchronized (pointInterceptors) {
                    interceptors = (CopyOnWriteArrayList) pointInterceptors.get(pid);
                    if (interceptors == null) {
                        interceptors = new CopyOnWriteArrayList(globalInterceptors);
                        pointInterceptors.put(pid, interceptors);
                    }
                }
            }
        }

        List list = interceptors;
        synchronized (list) {
            // An existing list can become empty after unregistrations. Re-adding the current
            // globals restores them before the new entry is inserted.
            if (list.isEmpty()) {
                list.addAll(globalInterceptors);
            }

            insertSortedInterceptor(pid, list, sortChainInterceptor, checkPriorities);
        }
    }

    /**
     * Both dump methods print from the live point map and global list.
     */
    public static void dumpAllInterceptor(PrintWriter printer) {
        new InterceptorDumper(pointInterceptors, globalInterceptors).dumpAll(printer);
    }

    public static void dumpInterceptor(String pid, PrintWriter printer) {
        new InterceptorDumper(pointInterceptors, globalInterceptors).dumpInterceptor(pid, printer);
    }

    /**
     * Requires the list to be sorted in SortChainInterceptor's natural order. A miss returns
     * -(insertion point) - 1, so -3 becomes index 2. On an exact match, the new entry goes in at
     * the found index, ahead of that equal entry, and ErrorReporter sees the clash only when
     * checkPriorities is set.
     */
    private static void insertSortedInterceptor(String pid, List interceptors, SortChainInterceptor interceptor, boolean checkPriorities) {
        int index = Collections.binarySearch(interceptors, interceptor);
        if (index < 0) {
            index = -index - 1;
        } else if (checkPriorities) {
            ErrorReporter.checkPriorityConflict(pid, interceptor, interceptors);
        }

        interceptors.add(index, interceptor);
    }


    /**
     * A null object is never blacklisted. Callers that wrap an object check the wrapped object
     * first, because the wrapper's own class name is what this method tests.
     */
    private static boolean isBlackListed(Object object) {
        if (object != null && !blackInterceptorPackages.isEmpty()) {
            String className = object.getClass().getName();
            Iterator iterator = blackInterceptorPackages.iterator();

            while (iterator.hasNext()) {
                String packageName = (String) iterator.next();
                if (className.startsWith(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isEnable() {
        return sEnable;
    }

    public static boolean isPerfSampleEnable() {
        return sPerfSampleEnable;
    }

    /**
     * Reads the field once into a local, so a concurrent setDeadLoopListener(null) cannot clear it
     * between the check and the call. Returns 0 when no listener is set.
     */
    static int notifyDeadLoop(String pid) {
        DeadLoopListener listener = deadLoopListener;
        return listener != null ? listener.maybeDeadLoop(pid) : 0;
    }

    /**
     * Notifies each pid in array order. Duplicate pids notify their listeners again.
     */
    public static void notifyNewInstance(String[] pids, Object newInstance) {
        int len = pids.length;

        for (int i = 0; i < len; ++i) {
            String pid = pids[i];
            notifyNewInstance(pid, newInstance);
        }

    }

    /**
     * An existing but empty point list does not fall back to the globals; the invoker then runs
     * directly with no chain.
     */
    public static <T> Object processInvoke(String pid, T object, PointInterceptor.Invoker<T> invoker, Object[] args) {
        List interceptors = findInterceptors(pid);
        if (interceptors != null && !interceptors.isEmpty()) {
            return invokeChain(pid, object, invoker, args, interceptors);
        } else {
            return invoker.invokeMethod(object, args);
        }
    }

    /**
     * Never throws the target's throwable: it captures it in an InvokeResult built from the
     * chain's InterceptResult. Without interceptors, the result only records that the invoker ran
     * and anything it threw.
     */
    static <T> InvokeResult processInvokeManual(@NonNull String pid, @Nullable T object, @NonNull PointInterceptor.Invoker<T> invoker, @NonNull Object[] args) {
        List interceptors = findInterceptors(pid);
        if (interceptors != null && !interceptors.isEmpty()) {
            ChainContext chainContext = new ChainContext(new StackTraceHolder(centerPredicates, null));
            InterceptorChain chain = new InterceptorChain<T, Object>(pid, object, args, invoker, interceptors, chainContext);

            try {
                chain.proceed();
            } catch (Throwable throwable) {
                InvokeResult result = new InvokeResult(chainContext.getInterceptResult());
                result.mThrowable = throwable;
                ErrorReporter.checkIntercepted(chain, interceptors, result, throwable);
                return result;
            }
            InvokeResult result = new InvokeResult(chainContext.getInterceptResult());
            result.mThrowable = null;
            ErrorReporter.checkIntercepted(chain, interceptors, result, null);
            return result;
        } else {
            InterceptResult interceptResult = new InterceptResult();
            InvokeResult result = new InvokeResult(interceptResult);

            try {
                // invokerCalled is set before the call, so it stays true even when the invoker
                // throws.
                interceptResult.invokerCalled = true;
                invoker.invokeMethod(object, args);
            } catch (Throwable throwable) {
                interceptResult.invokerException = throwable;

                result.mThrowable = throwable;
            }

            return result;
        }
    }

    /**
     * Uses the Inner category with an automatic priority, so equal priorities are never reported.
     */
    @Deprecated
    public static void registerGlobalPointInterceptor(ChainInterceptor interceptor) {
        registerGlobalInterceptor(interceptor, InternalCategory.Inner, (short) 0, false);
    }

    /**
     * The blacklist check comes before the null check, but a null listener is not blacklisted, so
     * it still reaches the IllegalArgumentException. The same listener added twice is stored twice
     * and notified twice.
     */
    public static void registerNewInstanceListener(String pid, NewInstanceListener listener) {
        if (isBlackListed(listener)) {
            return;
        }

        synchronized (newInstanceListeners) {
            if (listener == null) {
                throw new IllegalArgumentException("newInstanceListener can't be null.");
            }

            CopyOnWriteArrayList list = (CopyOnWriteArrayList) newInstanceListeners.get(pid);
            if (list == null) {
                list = new CopyOnWriteArrayList();
                newInstanceListeners.put(pid, list);
            }

            if (DexAOPCenter.sPerfSampleEnable) {
                list.add(new PerfNewInstanceListener(listener, pid));
            } else {
                list.add(listener);
            }
        }
    }

    /**
     * Uses the fixed HIGH_PRIORITY in the PointAround category, so no automatic value is drawn and
     * conflicts go unreported.
     */
    @Deprecated
    public static void registerPointAround(String pid, PointAround around) {
        if (isBlackListed(around)) {
            return;
        }
        ChainInterceptor interceptor = new PointAroundInterceptor(around);
        registerPointInterceptorInternal(pid, interceptor, InternalCategory.PointAround, (short) HIGH_PRIORITY, false);
    }

    /**
     * The ChainInterceptorCompat wrapper is what the single-argument unregisterPointInterceptor
     * later removes.
     */
    @Deprecated
    public static void registerPointInterceptor(String pid, PointInterceptor interceptor) {
        if (isBlackListed(interceptor)) {
            return;
        }

        registerPointInterceptor(pid, new ChainInterceptorCompat(interceptor));
    }

    @Deprecated
    public static void registerPointInterceptor(String pid, ChainInterceptor interceptor, short priority) {
        registerPointInterceptorInternal(pid, interceptor, InternalCategory.Inner, priority, false);
    }

    @Deprecated
    public static void registerPointInterceptor(String pid, ChainInterceptor interceptor) {
        registerPointInterceptorInternal(pid, interceptor, InternalCategory.Inner, (short) 0, false);
    }

    public static void setDeadLoopListener(DeadLoopListener listener) {
        deadLoopListener = listener;
    }

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static void setFlag(int flag) {
        sFlag = flag;
    }

    public static void setPerfSampleEnable(boolean sample) {
        sPerfSampleEnable = sample;
    }

    /**
     * Removes the first matching entry from every point list, then from the global list, and
     * refreshes the count. Each per-list removal also locks that list, which keeps the global,
     * then map, then list lock order.
     */
    public static void unregisterGlobalPointInterceptor(ChainInterceptor targetInterceptor) {
        synchronized (globalInterceptors) {
            synchronized (pointInterceptors) {
                Iterator iterator = pointInterceptors.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String pointId = (String) entry.getKey();
                    unregisterPointInterceptor(pointId, targetInterceptor);
                }
            }

            SortChainInterceptor result = null;
            Iterator iterator = globalInterceptors.iterator();

            while (iterator.hasNext()) {
                SortChainInterceptor interceptor = (SortChainInterceptor) iterator.next();
                if (interceptor.match(targetInterceptor)) {
                    result = interceptor;
                    break;
                }
            }

            if (result != null) {
                globalInterceptors.remove(result);
            }

            globalInterceptorCount = globalInterceptors.size();
        }
    }

    /**
     * Tries a direct removal first. If that fails and a PerfNewInstanceListener has ever been
     * created, it removes the first wrapper whose mOrigin is the same instance. In either path at
     * most one entry is removed.
     */
    public static void unregisterNewInstanceListener(String pid, NewInstanceListener listener) {
        synchronized (newInstanceListeners) {
            CopyOnWriteArrayList list = (CopyOnWriteArrayList) newInstanceListeners.get(pid);
            if (list != null) {
                if (!list.remove(listener)) {
                    if (PerfNewInstanceListener.sUsed) {
                        NewInstanceListener removeListener = null;
                        Iterator iterator = list.iterator();

                        while (iterator.hasNext()) {
                            NewInstanceListener l = (NewInstanceListener) iterator.next();
                            if (l instanceof PerfNewInstanceListener) {
                                PerfNewInstanceListener perfListener = (PerfNewInstanceListener) l;
                                if (perfListener.mOrigin == listener) {
                                    removeListener = l;
                                    break;
                                }
                            }
                        }

                        if (removeListener != null) {
                            list.remove(removeListener);
                        }
                    }
                }
            }

        }
    }

    /**
     * Matches the PointAround by identity, then delegates removal by its wrapper. Iteration runs
     * over a copy-on-write snapshot, and the loop stops after the first match.
     */
    public static void unregisterPointAround(String pid, PointAround<?> around) {
        List interceptors = (List) pointInterceptors.get(pid);
        if (interceptors != null) {
            Iterator iterator = interceptors.iterator();

            while (iterator.hasNext()) {
                SortChainInterceptor interceptor = (SortChainInterceptor) iterator.next();
                ChainInterceptor chainInterceptor = interceptor.getChainInterceptor();
                if (chainInterceptor instanceof PointAroundInterceptor && ((PointAroundInterceptor) chainInterceptor).getPointAround() == around) {
                    unregisterPointInterceptor(pid, chainInterceptor);
                    break;
                }
            }

        }
    }

    /**
     * Collects every ChainInterceptorCompat entry at this point before removing any, then removes
     * them under the list lock. Other interceptors and globals stay in place.
     */
    @Deprecated
    public static void unregisterPointInterceptor(String pid) {
        List interceptors = (List) pointInterceptors.get(pid);
        if (interceptors != null) {
            synchronized (interceptors) {
                List toRemove = null;
                Iterator iterator = interceptors.iterator();

                while (iterator.hasNext()) {
                    SortChainInterceptor interceptor = (SortChainInterceptor) iterator.next();
                    if (interceptor.getChainInterceptor() instanceof ChainInterceptorCompat) {
                        if (toRemove == null) {
                            toRemove = new ArrayList();
                        }

                        toRemove.add(interceptor);
                    }
                }

                if (toRemove != null) {
                    iterator = toRemove.iterator();

                    while (iterator.hasNext()) {
                        SortChainInterceptor interceptor = (SortChainInterceptor) iterator.next();
                        interceptors.remove(interceptor);
                    }
                }

            }
        }
    }

    @Deprecated
    public static void registerGlobalPointInterceptor(ChainInterceptor interceptor, short priority) {
        registerGlobalInterceptor(interceptor, InternalCategory.Inner, priority, false);
    }

    /**
     * Iterates a snapshot without locking. NewInstanceListenerV2 also receives the pid. An
     * exception from one listener propagates and the remaining listeners are skipped.
     */
    public static void notifyNewInstance(String pid, Object newInstance) {
        CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) newInstanceListeners.get(pid);
        if (listeners != null) {
            Iterator iterator = listeners.iterator();

            while (iterator.hasNext()) {
                NewInstanceListener listener = (NewInstanceListener) iterator.next();
                if (listener instanceof NewInstanceListenerV2) {
                    ((NewInstanceListenerV2) listener).onNewInstance(newInstance, pid);
                } else {
                    listener.onNewInstance(newInstance);
                }
            }

        }
    }

    /**
     * @param interceptor 切面拦截器
     * @param category    拦截器类型
     * @param priority    优先级
     */
    public static void registerGlobalPointInterceptor(ChainInterceptor interceptor, InterceptorCategory category, short priority) {
        // Explicit categories turn on conflict checking, so equal internal priorities are reported
        // through ErrorReporter.
        registerGlobalInterceptor(interceptor, category.toInternal(), priority, true);
    }

    /**
     * 注册
     *
     * @param pid      切点
     * @param around   切面
     * @param category 拦截器类型
     * @param priority 优先级
     */
    public static void registerPointAround(String pid, PointAround around, InterceptorCategory category, short priority) {
        if (isBlackListed(around)) {
            return;
        }
        registerPointInterceptor(pid, new PointAroundInterceptor(around), category, priority);
    }

    public static <T> Object processInvoke(String[] pids, T object, PointInterceptor.Invoker<T> invoker, Object[] args) {
        // interceptors of all given points, in point order; falls back to the global ones
        List interceptors = new ArrayList();
        // Point lists are concatenated in the order of pids, not merged by priority. The chain is
        // reported under pids[0], so pids must be non-empty whenever any interceptor applies.
        // Each interceptor instance is kept once, so globals shared by several lists run once.
        Set added = Collections.newSetFromMap(new IdentityHashMap());
        for (String pid : pids) {
            List pointList = (List) pointInterceptors.get(pid);
            if (pointList != null) {
                for (Object item : pointList) {
                    if (added.add(item)) {
                        interceptors.add(item);
                    }
                }
            }
        }
        // Example: for pids {a, b} where neither has a list and one global exists, the gathered
        // list is empty, it switches to globalInterceptors, and the chain runs under a.
        if (interceptors.isEmpty() && globalInterceptorCount > 0) {
            interceptors = globalInterceptors;
        }
        if (!interceptors.isEmpty()) {
            return invokeChain(pids[0], object, invoker, args, interceptors);
        }
        return invoker.invokeMethod(object, args);
    }

    /**
     * Conflict checking is on here, unlike the deprecated overloads.
     */
    public static void registerPointInterceptor(String pid, ChainInterceptor interceptor, InterceptorCategory category, short priority) {
        registerPointInterceptorInternal(pid, interceptor, category.toInternal(), priority, true);
    }

    /**
     * Removes only the first entry that SortChainInterceptor.match accepts. A global copy in this
     * list can be removed the same way, which unregisterGlobalPointInterceptor relies on.
     */
    public static void unregisterPointInterceptor(String pid, ChainInterceptor<?, ?> interceptor) {
        List interceptors = (List) pointInterceptors.get(pid);
        if (interceptors != null) {
            synchronized (interceptors) {
                SortChainInterceptor result = null;
                Iterator iterator = interceptors.iterator();

                while (iterator.hasNext()) {
                    SortChainInterceptor subInterceptor = (SortChainInterceptor) iterator.next();
                    if (subInterceptor.match(interceptor)) {
                        result = subInterceptor;
                        break;
                    }
                }

                if (result != null) {
                    interceptors.remove(result);
                }

            }
        }
    }

    static {
        // The static initializer runs before any static method is used, so the prefix sets are
        // filled before the first registration.
        entryPredicate = new PrefixPredicate("com.alipay.dexaop.DexAOPEntry", null);
        entryPredicates = Collections.singletonList(entryPredicate);
        centerPredicate = new ClassNamePredicate(InterceptorCenter.class.getName());
        centerPredicates = Collections.singletonList(centerPredicate);

        try {
            // Each reflective call has its own catch, so a missing monitor class only prints a
            // line and leaves the related set empty. The prefix lists are loaded before the
            // monitor's init call runs.
            String[] priorityPackages = (String[]) ReflectUtil.invokeMethod(
                "com.alipay.dexaop.monitor.DexAOPMonitor", "getMaxPriorityInterceptors");
            if (priorityPackages != null && priorityPackages.length > 0) {
                maxPriorityPackages.addAll(Arrays.asList(priorityPackages));
            }
        } catch (Throwable throwable) {
            System.out.println("DexAOPCenter: DexAOPMonitor.getMaxPriorityInterceptors error " + throwable.toString());
        }

        try {
            String[] blackPackages = (String[]) ReflectUtil.invokeMethod(
                "com.alipay.dexaop.monitor.DexAOPMonitor", "blackInterceptorPackages");
            if (blackPackages != null && blackPackages.length > 0) {
                blackInterceptorPackages.addAll(Arrays.asList(blackPackages));
            }
        } catch (Throwable throwable) {
            System.out.println("DexAOPCenter: DexAOPMonitor.blackInterceptors error " + throwable.toString());
        }

        try {
            ReflectUtil.invokeMethod("com.alipay.dexaop.monitor.DexAOPMonitor", "init");
        } catch (Throwable throwable) {
            System.out.println("DexAOPCenter: DexAOPMonitor.init error " + throwable.toString());
        }

        // Every global category counter starts at 0, so the first automatic global priority in
        // each category is 0.
        int length = globalPriorityCounters.length();

        for (int index = 0; index < length; index++) {
            globalPriorityCounters.set(index, 0);
        }

    }
}
