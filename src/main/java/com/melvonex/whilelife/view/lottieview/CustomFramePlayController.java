/*
 * Plays a Lottie animation as a sequence of frame-range segments, each replayed a set number of
 * times. The controller registers itself as an animator listener on the player. play starts the
 * current segment, and each onAnimationEnd either replays that segment while its count allows or
 * moves on to the next, setting the stop flag after the last one. Cancellation or stop() sets the
 * same flag, so later end events do nothing.
 */
package com.melvonex.whilelife.view.lottieview;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;

import com.mpaas.mobile.beehive.lottie.util.LogUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CustomFramePlayController implements Animator.AnimatorListener {

    private static final String TAG = "FramePlayController";

    private CustomLottiePlayer lottiePlayer;

    private CustomFramePlayController.FramePlayCommand[] framePlayCommands;

    private int currentCommandIndex = 0;

    private CustomFramePlayController.FramePlayCommand currentCommand = null;

    private boolean stop = false;

    /**
     * Each element needs integer "start", "end" and "repeatCount" values; a missing or invalid one
     * throws a RuntimeException wrapping the JSONException.
     */
    public CustomFramePlayController(JSONArray jsonArray, CustomLottiePlayer lottiePlayer) {
        this.lottiePlayer = lottiePlayer;
        this.lottiePlayer.addAnimatorListener(this);
        framePlayCommands = new CustomFramePlayController.FramePlayCommand[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                framePlayCommands[i] = new CustomFramePlayController.FramePlayCommand(this.lottiePlayer,
                    jsonObject.getInt("start"), jsonObject.getInt("end"), jsonObject.getInt("repeatCount"));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        LogUtils.i(TAG, "FramePlayController初始化完成。" + lottiePlayer.lottieSource);
    }

    /**
     * The array is kept as given, so later replays decrement the repeat counts inside the caller's
     * command objects.
     */
    public CustomFramePlayController(CustomFramePlayController.FramePlayCommand[] framePlayCommands, CustomLottiePlayer lottiePlayer) {
        this.lottiePlayer = lottiePlayer;
        this.lottiePlayer.addAnimatorListener(this);
        this.framePlayCommands = framePlayCommands;
        LogUtils.i(TAG, "FramePlayController初始化完成" + lottiePlayer.lottieSource);
        LogUtils.i(TAG, "FramePlayCommand ->" + Arrays.toString(this.framePlayCommands));
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LogUtils.i(TAG, "onAnimationEnd stop=" + stop + ",commandIndex=" + currentCommandIndex + "," + lottiePlayer.lottieSource);
        if (stop) {
            return;
        }
        // A segment with repeatCount 2 plays once from play(), then replays as the count goes 2 to
        // 1 and 1 to 0, then advances: three runs in all. A negative count never reaches zero, so
        // that segment repeats until stopped.
        if (framePlayCommands[currentCommandIndex].continueToRePlay()) {
            // 继续重播
            framePlayCommands[currentCommandIndex].repeatPlay();
        } else {
            currentCommandIndex++;
            // 进入下个循环
            if (stop || (currentCommandIndex >= framePlayCommands.length)) {
                // After the last segment the index stays equal to the array length; play() resets
                // it to 0.
                stop = true;
                return;
            }
            framePlayCommands[currentCommandIndex].play();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        LogUtils.i(TAG, "onAnimationCancel." + lottiePlayer.lottieSource);
        stop = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * 开始播放
     */
    public void play() {
        LogUtils.i(TAG, "play." + lottiePlayer.lottieSource);
        // Zeroing the player's own repeat count makes each segment end once, so control comes back
        // here through onAnimationEnd.
        lottiePlayer.setRepeatCount(0);
        if (currentCommandIndex >= framePlayCommands.length) {
            currentCommandIndex = 0;
        }
        CustomFramePlayController.FramePlayCommand command = framePlayCommands[currentCommandIndex];
        if (currentCommand != command) {
            stop = false;
            command.play();

            LogUtils.i(TAG, "play..." + lottiePlayer.lottieSource);
        }
    }

    public void stop() {
        // Does not cancel the running animation; it only prevents the next segment or repeat from
        // starting when the current one ends.
        stop = true;
    }

    public static class FramePlayCommand {

        private CustomLottiePlayer lottiePlayer;

        private int start;

        private int end;

        private int repeatCount;

        public FramePlayCommand(CustomLottiePlayer lottiePlayer, int start, int end, int repeatCount) {
            this.lottiePlayer = lottiePlayer;
            this.start = start;
            this.end = end;
            this.repeatCount = repeatCount;
        }

        /**
         * True for any nonzero count, negative ones included.
         */
        public boolean continueToRePlay() {
            return repeatCount != 0;
        }

        public void play() {
            LogUtils.i(TAG, "Command play repeatCount=" + repeatCount + "," + lottiePlayer.lottieSource);
            lottiePlayer.play(start, end);
        }

        public void repeatPlay() {
            LogUtils.i(TAG, "Command repeatPlay repeatCount=" + repeatCount + "," + lottiePlayer.lottieSource);
            // Counts are never restored, so a second pass through the list plays each finished
            // segment only once.
            if (repeatCount > 0) {
                repeatCount--;
            } else if (repeatCount == 0) {
                return;
            }
            play();
        }

        @Override
        public String toString() {
            return "FramePlayCommand{" + "lottiePlayer=" + lottiePlayer + ", start=" + start + ", end=" + end
                + ", repeatCount=" + repeatCount + '}';
        }
    }

}
