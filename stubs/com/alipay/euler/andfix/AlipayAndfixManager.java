// Stand-in for the AndFix hot-patch engine (native method replacement; it can't be had). A plain
// stand-in that lets the dynamic-release code run: a patch is a zip file, it holds an AndFix patch
// when it has an entry ending in ".apatch"; adding one records it (code 1, loaded) and changes no
// running code; cleaning and rollback forget the records.
package com.alipay.euler.andfix;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AlipayAndfixManager {
    private static final AlipayAndfixManager INSTANCE = new AlipayAndfixManager();
    private final PatchManager patchManager = new PatchManager();
    private volatile String cleanPatchPattern;

    public static AlipayAndfixManager getInstance() {
        return INSTANCE;
    }

    public PatchManager getPatchManager() {
        return patchManager;
    }

    public void setCleanPatchPattern(String pattern) {
        cleanPatchPattern = pattern;
    }

    static boolean hasEntry(String zip, String suffix) {
        try (ZipFile f = new ZipFile(zip)) {
            for (Enumeration<? extends ZipEntry> e = f.entries(); e.hasMoreElements(); ) {
                if (e.nextElement().getName().endsWith(suffix)) return true;
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
        return false;
    }

    public static class PatchManager {
        private final List<String> loaded = new ArrayList<>();

        public synchronized void cleanPatches(boolean all) {
            loaded.clear();
        }

        public synchronized void rollback() {
            loaded.clear();
        }

        public boolean containAndFixPatch(String path) {
            return hasEntry(path, ".apatch");
        }

        /** An AndFix patch that takes effect at once is marked by an entry ending in ".instant". */
        public boolean hasInstantPatch(String path) {
            return hasEntry(path, ".instant");
        }

        public synchronized int addNewPatch(String path, boolean force) {
            loaded.add(path);
            return 1;
        }

        public synchronized String getPatchFromFile(String version) {
            return String.join(",", loaded);
        }
    }
}
