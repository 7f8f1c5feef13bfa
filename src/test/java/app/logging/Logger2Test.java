/*
 * Checks how Logger2 formats messages, hands them to its handlers and clears its tag after one
 * use.
 */
package app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class Logger2Test {
    @Test
    public void handlersGetTheFormattedLineAndTheOneShotTag() {
        Logger2 logger = new Logger2();
        List<String> lines = new ArrayList<>();
        // The handler joins priority, tag and message, so each recorded line shows exactly what
        // Logger2 passed in.
        logger.handlers.add((Logger2.Handler) (priority, tag, message, tr) -> lines.add(priority + "/" + tag + ": " + message));
        logger.tag.set("Behavior");
        logger.log(4, null, "%d%% done", 50);
        // With no arguments the message is not formatted, so the lone % in 100% survives. The tag
        // set before the first call has already been cleared.
        logger.log(4, null, "100% done");
        assertEquals("4/Behavior: 50% done", lines.get(0));
        assertEquals("4/null: 100% done", lines.get(1));
        assertNull(logger.tag.get());
        logger.log(6, new IllegalStateException("boom"), "failed");
        assertTrue(lines.get(2).startsWith("6/null: failed : java.lang.IllegalStateException: boom"));
        // When an UnknownHostException sits in the cause chain, the appended trace is empty, which
        // leaves only the message and the separator.
        logger.log(6, new RuntimeException(new UnknownHostException()), "offline");
        assertEquals("6/null: offline : ", lines.get(3));
    }
}
