/*
 * Polls the activity's media player and writes the formatted current position into the detail
 * position text while playback runs.
 */
package com.melvonex.whilelife.recording.ui

/**
 * 播放进度更新 Runnable
 */
class PlaybackProgressUpdater(private val activity: AudioTransDetailActivity) : Runnable {
    override fun run() {
        activity.mediaPlayer?.let { player ->
            if (player.isPlaying && player.duration > 0) {
                val currentPos = player.currentPosition
                activity.binding.detailPositionTv.text = activity.formatTimeStatic(currentPos)
                // Reschedules itself every 400 ms, and the loop ends once the player stops or has
                // no positive duration.
                activity.uiHandler.postDelayed(this, 400)
            }
        }
    }
}
