// Stand-in for the string-bundle server of com.iap.mobile.bailingual, which can't be had: an HTTP
// server on 127.0.0.1 that serves the manifest and the locale files (BLJSON) from a folder of data.
// Layout: <folder>/<appName>/<version>.json, each a BLJSON {"en_US":{"key":"text"},...}. GET
// /manifest/<appName>/<appName>.json answers the manifest of the highest version there:
// {"appName","version","url","locales":[{"locale","display"}]}, its locales read from that file;
// GET /bljson/<appName>/<version>.json serves the file. The app reaches it at the address the
// bailingual.manifest.domain setting gives (set by start()).
package standin.bailingual;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Locale;

public class StringBundleServer {
    /** The setting the app reads the manifest domain from. */
    public static final String SETTING = "bailingual.manifest.domain";

    private final File folder;
    private HttpServer server;

    public StringBundleServer(File folder) {
        this.folder = folder;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty(SETTING, getDomain());
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** e.g. http://127.0.0.1:41234/ */
    public String getDomain() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        if (parts.length == 4 && parts[1].equals("manifest") && parts[3].equals(parts[2] + ".json")) {
            File latest = latest(new File(folder, parts[2]));
            if (latest == null) {
                send(ex, 404, new byte[0]);
                return;
            }
            String version = latest.getName().substring(0, latest.getName().length() - ".json".length());
            try {
                JSONObject manifest = new JSONObject().put("appName", parts[2]).put("version", version)
                        .put("url", getDomain() + "bljson/" + parts[2] + "/" + latest.getName())
                        .put("locales", locales(latest));
                send(ex, 200, manifest.toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        } else if (parts.length == 4 && parts[1].equals("bljson") && new File(folder, parts[2] + "/" + parts[3]).isFile()) {
            send(ex, 200, Files.readAllBytes(new File(folder, parts[2] + "/" + parts[3]).toPath()));
        } else {
            send(ex, 404, new byte[0]);
        }
    }

    /** The file with the highest dotted numeric version name, or null. */
    private static File latest(File dir) {
        File best = null;
        File[] files = dir.listFiles((d, name) -> name.matches("\\d+(\\.\\d+)*\\.json"));
        for (File f : files == null ? new File[0] : files) {
            if (best == null || compare(name(f), name(best)) > 0) {
                best = f;
            }
        }
        return best;
    }

    private static String name(File f) {
        return f.getName().substring(0, f.getName().length() - ".json".length());
    }

    private static int compare(String a, String b) {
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

    /** The file's top-level locales, "en_US" written "en-US", with their own display names; none if it doesn't parse. */
    private static JSONArray locales(File file) throws IOException, JSONException {
        JSONArray locales = new JSONArray();
        JSONObject blJson;
        try {
            blJson = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return locales; // a broken file is still served; the client finds out when it splits it
        }
        for (Iterator<String> it = blJson.keys(); it.hasNext(); ) {
            String tag = it.next().replace('_', '-');
            Locale locale = Locale.forLanguageTag(tag);
            locales.put(new JSONObject().put("locale", tag).put("display", locale.getDisplayName(locale)));
        }
        return locales;
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
