/*
 * Keeps one shared, synchronized table that maps a link name to its phase timings.
 * startLinkRecordPhase stores the phase's start time and creates the link if needed.
 * endLinkRecordPhase replaces that start time with the negated duration. commitLinkRecord removes
 * the link and writes its map to the trace log, where a phase still running shows as a positive
 * timestamp and an ended one as a negative cost.
 */
package com.alipay.mobile.android.security.upgrade.log.mainlink;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/** Times the phases of an upgrade link (dialog shown, download done) and reports them. */
public class MainLinkRecorder {
    private static final MainLinkRecorder INSTANCE = new MainLinkRecorder();
    private final Map<String, Map<String, Long>> links = new HashMap<>();

    public static MainLinkRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void initLinkRecord(String link) {
        // Replaces any existing record for this link and drops its phases.
        links.put(link, new HashMap<String, Long>());
    }

    public synchronized void startLinkRecordPhase(String link, String phase) {
        Map<String, Long> phases = links.get(link);
        if (phases == null) {
            initLinkRecord(link);
            phases = links.get(link);
        }
        phases.put(phase, System.currentTimeMillis());
    }

    /** Returns the phase's duration in ms, or 0 when it was never started. */
    public synchronized long endLinkRecordPhase(String link, String phase) {
        Map<String, Long> phases = links.get(link);
        Long start = phases == null ? null : phases.get(phase);
        if (start == null) {
            return 0;
        }
        long cost = System.currentTimeMillis() - start;
        // The duration is stored negated so that an ended phase can be told from a running one.
        // For example, a start of 1000 and a current time of 1250 store -250 and return 250.
        phases.put(phase, -cost);
        return cost;
    }

    public synchronized void commitLinkRecord(String link) {
        // Removing the link lets a later start under the same name begin fresh. An unknown link is
        // logged as "null".
        Map<String, Long> phases = links.remove(link);
        LoggerFactory.getTraceLogger().info("MainLinkRecorder", link + " " + phases);
    }
}
