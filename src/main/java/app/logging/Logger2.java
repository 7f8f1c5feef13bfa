/*
 * Logger2 formats log messages and fans them out to a list of Handler callbacks. log takes the
 * calling thread's one-shot tag, formats the message only when arguments are given, and passes
 * everything to println. When both a message and a throwable are present, println appends " : "
 * and the stack trace, unless some throwable in the cause chain is an UnknownHostException; then
 * it appends nothing after the separator. Both methods lock the instance, so lines from different
 * threads reach the handlers one at a time.
 */
package app.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

public final class Logger2 {

    /**
     * Per-thread tag for the next log call on that thread only; log reads it and removes it, so
     * later calls get null until it is set again.
     */
    public final ThreadLocal tag = new ThreadLocal();
    /**
     * Registered Handler objects; println calls each one in list order for every line.
     */
    public final ArrayList handlers = new ArrayList();

    /**
     * Example: msg "fetch failed" with an IOException caused by an UnknownHostException becomes
     * "fetch failed : "; without that cause the full printed stack trace follows the separator.
     * The original throwable is still passed to the handlers unchanged.
     */
    public final synchronized void println(int priority, String tag, String msg, Throwable tr) {
        String message = msg;
        if (tr != null && message != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(message);
            sb.append(" : ");
            // An UnknownHostException in the cause chain suppresses the stack trace
            String detail = null;
            Throwable cause = tr;
            // Walks the getCause chain until it ends or an UnknownHostException is found; an empty
            // detail marks that case.
            while (true) {
                if (cause == null) {
                    break;
                }
                if (cause instanceof UnknownHostException) {
                    detail = "";
                    break;
                }
                cause = cause.getCause();
            }
            // Still null here means no UnknownHostException was found, so the whole trace of the
            // outer throwable is printed.
            if (detail == null) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                tr.printStackTrace(pw);
                pw.flush();
                detail = sw.toString();
            }
            sb.append(detail);
            message = sb.toString();
        }
        if (tr != null && message == null) {
            Throwable cause = tr;
            while (true) {
                if (cause == null) {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    tr.printStackTrace(pw);
                    pw.flush();
                    sw.toString();
                    break;
                }
                if (cause instanceof UnknownHostException) {
                    break;
                }
                cause = cause.getCause();
            }
        }
        // Handlers get the combined message, and tr is still passed so they can inspect it
        // themselves.
        Iterator iterator = handlers.iterator();
        while (iterator.hasNext()) {
            ((Handler) iterator.next()).println(priority, tag, message, tr);
        }
    }

    /** Receives each formatted line; added to {@link #handlers}. */
    public interface Handler {
        /**
         * tag is null when no thread tag was set; message is null only when the caller passed a
         * null message.
         */
        void println(int priority, String tag, String message, Throwable tr);
    }

    /**
     * With no args the format string is used as is, so a literal '%' needs no escaping; with args,
     * String.format applies and throws on a format that does not match them.
     */
    public final synchronized void log(int priority, Throwable throwable, String format, Object... args) {
        ThreadLocal threadLocal = this.tag;
        String tag = (String) threadLocal.get();
        if (tag != null) {
            threadLocal.remove();
        }
        println(priority, tag, args.length == 0 ? format : String.format(format, args), throwable);
    }
}
