/*
 * Posts one JSON body {appId, token, osType, channelToken} to the report URL from the app's
 * meta-data and turns the server's JSON reply into a ResultBean. Without a configured URL no
 * request is made, and a failed result with code NO_SERVER comes back. Network and parsing errors
 * are thrown to the caller, and the connection is disconnected in every case.
 */
package com.alipay.pushsdk.rpc.net;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.pushsdk.util.PushUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reports a device's push tokens to the push server, at the URL in the app's meta-data
 * "rome.push.report.url" (JSON in, JSON {success, code, message} out).
 */
public final class NetFactory {
    public static final String META_REPORT_URL = "rome.push.report.url";
    private static final NetFactory INS = new NetFactory();

    public static NetFactory getIns() {
        return INS;
    }

    public ResultBean report(Context context, String token, int osType, String channelToken) throws Exception {
        String url = PushUtil.getMetaData(context, META_REPORT_URL);
        if (TextUtils.isEmpty(url)) {
            return new ResultBean(false, "NO_SERVER", "no push report url configured");
        }
        JSONObject body = new JSONObject()
                .put("appId", context.getPackageName())
                .put("token", token)
                .put("osType", osType)
                .put("channelToken", channelToken);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // A status of 400 or above is read from the error stream, so a server error body that
            // carries its own code and message still becomes a ResultBean.
            try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                byte[] b = new byte[1024];
                // When getErrorStream gives null, nothing is read, and the empty buffer then makes
                // the JSONObject constructor throw.
                for (int n; in != null && (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            }
            JSONObject resp = new JSONObject(buf.toString("UTF-8"));
            return new ResultBean(resp.optBoolean("success"), resp.optString("code"), resp.optString("message"));
        } finally {
            conn.disconnect();
        }
    }
}
