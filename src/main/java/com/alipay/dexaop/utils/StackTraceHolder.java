/*
 * Captures a stack trace once, lazily, and trims it to begin at the first frame a predicate
 * matches. The public getters run initStackTrace under the instance lock. It takes the trace from
 * the supplied Throwable, or from a new one created at that moment, filters it, and stores both
 * the raw array and a read-only filtered list. Predicates can be replaced only until that first
 * capture.
 */
package com.alipay.dexaop.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 异常栈管理类，用于过滤异常栈
 */
public class StackTraceHolder {

    //原始异常栈
    private Throwable throwable;
    /**
     * Non-null marks that the capture has happened; both initStackTrace and setPredicates check
     * it.
     */
    private StackTraceElement[] rawElements = null;

    //筛选后的异常栈
    private List<StackTraceElement> filteredElements = null;

    //筛选器
    private List<Predicate<StackTraceElement>> predicates;

    //构造函数
    public StackTraceHolder(@Nullable String methodName) {
        this(methodName, null);
    }

    public StackTraceHolder() {
        this((String) null, null);
    }

    public StackTraceHolder(@Nullable String methodName, @Nullable Throwable throwable) {
        // A null method name means no filtering, since it becomes an empty predicate list.
        this(methodName != null ?
                        Collections.singletonList(new MethodNamePredicate(methodName)) :
                        null,
                throwable);
    }

    public StackTraceHolder(@Nullable List<Predicate<StackTraceElement>> predicates,
            @Nullable Throwable throwable) {
        this.predicates = predicates != null ? predicates : Collections.emptyList();
        this.throwable = throwable;
    }

    //填充异常栈
    private void initStackTrace() {
        //异常栈已填充
        if (rawElements != null) {
            // Later calls reuse the first capture. When no Throwable was given, the one created
            // here has this class's own methods as its top frames.
            return;
        }
        //如果异常信息不存在
        if (throwable == null) {
            //获取当前异常栈
            throwable = new Throwable();
        }
        //保存获取的原始异常栈
        rawElements = throwable.getStackTrace();
        //根据筛选器生成筛选后的异常栈
        filteredElements = Collections
                .unmodifiableList(Arrays.asList(filterStackTrace(throwable, rawElements)));
    }

    //根据筛选器获取相应筛选后的异常栈
    private StackTraceElement[] filterStackTrace(Throwable throwable,
            StackTraceElement[] stackTraceElements) {
        //no predicate defined
        if (this.predicates.isEmpty()) {
            return stackTraceElements;
        }

        //no stack trace available
        if (stackTraceElements.length == 0) {
            return stackTraceElements;
        }

        //search for expected stack element
        int startIndex = -1;
        //遍历筛选器，获得相应异常栈位置，若异常栈中未存在则不处理
        //若存在对应异常栈，则记录其位置
        for (Predicate<StackTraceElement> predicate : this.predicates) {
            // Predicates are tried in list order, and the first one that matches any frame wins,
            // using its topmost matching frame; later predicates are consulted only when earlier
            // ones match nothing.
            for (int i = 0; i < stackTraceElements.length; i++) {
                if (predicate.test(stackTraceElements[i])) {
                    startIndex = i;
                    break;
                }
            }
            if (startIndex >= 0) {
                break;
            }
        }

        //put filtered stack into original throwable
        //根据获得的位置，将筛选位置之前的异常栈信息都去掉
        if (startIndex > 0) {
            // A match at index 0, or no match, leaves the trace whole. With 5 frames and a match
            // at index 2, frames 2 to 4 are kept, the matching frame included.
            int filteredLength = stackTraceElements.length - startIndex;
            StackTraceElement[] filteredStack = new StackTraceElement[filteredLength];

            for (int i = 0; i < filteredLength; i++) {
                filteredStack[i] = stackTraceElements[startIndex + i];
            }
            // This rewrites the trace of the Throwable itself, including one passed in by the
            // caller, so getStackTrace returns the trimmed version.
            throwable.setStackTrace(filteredStack);
            return filteredStack;
        }

        return stackTraceElements;
    }

    @NonNull
    public synchronized Throwable getStackTrace() {
        initStackTrace();
        return throwable;
    }

    @NonNull
    public synchronized List<StackTraceElement> getStackTraceElements() {
        initStackTrace();
        return filteredElements;
    }

    public synchronized boolean setPredicates(@Nullable List<Predicate<StackTraceElement>> predicates) {
        // Refused after capture, because the filtered list was already built from the old
        // predicates.
        if (rawElements != null) {
            return false;
        }
        this.predicates = predicates != null ? predicates : Collections.emptyList();
        return true;
    }
}
