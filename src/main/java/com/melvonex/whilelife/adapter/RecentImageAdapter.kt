/*
 * Feeds a RecyclerView with image file paths, showing one rounded thumbnail and a date per path,
 * or a single empty-state item with an add button when there are no paths. setImagePaths replaces
 * the list and reports its size. getItemCount and getItemViewType both switch on whether the list
 * is empty, and onBindViewHolder fills only photo holders. The listener fields are read when a
 * click happens, so they can be set before or after data arrives. The inner holder classes reach
 * them through the adapter instance.
 */
package com.melvonex.whilelife.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melvonex.whilelife.R
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.util.FileDateFormatter
import com.mpaas.mas.adapter.api.MPLogger
import java.io.File

class RecentImageAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>(){

        // ViewType定义
        private val photoViewType = 0  // 照片条目
        private val emptyViewType = 1    // 空状态条目（含添加按钮）

        // 图片数量变化监听器
        private var countListener: ((Int) -> Unit)? = null

        // 点击监听器，带有 position 参数
        private var itemClickListener: ((String, Int) -> Unit)? = null
        // 添加按钮点击监听器
        private var addClickListener: (() -> Unit)? = null

        // 图片文件路径数组
        private val imagePaths = ArrayList<String>()

        private val logTag = "GLASS_RecentCaptureAdapter_"

        fun setOnItemClickListener(listener: (String, Int) -> Unit) {
            itemClickListener = listener
        }

        fun setOnAddClickListener(listener: () -> Unit) {
            addClickListener = listener
        }

        fun setOnCountChangeListener(listener: (Int) -> Unit) {
            countListener = listener
        }

        /**
         * 设置图片数组数据
         */
        @SuppressLint("NotifyDataSetChanged")
        fun setImagePaths(paths: List<String>) {
            // Copies the given elements into the adapter's own list, so later changes to the
            // caller's list only show after another call.
            imagePaths.clear()
            imagePaths.addAll(paths)
            notifyDataSetChanged()
            // Reports the real path count, so an empty list reports 0 even though getItemCount
            // then returns 1 for the empty-state item.
            countListener?.invoke(imagePaths.size)
        }

        override fun getItemCount(): Int {
            // Logs the path count each time RecyclerView asks for the item count.
            MPLogger.debug(logTag, "imagePaths size = ${imagePaths.size}")
            return if (imagePaths.isEmpty()) {
                1  // imagePaths为空时返回1（只显示空状态条目）
            } else {
                imagePaths.size  // 直接使用照片数量
            }
        }


        /**
         * Every position gets the same type. With no paths, the single item is emptyViewType, and
         * with three paths, positions 0 to 2 are all photoViewType.
         */
        override fun getItemViewType(position: Int): Int {
            return if (imagePaths.isEmpty()) {
                // 空状态：显示添加按钮
                emptyViewType
            } else {
                // 显示照片
                photoViewType
            }
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == emptyViewType) {
                // 空状态条目
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_recent_capture_empty, parent, false)
                AddViewHolder(view)
            } else {
                // 照片条目
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_recent_capture_photo, parent, false)
                PhotoViewHolder(view)
            }
        }

        /**
         * AddViewHolder is skipped because its init block already sets its image, texts and click
         * handler, and none of them depend on position. The isNotEmpty check keeps
         * imagePaths[position] from running against an empty list.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is PhotoViewHolder -> {
                    if (imagePaths.isNotEmpty()) {
                        // 直接使用 position
                        val imagePath = imagePaths[position]
                        holder.bind(imagePath, position)
                    }
                }
            }
        }


        /**
         * 空状态条目 ViewHolder
         */
        inner class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            // 中央缩略图
            private val thumbnailView: ImageView = itemView.findViewById(R.id.ivPhoto)
            // "No Photos" 文本
            private val noPhotosText: TextView = itemView.findViewById(R.id.noPhotosText)
            // 描述文本
            private val descriptionText: TextView = itemView.findViewById(R.id.descriptionText)
            // 添加按钮
            private val addButton: LinearLayout = itemView.findViewById(R.id.addButton)

            /**
             * Runs once per created holder, so the placeholder image and localized texts are set
             * when the view is inflated, not on each bind. The click lambda looks up
             * addClickListener only when the button is tapped.
             */
            init {
                // 加载占位图片
                Glide.with(itemView.context)
                    .load(R.drawable.ic_empty_album)
                    .placeholder(android.R.color.darker_gray)
                    .error(android.R.color.darker_gray)
                    .into(thumbnailView)

                // 设置多语言文本
                noPhotosText.text = Bailingual.localizedString("album_no_photos", "暂无照片")
                descriptionText.text = Bailingual.localizedString("ui_text_9946", "去捕获你的精彩瞬间吧!")

                // 添加按钮点击事件
                addButton.setOnClickListener {
                    addClickListener?.invoke()
                }
            }
        }

        /**
         * 照片条目 ViewHolder
         */
        inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val imageView: ImageView = itemView.findViewById(R.id.ivPhoto)
            private val tvDate: TextView = itemView.findViewById(R.id.tvDate)
            /**
             * The photo item layout's root must be a FrameLayout, or this cast throws
             * ClassCastException when the holder is created.
             */
            private val rootLayout: android.widget.FrameLayout = itemView as android.widget.FrameLayout

            fun bind(imagePath: String, pos: Int) {
                val file = File(imagePath)
                if (file.exists()) {
                    // CenterCrop fills the view first, then RoundedCorners rounds the cropped
                    // result with a 30-pixel radius. The gray color shows while loading and on
                    // failure.
                    Glide.with(itemView.context)
                        .load(file)
                        .transform(CenterCrop(), RoundedCorners(30))
                        .placeholder(android.R.color.darker_gray)
                        .error(android.R.color.darker_gray)
                        .into(imageView)
                } else {
                    // A missing file clears any earlier load and gets the gray fill directly, and
                    // its date text is still taken from the File below.
                    Glide.with(itemView.context).clear(imageView)
                    imageView.setImageResource(android.R.color.darker_gray)
                }

                // 设置文件创建日期
                val dateText = FileDateFormatter.formatFileDate(file)
                tvDate.text = dateText

                // imagePath and pos are captured at bind time. setImagePaths rebinds every visible
                // item through notifyDataSetChanged, so the pair matches the list after each
                // replacement.
                rootLayout.setOnClickListener {
                    itemClickListener?.invoke(imagePath, pos)
                }
            }
        }
    }
