package com.alipay.dexaop;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.dexaop.utils.Pair;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports interceptors that block or throw during an invocation, and priority conflicts.
 */
public class ErrorReporter {

    /**
     * Listeners are copied to a local before use, so the null check and the call see the same
     * reference even if a setter runs in between.
     */
    private static PriorityConflictListener conflictListener;
    private static InterceptorInterceptListener interceptListener;

    /**
     * Check if any interceptor intercept method invocation that should not be intercepted
     *
     * @param chain where interceptors get chain to proceed
     * @param interceptors all interceptors for the method
     * @param invokeResult intercept result
     * @param originThrowable exception thrown when invocation, may be null
     */
    static void checkIntercepted(@NonNull Chain<?, ?> chain, @NonNull List<SortChainInterceptor<?, ?>> interceptors, @Nullable InvokeResult invokeResult, @Nullable Throwable originThrowable) {
        InterceptResult interceptResult = chain.getChainContext().getInterceptResult();
        // The reference comparison is deliberate. An exception counts as the invoker's only when
        // it is the very object stored by the chain, not an equal one.
        if (interceptResult.isInvokerCalled() && (originThrowable == null || originThrowable == interceptResult.invokerException)) {
            // Nothing to report when the invoker was called and any exception came from the invoker itself
            return;
        }
        if (interceptors.isEmpty()) {
            return;
        }
        boolean catchThrowable = originThrowable != null;
        String operator = null;
        int problem = InterceptorInterceptListener.UNKNOWN;
        Map<String, Object> extra = null;
        // The depth is the index of the last interceptor the chain entered. When the invoker ran,
        // it equals interceptors.size() and no interceptor is named below.
        int interceptorDepth = interceptResult.getInterceptorDepth();

        // An out-of-range depth leaves operator null and problem UNKNOWN. That case is still
        // reported when a throwable was caught.
        if (interceptorDepth >= 0 && interceptorDepth < interceptors.size()) {
            SortChainInterceptor<?, ?> operatorInterceptor = interceptors.get(interceptorDepth);
            // Wrapped interceptors are unwrapped so the reported name is the user's class, not the
            // adapter.
            Object instance = InterceptorDumper.getInterceptorInstance(operatorInterceptor);
            if (instance != null) {
                operator = instance.getClass().getName();
                if (invokeResult != null) {
                    invokeResult.mBlockedInterceptor = operator;
                }
                int priority = operatorInterceptor.getPriority();
                InternalCategory category = InternalPriority.getCategory(priority);
                // Only interceptors in the Inner or Outer category are flagged as
                // must-not-intercept or must-not-throw. The extra map carries the category and the
                // short priority.
                if (category == InternalCategory.Inner || category == InternalCategory.Outer) {
                    problem = catchThrowable ? InterceptorInterceptListener.SHOULD_NOT_THROW : InterceptorInterceptListener.SHOULD_NOT_INTERCEPT;
                    extra = new HashMap<>();
                    extra.put(InterceptorInterceptListener.EXTRA_CATEGORY, category.name());
                    extra.put(InterceptorInterceptListener.EXTRA_PRIORITY, InternalPriority.getPriority(priority));
                } else {
                    problem = InterceptorInterceptListener.INTERCEPTED;
                }
            }
        }
        // Stays silent only when there is neither a throwable nor an identified interceptor.
        if (!catchThrowable && problem == InterceptorInterceptListener.UNKNOWN) {
            return;
        }
        InterceptorInterceptListener listener = ErrorReporter.interceptListener;
        if (listener == null) {
            return;
        }
        // The extra map is never null here; an empty map is passed instead.
        listener.onIntercepted(chain.proxyMethodName(), problem, operator, originThrowable, extra != null ? extra : Collections.<String, Object>emptyMap());
    }

    /**
     * Reports the target's priority together with every listed interceptor whose instance can be
     * resolved. Entries without an instance are skipped.
     */
    static void checkPriorityConflict(String proxyMethod, @NonNull SortChainInterceptor<?, ?> target, @NonNull List<SortChainInterceptor<?, ?>> interceptors) {
        PriorityConflictListener listener = ErrorReporter.conflictListener;
        if (listener == null) {
            return;
        }
        int priority = target.getPriority();
        short shortPriority = InternalPriority.getPriority(priority);
        // These three main priorities are never reported as conflicts.
        if (shortPriority == 10000 || shortPriority == -10000 || shortPriority == 0) {
            return;
        }
        List<Pair<String, Short>> otherInterceptors = new ArrayList<>();
        for (SortChainInterceptor<?, ?> interceptor : interceptors) {
            Object instance = InterceptorDumper.getInterceptorInstance(interceptor);
            if (instance == null) {
                continue;
            }
            otherInterceptors.add(Pair.create(instance.getClass().getName(), InternalPriority.getPriority(interceptor.getPriority())));
        }
        Object interceptor = InterceptorDumper.getInterceptorInstance(target);
        InternalCategory category = InternalPriority.getCategory(priority);
        listener.onConflict(proxyMethod, interceptor != null ? interceptor.getClass().getName() : null, category != null ? category.name() : null, shortPriority, otherInterceptors);
    }

    /**
     * Returns the previous listener so a caller can restore it later. Passing null turns reporting
     * off.
     */
    public static InterceptorInterceptListener setInterceptorInterceptListener(InterceptorInterceptListener interceptListener) {
        InterceptorInterceptListener l = ErrorReporter.interceptListener;
        ErrorReporter.interceptListener = interceptListener;
        return l;
    }

    public static PriorityConflictListener setPriorityConflictListener(PriorityConflictListener conflictListener) {
        PriorityConflictListener l = ErrorReporter.conflictListener;
        ErrorReporter.conflictListener = conflictListener;
        return l;
    }

    public interface InterceptorInterceptListener {
        String EXTRA_CATEGORY = "Category";
        String EXTRA_PRIORITY = "Priority";

        /**
         * @see InternalCategory
         * @see InterceptorInterceptListener#EXTRA_CATEGORY
         * @see InterceptorInterceptListener#EXTRA_PRIORITY
         *
         * @param proxyMethod proxy method
         * @param reason why it should not intercept
         * @param interceptor name of interceptor
         * @param throwable exception thrown by interceptor
         * @param extra extra info of problem.
         */
        void onIntercepted(String proxyMethod, @Result int reason, @Nullable String interceptor, @Nullable Throwable throwable, @NonNull Map<String, Object> extra);

        int UNKNOWN = 0;
        int INTERCEPTED = 1;
        int SHOULD_NOT_INTERCEPT = 2;
        int SHOULD_NOT_THROW = 3;

        @IntDef({UNKNOWN, INTERCEPTED, SHOULD_NOT_INTERCEPT, SHOULD_NOT_THROW})
        @Retention(RetentionPolicy.CLASS)
        @interface Result {
        }

    }

    /**
     * Called when interceptor conflict with existing interceptor at same priority
     */
    public interface PriorityConflictListener {
        /**
         * Called when interceptor conflict with existing interceptor at same priority
         *
         * @param proxyMethod     proxy method
         * @param interceptor     name of interceptor add later
         * @param category        category of interceptor
         * @param existedPriority main priority of the interceptor
         * @param interceptors    interceptors already registered
         *                        <p>Pair.first is interceptor name, pair.second is main priority </p>
         */
        void onConflict(String proxyMethod, String interceptor, String category, short existedPriority, List<Pair<String, Short>> interceptors);
    }
}
