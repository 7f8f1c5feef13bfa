// Stand-in for the InstantRun hot-patch engine (it can't be had). A plain stand-in: a patch zip holds
// an InstantRun patch when it has an entry under "instantrun/"; adding one records it and answers
// "InstantRunAddResult" 0x10 (loaded) with no code changed; nothing needs a restart.
package com.alipay.instantrun.compat;

import android.util.Pair;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

public class AInstantRunManager {
    private static final AInstantRunManager INSTANCE = new AInstantRunManager();

    public static AInstantRunManager getInstance() {
        return INSTANCE;
    }

    public void cleanPatches(boolean all) {
    }

    public void rollback() {
    }

    public boolean containInstantRunPatch(String path) {
        try (ZipFile f = new ZipFile(path)) {
            return f.stream().anyMatch(e -> e.getName().startsWith("instantrun/"));
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public boolean hasInstantPatch(String path) {
        return false;
    }

    public boolean needRestartProcess(String path) {
        return false;
    }

    public Map<Pair<String, String>, String> addNewPatch(String path, boolean force) {
        Map<Pair<String, String>, String> result = new HashMap<>();
        result.put(new Pair<>("InstantRunAddResult", ""), String.valueOf(0x10));
        return result;
    }
}
