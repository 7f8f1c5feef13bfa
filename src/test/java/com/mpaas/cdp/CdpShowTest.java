/*
 * Shows spaces from a local space server and records the feedback users give on them. setUp copies
 * the test WebP and GIF into temp files and writes a spaces JSON that names them by absolute path.
 * It points MCdpApi at a CdpSpaceServer that reads this file and builds a resumed
 * FragmentActivity. Tests show spaces in a CdpAdvertisementView, as a splash through doSplash, and
 * as a float or dialog through showAD. They then click, close or send H5 feedback and poll the
 * cached space until the behaviour flag is set. Background work is awaited by polling while idling
 * the main looper, and tearDown drains the SDK executor before it empties the pool and closes the
 * database.
 */
package com.mpaas.cdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.multimedia.widget.APMGifView;
import com.alipay.mobile.h5container.api.H5Event;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.dao.impl.AdDaoImpl;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.biz.logic.pool.DataPool;
import com.mpaas.cdp.biz.logic.pool.DataPoolWrapper;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.impl.CdpAdvertisementServiceImpl;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectBehavior;
import com.mpaas.cdp.trigger.AdH5Plugin;
import com.mpaas.cdp.ui.APAnnouncementView;
import com.mpaas.cdp.ui.behavoir.BehavoirUtils;
import com.mpaas.cdp.ui.floatview.AdFloatView;
import com.mpaas.cdp.ui.splash.NormalSplash;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.cdp.CdpSpaceServer;

