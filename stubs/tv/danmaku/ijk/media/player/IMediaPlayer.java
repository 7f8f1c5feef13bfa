// Stand-in for ijkplayer's player type (tv.danmaku.ijk.media.player.IMediaPlayer): its listener
// types and the duration the listeners read.
package tv.danmaku.ijk.media.player;

/**
 * Declares only getDuration, whereas ijkplayer's IMediaPlayer also declares the playback calls
 * such as start, pause and seekTo.
 */
public interface IMediaPlayer {
    long getDuration();

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }
}
