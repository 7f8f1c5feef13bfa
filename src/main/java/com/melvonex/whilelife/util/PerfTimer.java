/*
 * Measures four durations in wall-clock milliseconds: Bluetooth connect, Bluetooth session,
 * WebSocket connect and time to the first AI token. Each one works as a pair, a mark…Start call
 * and then a log…Elapsed call. The mark stores the current time; the log stores now minus that
 * start and writes the result to MPLogger. All state sits in static fields, so every caller shares
 * one timer per measurement, and a second mark overwrites the first. Starts are never cleared, so
 * logging twice reports time since the same start.
 */
package com.melvonex.whilelife.util;

import com.mpaas.mas.adapter.api.MPLogger;

public final class PerfTimer {

    public static final PerfTimer INSTANCE = new PerfTimer();

    private PerfTimer() {}

    private static long bleConnectStart;

    private static long bleConnectElapsed;

    private static long bleSessionStart;

    private static long bleSessionElapsed;

    private static long wsConnectStart;

    private static long wsConnectElapsed;

    private static long aiFirstTokenStart;

    private static long aiFirstTokenElapsed;

    /**
     * Elapsed values read 0 until the matching log call has run after a mark.
     */
    public final long getAiFirstTokenElapsed() { return aiFirstTokenElapsed; }
    public final long getBleConnectStart() { return bleConnectStart; }
    public final long getBleConnectElapsed() { return bleConnectElapsed; }
    public final long getBleSessionStart() { return bleSessionStart; }
    public final long getBleSessionElapsed() { return bleSessionElapsed; }
    public final long getWsConnectElapsed() { return wsConnectElapsed; }

    public final void logAiFirstTokenElapsed() {
        // A start of zero means no mark has happened yet, so logging before marking does nothing.
        if (aiFirstTokenStart > 0L) {
            // Example: a start of 1000 and a current time of 1350 store and log 350 ms.
            aiFirstTokenElapsed = System.currentTimeMillis() - aiFirstTokenStart;
            MPLogger.info("GLASS_PerfTimer_", "AI首Token耗时: " + aiFirstTokenElapsed + "ms");
        }
    }

    public final void markAiFirstTokenStart() {
        aiFirstTokenStart = System.currentTimeMillis();
        MPLogger.info("GLASS_PerfTimer_", "AI首Token计算开始: " + aiFirstTokenStart);
    }

    public final void logBleConnectElapsed() {
        if (bleConnectStart > 0L) {
            bleConnectElapsed = System.currentTimeMillis() - bleConnectStart;
            MPLogger.info("GLASS_PerfTimer_", "蓝牙建连完成，耗时: " + bleConnectElapsed + "ms");
        }
    }

    public final void markBleConnectStart() {
        bleConnectStart = System.currentTimeMillis();
        MPLogger.info("GLASS_PerfTimer_", "蓝牙建连开始: " + bleConnectStart);
    }

    public final void logBleSessionElapsed() {
        if (bleSessionStart > 0L) {
            bleSessionElapsed = System.currentTimeMillis() - bleSessionStart;
            MPLogger.info("GLASS_PerfTimer_", "蓝牙Session完成，耗时: " + bleSessionElapsed + "ms");
        }
    }

    public final void markBleSessionStart() {
        bleSessionStart = System.currentTimeMillis();
        MPLogger.info("GLASS_PerfTimer_", "蓝牙Session开始: " + bleSessionStart);
    }

    public final void logWsConnectElapsed() {
        if (wsConnectStart > 0L) {
            wsConnectElapsed = System.currentTimeMillis() - wsConnectStart;
            MPLogger.info("GLASS_PerfTimer_", "WS建连完成，耗时: " + wsConnectElapsed + "ms");
        }
    }

    public final void markWsConnectStart() {
        wsConnectStart = System.currentTimeMillis();
        MPLogger.info("GLASS_PerfTimer_", "WS建连开始: " + wsConnectStart);
    }
}
