/*
 * Shows a date-grouped media grid in a RecyclerView, with ImageGroupItem rows as date headers and
 * ImageItem rows as thumbnails, and supports a multi-select mode. Rows are rendered from the list
 * held by the ListAdapter differ, while selection toggling, clearing and counting walk the items
 * reference that submitList keeps. Selection is stored on the item objects themselves (isSelected,
 * isSelectAll), changed in place, and the new count is reported through onSelectCountChange.
 * Callers switch modes with setSelectMode, and leaving select mode clears the flags in items and
 * reports zero.
 */
package com.melvonex.whilelife.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melvonex.whilelife.R
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.AdapterAlbumDateHeaderBinding
import com.melvonex.whilelife.databinding.AdapterAlbumImageBinding
import com.melvonex.whilelife.model.ImageGroupItem
import com.melvonex.whilelife.model.ImageItem
import com.melvonex.whilelife.model.MediaFile
import java.util.ArrayList
import java.util.Calendar

/**
 * onSelectCountChange receives the number of selected ImageItem rows after a header toggle, a
 * thumbnail toggle or leaving select mode.
 */
class AlbumAdapter(
    private val context: Context?,
    private val onSelectCountChange: (Int) -> Unit
) : ListAdapter<Any, RecyclerView.ViewHolder>(ImageDiffCallback()) {

    companion object {
        private const val TYPE_DATE_HEADER = 0
        private const val TYPE_IMAGE = 1
    }

    private var itemClickListener: ((ImageItem) -> Unit)? = null
    private var selectMode = false
    /**
     * Holds the same list object passed to submitList, or null after submitList(null); it starts
     * empty so getSelectedCount returns 0 before the first submission.
     */
    private var items: MutableList<Any>? = null

    private var longClickListener: ImageLongClick? = null

    init {
        items = ArrayList()
    }

    fun setItemClickListener(listener: (ImageItem) -> Unit) {
        this.itemClickListener = listener
    }

    fun setLongClickListener(listener: ImageLongClick) {
        this.longClickListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun submitList(list: MutableList<Any>?) {
        // The previously submitted list is left as it is: the differ still diffs against it and
        // callers may still hold it.
        items = list
        notifyDataSetChanged() // 告知 RecyclerView 更新
        super.submitList(list)
    }

    override fun getItemViewType(position: Int): Int {
        // Anything that is not an ImageGroupItem gets the image type, so the list must hold only
        // ImageGroupItem and ImageItem, or the cast in onBindViewHolder fails.
        return if (getItem(position) is ImageGroupItem) TYPE_DATE_HEADER else TYPE_IMAGE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_DATE_HEADER -> {
                val dateHeaderBinding = AdapterAlbumDateHeaderBinding.inflate(inflater, parent, false)
                DateHeaderViewHolder(dateHeaderBinding)
            }

            TYPE_IMAGE -> {
                val imageBinding = AdapterAlbumImageBinding.inflate(inflater, parent, false)
                ImageViewHolder(imageBinding)
            }

            else -> throw IllegalArgumentException("未知的ViewType: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DateHeaderViewHolder -> {
                // The casts rely on getItemViewType, which picked this holder type from the same
                // item.
                holder.bind(getItem(position) as ImageGroupItem)
            }

            is ImageViewHolder -> {
                holder.bind(getItem(position) as ImageItem)
            }
        }
    }


    /**
     * Inner so the select-all button can read items, isSelectMode and getSelectedCount of the
     * enclosing adapter.
     */
    inner class DateHeaderViewHolder(private val binding: AdapterAlbumDateHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("NotifyDataSetChanged")
        fun bind(dateItem: ImageGroupItem) {
            //格式化时间
            val displayDate = formatDate(dateItem.date)
            binding.tvDateHeader.text = displayDate

            binding.itemAlbumSelectAllTv.setText(if (dateItem.isSelectAll) Bailingual.getString("select_all_1","取消全选") else Bailingual.getString("select_all","全选"))
            // Matching thumbnails are found by an equal date string across the whole items list,
            // not by position under this header, so every ImageItem with this date is toggled
            // together.
            binding.itemAlbumSelectAllTv.setOnClickListener { v: View? ->
                val imageItems: List<ImageItem> = items.orEmpty()
                    .filterIsInstance<ImageItem>()
                    .filter { imageItem ->
                        imageItem.date == dateItem.date
                    }
                if (dateItem.isSelectAll) {
                    for (item in imageItems) {
                        item.isSelected = false
                    }
                    dateItem.isSelectAll = false
                    binding.itemAlbumSelectAllTv.text = Bailingual.getString("select_all","全选")
                } else {
                    for (item in imageItems) {
                        item.isSelected = true
                    }
                    dateItem.isSelectAll = true
                    binding.itemAlbumSelectAllTv.text = Bailingual.getString("select_all_1","取消全选")
                }
                // The toggled thumbnails are other rows, so all rows are rebound to redraw their
                // check icons before the new count is reported.
                notifyDataSetChanged()
                onSelectCountChange(this@AlbumAdapter.getSelectedCount())
            }

            // 根据编辑模式设置全选按钮可见性
            binding.itemAlbumSelectAllTv.visibility = if (isSelectMode()) View.VISIBLE else View.GONE

        }

        /**
         * Turns a yyyy-MM-dd string into a today or yesterday label; parts are compared as
         * integers, so a part like 05 and a part like 5 both match month 5.
         */
        private fun formatDate(date: String): String {
            try {
                // 拆分字符串，格式应为 yyyy-MM-dd
                val parts = date.split("-")
                if (parts.size == 3) {
                    val year = parts[0].toInt()
                    val month = parts[1].toInt()
                    val day = parts[2].toInt()

                    val today = Calendar.getInstance()
                    val todayYear = today[Calendar.YEAR]
                    val todayMonth = today[Calendar.MONTH] + 1 // 注意 0 表示 1月
                    val todayDay = today[Calendar.DAY_OF_MONTH]

                    if (year == todayYear && month == todayMonth && day == todayDay) {
                        return Bailingual.getString("today_1","今天")
                    }

                    // 判断是否是昨天
                    today.add(Calendar.DAY_OF_MONTH, -1)

                    val yYear = today[Calendar.YEAR]
                    val yMonth = today[Calendar.MONTH] + 1
                    val yDay = today[Calendar.DAY_OF_MONTH]

                    if (year == yYear && month == yMonth && day == yDay) {
                        return Bailingual.getString("yesterday","昨天")
                    }
                }
            } catch (ignored: Exception) {
                // 格式错误或解析失败，直接返回原格式
            }
            // Any other day, a string that does not split into three parts, or a part that fails
            // toInt, is shown unchanged.
            return date
        }
    }

    /**
     * Headers count as the same row when their date strings match and thumbnails when their ids
     * match; a header never matches a thumbnail.
     */
    class ImageDiffCallback : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {

            if (oldItem is ImageGroupItem && newItem is ImageGroupItem) {
                return oldItem.date == newItem.date
            } else if (oldItem is ImageItem && newItem is ImageItem) {
                return oldItem.id == newItem.id
            }
            return false
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            // Contents are compared with equals, so what counts as changed depends on how the
            // model classes define equality.
            return oldItem == newItem
        }
    }

    /**
     * Inner so clicks can read isSelectMode, itemClickListener, longClickListener and
     * getSelectedCount.
     */
    inner class ImageViewHolder(private val binding: AdapterAlbumImageBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(imageItem: ImageItem) {

            val media = imageItem.mediaFile
            // The duration label is shown only for a video whose duration is non-null and
            // non-empty; every other case hides it so a recycled row does not keep a stale time.
            val isVideo = media != null && MediaFile.TYPE_VIDEO == media.type
            val duration = if (media != null) media.duration else null
            // Glide is tied to the image view's context; the load decodes to a 300 by 300 target,
            // keeps both source and resized data in the disk cache, and shows a gallery icon while
            // loading and a delete icon on failure.
            val context = binding.ivImage.context

            //视频
            if (isVideo && duration != null && !duration.isEmpty()) {
                binding.tvVideoTime.setVisibility(android.view.View.VISIBLE)
                binding.tvVideoTime.setText(duration)
            } else {
                binding.tvVideoTime.setVisibility(android.view.View.GONE)
            }
            //图片
            // 使用 Glide 加载图片
            Glide.with(context).load(if (media != null) media.file else null)
                .override(300, 300)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(android.R.drawable.ic_menu_gallery)
                .error(android.R.drawable.ic_delete)
                .into(binding.ivImage)

            // 勾选框显示控制
            binding.ivCheck.visibility = if (isSelectMode()) View.VISIBLE else View.GONE
            // 设置选中状态（需配合 item 数据变化）
            if (isSelectMode()) {
                // The icon is set only in select mode because the check view is hidden otherwise;
                // both branches set it, so a recycled row never keeps the previous item's state.
                binding.ivCheck.setImageResource(if (imageItem.isSelected) R.drawable.ic_album_selected else R.drawable.ic_album_unselected)
            }
            // 点击事件
            binding.ivImage.setOnClickListener { view: View? ->
                if (isSelectMode()) {
                    // 多选模式：切换选中状态
                    imageItem.isSelected = !imageItem.isSelected
                    // 更新勾选框（切换图标）
                    binding.ivCheck.setImageResource(if (imageItem.isSelected) R.drawable.ic_album_selected else R.drawable.ic_album_unselected)
                    // Only this row's icon is redrawn, with no notify call; the count is
                    // recomputed by walking every item in items.
                    onSelectCountChange(this@AlbumAdapter.getSelectedCount())

                } else {
                    // 普通模式：点击预览图片
                    if (itemClickListener != null) {
                        // Outside select mode, a tap does nothing when no click listener was set.
                        itemClickListener!!.invoke(imageItem)
                    }
                }
            }

            // 长按事件
            binding.ivImage.setOnLongClickListener { view: View? ->
                longClickListener?.setImageLongClick()
                // Returning true consumes the long press, so the tap listener does not also fire
                // when the finger lifts.
                true
            }
        }


    }

    /**
     * Declared as a fun interface so callers can pass a Kotlin lambda.
     */
    fun interface ImageLongClick {
        fun setImageLongClick()
    }

    // 判断是否为选择模式
    fun isSelectMode(): Boolean {
        return selectMode
    }


    // 切换选择模式
    @SuppressLint("NotifyDataSetChanged")
    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        // notifyDataSetChanged only schedules a rebind for the next layout pass, so the flags
        // cleared just below are already cleared when rows redraw.
        notifyDataSetChanged()
        if (!selectMode) {
            // 退出时清空所有选中状态
            clearSelection()
            // Zero is reported directly because clearSelection has just unselected every ImageItem
            // in items.
            onSelectCountChange(0)
        }
    }

    // 清空所有选中
    private fun clearSelection() {
        // Header flags are reset too, so each select-all button reads its select label again the
        // next time select mode is entered.
        items?.filterIsInstance<ImageGroupItem>()?.forEach { it.isSelectAll = false }
        val imageItems = this.imageItems
        if (imageItems != null) {
            for (item in imageItems) {
                item.isSelected = false
            }
        }
    }

    // 辅助方法：获取所有 ImageItem
    private val imageItems: ArrayList<ImageItem>?
        get() {
            // Builds a fresh snapshot list on each read; null means no list is held.
            if (items != null) {
                val result = ArrayList<ImageItem>()
                for (item in items!!) {
                    if (item is ImageItem) {
                        result.add(item)
                    }
                }
                return result
            }
            return null
        }


    // 获取选中数量（可选：用于 UI 显示）
    fun getSelectedCount(): Int {
        // Headers are skipped, so only selected thumbnails count, and the result is 0 when items
        // is null.
        var count = 0
        if (items != null) {
            for (item in items!!) {
                if (item is ImageItem && item.isSelected) {
                    count++
                }
            }
        }
        return count
    }
}
