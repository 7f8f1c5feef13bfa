/*
 * Shows ad spaces through each trigger path under Robolectric and checks that a view tagged with
 * the space code appears under the activity's content view. setUp writes a JSON file of six spaces
 * and installs it as the request API's source. Each test fetches a space through the advertisement
 * service, then triggers display by a direct showAD call, an activity resume, a finished H5 page
 * event or a JS bridge call. Because fetches, image caching and drawing run asynchronously, every
 * check goes through await, which idles the main looper between polls. tearDown clears DataPool
 * and closes the AdDaoImpl instance after every test.
 */
package com.mpaas.cdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.dao.impl.AdDaoImpl;
import com.mpaas.cdp.biz.logic.pool.DataPool;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.impl.CdpAdvertisementServiceImpl;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.trigger.AdH5Plugin;
import com.mpaas.cdp.trigger.AdViewH5Plugin;
import com.mpaas.cdp.ui.floatview.AdFloatView;
import com.mpaas.cdp.ui.APRoundAngleImageView;
import com.mpaas.cdp.ui.layer.AbstractLayer;
import com.mpaas.cdp.ui.layer.ContentSizeApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import standin.cdp.CdpSpaceServer;

/**
 * The ways a space reaches the screen without a layout asking for it: a layer over the activity, the
 * resume of the activity it is placed on, the finished web page whose address it names, and a page's
 * JS call, each through the plugin the H5 container hands its events to.
 */
@RunWith(RobolectricTestRunner.class)
public class CdpTriggersTest {
    /**
     * Holds the copied image, the generated photo and the JSON data file, all deleted after each
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private FragmentActivity activity;
    /**
     * Absolute path of the copied webp; it is the hrefUrl of the LAYER, PAGE and WEB spaces and
     * the key later checked in the image cache.
     */
    private String image;