/** Spaces shown from the space server's data: in a layout, as splash and as float, with feedback. */
@RunWith(RobolectricTestRunner.class)
public class CdpShowTest {
    /**
     * Files made here are deleted after each test, so every test writes its own images and spaces
     * file.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private FragmentActivity activity;
    private String image;
    private String gif;
    /** Behaviour rules are cached per object for the process, so each test shows a new object. */
    private final String pitId = "3001-" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        // The image is copied out of the classpath into a real file because hrefUrl takes a file
        // path that the SDK caches from.
        File img = tmp.newFile("ad.webp");
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("cdp/ad.webp")) {
            Files.copy(in, img.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        image = img.getAbsolutePath();
        File gifFile = tmp.newFile("ad.gif");
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("cdp/ad.gif")) {
            Files.copy(in, gifFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        gif = gifFile.getAbsolutePath();
        // In this JSON, PIT's behaviours are index 0 CLOSE_AFTER_SHUT and index 1
        // CLOSE_AFTER_JUMP, which pitBehavior reads by position. STARTPAGE has showTimes 3, which
        // the splash countdown shows. STARTPAGE, BUOY and GIF have a PRELOAD rule. NOTICE is a
        // DIALOG, and TEXT has a bgColor that is not valid hex.
        String json = "{\"ttlSeconds\": 300, \"spaces\": ["
                + "{\"spaceCode\": \"PIT\", \"multiStyle\": \"BANNER\", \"location\": \"TOP\", \"height\": 100,"
                + " \"spaceObjectList\": [{\"objectId\": \"" + pitId + "\", \"contentType\": \"PIC\", \"hrefUrl\": \"" + image + "\","
                + " \"actionUrl\": \"https://127.0.0.1/ad\","
                + " \"behaviors\": [{\"behavior\": \"CLOSE_AFTER_SHUT\"}, {\"behavior\": \"CLOSE_AFTER_JUMP\"}]}]},"
                + "{\"spaceCode\": \"STARTPAGE\", \"multiStyle\": \"LAUNCHER\", \"location\": \"FULL\", \"localRuleList\": [{\"ruleType\": \"PRELOAD\"}],"
                + " \"spaceObjectList\": [{\"objectId\": \"4001\", \"contentType\": \"PIC\", \"hrefUrl\": \"" + image + "\","
                + " \"bizExtInfo\": {\"LAYER_TYPE\": \"normal\"}, \"behaviors\": [{\"behavior\": \"CLOSE_AFTER_MOMENT\", \"showTimes\": 3}]}]},"
                + "{\"spaceCode\": \"BUOY\", \"multiStyle\": \"BANNER\", \"location\": \"FIRSTSCREENBOTTOMRIGHT\", \"height\": 60, \"localRuleList\": [{\"ruleType\": \"PRELOAD\"}],"
                + " \"spaceObjectList\": [{\"objectId\": \"5001\", \"contentType\": \"PIC\", \"hrefUrl\": \"" + image + "\"}]}"
                + ",{\"spaceCode\": \"GIF\", \"multiStyle\": \"BANNER\", \"location\": \"TOP\", \"height\": 100, \"localRuleList\": [{\"ruleType\": \"PRELOAD\"}],"
                + " \"spaceObjectList\": [{\"objectId\": \"7001\", \"contentType\": \"PIC\", \"hrefUrl\": \"" + gif + "\"}]}"
                + ",{\"spaceCode\": \"NOTICE\", \"multiStyle\": \"BANNER\", \"location\": \"FULL\","
                + " \"spaceObjectList\": [{\"objectId\": \"6001\", \"contentType\": \"DIALOG\", \"content\": \"New firmware is out\","
                + " \"bizExtInfo\": {\"CDP_DIALOG_ACTION_BTN_NAME\": \"Open\", \"CDP_CANCEL_ACTION_BTN_NAME\": \"Later\"},"
                + " \"behaviors\": [{\"behavior\": \"CLOSE_AFTER_SHUT\"}]}]}"
                + ",{\"spaceCode\": \"TEXT\", \"multiStyle\": \"BANNER\", \"location\": \"TOP\", \"height\": 40,"
                + " \"spaceObjectList\": [{\"objectId\": \"8001\", \"contentType\": \"TEXT\", \"content\": \"Hello\", \"bgColor\": \"#ff00zz\"}]}"
                + "]}";
        File data = tmp.newFile("spaces.json");
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Installed before any fetch, so each space query in the test reads the file written just
        // above.
        MCdpApi.API.api().setCdpRequestApi(new CdpSpaceServer(data));
        // setup() takes the activity through create, start and resume, so views added to its
        // content can lay out.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Feedback still being saved on the SDK's queue would put this test's space back after the clear.
        CountDownLatch saved = new CountDownLatch(1);
        // The countdown is queued after any feedback saves already on the executor, and up to 10
        // seconds are given before the clear.
        AdExecutorService.getInstance().execute(saved::countDown);
        saved.await(10, TimeUnit.SECONDS);
        // The memory pool and the database are both emptied, so the next test fetches from the
        // server again.
        DataPool.API.clear();
        AdDaoImpl.getInstance().close();
    }

    /**
     * Polls up to 1500 times with 20 ms sleeps, roughly 30 seconds, idling the main looper each
     * round so posted UI work runs. It returns the first probe value that is neither null nor
     * Boolean.FALSE. On timeout it returns null, which callers turn into a failed assertNotNull,
     * and a probe's exception ends the wait at once.
     */
    private static <T> T await(Callable<T> probe) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.call();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * The activity's content frame, where the splash and float are looked up by their space-code
     * tag.
     */
    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    /** Fetches the space through the service; with an image, waits until it is on disk. */
    private SpaceInfo fetched(String code, String withImage) throws Exception {
        List<SpaceInfo> got = new ArrayList<>();
        CdpAdvertisementServiceImpl.getInstance().getSpaceInfoByCode(code, new CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack() {
            @Override
            public void onSuccess(SpaceInfo spaceInfo) {
                got.add(spaceInfo);
            }

            @Override
            public void onFail() {
            }
        });
        // onFail adds nothing, so a failed fetch ends in this assertion after the full polling
        // time.
        assertNotNull("space not fetched", await(() -> got.isEmpty() ? null : got.get(0)));
        // The image lookup returns null until the SDK has saved the image locally.
        if (withImage != null) assertNotNull("image not cached", await(() -> AdMisc.getImageLocalPathCache(withImage)));
        return got.get(0);
    }

    /** The banner item (its image and close button) that a space view shows for the space PIT. */
    private ViewGroup showPit() throws Exception {
        CdpAdvertisementView view = new CdpAdvertisementView(activity);
        ((ViewGroup) content()).addView(view);
        view.updateSpaceCode("PIT");
        // The space view's first child is the banner container, and the tag check below shows
        // which space it bound.
        ViewGroup banner = await(() -> view.getChildCount() > 0 ? (ViewGroup) view.getChildAt(0) : null);
        assertNotNull("space not shown in the layout", banner);
        assertEquals("PIT", view.getTag());
        // The banner's first child is the item holding the image and close button.
        return (ViewGroup) banner.getChildAt(0);
    }

    /**
     * Behaviours are read by their position in the JSON, fresh from the pool each call, so polling
     * sees flags set later in the background.
     */
    private SpaceObjectBehavior pitBehavior(int index) {
        return DataPoolWrapper.getInstance().getSpaceInfoByCode("PIT").spaceObjectList.get(0).behaviors.get(index);
    }

    @Test
    public void spaceViewShowsTheSpaceAndItsCloseButtonHidesItAndRecordsTheClose() throws Exception {
        ViewGroup item = showPit();
        // The close button is the item's last child.
        ImageView close = (ImageView) item.getChildAt(item.getChildCount() - 1);
        assertNotNull(close.getDrawable());
        close.performClick();
        // Hiding happens during the click, while recording the close is asynchronous and has to be
        // polled.
        assertEquals(View.GONE, item.getVisibility());
        assertNotNull("close not recorded", await(() -> pitBehavior(0).closedByUser));
    }

    @Test
    public void clickOnTheSpaceOpensItsActionAndRecordsTheClick() throws Exception {
        ViewGroup item = showPit();
        item.performClick();
        // The click starts an ACTION_VIEW intent for the object's actionUrl, captured by the
        // application shadow.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://127.0.0.1/ad", opened.getDataString());
        assertNotNull("click not recorded", await(() -> pitBehavior(1).jumpedByUser));
    }

    @Test
    public void jumpRuleHidesTheObjectOnceItWasClicked() throws Exception {
        showPit().performClick();
        SpaceInfo pit = DataPoolWrapper.getInstance().getSpaceInfoByCode("PIT");
        // Behaviours are checked again on each poll because the jump is recorded in the
        // background; the object list empties once the rule drops the object.
        assertNotNull("jump not hidden", await(() -> {
            MCdpApi.API.api().getCdpAdvertisementService().checkSpaceObjectInfoBehaviors(pit);
            return pit.spaceObjectList.isEmpty();
        }));
    }

    @Test
    public void unknownSpaceShowsNothingInTheLayout() throws Exception {
        CdpAdvertisementView view = new CdpAdvertisementView(activity);
        ((ViewGroup) content()).addView(view);
        List<Boolean> failed = new ArrayList<>();
        // NO_SUCH_SPACE is not in the JSON, so the query should end in onFail, and the view given
        // the same code should stay empty.
        CdpAdvertisementServiceImpl.getInstance().getSpaceInfoByCode("NO_SUCH_SPACE", new CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack() {
            @Override
            public void onSuccess(SpaceInfo spaceInfo) {
            }

            @Override
            public void onFail() {
                failed.add(true);
            }
        });
        view.updateSpaceCode("NO_SUCH_SPACE");
        assertNotNull("no failure reported", await(() -> failed.isEmpty() ? null : true));
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void preparedSplashShowsWithItsCountdownAndSkipClosesIt() throws Exception {
        // Fetching with the image and waiting for it on disk is what makes checkIfSplashPrepared
        // true.
        fetched("STARTPAGE", image);
        CdpAdvertisementService service = MCdpApi.API.api().getCdpAdvertisementService();
        assertTrue(service.checkIfSplashPrepared());
        List<SpaceInfo> closed = new ArrayList<>();
        service.doSplash(activity, null, new CdpAdvertisementService.IAdEventHandler() {
            @Override
            public void onClosed(SpaceInfo si) {
                closed.add(si);
            }

            @Override
            public void onJump(SpaceInfo si) {
            }
        });
        // The splash is found in the content frame by its space-code tag.
        NormalSplash splash = await(() -> (NormalSplash) content().findViewWithTag("STARTPAGE"));
        assertNotNull("splash not shown", splash);
        TextView skip = (TextView) splash.getChildAt(splash.getChildCount() - 1);
        // The countdown label ends with showTimes, 3, from the STARTPAGE object's behaviour.
        assertTrue(skip.getText().toString(), skip.getText().toString().endsWith(" 3"));

        // Skip finishes the activity and reports the space through onClosed, both before any
        // idling.
        skip.performClick();
        assertTrue(activity.isFinishing());
        assertEquals("STARTPAGE", closed.get(0).spaceCode);
    }

    @Test
    public void tapOnASplashWithoutActionClosesItWithoutAJump() throws Exception {
        fetched("STARTPAGE", image);
        List<SpaceInfo> jumped = new ArrayList<>();
        MCdpApi.API.api().getCdpAdvertisementService().doSplash(activity, null, new CdpAdvertisementService.IAdEventHandler() {
            @Override
            public void onClosed(SpaceInfo si) {
            }

            @Override
            public void onJump(SpaceInfo si) {
                jumped.add(si);
            }
        });
        NormalSplash splash = await(() -> (NormalSplash) content().findViewWithTag("STARTPAGE"));
        assertNotNull("splash not shown", splash);
        // STARTPAGE has no actionUrl, so the tap finishes the activity without calling onJump.
        splash.performClick();
        assertTrue(activity.isFinishing());
        assertTrue("jumped without an action", jumped.isEmpty());
    }

    @Test
    public void textSpaceWithAnUnparsableBackgroundColourIsShown() throws Exception {
        CdpAdvertisementView view = new CdpAdvertisementView(activity);
        ((ViewGroup) content()).addView(view);
        // TEXT's bgColor "#ff00zz" holds non-hex letters; the test passes once the view has any
        // child.
        view.updateSpaceCode("TEXT");
        assertNotNull("space not shown in the layout", await(() -> view.getChildCount() > 0 ? true : null));
    }

    @Test
    public void countdownAnnouncementShowsAPercentSignOfItsText() {
        APAnnouncementView announcement = new APAnnouncementView(activity);
        // The #cdtime# marker is replaced with the count passed below, so the text becomes "50%
        // off for 5 s" with its percent sign kept.
        announcement.setAnnouncement("50% off for #cdtime# s");
        announcement.setAnnouncementType(APAnnouncementView.STYLE_COUNT_DOWN, 5, 0);
        ArrayList<View> shown = new ArrayList<>();
        // Exactly one view holding the full replaced text must be found.
        announcement.findViewsWithText(shown, "50% off for 5 s", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    @Test
    public void onlyACloseBehaviourAsksForACloseButton() {
        // The lower-case code asks for a button too, so the check ignores case; ALWAYS and
        // CLOSE_AFTER_MOMENT ask for none.
        assertTrue(BehavoirUtils.isNeedCloseBotton("close_after_shut"));
        assertFalse(BehavoirUtils.isNeedCloseBotton("ALWAYS"));
        assertFalse(BehavoirUtils.isNeedCloseBotton("CLOSE_AFTER_MOMENT"));
    }

    @Test
    public void splashThatIsNotPreparedIsSkippedAtOnce() throws Exception {
        List<SpaceInfo> closed = new ArrayList<>();
        // No fetch comes first, so the splash is not prepared.
        MCdpApi.API.api().getCdpAdvertisementService().doSplash(activity, null, new CdpAdvertisementService.IAdEventHandler() {
            @Override
            public void onClosed(SpaceInfo si) {
                closed.add(si);
            }

            @Override
            public void onJump(SpaceInfo si) {
            }
        });
        // onClosed is called once during doSplash, no splash view is added and the activity keeps
        // running.
        assertEquals(1, closed.size());
        assertNull(content().findViewWithTag("STARTPAGE"));
        assertFalse(activity.isFinishing());
        // it is queried for the next start
        assertNotNull(await(() -> DataPoolWrapper.getInstance().getSpaceInfoByCodeFromCache("STARTPAGE")));
    }

    @Test
    public void buoySpaceIsShownAsAFloatOnTheActivity() throws Exception {
        // BUOY is fetched with its image on disk before showAD is asked to show it as a float.
        SpaceInfo space = fetched("BUOY", image);
        MCdpApi.API.api().getCdpAdvertisementService().showAD(activity, space, null);
        View floatView = await(() -> content().findViewWithTag("BUOY"));
        assertTrue("float not shown", floatView instanceof AdFloatView);
    }

    @Test
    public void dialogSpaceIsShownAndItsCancelRecordsTheClose() throws Exception {
        // NOTICE has no image, so only the space fetch is awaited.
        SpaceInfo space = fetched("NOTICE", null);
        MCdpApi.API.api().getCdpAdvertisementService().showAD(activity, space, null);
        AlertDialog dialog = await(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        assertNotNull("dialog not shown", dialog);
        assertTrue(dialog.isShowing());
        // After the negative button is clicked, the main looper is idled so the dismissal runs
        // before isShowing is checked.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The cancel is recorded on NOTICE's only behaviour, CLOSE_AFTER_SHUT, in the background.
        assertNotNull("close not recorded", await(() ->
                DataPoolWrapper.getInstance().getSpaceInfoByCode("NOTICE").spaceObjectList.get(0).behaviors.get(0).closedByUser));
    }

    @Test
    public void pageFeedbackIsRecordedAndAnIncompleteOneIsRejected() throws Exception {
        // PIT is fetched first so the feedback has a cached object to mark.
        fetched("PIT", null);
        List<H5Event.Error> errors = new ArrayList<>();
        // The bridge collects every error the plugin sends and answers true to results.
        H5BridgeContext bridge = new H5BridgeContext() {
            @Override
            public boolean sendBridgeResult(JSONObject data) {
                return true;
            }

            @Override
            public boolean sendBridgeResultWithCallbackKept(JSONObject data) {
                return true;
            }

            @Override
            public boolean sendError(H5Event event, H5Event.Error error) {
                return errors.add(error);
            }
        };
        JSONObject param = new JSONObject();
        param.put("spaceCode", "PIT");
        param.put("behavior", "AdClose");
        new AdH5Plugin().handleEvent(new H5Event("cdpFeedback", param, null), bridge);
        // Without an objectId the plugin sends exactly one INVALID_PARAM error.
        assertEquals(Collections.singletonList(H5Event.Error.INVALID_PARAM), errors);

        // The same param object is reused with the object id added, so the second event is
        // complete.
        param.put("objectId", pitId);
        new AdH5Plugin().handleEvent(new H5Event("cdpFeedback", param, null), bridge);
        assertNotNull("feedback not recorded", await(() -> pitBehavior(0).closedByUser));
    }

    @Test
    public void gifSpacePlaysItsFramesInTheLayout() throws Exception {
        // GIF is fetched and its file cached before the view is bound.
        fetched("GIF", gif);
        CdpAdvertisementView view = new CdpAdvertisementView(activity);
        ((ViewGroup) content()).addView(view);
        view.updateSpaceCode("GIF");
        // The view's first child is the banner container, and its first child is the GIF view.
        APMGifView gifView = await(() -> view.getChildCount() > 0 ? (APMGifView) ((ViewGroup) view.getChildAt(0)).getChildAt(0) : null);
        assertNotNull("gif not shown", gifView);
        Bitmap frame = ((BitmapDrawable) gifView.getDrawable()).getBitmap();
        // The 2 by 2 size is that of the test GIF file.
        assertEquals(2, frame.getWidth());
        assertEquals(2, frame.getHeight());
        // the decoder's frame bitmap, drawn into, not a decoded still
        assertTrue(frame.isMutable());
        // Stopping the animation leaves no frame work running after the test.
        gifView.stopAnimation();
    }
}
