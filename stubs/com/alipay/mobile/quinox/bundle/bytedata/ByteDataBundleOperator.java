// Stand-in for the quinox framework's bundle list (not served): the installed bundles of one product
// version, kept in <plugins>/bundles-<version>.cfg, one "name<TAB>version<TAB>file" a line.
// readBundlesFromCfg fails with IOException while the list does not exist; saveBundle adds or
// replaces one bundle (a null location removes it).
package com.alipay.mobile.quinox.bundle.bytedata;

import com.alipay.mobile.quinox.bundle.IBundle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ByteDataBundleOperator {
    private final File cfg;

    public ByteDataBundleOperator(File pluginDir, String productVersion) {
        cfg = new File(pluginDir, "bundles-" + productVersion + ".cfg");
    }

    public void readBundlesFromCfg(List<String> names, Map<String, IBundle> bundles) throws IOException {
        if (!cfg.isFile()) throw new IOException("no bundle list " + cfg);
        for (String line : Files.readAllLines(cfg.toPath(), StandardCharsets.UTF_8)) {
            final String[] f = line.split("\t");
            if (f.length != 3) continue;
            names.add(f[0]);
            bundles.put(f[0], new IBundle() {
                @Override public String getName() { return f[0]; }
                @Override public String getVersion() { return f[1]; }
                @Override public String getLocation() { return f[2]; }
            });
        }
    }

    public synchronized void saveBundle(String name, String version, String location) throws IOException {
        Map<String, IBundle> bundles = new LinkedHashMap<>();
        if (cfg.isFile()) readBundlesFromCfg(new ArrayList<>(), bundles);
        StringBuilder out = new StringBuilder();
        for (IBundle b : bundles.values()) {
            if (!b.getName().equals(name)) out.append(b.getName()).append('\t').append(b.getVersion()).append('\t').append(b.getLocation()).append('\n');
        }
        if (location != null) out.append(name).append('\t').append(version).append('\t').append(location).append('\n');
        cfg.getParentFile().mkdirs();
        Files.write(cfg.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
    }
}
