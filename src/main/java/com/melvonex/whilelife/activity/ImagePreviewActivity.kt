/*
 * Shows a swipeable full-screen pager of images and videos passed in through the launching intent.
 * It has a date and time header, a bottom menu to download or delete the shown item, and play,
 * mute and seek controls for videos. The companion starters pack the list, start index and menu
 * flag into extras; initData then reads them, localizes labels, builds the pager and wires clicks,
 * in that order. currentPosition, kept in step by the page callback and by deletion, is the index
 * that downloads, deletion and the video toggles read from imageList. A main-looper handler
 * runnable polls the adapter's player each second to move the progress bar, and is stopped when
 * dragging, seeking, pausing or on destroy.
 */
package com.melvonex.whilelife.activity

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.melvonex.whilelife.R
import com.melvonex.whilelife.adapter.ImagePreviewAdapter
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityImagePreviewBinding
import com.melvonex.whilelife.dialog.PermissionGuideDialog
import com.melvonex.whilelife.model.ImageItem
import com.melvonex.whilelife.model.MediaFile
import com.melvonex.whilelife.util.LanguageLocale
import com.melvonex.whilelife.util.PermissionType
import com.blankj.utilcode.util.PermissionUtils
import com.mpaas.mas.adapter.api.MPLogger
import java.io.File
import java.util.Calendar

class ImagePreviewActivity : BaseActivity<ActivityImagePreviewBinding>() {

    private val logTag: String = "GLASS_ImagePreviewActivity_"

    /**
     * Items being shown; replaced by a shorter copy after each successful delete, so it must stay
     * in step with the list the adapter was last given.
     */
    private lateinit var imageList: List<ImageItem>
    /**
     * Index of the shown page in imageList; set from the intent, then by onPageSelected, and
     * clamped after a deletion.
     */
    private var currentPosition = 0
    /**
     * Page selected before the current one, or -1 before the first selection, so the first
     * selection has no earlier page whose zoom needs resetting.
     */
    private var lastPosition = -1

    private var adapter : ImagePreviewAdapter? = null

    private val requestCode = 1001
    /**
     * When false, setupViewPager hides the bottom menu.
     */
    private var showMenu = true

    /**
     * Bound to the main looper, so the progress ticker touches views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The running progress ticker, or null when none; kept so stopProgressUpdates can remove
     * exactly that callback.
     */
    private var progressRunnable: Runnable? = null
    private val progressIntervalMs = 1000L  // 每秒更新一次
    /**
     * Held by the activity rather than per page, so the mute state carries over when swiping to
     * another video.
     */
    private var isMuted = false

