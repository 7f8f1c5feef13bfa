/*
 * Checks the cube adapter after the user's privacy agreement lets the framework finish starting,
 * covering engine registration, card rendering and the native services a card's script reaches.
 * Cards are loaded directly from the CubeService engine via load(), or rendered through
 * LuiCardView, and their module calls are followed into the API registry, notifications, popups,
 * preview downloads, the request helper, the RPC gateway and the package sign check. The network
 * tests run a local HttpServer on a free port and hold its handler on a CountDownLatch, so the
 * client side can be checked before or while the reply arrives. Every engine access goes through
 * engine(), which fails if startup did not create the engine.
 */
package com.mpaas.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antcube.CubeService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.dalvebex.cube.antcrystal.api.CubeCard;
import com.dalvebex.cube.antcrystal.api.CubeCardResultCode;
import com.dalvebex.cube.antcrystal.api.CubeEngine;
import com.dalvebex.cube.antcrystal.api.CubeInitConfig2;
import com.dalvebex.cube.antcrystal.api.CubeView;
import com.dalvebex.cube.antcrystal.api.NotifyCallback;
import com.dalvebex.cube.antcrystal.api.b_2;
import com.dalvebex.cube.antcrystal.api.c_2;
import com.dalvebex.cube.antcrystal.api.e_2;
import com.mpaas.ai.action.processor.ShowPopupViewExecutor;
import com.mpaas.ai.expression.interaction.dialog.LuiDialogManager;
import com.mpaas.ai.expression.widget.CubeConfig;
import com.mpaas.ai.expression.widget.LuiCardView;
import com.mpaas.cube.adapter.api.MPCube;
import com.mpaas.cube.adapter.api.download.PreViewDownloader;
import com.mpaas.cube.adapter.api.download.PreviewDownloadCallback;
import com.mpaas.cube.adapter.api.download.PreviewDownloadRequest;
import com.mpaas.cube.adapter.api.sign.DefaultCubeSignProxy;
import com.mpaas.cube.adapter.api.util.FileUtils;
import com.mpaas.cube.extension.jsapi.ariver.request.RequestHelper;
import com.mpaas.cube.extension.jsapi.mp.MPCubeApiRegistry;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.test.core.app.ApplicationProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Cards through the engine stand-in, started the way the framework starts the cube adapter. */
@RunWith(RobolectricTestRunner.class)
public class CubeCardTest {

    /** The user agrees to the privacy policy, as on the splash screen; the framework then finishes its start. */
    @Before
    public void agreePrivacy() {
        Context context = ApplicationProvider.getApplicationContext();
        QuinoxlessPrivacyUtil.setUserAgreedState(context, true);
        QuinoxlessPrivacyUtil.sendPrivacyAgreedBroadcast(context);
        // The agreement broadcast and the startup it triggers run on the main looper, so it is
        // idled before any test touches the engine.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CubeEngine engine() {
        CubeEngine engine = CubeService.instance().getEngine();
        assertNotNull("the cube adapter starts the engine at the framework's start", engine);
        return engine;
    }

    private static b_2 load(String templateId, JSONObject data) {
        c_2 options = new c_2();
        options.g(templateId);
        options.e(data);
        final b_2[] card = new b_2[1];
        // The callback keeps the card only when the result code is CubeCardResultSucc; card[0] is
        // read right after loadCard returns, so a card reported later, or any failure, gives null.
        engine().loadCard(options, (c, type, o, code) -> card[0] = code == CubeCardResultCode.CubeCardResultSucc ? c : null);
        return card[0];
    }

