/*
 * Drives a single MediaPlayer through a process-wide singleton and ties playback to audio focus.
 * init must run first to keep the AudioManager, and on API 26 and above to build the focus
 * request; without it, requestAudioFocus returns false and play does nothing. setSource resets,
 * then loads a raw resource, and play asks for focus before starting. pause, stop, reset and
 * release each give focus back. MediaPlayer completion and error events reach the listener through
 * onCompletionInternal and onErrorInternal.
 */
package com.melvonex.whilelife.tools

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build

import com.mpaas.mas.adapter.api.MPLogger

/**
 * The constructor is private, so every caller shares the one instance from getInstance.
 */
class AudioPlayer private constructor() {

    // 音频管理器
    private var audioManager: AudioManager? = null
    /**
     * Stays null below API 26, where the stream-based focus calls are used instead.
     */
    private var audioFocusRequest: AudioFocusRequest? = null

    // 音频状态回调
    private var listener: OnPlayStateListener? = null

    // 播放相关参数
    private var mediaPlayer: MediaPlayer? = null
    private var hasSource: Boolean = false

    /**
     * Set from the player on pause and set back to 0 by stop, reset and completion.
     */
    private var position: Int = 0  // 播放位置
    private var source: String? = null
    /**
     * 初始化方法，必须在调用前调用
     */
    fun init(context: Context) {
        // Storing the manager is what enables focus handling; before this call, play always
        // returns early.
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // 正确配置音频属性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val playbackAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()

            // The same request object must be handed to abandonAudioFocusRequest, which is why it
            // is kept in a field.
            audioFocusRequest = AudioFocusRequest.Builder(
                AudioManager.AUDIOFOCUS_GAIN
            ).setAudioAttributes(playbackAttributes)
                .build()
        }
    }

    /**
     * 单例实例
     */
    companion object {
        @Volatile
        private var instance: AudioPlayer? = null

        fun getInstance(): AudioPlayer {
            // Double-checked locking: the @Volatile read skips the lock once the instance exists,
            // and the second check inside synchronized stops two threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: AudioPlayer().also { instance = it }
            }
        }
    }
    /**
     * 检查是否正在播放
     */
    val isPlaying: Boolean
        get() = mediaPlayer?.isPlaying == true

    /**
     * 暂停播放
     */
    fun pause() {
        mediaPlayer?.pause()
        // Read after pausing so the saved value is where playback stopped; with no player it
        // becomes 0.
        position = mediaPlayer?.currentPosition ?: 0
        listener?.onPause()
        abandonAudioFocus()
    }

    /**
     * 释放资源
     */
    fun release() {
        // Also drops the listener, so later callbacks reach no one; setSource can still build a
        // new player afterwards.
        mediaPlayer?.release()
        mediaPlayer = null
        abandonAudioFocus()
        listener = null
    }

    /**
     * 重置播放器
     */
    fun reset() {
        // Clears the player and all source state, leaving the object as it was after init.
        mediaPlayer?.reset()
        mediaPlayer?.release()
        mediaPlayer = null
        hasSource = false
        position = 0
        source = null
        abandonAudioFocus()
    }

    /**
     * 设置音频资源
     * @param context 上下文
     * @param resId 媒体资源ID
     */
    fun setSource(context: Context, resId: Int) {
        try {
            // Resetting first releases any previous player before its reference is overwritten.
            reset()
            // create returns an already prepared player, so play can start it without a prepare
            // step; if anything here throws, mediaPlayer stays null from the reset and hasSource
            // stays false.
            mediaPlayer = MediaPlayer.create(context, resId).apply {
                setOnCompletionListener(::onCompletionInternal)
                setOnErrorListener(::onErrorInternal)
            }
            hasSource = true
        } catch (e: Exception) {
            MPLogger.error("GLASS_AudioPlayer_", "设置资源失败：${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 开始播放
     */
    fun play() {
        // Focus is checked before starting, so without init or with focus refused, nothing plays.
        if (!requestAudioFocus()) {
            MPLogger.warn("GLASS_AudioPlayer_", "获取音频焦点失败")
            return
        }

        mediaPlayer?.start()
        listener?.onStart()
    }

    /**
     * 停止播放
     */
    fun stop() {
        mediaPlayer?.stop()
        try {
            // A stopped player must be prepared again before play can start it.
            mediaPlayer?.prepare()
        } catch (e: Exception) {
            MPLogger.error("GLASS_AudioPlayer_", "重新准备失败：${e.message}")
        }
        // Playback restarts from the beginning after stop, matching the freshly prepared player.
        position = 0
        listener?.onStop()
        abandonAudioFocus()
    }


    /**
     * 获取音频焦点
     */
    private fun requestAudioFocus(): Boolean {
        // With no manager, the result is false; on API 26 and above, a missing request object
        // gives a null result, which also compares as false.
        return audioManager?.let { manager ->
            val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioFocusRequest?.let{
                    manager?.requestAudioFocus(it)
                }
            } else {
                manager?.requestAudioFocus(
                    null,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                )
            }
            // Only GRANTED counts, so a FAILED or DELAYED answer means play will not start.
            result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        } ?: false
    }

    /**
     * 释放音频焦点
     */
    private fun abandonAudioFocus() {
        audioManager?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Uses the stored request object, matching the one passed to requestAudioFocus.
                audioFocusRequest?.let { abandonAudioFocusRequest(it) }
            } else {
                @Suppress("DEPRECATION")
                abandonAudioFocus(null)
            }
        }
    }

    /**
     * 重置播放位置
     */
    private fun resetPosition() {
        position = 0
    }

    /**
     * 播放完成回调
     */
    private fun onCompletionInternal(mp: MediaPlayer?) {
        // The listener runs before the position is cleared.
        listener?.onCompletion(mp!!)
        resetPosition()
    }

    /**
     * 播放错误回调
     */
    private fun onErrorInternal(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        MPLogger.error("GLASS_AudioPlayer_", "播放错误：what=$what, extra=$extra")
        listener?.onError(mp!!, what, extra)
        // Returning false marks the error as unhandled, which makes MediaPlayer then call the
        // completion listener, so onCompletionInternal follows.
        return false
    }

    /**
     * 播放状态监听接口
     */
    interface OnPlayStateListener {
        fun onPrepared(mp: MediaPlayer)
        fun onStart()
        fun onPause()
        fun onResume()
        fun onStop()
        fun onCompletion(mp: MediaPlayer)
        fun onError(mp: MediaPlayer, what: Int, extra: Int)
    }
}