    companion object {
        /**
         * Passes the list as an ArrayList, which is Serializable, so it travels as a serializable
         * extra that readIntentExtras reads back. From an Activity it starts for a result with
         * request code 1001 and plays the preview animation; from any other non-null context it
         * just starts, with no result or transition; a null context does nothing.
         */
        fun start(context: Context?, images: List<ImageItem>, position: Int, showMenu: Boolean) {
            val intent = Intent(context, ImagePreviewActivity::class.java).apply {
                putExtra("extra_image_list", ArrayList(images))
                putExtra("extra_current_position", position)
                putExtra("show_menu", showMenu)
            }
            if (context is Activity) {
                context.startActivityForResult(intent, 1001)
                context.overridePendingTransition(R.anim.preview_enter, R.anim.preview_exit)
            } else if (context != null) {
                context.startActivity(intent)
            }
        }

        /**
         * Starts for a result through the fragment so the fragment receives the
         * result_data_changed reply after a deletion; the transition is applied on the host
         * activity only when one is attached. Unlike start, the menu flag defaults to shown.
         */
        fun startFromFragment(fragment: Fragment, images: List<ImageItem>, position: Int, showMenu: Boolean = true) {
            val intent = Intent(fragment.context, ImagePreviewActivity::class.java).apply {
                putExtra("extra_image_list", ArrayList(images))
                putExtra("extra_current_position", position)
                putExtra("show_menu", showMenu)
            }
            fragment.startActivityForResult(intent, 1001)
            fragment.activity?.overridePendingTransition(R.anim.preview_enter, R.anim.preview_exit)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_image_preview
    }
    /**
     * Order matters: the extras must be read before the labels and the pager use imageList,
     * currentPosition and showMenu.
     */
    override fun initData() {
        readIntentExtras()
        initBailingualTexts()
        setupViewPager()
        bindClickListeners()
    }

    /**
     * Fills the header from the item's mediaFile modifyTime, falling back to the current time when
     * there is no mediaFile; the item's date is only logged. Out-of-range positions leave the
     * header as it was.
     */
    private fun updateDateTimeText() {
        if (imageList.isEmpty() || currentPosition >= imageList.size) return
        val currentItem = imageList[currentPosition]
        MPLogger.debug(logTag, "当前是第$currentPosition 页")
        MPLogger.debug(logTag, "当前日期 currentItem.date = ${currentItem.date}, currentItem.mediaFile?.modifyTime = ${currentItem.mediaFile?.modifyTime}")
        // modifyTime may be in seconds or milliseconds; both formatters normalize it the same way.
        val dateText = formatDate(currentItem.mediaFile?.modifyTime ?: System.currentTimeMillis())
        val timeText = formatTimeOfDay(currentItem.mediaFile?.modifyTime ?: System.currentTimeMillis())
        mBinding.imagePreviewDate.text = dateText
        mBinding.imagePreviewTime.text = timeText
    }


    /**
     * A missing extra, or one that is not a List, gives an empty list; the element type is not
     * checked by the cast. With no items a toast shows and finish() is requested.
     */
    private fun readIntentExtras() {
        // 修复Serializable类型转换警告
        @Suppress("UNCHECKED_CAST")
        imageList = intent.getSerializableExtra("extra_image_list") as? List<ImageItem> ?: emptyList()
        currentPosition = intent.getIntExtra("extra_current_position", 0)
        showMenu = intent.getBooleanExtra("show_menu", true)

        if (imageList.isEmpty()) {
            Toast.makeText(this, Bailingual.localizedString("album_image_10", "暂无图片"), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Wires the header and menu buttons, plus a raw touch listener on the strip that holds the
     * progress bar.
     */
    private fun bindClickListeners() {
        mBinding.imagePreviewBackIv.setOnClickListener { closePreview() }
        mBinding.btnDownload.setOnClickListener {
            downloadCurrentImage()
        }
        mBinding.btnDelete.setOnClickListener {
            confirmDelete()
        }
        mBinding.ivVideoControl.setOnClickListener {
            togglePlayback()
        }

        // 静音按钮
        mBinding.btnMute.setOnClickListener {
            toggleMute()
        }

        // Pressing stops the ticker so it can't overwrite the dragged position, moving previews
        // the time under the finger, and lifting or cancelling seeks to the chosen percentage and
        // restarts the ticker only on a video page. Returning true on ACTION_DOWN is what lets the
        // strip keep receiving the MOVE and UP events of the gesture.
        mBinding.llVideoProgressBar.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    stopProgressUpdates()
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    seekToTouch(event.x, v.width)
                    true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    seekToProgress()

                    // 恢复进度条更新
                    val currentItem = imageList.getOrNull(currentPosition)
                    if (currentItem?.mediaFile?.type == MediaFile.TYPE_VIDEO) {
                        startProgressUpdates()
                    }
                    true
                }

                else -> false
            }
        }
    }

    private fun initBailingualTexts() {
        mBinding.tvDownload.text = Bailingual.localizedString("download", "下载")
        mBinding.tvShare.text = Bailingual.localizedString("share", "分享")
        mBinding.tvDelete.text = Bailingual.localizedString("delete", "删除")
    }

    /**
     * 设置进度条拖动监听
     */
    private fun setupSeekBar() {
        // Treats progress as a percentage of the player's duration. While the user drags, only the
        // time label changes: for a 120000 ms video at progress 25 the label shows 00:30.
        mBinding.videoProgressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // 拖动时实时更新时间预览
                    val adapter = mBinding.viewPager2.adapter as? ImagePreviewAdapter
                    // Duration is 0 while no player is prepared, so the label is then left alone.
                    val totalDuration = adapter?.getPlayerDuration() ?: 0
                    if (totalDuration > 0) {
                        val previewTime = (totalDuration * progress) / 100
                        mBinding.tvCurrentTime.text = formatDuration(previewTime)
                    }
                }
            }

