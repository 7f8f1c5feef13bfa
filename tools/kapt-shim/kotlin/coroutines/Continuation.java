// Seen by the Room processor (kapt) alone, in place of kotlin-stdlib's Continuation, whose Kotlin 2.2
// metadata room-compiler 2.6.1 can't read; the generated code only names the type.
package kotlin.coroutines;

public interface Continuation<T> {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
