/*
 * RecyclerView adapter that shows a list of ImageItem rows, each either a still picture or a local
 * video. Picture rows load through Glide into a custom target on an image view whose matrix can be
 * reset. Video rows prepare an ExoPlayer for the file and play it on tap. Binding records the
 * holder under its position and preloads the neighbouring rows into Glide's disk cache. The last
 * holder that started playing is remembered, so outside callers can pause, seek, mute, toggle or
 * read position and duration through the adapter. Recycling forgets the holder and releases its
 * player.
 */
package com.melvonex.whilelife.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melvonex.whilelife.R
import com.melvonex.whilelife.databinding.ItemImagePreviewBinding
import com.melvonex.whilelife.model.ImageItem
import com.melvonex.whilelife.model.MediaFile
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.mpaas.mas.adapter.api.MPLogger
import java.io.File

class ImagePreviewAdapter(private val context: Context) :
    ListAdapter<ImageItem, ImagePreviewAdapter.ImagePreviewViewHolder>(ImageItemDiffCallback())
{
    private val logTag = "GLASS_ImagePreviewAdapter_"
    /**
     * An entry is added on each bind, and every entry pointing to a holder is dropped only when
     * that holder is recycled, so one holder can sit under several positions until then.
     */
    private val holders = mutableMapOf<Int, ImagePreviewViewHolder>()
    /**
     * Set by setPlaying(true) and never reset to null here. It keeps pointing at the last holder
     * that played; once that holder is released its player is null, so the getters below fall back
     * to 0 or false.
     */
    private var playingHolder: ImagePreviewViewHolder? = null
    /**
     * Called with the new play state from the play button, from STATE_ENDED and from
     * onIsPlayingChanged, so one change can be reported more than once.
     */
    var playStateListener: ((Boolean) -> Unit)? = null
    /**
     * Receives the duration in milliseconds each time the player reaches STATE_READY, which can
     * happen again after a seek or rebuffer.
     */
    var preparedListener: ((Int) -> Unit)? = null
    /**
     * Videos are requested by absolute path. Pictures prefer imageUrl and fall back to the file.
     * DiskCacheStrategy.ALL lets a later bind of the same source read from the cache.
     */
    private fun preloadItem(item: ImageItem) {
        if (item.mediaFile?.type == MediaFile.TYPE_VIDEO) {
            val path = item.mediaFile?.file?.absolutePath ?: return
            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).preload()
        } else {
            Glide.with(context).load(item.imageUrl ?: item.mediaFile?.file).diskCacheStrategy(DiskCacheStrategy.ALL).preload()
        }
    }

    /**
     * Bounds-checked on both sides: with 3 items, position 0 preloads only item 1 and position 2
     * preloads only item 1.
     */
    private fun preloadNeighbors(position: Int) {
        if (position + 1 < currentList.size) preloadItem(currentList[position + 1])
        if (position - 1 >= 0) preloadItem(currentList[position - 1])
    }
    fun getPlayerPosition(): Int = playingHolder?.getCurrentPosition() ?: 0

    fun getPlayerDuration(): Int = playingHolder?.getDuration() ?: 0

    fun isPlaying(): Boolean = playingHolder?.isPlayingState() ?: false

    /**
     * Public so a caller outside the RecyclerView callbacks can bind a holder the same way
     * onBindViewHolder does.
     */
    fun bindHolder(holder: ImagePreviewViewHolder, position: Int) {
        holders[position] = holder
        val item = getItem(position)
        holder.bind(item)
        preloadNeighbors(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagePreviewViewHolder {
        val binding = ItemImagePreviewBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ImagePreviewViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ImagePreviewViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onViewRecycled(holder: ImagePreviewViewHolder) {
        recycleHolder(holder)
    }

    /**
     * Map entries are removed first, so resetZoom can no longer reach a holder whose player and
     * image are being torn down.
     */
    fun recycleHolder(holder: ImagePreviewViewHolder) {
        holders.entries.removeIf { it.value == holder }
        super.onViewRecycled(holder)
        holder.release()
    }

    fun pauseAll() {
        playingHolder?.pause()
    }

    /**
     * Does nothing if no holder is recorded for the position.
     */
    fun resetZoom(position: Int) {
        holders[position]?.binding?.ivImage?.resetMatrix()
    }

    fun seekTo(position: Int) {
        playingHolder?.seekTo(position)
    }

    fun setMuted(muted: Boolean) {
        playingHolder?.setMuted(muted)
    }

    fun togglePlayback() {
        playingHolder?.togglePlayback()
    }

    /**
     * Inner so it can set the adapter's playingHolder and call its listeners.
     */
    inner class ImagePreviewViewHolder(val binding: ItemImagePreviewBinding) : RecyclerView.ViewHolder(binding.root) {

        private var player: ExoPlayer? = null
        private var isPlaying = false
        /**
         * Path of the video the player currently holds. Rebinding the same path keeps the player
         * and its position; a different path swaps the media item.
         */
        private var currentPath: String? = null
        /**
         * Tracks whether ivPlay is shown. A tap on the player view flips it.
         */
        private var controlsVisible = true
        /**
         * Kept so the next bind can clear the previous request; otherwise a slow load could land
         * in a view already reused for another item.
         */
        private var imageTarget: com.bumptech.glide.request.target.CustomTarget<Drawable>? = null

        fun bind(item: ImageItem) {
            imageTarget?.let { Glide.with(binding.ivImage.context).clear(it) }
            imageTarget = null
            if (item.mediaFile?.type == MediaFile.TYPE_VIDEO) {
                binding.playerView.visibility = View.VISIBLE
                binding.ivPlay.visibility = View.VISIBLE
                binding.ivImage.visibility = View.GONE
                item.mediaFile?.file?.absolutePath?.let { path ->
                    if (path != currentPath) {
                        currentPath = path
                        // Background view covers the player until STATE_READY hides it.
                        binding.itemBgView.visibility = View.VISIBLE
                        preparePlayer(path, binding.itemBgView)
                    }
                    // Set again on every bind. It reads the holder's player and isPlaying, not the
                    // item.
                    binding.ivPlay.setOnClickListener { v ->
                        if (isPlaying) {
                            player?.pause()
                            binding.ivPlay.setImageResource(R.drawable.ic_video_play)
                            setPlaying(false)
                            playStateListener?.invoke(false)
                        } else {
                            val currentPos = player?.currentPosition ?: 0
                            val duration = player?.duration ?: 0
                            // Restarts a finished video: with duration 5000 and position 5000 it
                            // seeks to 0 and prepares again. While the duration is still unknown
                            // ExoPlayer reports a negative value, so this branch also runs.
                            if (currentPos >= duration) {
                                player?.seekTo(0)
                                player?.prepare()
                            }
                            player?.playWhenReady = true
                            player?.play()

                            binding.ivPlay.setImageResource(R.drawable.ic_video_pause)
                            setPlaying(true)
                            playStateListener?.invoke(true)
                        }
                    }
                    binding.playerView.setOnClickListener { v ->
                        binding.ivPlay.visibility = if (controlsVisible) View.GONE else View.VISIBLE
                        controlsVisible = !controlsVisible
                    }
                }
            } else {

                binding.itemBgView.visibility = View.GONE
                binding.playerView.visibility = View.GONE
                binding.ivPlay.visibility = View.GONE
                // INVISIBLE rather than GONE keeps the view's layout space while the picture
                // loads. The target makes it visible on the next frame.
                binding.ivImage.visibility = View.INVISIBLE

                binding.ivImage.setImageDrawable(null)

                imageTarget = Glide.with(binding.ivImage.context)
                    .load(item.imageUrl ?: item.mediaFile?.file)
                    .into(object : com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: com.bumptech.glide.request.transition.Transition<in Drawable>?) {
                            binding.ivImage.setImageDrawable(resource)
                            binding.ivImage.post { binding.ivImage.visibility = View.VISIBLE }
                        }

                        // Runs when Glide clears this target, such as the clear at the start of
                        // the next bind.
                        override fun onLoadCleared(placeholder: Drawable?) {
                            binding.ivImage.setImageDrawable(placeholder)
                            binding.ivImage.visibility = View.VISIBLE
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            binding.ivImage.setImageDrawable(errorDrawable)
                            binding.ivImage.post { binding.ivImage.visibility = View.VISIBLE }
                        }
                    })
            }
        }

        /**
         * The player is built once per holder. The listener is added only together with a new
         * player, so repeated binds do not stack listeners. An exception is printed and leaves
         * whatever player state was reached.
         */
        private fun preparePlayer(path: String, coverView: View) {
            try {
                val newPlayer = player == null
                if (newPlayer) {
                    player = ExoPlayer.Builder(binding.root.context).build()
                    binding.playerView.player = player
                }
                val mediaItem = MediaItem.fromUri(Uri.fromFile(File(path)))
                player?.setMediaItem(mediaItem)
                player?.prepare()
                // The video stays paused after preparing until the user taps play.
                player?.playWhenReady = false
                if (newPlayer) player?.addListener(object : Player.Listener {
                    override fun onRenderedFirstFrame() {
                    }
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        when (playbackState) {
                            Player.STATE_READY -> {
                                // ExoPlayer reports the duration as a Long in milliseconds. It is
                                // narrowed to Int for the listener.
                                val playerDuration = player?.duration?.toInt() ?: 0
                                MPLogger.debug(logTag, "播放器准备好，duration=$playerDuration, isPlaying=${isPlayingState()}")
                                preparedListener?.invoke(playerDuration)
                                coverView.visibility = View.GONE
                            }
                            // Resets the button and controls to the paused look, so the next tap
                            // takes the restart branch in the click handler or in togglePlayback.
                            Player.STATE_ENDED -> {
                                setPlaying(false)
                                controlsVisible = true
                                binding.ivPlay.visibility = View.VISIBLE
                                binding.ivPlay.setImageResource(R.drawable.ic_video_play)
                                binding.playerView.visibility = View.VISIBLE
                                playStateListener?.invoke(false)
                            }
                        }
                    }

                    override fun onIsPlayingChanged(isPlay: Boolean) {
                        MPLogger.info(logTag, "播放状态变化：$isPlay, currentPosition=${player?.currentPosition}, duration=${player?.duration}")
                        playStateListener?.invoke(isPlay)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun getCurrentPosition(): Int = (player?.currentPosition)?.toInt() ?: 0

        fun getDuration(): Int = (player?.duration)?.toInt() ?: 0

        fun isPlayingState(): Boolean = isPlaying

        /**
         * Called 100 ms after togglePlayback starts playback. It hides the image and button only
         * if playback is still on at that moment.
         */
        private fun hideCover() {
            if (isPlaying) {
                binding.ivImage.visibility = View.GONE
                binding.ivPlay.visibility = View.GONE
                controlsVisible = false
            }
        }

        private fun resetImageMatrix() {
            binding.ivImage.resetMatrix()
        }

        fun pause() {
            player?.pause()
            setPlaying(false)
            binding.ivPlay.setImageResource(R.drawable.ic_video_play)
            binding.ivPlay.visibility = View.VISIBLE
            controlsVisible = true
        }

        /**
         * Clearing player and currentPath makes the next video bind build a fresh player, add the
         * listener again and prepare the path even if it is unchanged. The matrix reset is posted
         * so it runs after the view has taken the null drawable.
         */
        fun release() {
            try {
                player?.stop()
                player?.release()
                player = null
            } catch (_: Exception) {}
            setPlaying(false)
            currentPath = null
            binding.ivImage.visibility = View.VISIBLE
            binding.playerView.visibility = View.VISIBLE
            binding.ivPlay.visibility = View.VISIBLE
            binding.ivImage.setImageDrawable(null)
            binding.ivImage.post { resetImageMatrix() }
        }

        fun seekTo(position: Int) {
            try {
                player?.seekTo(position.toLong())
            } catch (_: Exception) {}
        }

        /**
         * Volume 0 mutes and 1 restores full level. Nothing happens when there is no player.
         */
        fun setMuted(muted: Boolean) {
            try {
                if (muted) {
                    player?.volume = 0f
                } else {
                    player?.volume = 1f
                }
            } catch (_: Exception) {}
        }

        /**
         * Only a true value claims playingHolder. False leaves the adapter's reference unchanged.
         */
        fun setPlaying(playing: Boolean) {
            isPlaying = playing
            if (playing) {
                playingHolder = this@ImagePreviewViewHolder
            }
        }

        /**
         * Unlike the button handler, this does not call playStateListener itself; only the
         * player's onIsPlayingChanged reports the change. The state flip at the end runs after the
         * branch, so the branch reads the old state.
         */
        fun togglePlayback() {
            if (isPlaying) {
                player?.pause()
                binding.ivPlay.setImageResource(R.drawable.ic_video_play)
            } else {
                val currentPos = player?.currentPosition ?: 0
                val duration = player?.duration ?: 0
                if (currentPos >= duration) {
                    player?.seekTo(0)
                    player?.prepare()
                }
                player?.play()
                binding.ivPlay.setImageResource(R.drawable.ic_video_pause)
                binding.ivImage.postDelayed({ hideCover() }, 100)
            }
            setPlaying(!isPlaying)
        }
    }
    /**
     * Identity compares whole ImageItem equality, while contents compare only id.
     */
    class ImageItemDiffCallback : DiffUtil.ItemCallback<ImageItem>() {
        override fun areItemsTheSame(oldItem: ImageItem, newItem: ImageItem): Boolean {
            return oldItem == newItem // todo 改id
        }
        override fun areContentsTheSame(oldItem: ImageItem, newItem: ImageItem): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
