/*
 * Maps each named interception point to an ordered list of interceptor class names and builds
 * chains' interceptor lists from them. A chain's list is COMMON_PROXY's names followed by its
 * point's names, each resolved to one cached instance per class name. When perf sampling is on, an
 * OriginInterceptor is appended and every entry is wrapped in an AnalyzablePerfInterceptor. Each
 * point remembers the chains built against it. Adding or removing a name replaces the point's name
 * list and rebuilds those chains, and a change to COMMON_PROXY rebuilds the chains of every other
 * point.
 */
package com.alipay.dexaop.perf;

import com.alipay.dexaop.DexAOPCenter;
import com.alipay.dexaop.monitor.DexAOPMonitor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PerfPointsRegistry {
    /**
     * One instance per class name, shared by every chain and point that names the class.
     */
    private static final Map interceptorCache = new ConcurrentHashMap();
    /**
     * COMMON_PROXY is left out, since its names feed every other point.
     */
    private static final Set pointNames;

    static {
        Set names = new HashSet();
        Points[] allPoints = Points.values();
        int count = allPoints.length;

        for (int i = 0; i < count; ++i) {
            Points p = allPoints[i];
            if (p != Points.COMMON_PROXY) {
                names.add(p.name());
            }
        }

        pointNames = Collections.unmodifiableSet(names);
    }

    public static void addInterceptor(Points point, String interceptorClassName) {
        // Without the high flag, the name is appended after the point's existing names.
        addInterceptor(point, interceptorClassName, false);
    }

    static PerfInterceptor getOrCreateInterceptor(String className) {
        // The blacklist is checked before the cache on every call, so a class blacklisted after it
        // was cached is still left out of the next build.
        if (DexAOPMonitor.isInBlackList(className)) {
            return null;
        }
        PerfInterceptor interceptor = (PerfInterceptor) interceptorCache.get(className);
        if (interceptor == null) {
            // The cache is checked again under the lock so that only one thread creates an
            // instance per class. This requires a public no-argument constructor.
            synchronized (interceptorCache) {
                interceptor = (PerfInterceptor) interceptorCache.get(className);
                if (interceptor == null) {
                    try {
                        Class interceptorClass = Class.forName(className);
                        interceptor = (PerfInterceptor) interceptorClass.newInstance();
                        interceptorCache.put(className, interceptor);
                    } catch (Throwable e) {
                        // A failed load or creation is logged and not cached, so it returns null
                        // here and is tried again on the next call.
                        LoggerFactory.getTraceLogger().warn("PerfPointsRegistry", e);
                    }
                }
            }
        }

        return interceptor;
    }

    public static Set<String> getPerfPoints() {
        return pointNames;
    }

    /**
     * nameStr must be the name of a Points constant. For an unknown name, valueOf throws, the
     * error is logged, no named interceptors are added, and the sampling step below still runs.
     * perfInterceptors is filled in place.
     */
    static void initInterceptors(AbstractPerfChain chain, String nameStr, List<PerfInterceptor> perfInterceptors) {
        try {
            Points point = Points.valueOf(nameStr);
            // This locks the same monitor as addInterceptorName and removeInterceptorName, so the
            // point's name list and chain set are read consistently.
            synchronized (point) {
                // perfChainSet is a HashSet, so a rebuild that calls back here leaves the set
                // unchanged.
                point.addChain(chain);
                // COMMON_PROXY's interceptors come first, placing them outermost in the chain.
                Iterator iterator = Points.COMMON_PROXY.interceptorNames.iterator();

                String interceptorClassName;
                PerfInterceptor interceptor;
                while (iterator.hasNext()) {
                    interceptorClassName = (String) iterator.next();
                    interceptor = getOrCreateInterceptor(interceptorClassName);
                    if (interceptor != null) {
                        perfInterceptors.add(interceptor);
                    }
                }

                iterator = point.interceptorNames.iterator();

                while (iterator.hasNext()) {
                    interceptorClassName = (String) iterator.next();
                    interceptor = getOrCreateInterceptor(interceptorClassName);
                    if (interceptor != null) {
                        perfInterceptors.add(interceptor);
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("PerfPointsRegistry", e);
        }

        if (DexAOPCenter.isPerfSampleEnable()) {
            perfInterceptors.add(new AnalyzablePerfInterceptor.OriginInterceptor());
            // The unwrapped copy is what each wrapper checks to decide whether it is first. The
            // list is then refilled with wrappers in the same order. For example, common [C] plus
            // point [P] gives [W(C), W(P), W(Origin)], with only W(C) reporting.
            List originalPerfInterceptors = new ArrayList(perfInterceptors);
            perfInterceptors.clear();
            // There are five slots, for argument counts 0 to 4, matching intercept0 to intercept4.
            // They are freshly made on each build and shared only by this chain's wrappers.
            ThreadLocal[] enterTimes = new ThreadLocal[5];
            ThreadLocal[] exitTimes = new ThreadLocal[5];

            for (int i = 0; i < 5; ++i) {
                enterTimes[i] = new ThreadLocal();
                exitTimes[i] = new ThreadLocal();
            }

            Iterator originalIterator = originalPerfInterceptors.iterator();

            while (originalIterator.hasNext()) {
                PerfInterceptor interceptor = (PerfInterceptor) originalIterator.next();
                perfInterceptors.add(new AnalyzablePerfInterceptor(nameStr, interceptor, originalPerfInterceptors, enterTimes, exitTimes));
            }
        }

    }

    public static void removeInterceptor(Points point, String interceptorClassName) {
        point.removeInterceptorName(interceptorClassName);
    }

    public static void setPerfInterceptorEnable(boolean enable) {
        AbstractPerfChain.setAllPerfChainEnable(enable);
    }

    public static void addInterceptor(Points point, String interceptorClassName, boolean high) {
        // With high set, the name goes to the front of this point's names, which still come after
        // COMMON_PROXY's names in a built list.
        point.addInterceptorName(interceptorClassName, high);
    }

    public static enum Points {
        /**
         * COMMON_PROXY has no names by default. Names added to it apply to every point.
         */
        COMMON_PROXY(),
        /**
         * A constant's name must equal a chain's proxyMethodName() for valueOf to find it. The
         * arguments are default interceptor class names in chain order.
         */
        java_lang_Runnable_newInstance_Created("com.alipay.mobile.framework.aop.RunnableNewInstancePerfInterceptor"),
        juc_Callable_newInstance_Created("com.alipay.mobile.framework.aop.RunnableNewInstancePerfInterceptor"),
        java_lang_Runnable_run_proxy("com.alipay.dexaop.monitor.chain.interceptors.RunningObjectInterceptor", "com.alipay.mobile.framework.aop.PointAroundPerfInterceptor", "com.alipay.mobile.framework.aop.TaskMonitorPerfInterceptor"),
        bg_java_lang_Runnable_run_proxy("com.alipay.dexaop.power.interceptors.RunningSippersInterceptor", "com.alipay.dexaop.monitor.chain.interceptors.RunningObjectInterceptor", "com.alipay.mobile.framework.aop.TaskMonitorPerfInterceptor"),
        java_util_concurrent_Callable_call_proxy("com.alipay.dexaop.monitor.chain.interceptors.RunningObjectInterceptor", "com.alipay.mobile.framework.aop.PointAroundPerfInterceptor", "com.alipay.mobile.framework.aop.TaskMonitorPerfInterceptor"),
        bg_java_util_concurrent_Callable_call_proxy("com.alipay.dexaop.power.interceptors.RunningSippersInterceptor", "com.alipay.dexaop.monitor.chain.interceptors.RunningObjectInterceptor", "com.alipay.mobile.framework.aop.TaskMonitorPerfInterceptor"),
        executorExecuteProxy("com.alipay.dexaop.monitor.chain.interceptors.SwitchThreadFirstParamRunnableInterceptor", "com.alipay.mobile.framework.aop.ColoringPerfInterceptor"),
        android_os_Handler_handleMessage_proxy("com.alipay.dexaop.monitor.chain.interceptors.RunningObjectInterceptor"),
        bg_android_os_Handler_handleMessage_proxy("com.alipay.dexaop.power.interceptors.RunningSippersInterceptor", "com.alipay.dexaop.monitor.chain.interceptors.RunningObjectInterceptor"),
        android_os_Handler_Callback_handleMessage_proxy("com.alipay.dexaop.monitor.chain.interceptors.RunningObjectInterceptor"),
        bg_android_os_Handler_Callback_handleMessage_proxy("com.alipay.dexaop.power.interceptors.RunningSippersInterceptor", "com.alipay.dexaop.monitor.chain.interceptors.RunningObjectInterceptor"),
        hanlerPostProxy("com.alipay.dexaop.monitor.chain.interceptors.HandlerSwitchThreadInterceptor", "com.alipay.mobile.framework.aop.ColoringPerfInterceptor"),
        hanlerPostDelayedProxy("com.alipay.dexaop.monitor.chain.interceptors.HandlerSwitchThreadInterceptor", "com.alipay.mobile.framework.aop.ColoringPerfInterceptor"),
        hanlerPostAtTimeProxy("com.alipay.dexaop.monitor.chain.interceptors.HandlerSwitchThreadInterceptor", "com.alipay.mobile.framework.aop.ColoringPerfInterceptor"),
        hanlerPostAtFrontOfQueueProxy("com.alipay.dexaop.monitor.chain.interceptors.HandlerSwitchThreadInterceptor", "com.alipay.mobile.framework.aop.ColoringPerfInterceptor"),
        threadStartProxy("com.alipay.dexaop.monitor.chain.interceptors.SelfSwitchThreadInterceptor", "com.alipay.mobile.framework.aop.ThreadStartPerfInterceptor"),
        scheduledExecutorServiceProxy("com.alipay.dexaop.monitor.chain.interceptors.SwitchThreadFirstParamRunnableInterceptor", "com.alipay.mobile.framework.aop.ColoringPerfInterceptor"),
        executorServiceSubmitProxy("com.alipay.dexaop.monitor.chain.interceptors.SwitchThreadFirstParamRunnableInterceptor", "com.alipay.mobile.framework.aop.ColoringPerfInterceptor"),
        android_content_BroadcastReceiver_onReceive_proxy("com.alipay.fusion.intercept.interceptor.privacy.PrivacyPerfInterceptor", "com.alipay.dexaop.monitor.chain.interceptors.BroadcaseOnReceiveInterceptor"),
        android_webkit_CookieManager_setCookie_proxy("com.alipay.fusion.intercept.interceptor.privacy.PrivacyPerfInterceptor"),
        android_content_Context_getSharedPreferences_ANTSP_proxy("com.alipay.android.phone.mobilesdk.antsp.interceptor.SharedPreferencesGetInterceptor");

        /**
         * Chains built against this point, kept so that name changes can rebuild them.
         */
        final Set<AbstractPerfChain> perfChainSet = new HashSet();
        /**
         * This starts as a fixed-size Arrays.asList. Edits therefore copy it into a new ArrayList
         * and replace the reference instead of changing it in place.
         */
        private List<String> interceptorNames;

        private Points(String... names) {
            this.interceptorNames = Arrays.asList(names);
        }

        /**
         * Only called from the add and remove methods, after the name list has been replaced.
         */
        private synchronized void rebuildInterceptors() {
            if (this == COMMON_PROXY) {
                Points[] allPoints = values();
                int count = allPoints.length;

                for (int i = 0; i < count; ++i) {
                    Points point = allPoints[i];
                    if (point != COMMON_PROXY) {
                        point.rebuildInterceptors();
                    }
                }
            } else {
                Iterator iterator = this.perfChainSet.iterator();

                while (iterator.hasNext()) {
                    AbstractPerfChain chain = (AbstractPerfChain) iterator.next();
                    LoggerFactory.getTraceLogger().warn("PerfPointsRegistry", chain + " rebuild interceptor.");
                    // initInterceptors builds a fresh list and re-applies the global switch. It
                    // calls back into PerfPointsRegistry.initInterceptors, which locks this point
                    // again; that is allowed because this thread already holds the lock.
                    chain.initInterceptors();
                }
            }

        }

        private synchronized void addChain(AbstractPerfChain chain) {
            this.perfChainSet.add(chain);
        }

        private synchronized void removeInterceptorName(String interceptorClassName) {
            // Removing a name that is absent only logs, and no rebuild happens.
            if (this.interceptorNames.contains(interceptorClassName)) {
                ArrayList names = new ArrayList(this.interceptorNames);
                names.remove(interceptorClassName);
                this.interceptorNames = names;
                LoggerFactory.getTraceLogger().warn("PerfPointsRegistry", this.name() + " remove interceptor:" + interceptorClassName);
                this.rebuildInterceptors();
            } else {
                LoggerFactory.getTraceLogger().warn("PerfPointsRegistry", this.name() + " had not contain interceptor:" + interceptorClassName);
            }

        }

        private synchronized void addInterceptorName(String interceptorClassName, boolean high) {
            if (!this.interceptorNames.contains(interceptorClassName)) {
                ArrayList names = new ArrayList(this.interceptorNames);
                if (high) {
                    // Example: names [A, B] become [X, A, B] with high set, or [A, B, X] without
                    // it.
                    names.add(0, interceptorClassName);
                } else {
                    names.add(interceptorClassName);
                }

                this.interceptorNames = names;
                LoggerFactory.getTraceLogger().warn("PerfPointsRegistry", this.name() + " add interceptor:" + interceptorClassName);
                // The rebuild runs after the swap so that rebuilt chains see the new names.
                this.rebuildInterceptors();
            } else {
                LoggerFactory.getTraceLogger().warn("PerfPointsRegistry", this.name() + " already contain interceptor:" + interceptorClassName);
            }

        }
    }
}
