/*
 * Acts as an audio-only UC web view MediaPlayer that turns ExoPlayer's Player.Listener callbacks
 * into the string messages a MediaPlayerListener receives. The constructor builds a
 * SimpleExoPlayer and registers this object as its listener. State changes go through
 * onPlayerStateChanged into onPrepared or onCompletion, errors into onError and processed seeks
 * into onSeekComplete, and each of these forwards to mListener.onMessage only when a listener is
 * set. execute only logs, and it returns false for every action. The two boolean flags make the
 * prepared event, and buffering reports past 100 percent, happen at most once per instance.
 */
package com.alipay.mobile.nebulauc.impl;

import selection.track.TrackSelectionArray;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import androidx.annotation.Keep;

import com.alipay.mobile.nebula.util.H5Log;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.uc.webview.export.media.MediaPlayer;
import com.uc.webview.export.media.MediaPlayerListener;

@Keep
public class ExoPlayerImpl implements Player.Listener, MediaPlayer {
    private static final String TAG = "mPaaSExoAudioPlayer";
    private SimpleExoPlayer mPlayer;
    private MediaPlayerListener mListener;
    private Context mContext;
    private long mDuration;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread must have a Looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Starts at -1, which matches no Player state constant, so the first state callback always
     * counts as a change.
     */
    private int mLastState = -1;
    private boolean mHasPrepared = false;
    private boolean mHasBufferFinished = false;

    public ExoPlayerImpl(Context context) {
        mContext = context;
        // If building the player throws, the error is only logged and mPlayer stays null.
        try {
            mPlayer = new SimpleExoPlayer.Builder(mContext).build();
            mPlayer.addListener(this);
        } catch (Throwable th) {
            H5Log.e(TAG, th);
        }
    }

    public void setListener(MediaPlayerListener listener) {
        H5Log.d(TAG, "setListener");
        mListener = listener;
    }

    public Object execute(final String action,int arg1,int arg2,Object arg3) {
        // getCurrentPosition is the one action left out of the log. Every action, including this
        // one, gets false.
        if (!"getCurrentPosition".equals(action)) {
            H5Log.d(TAG, "execute " + action + " " + arg1 + " " + arg2 + " " + arg3);
        }

        // audio player 不管action是什么，都返回false
        return false;
    }

    public String toString(){
        return  TAG;
    }

    private void setSurface(Surface surface) {
        H5Log.d(TAG, "audio setSurface not support");
    }

    public void onIsPlayingChanged(boolean isPlaying) {

    }

    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

     public void onPositionDiscontinuity(int reason) {

    }
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    public void onRepeatModeChanged(int repeatMode) {

    }

    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    public void onLoadingChanged(boolean isLoading) {
    }


    public void onPlayerError(PlaybackException playbackError) {
        // The PlaybackException is cast to ExoPlaybackException so that its type and rendererIndex
        // can be sent as the what and extra arguments of the onError message.
        ExoPlaybackException error = (ExoPlaybackException) playbackError;
        onError(null, error.type, error.rendererIndex);
    }

    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        H5Log.d(TAG, "onPlayerStateChanged " + playWhenReady + " " + playbackState);

        // Only a real change of state acts here. For example, READY followed by READY with only
        // playWhenReady changed does not call onPrepared again.
        if (mLastState != playbackState) {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    // Removing any pending callback before posting keeps at most one buffering
                    // runnable queued.
                    mHandler.removeCallbacks(mBufferingCallback);
                    mHandler.post(mBufferingCallback);

                    break;
                case Player.STATE_READY:
                    onPrepared(null);
                    break;
                case Player.STATE_ENDED:
                    onCompletion(null);
                    break;
                default:
                    break;
            }
        }

        // The state is recorded after the switch, so the next callback compares against it.
        mLastState = playbackState;
    }

    public void onSeekProcessed() {
        onSeekComplete(null);
    }

    private class OnBufferingUpdate implements Runnable {
        @Override
        public void run() {
        }
    }

    private OnBufferingUpdate mBufferingCallback = new OnBufferingUpdate();

    public void onBufferingUpdate(Player mp, int percent) {

        // Once a 100 percent report has been seen, every later update is dropped.
        if (mHasBufferFinished) {
            return;
        }

        if (percent == 100) {
            // The flag is set before the listener check, so a 100 that arrives with no listener
            // still blocks all later updates.
            mHasBufferFinished = true;
        }

        if (mListener == null) {
            return;
        }

        H5Log.d(TAG, "onBufferingUpdate " + percent);

        mListener.onMessage("onBufferingUpdate", percent, 0, null);
    }

    public void onCompletion(Player mp) {
        if (mListener == null) {
            return;
        }

        H5Log.d(TAG, "onCompletion ");

        mListener.onMessage("onCompletion", 0, 0, null);
    }

    public boolean onError(Player mp, int what, int extra) {
        if (mListener == null) {
            return false;
        }

        H5Log.d(TAG, "onError  " + what + " " + extra);

        mListener.onMessage("onError", what, extra, null);

        return true;
    }

    public void onSeekComplete(Player mp) {
        if (mListener == null) {
            return;
        }

        H5Log.d(TAG, "onSeekComplete");

        mListener.onMessage("onSeekComplete", 0, 0, null);
    }

    public void onPrepared(Player mp) {
        // Like the buffering flag, mHasPrepared is set before the listener check. A first READY
        // that arrives while no listener is set is therefore never reported later.
        if (mHasPrepared) {
            return;
        }
        mHasPrepared = true;

        if (mListener == null) {
            return;
        }

        // called with null from onPlayerStateChanged, fall back to the player itself
        mDuration = mp != null ? mp.getDuration() : mPlayer.getDuration();

        H5Log.d(TAG, "onPrepared: " + mDuration);

        // The duration in milliseconds is narrowed to int to fit the message's first argument.
        mListener.onMessage("onPrepared", (int)mDuration, 0, null);

    }

}