            // Stops the ticker so its once-a-second update can't move the thumb away during the
            // drag.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                stopProgressUpdates()
            }

            // Seeks only when the duration is known: progress 50 on a 120000 ms video seeks to
            // 60000 ms.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // 用户松开时实际跳转
                val adapter = mBinding.viewPager2.adapter as? ImagePreviewAdapter
                val totalDuration = adapter?.getPlayerDuration() ?: 0
                if (totalDuration > 0) {
                    val seekTime = (totalDuration * mBinding.videoProgressBar.progress) / 100
                    adapter?.seekTo(seekTime)
                }

                // 恢复进度条更新
                val currentItem = imageList.getOrNull(currentPosition)
                if (currentItem?.mediaFile?.type == MediaFile.TYPE_VIDEO) {
                    startProgressUpdates()
                }
            }
        })
    }




    private fun setupViewPager() {
        // Shows or hides the menu, then sets up the seekbar and creates the adapter with its
        // callbacks, filling it before it is attached.
        if (showMenu) mBinding.menuContainer.visibility = View.VISIBLE else mBinding.menuContainer.visibility = View.GONE

        setupSeekBar()

        // playStateListener starts the ticker and reveals the video controls while playing and
        // stops the ticker when paused; the controls hidden by resetVideoProgress therefore
        // reappear only once playback starts.
        adapter = ImagePreviewAdapter(this)

        // 设置播放状态回调
        adapter?.playStateListener = { isPlaying ->
            if (isPlaying) {
                startProgressUpdates()

                mBinding.videoControlContainer.visibility = View.VISIBLE
            } else {
                stopProgressUpdates()
            }
            updatePlayIcon(isPlaying)
        }
        // 设置视频准备回调（获取视频时长）
        adapter?.preparedListener = { duration ->
            val currentItem = imageList.getOrNull(currentPosition)
            if (currentItem?.mediaFile?.type == MediaFile.TYPE_VIDEO && duration > 0) {
                // The prepared duration is shown only if the current page is still a video. The
                // elapsed label resets to 00:00 only while the bar sits at 0, so a position
                // already shown is not overwritten.
                mBinding.tvTotalTime.text = formatDuration(duration)

                // 只有在进度条为0时才更新当前时间
                if (mBinding.videoProgressBar.progress == 0) {
                    mBinding.tvCurrentTime.text = "00:00"
                }
            }
        }
        adapter?.submitList(imageList)
        mBinding.viewPager2.adapter = adapter
        // Keeps up to three pages on each side alive beyond the visible one.
        mBinding.viewPager2.offscreenPageLimit = 3

        // Jumps to the start index without animation before the callback is registered, so this
        // jump runs none of onPageSelected's work; the header for the start page is filled by the
        // call at the end.
        Log.i(logTag, "准备设置初始位置：$currentPosition")
        // 先设置初始位置
        mBinding.viewPager2.setCurrentItem(currentPosition, false)
        Log.i(logTag, "已设置初始位置：$currentPosition, currentItem = ${mBinding.viewPager2.currentItem}")
        
        // 设置初始位置后再注册回调
        mBinding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Pausing as soon as a drag starts stops the outgoing video before the next page
            // settles.
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        pauseVideo()
                    }
                }
            }

            // Runs on every page change: records the index, refreshes the header, resets zoom on
            // the page just left, and hides and clears the video controls for the new page.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                
                // 更新位置
                currentPosition = position
                updateDateTimeText()
                MPLogger.debug(logTag, "滑动到第 $position 页")

                // Skipped on the first selection, while lastPosition is -1, and when the same page
                // is selected again.
                if (lastPosition >= 0 && lastPosition != position) {
                    adapter?.resetZoom(lastPosition)
                }
                lastPosition = position

                MPLogger.debug(logTag, "调用 resetVideoProgress(), currentPosition=$currentPosition")


                resetVideoProgress()

            }
        })
        updateDateTimeText()
    }

    /**
     * Pauses every player the adapter has, not only the current one. It also zeroes the bar, shows
     * the play icon, reapplies the current mute icon and stops the ticker.
     */
    private fun pauseVideo() {
        MPLogger.debug(logTag, "pauseVideo 被调用")
        adapter?.pauseAll()
        // 重置进度条
        mBinding.videoProgressBar.setProgress(0)
        MPLogger.debug(logTag, "进度条已重置为 0")

        updatePlayIcon(false)
        updateMuteIcon(isMuted)
        stopProgressUpdates()
    }

    private fun updatePlayIcon(isPlaying: Boolean) {
        mBinding.ivVideoControl.setImageResource(
            if (isPlaying) R.drawable.ic_video_pause
            else R.drawable.ic_video_play
        )
    }

    /**
     * 触摸进度条时更新进度和时间预览
     */
    private fun seekToTouch(touchX: Float, viewWidth: Int) {
        // Guards against dividing by a zero width before layout. A touch at x=150 on a 300-pixel
        // strip gives 50; touches left of or beyond the strip clamp to 0 or 100. The player is not
        // moved here, only the bar and the label.
        if (viewWidth <= 0) return

        val progress = ((touchX / viewWidth) * 100).toInt().coerceIn(0, 100)
        mBinding.videoProgressBar.progress = progress

        val adapter = mBinding.viewPager2.adapter as? ImagePreviewAdapter
        val totalDuration = adapter?.getPlayerDuration() ?: 0
        if (totalDuration > 0) {
            val seekTime = (totalDuration * progress) / 100
            mBinding.tvCurrentTime.text = formatDuration(seekTime)
        }
    }


    /**
     * Checks the index before showing the dialog; the actual removal runs only from its positive
     * button.
     */
    private fun confirmDelete() {
        if (currentPosition >= imageList.size) {
            Toast.makeText(this, Bailingual.localizedString("album_image_8", "无图片可删除"), Toast.LENGTH_SHORT).show()
            return
        }

        AlertDialog.Builder(this)
            .setTitle(Bailingual.localizedString("dialog_delete", "确认删除"))
            .setMessage(Bailingual.localizedString("dialog_image", "确定要删除这张图片吗？"))
            .setPositiveButton(Bailingual.localizedString("delete", "删除")) { _, _ ->
                deleteCurrentImage()
            }
            .setNegativeButton(Bailingual.localizedString("cancel", "取消"), null)
            .show()
    }

    /**
     * Deletes the file on disk, not only the list entry, and then rebuilds the list without that
     * item.
     */
    private fun deleteCurrentImage() {
        if (currentPosition >= imageList.size) {
            Toast.makeText(this, Bailingual.localizedString("album_image_8", "无图片可删除"), Toast.LENGTH_SHORT).show()
            return
        }

        val currentImage = imageList[currentPosition]
        currentImage.mediaFile?.let { mediaFile ->
            try {
                if (mediaFile.file.exists()) {
                    if (mediaFile.file.delete()) {
                        Toast.makeText(
                            this,
                            Bailingual.localizedString("delete_4", "删除成功"),
                            Toast.LENGTH_SHORT
                        ).show()

                        // A new list is built rather than changing the one already handed to the
                        // adapter.
                        val updatedList = imageList.toMutableList().apply { removeAt(currentPosition) }
                        imageList = updatedList

                        val resultIntent = Intent().apply {
                            putExtra("result_data_changed", true)
                        }
                        // Tells the caller to refresh; it is set on every successful delete and
                        // still holds if the activity then finishes.
                        setResult(RESULT_OK, resultIntent)

                        if (updatedList.isEmpty()) {
                            Toast.makeText(
                                this,
                                Bailingual.localizedString("album_image_7", "已无图片"),
                                Toast.LENGTH_SHORT
                            ).show()
                            finish()
                        } else {
                            adapter?.submitList(updatedList)
                            // Clamps the position when the last item was removed: deleting index 4
                            // of five items leaves four, so the position moves to 3. Otherwise the
                            // next item slides into the same index.
                            currentPosition = if (currentPosition >= updatedList.size) updatedList.size - 1 else currentPosition
                            mBinding.viewPager2.setCurrentItem(currentPosition, false)
                            updateDateTimeText()

                            // Refreshes the bar and labels from the player if the item now at this
                            // index is a video.
                            refreshVideoProgressIfVideo()
                        }
                    } else {
                        Toast.makeText(this, Bailingual.localizedString("delete_2", "删除失败"), Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {
                    Toast.makeText(
                        this,
                        Bailingual.localizedString("album_image_4", "图片文件不存在"),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                // Any exception thrown by the existence check or the delete ends here, and its
                // message is shown in the failure toast.
                MPLogger.error(logTag, "删除图片失败：${e.message}")
                Toast.makeText(
                    this,
                    String.format(
                        Bailingual.localizedString("delete_failed_with_error", "删除失败：%s"),
                        e.message
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } ?: run {
            Toast.makeText(this, Bailingual.localizedString("album_image_2", "图片不存在"), Toast.LENGTH_SHORT).show()
        }
    }

    private fun refreshVideoProgressIfVideo() {
        val currentItem = imageList.getOrNull(currentPosition)
        if (currentItem?.mediaFile?.type == MediaFile.TYPE_VIDEO) {
            updateVideoProgress()
        }
    }

    /**
     * Resolves the item first, so missing media is reported before any permission prompt; the save
     * path then depends on the item's type.
     */
    private fun downloadCurrentImage() {
        if (currentPosition >= imageList.size) {
            Toast.makeText(this, Bailingual.localizedString("download_11", "无可下载内容"), Toast.LENGTH_SHORT).show()
            return
        }

        val currentImage = imageList[currentPosition]
        val mediaFile = currentImage.mediaFile ?: run {
            Toast.makeText(this, Bailingual.localizedString("common_text_6674", "文件不存在"), Toast.LENGTH_SHORT).show()
            return
        }

        withStoragePermission { granted ->
            if (granted) {
                if (mediaFile.type == MediaFile.TYPE_VIDEO) {
                    saveVideoToAlbum(mediaFile.file)
                } else {
                    saveImageToAlbum(mediaFile.file)
                }
            } else {
                Toast.makeText(this, Bailingual.localizedString("download_13", "需要存储权限才能下载"), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Turns the guide dialog's outcome into a Boolean callback. onConfirm checks
     * WRITE_EXTERNAL_STORAGE itself, so only an actual grant yields true; cancelling, or a
     * permission still missing, shows the denial toast and yields false.
     */
    private class PermissionCallback(
        private val onResult: (Boolean) -> Unit,
        private val activity: ImagePreviewActivity
    ) : PermissionGuideDialog.OnConfirmListener {
        override fun onCancel() {
            Toast.makeText(
                activity,
                Bailingual.localizedString("permission_denied_1", "拒绝权限，该功能无法正常使用"),
                Toast.LENGTH_SHORT
            ).show()
            onResult(false)
        }

        override fun onConfirm(needRequestPermissions: Array<String>) {
            if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                onResult(true)
            } else {
                Toast.makeText(
                    activity,
                    Bailingual.localizedString("permission_denied_1", "拒绝权限，该功能无法正常使用"),
                    Toast.LENGTH_SHORT
                ).show()
                onResult(false)
            }
        }
    }

    /**
     * On API 29 and later an app can insert into the shared MediaStore collections without storage
     * permission, so the callback gets true at once with no prompt; older versions go through the
     * guide dialog.
     */
    private fun withStoragePermission(onResult: (Boolean) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onResult(true)
            return
        }

        PermissionGuideDialog.Builder(this)
            .setPermissionType(PermissionType.STORAGE_LEGACY)
            .show(PermissionCallback(onResult, this))
    }

    /**
     * Hides the video controls on every page change. On a video page it also zeroes the bar and
     * both time labels, so values from the previous video don't linger.
     */
    private fun resetVideoProgress() {
        val currentItem = imageList.getOrNull(currentPosition)
        MPLogger.debug(logTag, "resetVideoProgress: 类型=${currentItem?.mediaFile?.type}, 当前帧=$currentPosition")

        mBinding.videoControlContainer.visibility = View.GONE
        
        // 如果是视频，重置进度条
        if (currentItem?.mediaFile?.type == MediaFile.TYPE_VIDEO) {
            MPLogger.debug(logTag, "当前是视频，重置进度条")
            mBinding.videoProgressBar.setProgress(0)
            mBinding.tvCurrentTime.text = "00:00"
            mBinding.tvTotalTime.text = "00:00"
        }
    }

    /**
     * Finishes with a platform fade rather than the preview animations used on entry.
     */
    private fun closePreview() {
        this.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Timestamps with exactly 10 digits are taken as seconds and multiplied by 1000, so 1700000000
     * becomes 1700000000000; any other length is used as milliseconds. Chinese locales get a
     * localized month-day pattern, others year-month-day without zero padding.
     */
    private fun formatDate(timestamp: Long): String {
        val calendar = Calendar.getInstance()

        val modified = if (timestamp.toString().length == 10) {
            val converted = timestamp * 1000
            MPLogger.debug(logTag, "检测到 10 位时间戳，转换为毫秒：$timestamp -> $converted")
            converted
        } else {
            MPLogger.debug(logTag, "使用 13 位毫秒时间戳：$timestamp")
            timestamp
        }

        calendar.timeInMillis = modified

        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val year = calendar.get(Calendar.YEAR)

        return if (LanguageLocale.isChinese()) {
            String.format(Bailingual.localizedString("month_day", "%d 月%d 日"), month, day)
        } else {
            "$year-$month-$day"
        }
    }

    /**
     * Uses the same seconds detection as formatDate. Hours map to a 12-hour clock with a localized
     * morning or afternoon label: hour 0 shows 12 under morning, 12 shows 12 under afternoon, and
     * 13 shows 1. Minutes pad to two digits, as in 9:05.
     */
    private fun formatTimeOfDay(timestamp: Long): String {
        val modified = if (timestamp.toString().length == 10) {
            timestamp * 1000
        } else {
            timestamp
        }

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = modified

        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        val period: String = when {
            hour < 12 -> Bailingual.localizedString("common_morning", "上午")
            else -> Bailingual.localizedString("common_afternoon", "下午")
        }

        val hourIn12 = if (hour % 12 == 0) 12 else hour % 12

        return "$period $hourIn12:${minute.toString().padStart(2, '0')}"
    }


    /**
     * 保存图片到相册
     */
    private fun saveImageToAlbum(sourceFile: File) {
        // Decodes the file only to confirm it is a readable image. The bytes copied into the new
        // MediaStore entry come from the file itself, and the bitmap is recycled afterwards. The
        // copy runs on the calling thread.
        try {
            if (!sourceFile.exists()) {
                Toast.makeText(this, Bailingual.localizedString("album_image_4", "图片文件不存在"), Toast.LENGTH_SHORT)
                    .show()
                return
            }

            // 读取图片为 Bitmap
            val bitmap = BitmapFactory.decodeFile(sourceFile.absolutePath)
            if (bitmap == null) {
                Toast.makeText(
                    this,
                    Bailingual.localizedString("image_decode_failed", "图片解码失败"),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // 保存到相册
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.jpg")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The relative path is only set from API 29, where that column exists.
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/DemoCo")
                }
            }

            val resolver = contentResolver
            // insert returns null when the entry can't be created, which leads to the failure
            // toast.
            val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

            if (imageUri != null) {
                resolver.openOutputStream(imageUri)?.use { outputStream ->
                    sourceFile.inputStream().use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }

                // 通知相册更新
                val scanIntent = android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                // Broadcast so gallery apps pick up the new entry.
                scanIntent.data = imageUri
                sendBroadcast(scanIntent)

                Toast.makeText(this, Bailingual.localizedString("album_1", "图片已保存到相册"), Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, Bailingual.localizedString("save_failed", "保存失败"), Toast.LENGTH_SHORT).show()
            }

            bitmap.recycle()
        } catch (e: Exception) {
            MPLogger.error(logTag, "保存图片失败：${e.message}")
            showSaveFailed(e)
        }
    }

    /** Tells the user a save failed, with the error's message. */
    private fun showSaveFailed(e: Exception) {
        Toast.makeText(
            this,
            String.format(
                Bailingual.localizedString("image_save_failed_with_error", "保存失败：%s"),
                e.message
            ),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * 保存视频到相册
     */
    private fun saveVideoToAlbum(sourceFile: File) {
        // Creates the MediaStore entry on the calling thread, then copies the file on a new
        // background thread so a large video doesn't block the UI. The broadcast and toasts are
        // posted back with runOnUiThread. The outer catch covers only failures before that thread
        // starts.
        try {
            if (!sourceFile.exists()) {
                Toast.makeText(this, Bailingual.localizedString("video_4", "视频文件不存在"), Toast.LENGTH_SHORT).show()
                return
            }

            // 保存到相册
            val contentValues = ContentValues().apply {
                put(MediaStore.Video.Media.DISPLAY_NAME, "VID_${System.currentTimeMillis()}.mp4")
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/DemoCo")
                }
            }

            val resolver = contentResolver
            val videoUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)

            if (videoUri != null) {
                Thread {
                    try {
                        resolver.openOutputStream(videoUri)?.use { outputStream ->
                            sourceFile.inputStream().use { inputStream ->
                                inputStream.copyTo(outputStream)
                            }
                        }

                        runOnUiThread {
                            // 通知相册更新
                            val scanIntent = android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            scanIntent.data = videoUri
                            sendBroadcast(scanIntent)

                            Toast.makeText(this, Bailingual.localizedString("album_2", "视频已保存到相册"), Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        MPLogger.error(logTag, "保存视频失败：${e.message}")
                        runOnUiThread {
                            showSaveFailed(e)
                        }
                    }
                }.start()
            } else {
                Toast.makeText(this, Bailingual.localizedString("save_failed", "保存失败"), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            MPLogger.error(logTag, "保存视频失败：${e.message}")
            showSaveFailed(e)
        }
    }

    /**
     * Reads position and duration straight from the player. 30000 ms into a 120000 ms video gives
     * 30000*100/120000 = 25. With an unknown duration both labels show 00:00. Non-video pages
     * return without changing anything.
     */
    private fun updateVideoProgress() {
        MPLogger.debug(logTag, "updateVideoProgress")
        val adapter = mBinding.viewPager2.adapter as? ImagePreviewAdapter

        val currentItem = imageList.getOrNull(currentPosition)
        if (currentItem?.mediaFile?.type != MediaFile.TYPE_VIDEO) return

        // 从播放器实时获取，不依赖回调
        val currentPos = adapter?.getPlayerPosition() ?: 0
        val duration = adapter?.getPlayerDuration() ?: 0


        if (duration > 0) {
            val progress = ((currentPos * 100) / duration).coerceIn(0, 100)
            mBinding.videoProgressBar.progress = progress
            mBinding.tvCurrentTime.text = formatDuration(currentPos)
            mBinding.tvTotalTime.text = formatDuration(duration)
        } else {
            mBinding.tvCurrentTime.text = formatDuration(0)
            mBinding.tvTotalTime.text = formatDuration(0)
        }
    }


    /**
     * Whole seconds only, and minutes are not wrapped into hours: 125000 ms gives 02:05 and
     * 3725000 ms gives 62:05.
     */
    private fun formatDuration(millis: Int): String {
        val seconds = millis / 1000
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return String.format("%02d:%02d", minutes, remainingSeconds)
    }

    /**
     * 按进度条位置跳转
     */
    private fun seekToProgress() {

        // 从播放器获取总时长
        val adapter = mBinding.viewPager2.adapter as? ImagePreviewAdapter
        // Commits the bar's percentage to the player: progress 50 on a 120000 ms video seeks to
        // 60000 ms. Nothing happens until the duration is known.
        val totalDuration = adapter?.getPlayerDuration() ?: 0
        
        if (totalDuration > 0) {
            val seekTime = mBinding.videoProgressBar.progress * totalDuration / 100
            adapter?.seekTo(seekTime)
        }
    }

    /**
     * Stops any earlier ticker first, so only one loop runs. The runnable posts at once, then
     * reschedules itself every second until it is removed, updating the bar only while the adapter
     * reports playback.
     */
    private fun startProgressUpdates() {
        stopProgressUpdates()
        progressRunnable = object : Runnable {
            override fun run() {
                if (adapter?.isPlaying() == true) {
                    updateVideoProgress()
                }
                handler.postDelayed(this, progressIntervalMs)
            }
        }
        handler.post(progressRunnable!!)
    }

    private fun stopProgressUpdates() {
        progressRunnable?.let { handler.removeCallbacks(it) }
        progressRunnable = null
    }

    /**
     * 切换静音状态
     */
    private fun toggleMute() {
        val adapter = mBinding.viewPager2.adapter as? ImagePreviewAdapter
        val currentItem = imageList.getOrNull(currentPosition)
        
        // Ignored on image pages; the flipped flag goes to the adapter and to the icon.
        if (currentItem?.mediaFile?.type == MediaFile.TYPE_VIDEO) {
            isMuted = !isMuted
            adapter?.setMuted(isMuted)
            updateMuteIcon(isMuted)
        }
    }
    /**
     * 更新静音按钮图标
     */
    private fun updateMuteIcon(isMuted: Boolean) {
        mBinding.btnMute.setImageResource(
            if (isMuted) R.drawable.ic_volume_off else R.drawable.ic_volume_on
        )
    }

    /**
     * Acts only on a video page; the adapter's playStateListener then updates the icon and the
     * ticker.
     */
    private fun togglePlayback() {
        val adapter = mBinding.viewPager2.adapter as? ImagePreviewAdapter
        val currentItem = imageList.getOrNull(currentPosition)

        // 只处理视频
        if (currentItem?.mediaFile?.type == MediaFile.TYPE_VIDEO && adapter != null) {
            adapter.togglePlayback()
        }
    }

    /**
     * Stops the ticker so no callback runs after destroy, then detaches the adapter from the
     * pager.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopProgressUpdates()
        mBinding.viewPager2.adapter = null
    }
}