    /**
     * Collects the text of every TextView depth-first in child order; views that are neither
     * TextView nor ViewGroup add nothing.
     */
    private static List<String> lines(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(lines(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void startRegistersTheModulesWidgetsAndPresetWithTheEngine() {
        CubeEngine engine = engine();
        assertEquals("com.mpaas.cube.extension.jsapi.mp.MPCubeModule", engine.getModule("mpaas_jsapi").className);
        // no mini-program kernel component in the app: the local jsapi module serves cards
        assertEquals("com.mpaas.cube.extension.jsapi.ariver.rpc.MPJsapiCubeModuleLocal", engine.getModule("mriver_jsapi").className);
        assertEquals("cardsdk-ah-markdown", engine.getWidgets().get(0).name);
        // The init config's resource paths must be exactly one entry, the inner preset.
        assertEquals(java.util.Collections.singletonList("mp_cube_inner_preset"), ((e_2) engine.getInitConfig()).getResourcePaths());
    }

    @Test
    public void theEngineStartsWithoutAConfig() {
        // The engine's current config is kept so the finally block can restore it and later tests
        // keep a configured engine even if the assertion fails.
        CubeInitConfig2 config = engine().getInitConfig();
        Application app = ApplicationProvider.getApplicationContext();
        try {
            CubeService.instance().initEngine(null, app);
            assertNull("the engine was started with no config", engine().getInitConfig());
        } finally {
            CubeService.instance().initEngine(config, app);
        }
    }

    @Test
    public void aCardRendersItsDataAndItsScriptCallsReachTheNativeApis() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LuiCardView view = new LuiCardView(activity);
        CubeConfig config = new CubeConfig();
        config.setTemplateId("weather");
        // Rendering is posted, so the looper is idled before looking for the CubeView; lines are
        // compared as sets, so the order of the two fields does not matter.
        view.requestCubeCard("{\"city\":\"Hangzhou\",\"temp\":\"21\"}", config, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.getChildAt(0) instanceof CubeView);
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("city: Hangzhou", "temp: 21")), new java.util.HashSet<>(lines(view)));

        // The sync handler prefixes the parameter v, so v = "x" gives "echo:x"; the async one
        // returns its parameters unchanged.
        MPCubeApiRegistry.getInstance().registerApi("echo", new MPCubeApiRegistry.ApiHandler() {
            @Override public void handleAsync(JSONObject p, NotifyCallback cb, String uid, CubeCard card) { cb.invoke(p); }
            @Override public Object handle(JSONObject p, String uid, CubeCard card) { return "echo:" + p.getString("v"); }
        });
        b_2 card = load("weather", new JSONObject());
        JSONObject params = new JSONObject();
        params.put("v", "x");
        assertEquals("echo:x", card.callModule("mpaas_jsapi", "callSync", "echo", params));
        // An API name with no registered handler answers with a JSONObject whose code is
        // API_NOT_FOUND rather than throwing.
        Object missing = card.callModule("mpaas_jsapi", "callSync", "nothing", params);
        assertEquals("API_NOT_FOUND", ((JSONObject) missing).getString("code"));
        // An unknown module method must throw NoSuchMethodException; reaching fail() means it did
        // not.
        try {
            card.callModule("mpaas_jsapi", "notAMethod");
            fail();
        } catch (NoSuchMethodException expected) {
        }
    }

    @Test
    public void aCardWithoutTemplateShowsTheErrorView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LuiCardView view = new LuiCardView(activity);
        final boolean[] error = new boolean[1];
        view.setRenderCallback(new LuiCardView.RenderCallback() {
            @Override public void onError() { error[0] = true; }
            @Override public void onFinish() { }
        });
        CubeConfig config = new CubeConfig();
        // A template id of one space counts as missing, so rendering must call onError and leave
        // no CubeView; the load below shows an empty id also yields no card.
        config.setTemplateId(" ");
        view.requestCubeCard("{\"a\":1}", config, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(error[0]);
        assertFalse(view.getChildAt(0) instanceof CubeView);
        assertNull(load("", new JSONObject()));
    }

    @Test
    public void aNativeNotificationReachesTheCardListeningForIt() throws Exception {
        b_2 card = load("news", new JSONObject());
        JSONObject listen = new JSONObject();
        listen.put("name", "news.updated");
        // The card first registers for the notification name; the posted data then reaches it
        // through the main looper, and takeResult must hold a payload containing the title.
        card.callModule("mpaas_jsapi", "addNotifyListener", listen);
        JSONObject data = new JSONObject();
        data.put("title", "hello");
        MPCube.postNotification("news.updated", data);
        shadowOf(Looper.getMainLooper()).idle();
        Object received = card.takeResult();
        assertNotNull(received);
        assertTrue(String.valueOf(received).contains("hello"));
    }

    @Test
    public void showPopupViewShowsTheCardDialogAndAnswersSuccess() {
        // Dialogs left by earlier tests are removed so the count checked below starts at zero.
        LuiDialogManager.getInstance().removeAll();
        // Building an activity gives the framework a top activity for the popup to attach to.
        Robolectric.buildActivity(Activity.class).setup().get();
        assertNotNull(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get());
        // templateData is itself a JSON string inside the parameters.
        JSONObject params = JSONObject.parseObject("{\"templateId\":\"confirm\",\"templateData\":\"{\\\"text\\\":\\\"ok?\\\"}\",\"startParam\":{\"layoutStyle\":\"center\"}}");
        final List<Object> replies = new ArrayList<>();
        NotifyCallback callback = new NotifyCallback() {
            @Override public void invoke(Object result) { replies.add(result); }
        };
        new ShowPopupViewExecutor("showPopupView").handleAsync(params, callback, "showPopupView", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, LuiDialogManager.getInstance().getDialogs().size());
        assertEquals(1, replies.size());
        assertTrue(String.valueOf(replies.get(0)), ((JSONObject) replies.get(0)).getBooleanValue("success"));

        replies.clear();
        // Without templateData the executor answers failure at once: the reply is read with no
        // looper idle.
        new ShowPopupViewExecutor("showPopupView").handleAsync(JSONObject.parseObject("{\"templateId\":\"confirm\"}"), callback, "showPopupView", null);
        assertFalse(((JSONObject) replies.get(0)).getBooleanValue("success"));
    }

