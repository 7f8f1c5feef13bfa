package app.diff;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The rename map of a patch (assets/diff_file_map.ini): lines "new/entry=old/entry" name the old
 * entry that a renamed new entry is built from. A missing file maps nothing.
 */
public class DiffMapIni {
    private final Map<String, String> newToOld = new HashMap<>();

    public DiffMapIni(File file) throws IOException {
        if (!file.isFile()) return;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";") || line.startsWith("[") || eq <= 0) continue;
            newToOld.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
    }

    public String getOldEntryName(String newEntryName) {
        return newToOld.get(newEntryName);
    }
}
