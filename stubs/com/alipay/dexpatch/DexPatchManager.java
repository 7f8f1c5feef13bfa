// Stand-in for the DexPatch hot-patch engine (class loading from patch dex files; it can't be had). A
// plain stand-in: a patch zip holds a dex patch when it has an entry ending in ".dex"; the engine is
// not supported here, so no dex patch is added.
package com.alipay.dexpatch;

import java.io.IOException;
import java.util.zip.ZipFile;

public class DexPatchManager {
    private static final DexPatchManager INSTANCE = new DexPatchManager();

    public static DexPatchManager getInstance() {
        return INSTANCE;
    }

    public void ensureInit() {
    }

    public boolean isSupported() {
        return false;
    }

    public boolean containDexPatch(String path) {
        try (ZipFile f = new ZipFile(path)) {
            return f.stream().anyMatch(e -> e.getName().endsWith(".dex"));
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public boolean addPatch(String path, boolean force) {
        return false;
    }

    public void cleanPatches(boolean all, boolean now) {
    }

    public void cleanPatches(boolean all, boolean now, String keep) {
    }

    public void onClientEvent(int event, Object extra) {
    }
}