    @Before
    public void setUp() throws Exception {
        File img = tmp.newFile("ad.webp");
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("cdp/ad.webp")) {
            // newFile has already created an empty file, so without REPLACE_EXISTING Files.copy
            // would throw FileAlreadyExistsException.
            Files.copy(in, img.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        image = img.getAbsolutePath();
        String pic = "\"contentType\": \"PIC\", \"hrefUrl\": \"" + image + "\"";
        File photo = tmp.newFile("photo.png");
        // A blank 1200 x 1200 picture whose drawn width shows how much each layer kind scales it
        // down.
        ImageIO.write(new BufferedImage(1200, 1200, BufferedImage.TYPE_INT_RGB), "png", photo);
        StringBuilder layers = new StringBuilder();
        // One space per layer kind, with both the space code and LAYER_TYPE set to the kind, so
        // showing by code picks the layer kind; nanoTime keeps object ids distinct. Each entry
        // ends in a comma, which is valid JSON only because the LAYER space follows.
        for (String type : new String[]{"button", "special", "standard"}) {
            layers.append("{\"spaceCode\": \"").append(type).append("\", \"multiStyle\": \"BANNER\", \"location\": \"FULL\",")
                    .append(" \"spaceObjectList\": [{\"objectId\": \"").append(type).append(System.nanoTime()).append("\",")
                    .append(" \"contentType\": \"PIC\", \"hrefUrl\": \"").append(photo.getAbsolutePath()).append("\",")
                    .append(" \"bizExtInfo\": {\"LAYER_TYPE\": \"").append(type).append("\"}}]},");
        }
        // LAYER, PAGE and WEB share the webp and a PRELOAD rule; their id prefixes 8001-, 8002-
        // and 8003- let a test tell the spaces apart. PAGE names FragmentActivity as its
        // androidViewId so the test activity's resume matches it, and WEB's h5ViewId is a prefix
        // of the page address used later.
        String json = "{\"ttlSeconds\": 300, \"spaces\": [" + layers
                + "{\"spaceCode\": \"LAYER\", \"multiStyle\": \"BANNER\", \"location\": \"FULL\", \"localRuleList\": [{\"ruleType\": \"PRELOAD\"}],"
                + " \"spaceObjectList\": [{\"objectId\": \"8001-" + System.nanoTime() + "\", " + pic + ", \"bizExtInfo\": {\"LAYER_TYPE\": \"normal\"}}]},"
                + "{\"spaceCode\": \"PAGE\", \"multiStyle\": \"BANNER\", \"location\": \"FIRSTSCREENBOTTOMRIGHT\", \"localRuleList\": [{\"ruleType\": \"PRELOAD\"}],"
                + " \"androidViewId\": \"" + FragmentActivity.class.getName() + "\", \"spaceObjectList\": [{\"objectId\": \"8002-" + System.nanoTime() + "\", " + pic + "}]},"
                + "{\"spaceCode\": \"WEB\", \"multiStyle\": \"BANNER\", \"location\": \"FIRSTSCREENBOTTOMRIGHT\", \"localRuleList\": [{\"ruleType\": \"PRELOAD\"}],"
                + " \"h5ViewId\": \"https://127.0.0.1/shop\", \"spaceObjectList\": [{\"objectId\": \"8003-" + System.nanoTime() + "\", " + pic + "}]}"
                + "]}";
        File data = tmp.newFile("spaces.json");
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        MCdpApi.API.api().setCdpRequestApi(new CdpSpaceServer(data));
        // setup() takes the activity through create, start and resume, so android.R.id.content
        // exists before any test searches it.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        DataPool.API.clear();
        AdDaoImpl.getInstance().close();
    }

    /**
     * Runs posted main-thread work, then probes, up to 500 times with 20 ms sleeps (about 10 s);
     * it returns the first non-null value, or null on timeout so the caller's assertion fails.
     */
    private static <T> T await(Callable<T> probe) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.call();
            if (value != null) return value;
            Thread.sleep(20);
        }
        return null;
    }

    private View shown(String code) throws Exception {
        // Views are found by a tag equal to the space code; null on timeout makes the callers'
        // instanceof checks false.
        return await(() -> activity.findViewById(android.R.id.content).findViewWithTag(code));
    }

    /** Fetches the space; with an image, waits until it is on disk. */
    private SpaceInfo fetched(String code, String withImage) throws Exception {
        List<SpaceInfo> got = new ArrayList<>();
        // onFail records nothing, so a failed fetch shows up as the "space not fetched" timeout
        // rather than an exception.
        CdpAdvertisementServiceImpl.getInstance().getSpaceInfoByCode(code, new CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack() {
            @Override
            public void onSuccess(SpaceInfo spaceInfo) {
                got.add(spaceInfo);
            }

            @Override
            public void onFail() {
            }
        });
        assertNotNull("space not fetched", await(() -> got.isEmpty() ? null : got.get(0)));
        // Only spaces that use the webp wait for its cached local path; the layer-kind spaces pass
        // null and their drawn pictures are polled instead.
        if (withImage != null) assertNotNull("image not cached", await(() -> AdMisc.getImageLocalPathCache(withImage)));
        return got.get(0);
    }

    /** What the H5 container does with an event: only a plugin that asked for the action gets it. */
    private static boolean dispatch(H5Plugin plugin, H5Event event, H5BridgeContext bridge) {
        Set<String> actions = new HashSet<>();
        // The action set is filled through the filter handed to onPrepare; the event is then
        // offered to interceptEvent first, and handleEvent runs only if that returns false.
        plugin.onPrepare(actions::add);
        assertTrue(event.getAction() + " not taken", actions.contains(event.getAction()));
        return plugin.interceptEvent(event, bridge) || plugin.handleEvent(event, bridge);
    }

    @Test
    public void layerSpaceIsShownOverTheActivityAndItsCloseButtonRemovesIt() throws Exception {
        // Waiting for the image before showAD means the layer has its picture to draw when it is
        // added.
        SpaceInfo space = fetched("LAYER", image);
        MCdpApi.API.api().getCdpAdvertisementService().showAD(activity, space, null);
        View layer = shown("LAYER");
        assertTrue("layer not shown", layer instanceof AbstractLayer);

        ArrayList<View> close = new ArrayList<>();
        // The close button is found by its content description; get(0) throws if the layer has
        // none.
        layer.findViewsWithText(close, activity.getString(R.string.mcdp_close), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        // Removal is posted to the main looper, so it must be idled before the tag lookup can
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(android.R.id.content).findViewWithTag("LAYER"));
    }

    /**
     * Button and special layers ask for their box, scaled down 1200 -> 300 for the button's and 1200 -> 600 for the
     * taller special one; the standard one asks for all of it.
     */
    @Test
    public void layerOfEachKindShowsItsPicture() throws Exception {
        for (String type : new String[]{"button", "special", "standard"}) {
            MCdpApi.API.api().getCdpAdvertisementService().showAD(activity, fetched(type, null), null);
            View layer = shown(type);
            assertTrue(type + " layer not shown", layer instanceof AbstractLayer);
            ImageView picture = picture((ViewGroup) layer);
            // The bitmap is set asynchronously, so the drawable is polled until it is non-null.
            BitmapDrawable drawn = await(() -> (BitmapDrawable) picture.getDrawable());
            assertNotNull(type + " picture not shown", drawn);
            // Expected widths: standard keeps 1200, special scales to 600, button to 300.
            assertEquals(type, type.equals("standard") ? 1200 : type.equals("special") ? 600 : 300, drawn.getBitmap().getWidth());
        }
    }

    @Test
    public void specialLayerPictureBoxHasTheContentHeight() throws Exception {
        MCdpApi.API.api().getCdpAdvertisementService().showAD(activity, fetched("special", null), null);
        View layer = shown("special");
        assertTrue("special layer not shown", layer instanceof AbstractLayer);
        ViewGroup.LayoutParams box = picture((ViewGroup) layer).getLayoutParams();
        // The special layer's picture box must match both content dimensions reported by
        // ContentSizeApi for this activity.
        assertEquals(ContentSizeApi.size(activity, ContentSizeApi.API.width()), box.width);
        assertEquals(ContentSizeApi.size(activity, ContentSizeApi.API.height()), box.height);
    }

    /**
     * Depth-first search returning the first APRoundAngleImageView in child order, or null if the
     * tree has none.
     */
    private static ImageView picture(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof APRoundAngleImageView) return (ImageView) child;
            ImageView found = child instanceof ViewGroup ? picture((ViewGroup) child) : null;
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void spacePlacedOnAnActivityIsShownWhenTheActivityResumes() throws Exception {
        // The fetch stores the space before resume, and resume is given the same FragmentActivity
        // class the space names.
        fetched("PAGE", image);
        MCdpApi.API.api().getLifeCycleApi().onResume(activity);
        assertTrue("space not shown on resume", shown("PAGE") instanceof AdFloatView);
    }

    @Test
    public void finishedWebPageGetsTheSpaceOfItsAddress() throws Exception {
        fetched("WEB", image);
        final ViewGroup root = activity.findViewById(android.R.id.content);
        // A minimal page whose address extends the WEB space's h5ViewId with a path and query, and
        // whose content and root views are the activity's content view, where shown() looks for
        // the float view.
        H5Page page = new H5Page() {
            @Override public H5Context getContext() { return new H5Context(activity); }
            @Override public Bundle getParams() { return new Bundle(); }
            @Override public String getUrl() { return "https://127.0.0.1/shop/item?id=3"; }
            @Override public View getContentView() { return root; }
            @Override public View getRootView() { return root; }
            @Override public void loadUrl(String url) { }
            @Override public void loadDataWithBaseURL(String b, String d, String m, String e, String h) { }
            @Override public boolean exitPage() { return false; }
        };
        // The page-finished event needs no reply, so no bridge context is given.
        dispatch(new AdViewH5Plugin(), new H5Event("h5PageFinished", new JSONObject(), page), null);
        assertTrue("space not shown on the page", shown("WEB") instanceof AdFloatView);
    }

    @Test
    public void pageCallForASpaceGetsTheSpaceBack() throws Exception {
        List<JSONObject> results = new ArrayList<>();
        // Both result methods append to results, so the test sees a reply whether or not the
        // callback is kept.
        H5BridgeContext bridge = new H5BridgeContext() {
            @Override public boolean sendBridgeResult(JSONObject data) { return results.add(data); }
            @Override public boolean sendBridgeResultWithCallbackKept(JSONObject data) { return results.add(data); }
            @Override public boolean sendError(H5Event event, H5Event.Error error) { return false; }
        };
        JSONObject param = new JSONObject();
        param.put("spaceCode", "PAGE");

        // dispatch must return true, meaning the plugin consumed the call; the space is fetched by
        // the plugin itself, as this test never calls fetched.
        assertTrue(dispatch(new AdH5Plugin(), new H5Event("getCdpSpaceInfo", param, null), bridge));
        JSONObject space = await(() -> results.isEmpty() ? null : results.get(0));
        assertEquals("PAGE", space.getString("spaceCode"));
        // The 8002- prefix proves the returned object is the PAGE space's.
        assertTrue(space.getJSONArray("spaceObjectList").getJSONObject(0).getString("objectId").startsWith("8002-"));
    }
}