    @Test
    public void aPreviewDownloadSentWithoutLengthReachesEveryCallerOfItsUrl() throws Exception {
        final CountDownLatch bothAdded = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                // The response is held until both downloads are added, so the second request for
                // the same address arrives while the first is still in flight.
                bothAdded.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // A length of 0 makes the server send the body chunked, with no Content-Length header.
            exchange.sendResponseHeaders(200, 0); // chunked: no Content-Length
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("card".getBytes());
            }
        });
        server.start();
        try {
            final List<String> finished = Collections.synchronizedList(new ArrayList<String>());
            final CountDownLatch done = new CountDownLatch(2);
            for (int i = 0; i < 2; i++) {
                PreviewDownloadRequest request = new PreviewDownloadRequest();
                request.setDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/card.zip");
                request.setFileName("card@1_0.zip");
                PreViewDownloader.getInstance().addDownload(request, new PreviewDownloadCallback() {
                    // Both outcomes count down, but only successes record the file's text, so the
                    // final list equals two "card" entries only if both callers got the complete
                    // body.
                    @Override public void onFinish(PreviewDownloadRequest r, String path) { finished.add(FileUtils.read(path)); done.countDown(); }
                    @Override public void onFailed(PreviewDownloadRequest r, int code, String msg) { done.countDown(); }
                });
            }
            bothAdded.countDown();
            assertTrue("both callers hear of the download", done.await(5, TimeUnit.SECONDS));
            assertEquals(Arrays.asList("card", "card"), finished);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aCardRequestSendsBinaryDataUnchanged() throws Exception {
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                received.write(in.readAllBytes());
            }
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xFF};
            JSONObject params = new JSONObject();
            params.put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
            params.put("method", "POST");
            params.put("requestTaskId", 1);
            // The data is a raw byte array that includes a zero byte and a 0xFF byte, so any text
            // conversion of the body would change the bytes compared below.
            params.put("data", png);
            final CountDownLatch done = new CountDownLatch(1);
            final Object[] reply = new Object[1];
            RequestHelper.getInstance().callRequest("request", params, new NotifyCallback() {
                @Override public void invoke(Object result) { reply[0] = result; done.countDown(); }
            });
            assertTrue(done.await(5, TimeUnit.SECONDS));
            assertEquals(200, ((JSONObject) reply[0]).getIntValue("status"));
            assertTrue(Arrays.equals(png, received.toByteArray()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aCardsRpcCallReturnsBeforeTheGatewayAnswers() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler blocks until release, so the gateway's answer cannot arrive before the first
        // takeResult.
        server.createContext("/", exchange -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            byte[] reply = "{\"ok\":true}".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // Points the gateway at the local server; the finally block clears it so later tests are
        // unaffected.
        System.setProperty("mpaas.mobilegw.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            b_2 card = load("rpc", new JSONObject());
            JSONObject params = JSONObject.parseObject("{\"operationType\":\"com.test.ping\",\"requestData\":[]}");
            card.callModule("mriver_jsapi", "call", "rpc", params);
            assertNull("the card's call waits for no reply on the main thread", card.takeResult());
            release.countDown();
            Object result = null;
            // Polls the card's result for up to 50 rounds of 100 ms, about 5 s, after the server
            // is released.
            for (int i = 0; i < 50 && (result = card.takeResult()) == null; i++) {
                Thread.sleep(100);
            }
            assertTrue(String.valueOf(result), String.valueOf(result).contains("\"ok\":true"));
        } finally {
            System.clearProperty("mpaas.mobilegw.url");
            server.stop(0);
        }
    }

    @Test
    public void aCardPackageCutShortFailsItsSignCheck() throws Exception {
        // Each file is signed over its own name, and each entry's content is that name, so every
        // signature matches its file; SIGN.json holds the Base64 signatures.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        JSONObject signs = new JSONObject();
        for (String name : new String[]{"a.js", "b.js"}) {
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(keys.getPrivate());
            signer.update(name.getBytes());
            signs.put(name, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        int cut = 0;
        for (String name : new String[]{"SIGN.json", "a.js", "b.js"}) {
            // cut is the stream offset where the b.js entry's header starts, taken before
            // putNextEntry writes it.
            cut = zip.size(); // the download ends inside the name of b.js
            out.putNextEntry(new ZipEntry(name));
            out.write(name.equals("SIGN.json") ? signs.toJSONString().getBytes() : name.getBytes());
            out.closeEntry();
        }
        out.close();
        File pkg = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "card_tmp.zip");
        try (FileOutputStream file = new FileOutputStream(pkg)) {
            // A zip local file header has 30 fixed bytes before the name, so cut + 32 keeps two
            // bytes of the name and drops the rest of the entry.
            file.write(zip.toByteArray(), 0, cut + 32);
        }
        DefaultCubeSignProxy proxy = new DefaultCubeSignProxy();
        proxy.setPublicKey(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        // The public key matches the private key that made the signatures, so the false result
        // comes from the cut-short package, not from a key mismatch.
        assertFalse(proxy.sign(pkg.getPath()));
    }
}
