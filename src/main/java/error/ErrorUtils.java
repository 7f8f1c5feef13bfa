/*
 * Returns the error held by an ErrorHolder through a static accessor.
 */
package error;

public abstract class ErrorUtils {
    public static Throwable getThrowable(ErrorHolder errorHolder) {
        return errorHolder.getError();
    }
}
