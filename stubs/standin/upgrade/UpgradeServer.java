// Stand-in for the mPaaS upgrade server (release management), which can't be had: an HTTP server on
// 127.0.0.1 that answers the version-check operation from a catalog file and serves the packages.
// Catalog (JSON): {"packages":[{"version":"2.0.0","status":202,"file":"/path/pkg.apk",
// "guideMemo":"...","netType":"ALL"}]}. The newest package newer than the client's
// productVersion is offered (with the MD5 the server computes from the file); else status 201.
// Point the RPC client at it with the setting mobilegw.url = getGatewayUrl().
package standin.upgrade;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

public class UpgradeServer {
    public static final String OP_VERSION_CHECK = "mpaas.client.upgrade.versionUpdateCheck";

    private final File catalog;
    private HttpServer server;

    public UpgradeServer(File catalog) {
        this.catalog = catalog;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/gateway", this::handleRpc);
        server.createContext("/files/", this::handleFile);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String getGatewayUrl() {
        return getBaseUrl() + "/gateway";
    }

    private JSONArray packages() throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8)).getJSONArray("packages");
    }

    private void handleRpc(HttpExchange ex) throws IOException {
        String op = ex.getRequestHeaders().getFirst("Operation-Type");
        if (!OP_VERSION_CHECK.equals(op)) {
            send(ex, 404, ("unknown operation " + op).getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(body);
        }
        JSONObject req = JSON.parseArray(body.toString("UTF-8")).getJSONObject(0);
        String clientVersion = req.getString("productVersion");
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
            File file = new File(best.getString("file"));
            res.put("resultStatus", best.getIntValue("status"));
            res.put("newestVersion", best.getString("version"));
            res.put("upgradeVersion", best.getString("version"));
            res.put("guideMemo", best.getString("guideMemo"));
            res.put("memo", best.getString("guideMemo"));
            res.put("netType", best.getString("netType"));
            res.put("downloadURL", getBaseUrl() + "/files/" + file.getName());
            res.put("fullMd5", md5(file));
            res.put("fileSize", file.length());
        }
        send(ex, 200, res.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private void handleFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        for (int i = 0; i < packages().size(); i++) {
            File file = new File(packages().getJSONObject(i).getString("file"));
            if (file.getName().equals(name) && file.isFile()) {
                send(ex, 200, Files.readAllBytes(file.toPath()));
                return;
            }
        }
        send(ex, 404, new byte[0]);
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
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
