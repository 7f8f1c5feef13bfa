/*
 * Runs the one-click sign-in SDK end to end under Robolectric. Each test starts a local gateway
 * from a JSON data file, publishes its address through the mpaas.mobilegw.url system property, and
 * takes an RPC proxy for the backend client that issues certifyIds and reports login results.
 * start() launches the service with a certifyId and a custom privacy-clause theme, page() runs the
 * main looper until the auth dialog shows or a callback arrives, and find() walks the dialog's
 * views to reach the checkbox, button, texts and back image. Callbacks become strings in a shared
 * blocking queue that tests poll with timeouts. The last test calls the gateway's verify RPC
 * directly with hand-built signed requests.
 */
package com.mpaas.onelogin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.melvonex.whilelife.service.ElAgent_glassesClient;
import com.melvonex.whilelife.service.model.oneceLoginResult;
import com.melvonex.whilelife.service.request.GlassesLoginLoginQueryGetReq;
import com.mpaas.onelogin.rpc.data.OneLoginDataGwRequest;
import com.mpaas.onelogin.sdk.config.OneLoginCustomThemeConfig;
import com.mpaas.onelogin.sdk.interfaces.ICallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import app.onelogin.OneLoginInitializer;
import app.onelogin.RpcServiceHolder;
import gateway.ElAgentGateway;

