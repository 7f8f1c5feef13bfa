/*
 * Records which float views are showing, keyed by space code; adding under a code that is already
 * present replaces its entry.
 */
package com.mpaas.cdp.ui.floatview;

import com.mpaas.cdp.structure.SpaceInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The float views being shown, by space code.
 */
public class FloatViewManager {
    /**
     * A concurrent map, so callers need no lock; null codes or infos throw.
     */
    private static final Map<String, ShowingFloatViewInfo> SHOWING = new ConcurrentHashMap<>();

    public static class ShowingFloatViewInfo {
        public SpaceInfo spaceInfo;
    }

    public static void addShowingInfo(String spaceCode, ShowingFloatViewInfo info) {
        SHOWING.put(spaceCode, info);
    }
}
