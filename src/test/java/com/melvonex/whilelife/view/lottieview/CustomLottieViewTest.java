/*
 * Tests asset and inline-JSON playback through CustomLottieView and the two segment players, all
 * hosted in one shown activity. Loading and rendering post back to the main thread from workers,
 * so each test drives the Robolectric main looper through await until the callback or frame state
 * it watches for appears. The player tests feed a 30-frame composition whose players.frameControl
 * list splits it into segments. They record the rounded min and max frame at each animation start
 * to see which segment runs.
 */
package com.melvonex.whilelife.view.lottieview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;

import com.airbnb.lottie.LottieAnimationView;
import com.mpaas.mobile.beehive.lottie.player.ILottieDataStatus;
import com.mpaas.mobile.beehive.lottie.player.LottieParams;
import com.mpaas.mobile.beehive.lottie.player.LottiePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CustomLottieViewTest {
    /** A shown activity: lottie only animates a view that is on screen. */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Runs the main looper (the loader and lottie post back from their worker threads) until done. */
    private static void await(Callable<Boolean> done) throws Exception {
        // The deadline is ten seconds of wall time. Each loop runs 16 ms of looper time, about one
        // frame at 60 fps, then sleeps 2 ms so worker threads can post their results.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call()) {
            // The condition is checked before each pump, so one that never comes true fails with
            // "timed out" instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(2);
        }
    }

    @Test
    public void assetAnimationLoadsAndPlays() throws Exception {
        final CustomLottieView view = new CustomLottieView(activity);
        activity.setContentView(view);
        final List<String> events = new ArrayList<>();
        // The first onAnimationStart shows that loading finished and playback began, which is what
        // the first await waits for.
        view.addAnimationListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) { events.add("start"); }
        });
        view.setAnimationFromAssets("lottie/login_anim.json");
        await(() -> !events.isEmpty());
        // By the time playback has started, the view reports its data as ready.
        assertTrue(view.isDataReady());
        // login_anim: 30 frames at 30 fps.
        assertEquals(1000, view.getDuration(), 1);
        // Progress above zero shows frames actually advancing, not only a started animator.
        await(() -> view.getProgress() > 0f);
    }

    @Test
    public void missingAssetReportsFailureAndDoesNotPlay() throws Exception {
        CustomLottieView view = new CustomLottieView(activity);
        activity.setContentView(view);
        final AtomicReference<String> failure = new AtomicReference<>();
        view.setOnDataStatusListener(new ILottieDataStatus() {
            @Override public void onDataReady() { }
            @Override public void onDataFailed(String errorInfo) { failure.set(errorInfo); }
            @Override public void onDataLoadReady() { }
        });
        view.setAnimationFromAssets("lottie/no_such.json");
        // failure is read straight after setAnimationFromAssets with no looper run, so the missing
        // asset is reported synchronously, with this exact message.
        assertEquals("JSON 内容为空", failure.get());
        // With no composition loaded, 100 ms of looper time after playAnimation still leaves the
        // view idle at progress 0.
        view.playAnimation();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(view.isAnimating());
        assertEquals(0f, view.getProgress(), 0f);
    }

    @Test
    public void beehivePlayerRunsTheFrameCommandsOfItsJson() throws Exception {
        final LottiePlayer player = new LottiePlayer(activity, "test");
        activity.setContentView(player);
        // The test reads frame bounds from the LottieAnimationView that LottiePlayer holds as its
        // first child.
        final LottieAnimationView lottie = (LottieAnimationView) player.getChildAt(0);
        final AtomicReference<Boolean> ready = new AtomicReference<>(false);
        player.setLottieDataStatus(new ILottieDataStatus() {
            @Override public void onDataReady() { ready.set(true); }
            @Override public void onDataFailed(String errorInfo) { }
            @Override public void onDataLoadReady() { }
        });
        final List<String> segments = new ArrayList<>();
        player.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) {
                // Each start, including each repeat of a segment, adds one entry such as 0..10.
                segments.add(Math.round(lottie.getMinFrame()) + ".." + Math.round(lottie.getMaxFrame()));
            }
        });
        LottieParams params = new LottieParams();
        params.setLottieJson("{\"v\":\"5.7.4\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":10,\"h\":10,\"assets\":[],\"layers\":[],"
                + "\"players\":{\"frameControl\":[{\"start\":0,\"end\":10,\"repeatCount\":1},{\"start\":10,\"end\":30,\"repeatCount\":0}]}}");
        player.applyParams(params);
        // play is called only after onDataReady has set the flag.
        await(ready::get);
        player.play();
        // The first segment plays twice (one repeat), then the second takes over at its end.
        await(() -> segments.size() == 3);
        // Three starts: 0..10, its one repeat, then 10..30.
        assertEquals("[0..10, 0..10, 10..30]", segments.toString());
    }

    @Test
    public void framePlayerStartsItsSegmentsOverWhenPlayedAgain() throws Exception {
        final CustomLottiePlayer player = new CustomLottiePlayer(activity, "test");
        activity.setContentView(player);
        // CustomLottiePlayer exposes its inner view through getLottie, where LottiePlayer is read
        // by child index.
        final LottieAnimationView lottie = player.getLottie();
        final AtomicReference<Boolean> ready = new AtomicReference<>(false);
        player.setLottieDataStatus(new ILottieDataStatus() {
            @Override public void onDataReady() { ready.set(true); }
            @Override public void onDataFailed(String errorInfo) { }
            @Override public void onDataLoadReady() { }
        });
        final List<String> segments = new ArrayList<>();
        player.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) {
                segments.add(Math.round(lottie.getMinFrame()) + ".." + Math.round(lottie.getMaxFrame()));
            }
        });
        CustomLottieParams params = new CustomLottieParams();
        params.setLottieJson("{\"v\":\"5.7.4\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":10,\"h\":10,\"assets\":[],\"layers\":[],"
                + "\"players\":{\"frameControl\":[{\"start\":0,\"end\":10,\"repeatCount\":0},{\"start\":10,\"end\":30,\"repeatCount\":0}]}}");
        player.applyParams(params);
        await(ready::get);
        player.play();
        // Waiting for lottie to stop as well as for two starts makes the second play begin after
        // the sequence has ended, not while 10..30 still runs.
        await(() -> segments.size() == 2 && !lottie.isAnimating());
        // Played again once the last segment has ended, the sequence starts from the first one.
        player.play();
        await(() -> segments.size() == 4);
        // Four entries prove the second play began again at 0..10 rather than continuing from
        // 10..30.
        assertEquals("[0..10, 10..30, 0..10, 10..30]", segments.toString());
    }
}