/** One-click sign-in through ServiceFactory, the carrier stand-in's page and the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OneLoginSignInTest {
    /**
     * Opened in setUp and closed in tearDown; one test also closes it mid-test to cut the SDK off
     * before verification.
     */
    private ElAgentGateway gateway;
    private ElAgent_glassesClient backend;
    private Activity activity;
    /**
     * Each callback lands here as "kind code" text; a blocking queue lets tests wait for late
     * callbacks with a timeout on poll.
     */
    private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();

    /**
     * onError and onResponse keep only the code and drop the message, so assertions compare
     * strings such as "error 6002"; onPrivacyClick keeps the clause name and URL.
     */
    private final ICallback callback = new ICallback() {
        @Override public void onError(String code, String msg) { results.add("error " + code); }

        @Override public void onResponse(String code, String msg) { results.add("response " + code); }

        @Override public void onPrivacyClick(String name, String url) { results.add("privacy " + name + " " + url); }
    };

    @Before
    public void setUp() throws Exception {
        gateway = new ElAgentGateway(new File("stubs/gateway/gateway-data.json"));
        // start(0) returns the address the gateway serves on; it is set as the property before the
        // RPC proxy is built or any call is made.
        System.setProperty("mpaas.mobilegw.url", gateway.start(0));
        RpcService rpc = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        // The backend proxy issues the certifyId for each test and later reads back what the
        // gateway recorded for it.
        backend = rpc.getRpcProxy(ElAgent_glassesClient.class);
        // setup() runs the activity through create, start and resume, so it can host the auth
        // dialog.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Cleared so the next test's setUp publishes its own gateway address.
        System.clearProperty("mpaas.mobilegw.url");
        gateway.close();
    }

    /**
     * Grants READ_PHONE_STATE and sets the line-1 number on the shadow TelephonyManager; the test
     * that skips this expects error 6001.
     */
    private void deviceNumber(String number) {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(number);
    }

    private String start(String certifyId) {
        Map<String, Object> config = new HashMap<>();
        config.put("certifyId", certifyId);
        // Two clauses are named and the third pair is null, which is why the privacy text is later
        // found by its two clickable spans.
        config.put("CUSTOM_VIEW", new OneLoginCustomThemeConfig.Builder()
                .setPrivacyClauseText("Terms", "https://example.test/terms", "Privacy", "https://example.test/privacy", null, null));
        ServiceFactory.create(activity).build().startService(config, callback);
        // Returns the certifyId unchanged so callers can pass the backend's issued value straight
        // through.
        return certifyId;
    }

    /** Runs the main looper until the auth page shows or a result arrives. */
    private Dialog page() throws InterruptedException {
        // At most 200 passes with 25 ms sleeps, so about five seconds plus idle time; returns null
        // if a result arrives first or the dialog never shows.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            // Runs tasks posted to the main looper; the sleep gives work on other threads time to
            // post back.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) return d;
            Thread.sleep(25);
        }
        return null;
    }

    /**
     * Depth-first search that tests the view itself before its children and returns the first
     * match, or null when nothing in the tree matches.
     */
    private static <T extends View> T find(View v, Class<T> type, Predicate<T> match) {
        if (type.isInstance(v) && match.test(type.cast(v))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, match);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void agreeingGivesATokenThatTheGatewayVerifiesAndTheCallerGetsSuccess() throws Exception {
        // The number carries a +86 prefix; the page is expected to show 138****5678, the first
        // three and last four of the 11 digits, and the backend to record 13812345678 without the
        // prefix.
        deviceNumber("+8613812345678");
        String certifyId = start(backend.glassesLoginLoginIniGet().data);
        Dialog d = page();
        View root = d.getWindow().getDecorView();
        assertNotNull("masked number shown", find(root, TextView.class, t -> "138****5678".contentEquals(t.getText())));
        // The match-anything predicates pick the first CheckBox and first Button in the tree.
        find(root, CheckBox.class, c -> true).setChecked(true);
        find(root, Button.class, b -> true).performClick();

        assertEquals("response 9000", results.poll(10, TimeUnit.SECONDS));
        // Lets the dismissal posted to the main looper run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("auth page dismissed", d.isShowing());
        GlassesLoginLoginQueryGetReq query = new GlassesLoginLoginQueryGetReq();
        query.certifyId = certifyId;
        // The same certifyId is queried to confirm that the gateway, not only the callback,
        // recorded the success and the phone.
        oneceLoginResult login = backend.glassesLoginLoginQueryGet(query);
        assertEquals("success", login.data.status);
        assertEquals("13812345678", login.data.phone);
    }

    @Test
    public void gatewayLostBeforeVerifyingGivesTheCallerAnError() throws Exception {
        deviceNumber("13812345678");
        start(backend.glassesLoginLoginIniGet().data);
        View root = page().getWindow().getDecorView();
        find(root, CheckBox.class, c -> true).setChecked(true);
        // The page is already shown, so only the verification after the click loses the gateway;
        // the expected result is error 6002.
        gateway.close();
        find(root, Button.class, b -> true).performClick();
        assertEquals("error 6002", results.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void uncheckedPrivacyOnlyWarnsClausesOpenAndReturningCancels() throws Exception {
        deviceNumber("13800001111");
        start(backend.glassesLoginLoginIniGet().data);
        Dialog d = page();
        View root = d.getWindow().getDecorView();
        // The box is still unchecked, so the click should only raise a toast and send no callback.
        find(root, Button.class, b -> true).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue("no token without consent", results.isEmpty());

        // The privacy TextView is the one whose Spanned text holds exactly two ClickableSpans, one
        // per clause passed in start.
        TextView privacy = find(root, TextView.class, t -> t.getText() instanceof Spanned
                && ((Spanned) t.getText()).getSpans(0, t.length(), ClickableSpan.class).length == 2);
        ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class)[1].onClick(privacy);
        assertEquals("privacy Privacy https://example.test/privacy", results.poll(5, TimeUnit.SECONDS));

        // The back image is found by its "back" content description; pressing it is expected to
        // give response 9001 and dismiss the dialog.
        find(root, ImageView.class, i -> "back".contentEquals(i.getContentDescription())).performClick();
        assertEquals("response 9001", results.poll(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void withoutADeviceNumberTheCallerGetsAnError() throws Exception {
        start(backend.glassesLoginLoginIniGet().data);
        page();
        assertEquals("error 6001", results.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void unknownCertifyIdFailsTheInitStep() throws Exception {
        // A certifyId the backend never issued; the test only polls the queue and never runs the
        // main looper, yet expects error 6003.
        start("not-issued");
        assertEquals("error 6003", results.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void verifyRefusesATamperedRequestAndTakesTheSignedOne() throws Exception {
        String certifyId = backend.glassesLoginLoginIniGet().data;
        // Sets RpcServiceHolder.rpcService, which verify() uses to reach the gateway.
        OneLoginInitializer.setupRpcService(activity, new HashMap<>());
        String processId = "p1";
        String token = com.geetest.onelogin.OneLoginHelper.token(processId, "local-onelogin-app", "13900002222");
        // Same processId and app id as the real token but another phone number.
        String forged = com.geetest.onelogin.OneLoginHelper.token(processId, "local-onelogin-app", "13900009999");
        HashMap<?, ?> signed = OneLoginServiceImpl.buildSignedParams(null, activity);
        HashMap<?, ?> other = OneLoginServiceImpl.buildSignedParams(null, activity);
        String random = (String) signed.get("randomBase64Code");

        // token swapped after signing; sign made with another random; then the genuine request
        assertEquals("FAIL", verify(certifyId, processId, forged, md5(processId + random + token), signed).retCode);
        // Content and sign are genuine, but contentSig comes from a separate buildSignedParams
        // call rather than the one whose random went into the sign.
        assertEquals("FAIL", verify(certifyId, processId, token, md5(processId + random + token), other).retCode);
        assertEquals("OK", verify(certifyId, processId, token, md5(processId + random + token), signed).retCode);
        // a verified certifyId is not verified again
        assertEquals("FAIL", verify(certifyId, processId, token, md5(processId + random + token), signed).retCode);
    }

    /**
     * Packs processId, token and sign as JSON in content and attaches the given map's contentSign;
     * Map.of rejects null values, so every argument must be non-null.
     */
    private com.mpaas.onelogin.rpc.data.OneLoginDataGwResponse verify(String certifyId, String processId, String token,
                                                                     String sign, HashMap<?, ?> signed) {
        OneLoginDataGwRequest request = new OneLoginDataGwRequest();
        request.certifyId = certifyId;
        request.content = com.alibaba.fastjson.JSON.toJSONString(Map.of("processId", processId, "token", token, "sign", sign));
        request.contentSig = (String) signed.get("contentSign");
        return RpcServiceHolder.rpcService.gateway.oneLoginDataStandard(request);
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each digest byte becomes two lower-case hex digits, giving 32 characters; getBytes uses
        // the platform default charset.
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes())) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
