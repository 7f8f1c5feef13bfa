/*
 * Plays a sequence of frame segments on a LottiePlayer, each segment repeated a set number of
 * times. The constructor registers the controller as the player's animator listener, and play()
 * starts the current command. Each onAnimationEnd then either replays the same command or moves on
 * to the next one. The sequence ends after the last command, on cancel or after stop(), and all
 * three share the stop flag that onAnimationEnd checks first.
 */
package com.mpaas.mobile.beehive.lottie.player;

import android.animation.Animator;
import android.annotation.TargetApi;

import com.mpaas.mobile.beehive.lottie.util.LogUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * lottie帧播放控制器
 */
@TargetApi(11)
public class FramePlayController implements Animator.AnimatorListener {
    private static final String TAG = "FramePlayController";
    /**
     * 单次播放命令
     */
    public static class FramePlayCommand {
        private LottiePlayer lottiePlayer;
        private int start;
        private int end;
        /**
         * Remaining replays: a positive value is decremented on each replay, zero means none are
         * left, and a negative value replays forever because it is never changed.
         */
        private int repeatCount;

        public FramePlayCommand(LottiePlayer lottiePlayer, int start, int end, int repeatCount) {
            this.lottiePlayer = lottiePlayer;
            this.start = start;
            this.end = end;
            this.repeatCount = repeatCount;
        }

        /**
         * 是否继续循环
         */
        public boolean continueToRePlay() {
            // True for any non-zero count, including negative ones.
            return repeatCount != 0;
        }

        /**
         * 播放
         */
        public void play() {
            LogUtils.i(TAG, "Command play repeatCount=" + this.repeatCount + "," + lottiePlayer.lottieSource);
            this.lottiePlayer.play(this.start, this.end);
        }

        /**
         * 重复播放
         */
        public void repeatPlay() {
            LogUtils.i(TAG, "Command repeatPlay repeatCount=" + this.repeatCount + "," + lottiePlayer.lottieSource);
            // Example: with repeatCount 2 the segment plays once from play(), then twice here as
            // the count drops to 1 and then 0, for three plays in total before the controller
            // advances.
            if (this.repeatCount > 0) {
                this.repeatCount--;
            } else if (this.repeatCount == 0) {
                return;
            }
            play();
        }

        @Override
        public String toString() {
            return "FramePlayCommand{" +
                    "lottiePlayer=" + lottiePlayer +
                    ", start=" + start +
                    ", end=" + end +
                    ", repeatCount=" + repeatCount +
                    '}';
        }
    }

    /**
     * Held as given, and the repeat counts inside are used up as they play. A later play() after a
     * full run therefore plays each command with whatever count is left.
     */
    private FramePlayCommand[] framePlayCommands;
    /**
     * Index of the command now playing. onAnimationEnd moves it forward, and play() wraps it back
     * to 0 once it passes the end.
     */
    private int currentCommandIndex;
    private FramePlayCommand currentCommand;
    private LottiePlayer lottiePlayer;
    /**
     * Set by stop(), by cancel or when the last command ends; onAnimationEnd checks it so that no
     * further segment starts.
     */
    private boolean stop;

    /**
     * 构造函数
     *
     * @param jsonArray     播放指令json
     * @param lottiePlayer 播放引擎
     * @throws JSONException json解析错误
     */
    public FramePlayController(JSONArray jsonArray, LottiePlayer lottiePlayer) throws JSONException {
        this.currentCommandIndex = 0;
        this.currentCommand = null;
        this.stop = false;
        this.lottiePlayer = lottiePlayer;
        // Registered before any playback, so each segment's end event drives the sequence.
        this.lottiePlayer.addAnimatorListener(this);
        this.framePlayCommands = new FramePlayCommand[jsonArray.length()];
        for (int i = 0; i < this.framePlayCommands.length; i++) {
            // Each element needs integer start, end and repeatCount keys, or a JSONException ends
            // construction.
            JSONObject playJson = jsonArray.getJSONObject(i);
            this.framePlayCommands[i] = new FramePlayCommand(
                    this.lottiePlayer,
                    playJson.getInt("start"),
                    playJson.getInt("end"),
                    playJson.getInt("repeatCount")
            );
        }
        LogUtils.i(TAG, "FramePlayController初始化完成。" + lottiePlayer.lottieSource);
    }

    /**
     * 构造函数
     */
    public FramePlayController(FramePlayCommand[] framePlayCommands, LottiePlayer lottiePlayer) {
        this.currentCommandIndex = 0;
        this.currentCommand = null;
        this.stop = false;
        this.lottiePlayer = lottiePlayer;
        this.lottiePlayer.addAnimatorListener(this);
        this.framePlayCommands = framePlayCommands;
        LogUtils.i(TAG, "FramePlayController初始化完成" + this.lottiePlayer.lottieSource);
        LogUtils.i(TAG, "FramePlayCommand ->" + Arrays.toString(this.framePlayCommands));
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LogUtils.i(TAG, "onAnimationEnd stop=" + this.stop + ",commandIndex=" + this.currentCommandIndex + "," + this.lottiePlayer.lottieSource);
        if (stop) {
            return;
        }

        // The same command replays until its count runs out; only then does the index advance.
        if (this.framePlayCommands[currentCommandIndex].continueToRePlay()) {
            this.framePlayCommands[currentCommandIndex].repeatPlay();
        } else {
            currentCommandIndex++;
            if (stop || currentCommandIndex >= framePlayCommands.length) {
                // Past the last command the sequence ends, with the index left at the array length
                // so that play() restarts from 0.
                this.stop = true;
            } else {
                this.framePlayCommands[currentCommandIndex].play();
            }
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        LogUtils.i(TAG, "onAnimationCancel." + this.lottiePlayer.lottieSource);
        // A cancelled animation ends the sequence, and play() clears the flag again.
        this.stop = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * 开始播入口
     */
    public void play() {
        LogUtils.i(TAG, "play." + this.lottiePlayer.lottieSource);
        // The player itself is set not to loop, because repeats come from the command counts
        // through onAnimationEnd.
        this.lottiePlayer.setRepeatCount(0);
        if (currentCommandIndex >= framePlayCommands.length) {
            currentCommandIndex = 0;
        }
        // At least one command is required; with an empty array this access is out of range.
        FramePlayCommand playCommand = framePlayCommands[currentCommandIndex];
        if (currentCommand == playCommand) {
            return;
        }
        this.stop = false;
        playCommand.play();
        LogUtils.i(TAG, "play..." + this.lottiePlayer.lottieSource);


    }

    /**
     * 停止播放
     */
    public void stop() {
        // Only raises the flag: the segment in progress plays to its end, and onAnimationEnd then
        // stops without starting another.
        this.stop = true;
    }
}
