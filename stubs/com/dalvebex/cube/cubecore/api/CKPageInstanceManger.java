// Stand-in for the card render engine (not served, not rebuilt): the engine's page instance table.
package com.dalvebex.cube.cubecore.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CKPageInstanceManger {
    private static final CKPageInstanceManger INSTANCE = new CKPageInstanceManger();
    private final Map<String, CKPageInstance> pages = new ConcurrentHashMap<>();

    public static CKPageInstanceManger getInstance() {
        return INSTANCE;
    }

    public CKPageInstance getPageInstance(String id) {
        return id == null ? null : pages.get(id);
    }

    public void putPageInstance(String id, CKPageInstance page) {
        pages.put(id, page);
    }

    public void removePageInstance(String id) {
        pages.remove(id);
    }
}
