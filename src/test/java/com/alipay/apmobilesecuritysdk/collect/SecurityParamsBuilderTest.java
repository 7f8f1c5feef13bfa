/*
 * Tests SecurityParamsBuilder.build, which turns a request's input map and the device into
 * SecurityParams. It keeps the same session id across calls unless the input supplies one, uses
 * the Android ID as the device id, and gives a 32-character security token and a Base64
 * device-info string. Its apdid comes from the stored primary when one exists, otherwise from the
 * secondary properties file.
 */
package com.alipay.apmobilesecuritysdk.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import model.SecurityParams;

/** Security parameters: session per app, device id and token, and which apdid wins. */
@RunWith(RobolectricTestRunner.class)
public class SecurityParamsBuilderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Input map with appName and rpcVersion; sessionId is added only when given, so passing null
     * leaves the session to the builder.
     */
    private static Map<String, String> input(String sessionId) {
        Map<String, String> m = new HashMap<>();
        m.put("appName", "glasses");
        m.put("rpcVersion", "2");
        if (sessionId != null) m.put("sessionId", sessionId);
        return m;
    }

    @Test
    public void buildsParamsForARequest() {
        // ANDROID_ID is set so the expected deviceId is known.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        SecurityParams first = SecurityParamsBuilder.build(context, input(null));
        SecurityParams second = SecurityParamsBuilder.build(context, input(null));
        // Two builds without a sessionId give the same session id.
        assertEquals(first.sessionId, second.sessionId);
        assertEquals("a1b2c3", first.deviceId);
        assertEquals("android", first.platform);
        assertEquals("2", first.rpcVersion);
        assertEquals(32, first.securityToken.length());
        // deviceInfo decodes from unwrapped Base64 to text holding key=value pairs such as
        // appName=glasses and deviceId=a1b2c3.
        String token = new String(Base64.decode(first.deviceInfo, Base64.NO_WRAP), StandardCharsets.UTF_8);
        assertTrue(token, token.contains("appName=glasses") && token.contains("deviceId=a1b2c3"));
        assertEquals("s-9", SecurityParamsBuilder.build(context, input("s-9")).sessionId);
        // With no apdid stored yet, apdid is the empty string.
        assertEquals("", first.apdid);
    }

    @Test
    public void primaryApdidWinsAndTheSecondaryFillsIn() throws Exception {
        // The secondary apdid is read from a properties file in the apdid folder under the app's
        // files directory.
        File dir = new File(context.getFilesDir(), "apdid");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "secondary.properties"))) {
            w.write("apdid=SEC\napdidToken=sectok\n");
        }
        // With only the secondary present, it fills apdid and apdidToken while primaryApdid stays
        // empty.
        SecurityParams onlySecondary = SecurityParamsBuilder.build(context, input(null));
        assertEquals("SEC", onlySecondary.apdid);
        assertEquals("sectok", onlySecondary.apdidToken);
        assertEquals("", onlySecondary.primaryApdid);

        // The primary is kept in the apdid_store preferences; commit writes synchronously, so the
        // next build sees it.
        context.getSharedPreferences("apdid_store", Context.MODE_PRIVATE).edit()
                .putString("primary.apdid", "PRI").putString("primary.token", "pritok").commit();
        // Once both exist, the primary wins for apdid and its token, and the secondary is still
        // reported as secondaryApdid.
        SecurityParams both = SecurityParamsBuilder.build(context, input(null));
        assertEquals("PRI", both.apdid);
        assertEquals("pritok", both.apdidToken);
        assertEquals("SEC", both.secondaryApdid);
    }
}
