// Stand-in for the mPaaS upgrade server (release management), which can't be had: it answers the
// version-check operation from a catalog file and finds the packages to serve. The app has one
// gateway, so the gateway stand-in (stubs/gateway/ElAgentGateway) hands the operation and the
// package downloads to it. Catalog (JSON): {"packages":[{"version":"2.0.0","status":202,
// "file":"pkg.apk","md5":"...","guideMemo":"...","netType":"ALL"}]}; a relative "file" lies beside
// the catalog. The newest package newer than the client's productVersion is offered, with the MD5
// the catalog publishes for it (else computed from the file); else status 201.
package standin.upgrade;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

public class UpgradeServer {
    public static final String OP_VERSION_CHECK = "mpaas.client.upgrade.versionUpdateCheck";

    private final File catalog;

    public UpgradeServer(File catalog) {
        this.catalog = catalog;
    }

    private JSONArray packages() throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8)).getJSONArray("packages");
    }

    private File fileOf(JSONObject p) {
        File f = new File(p.getString("file"));
        return f.isAbsolute() ? f : new File(catalog.getAbsoluteFile().getParentFile(), p.getString("file"));
    }

    /**
     * The answer (ClientUpgradeRes as JSON) to a version-check request (the facade's argument as
     * JSON); a package's download URL is filesUrl followed by its file name.
     */
    public String versionCheck(String request, String filesUrl) throws IOException {
        String clientVersion = JSON.parseObject(request).getString("productVersion");
        JSONObject best = null;
        for (int i = 0; i < packages().size(); i++) {
            JSONObject p = packages().getJSONObject(i);
            if (compare(p.getString("version"), clientVersion) > 0
                    && (best == null || compare(p.getString("version"), best.getString("version")) > 0)) {
                best = p;
            }
        }
        JSONObject res = new JSONObject();
        if (best == null) {
            res.put("resultStatus", 201);
            res.put("memo", "no new version");
        } else {
            File file = fileOf(best);
            res.put("resultStatus", best.getIntValue("status"));
            res.put("newestVersion", best.getString("version"));
            res.put("upgradeVersion", best.getString("version"));
            res.put("guideMemo", best.getString("guideMemo"));
            res.put("memo", best.getString("guideMemo"));
            res.put("netType", best.getString("netType"));
            res.put("downloadURL", filesUrl + file.getName());
            res.put("fullMd5", best.containsKey("md5") ? best.getString("md5") : md5(file));
            res.put("fileSize", file.length());
        }
        return res.toJSONString();
    }

    /** The catalog's package file of that name, or null. */
    public File packageFile(String name) throws IOException {
        for (int i = 0; i < packages().size(); i++) {
            File file = fileOf(packages().getJSONObject(i));
            if (file.getName().equals(name) && file.isFile()) {
                return file;
            }
        }
        return null;
    }

    /** Dotted numeric versions; a missing client version counts as older than any package. */
    static int compare(String a, String b) {
        if (b == null || b.isEmpty()) {
            return 1;
        }
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    static String md5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return String.format("%032x", new BigInteger(1, md.digest()));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
