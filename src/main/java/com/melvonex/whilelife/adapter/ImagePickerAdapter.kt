/*
 * Backs an image picker where adapter position 0 is always an add tile and positions 1 onward show
 * picked images, so an image's list index is its adapter position minus one. Picked images live in
 * an in-memory list capped at four, and addImage silently ignores further adds once the list is
 * full. Taps on the add tile and on an image's remove button go to the two nullable listener
 * properties, so nothing happens until the caller sets them.
 */
package com.melvonex.whilelife.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melvonex.whilelife.R
import com.melvonex.whilelife.view.RoundCornerImageView
import java.io.File

class ImagePickerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val images = mutableListOf<ImageItem>()
    private val maxImages = 4

    var onImageClickListener: ((Int) -> Unit)? = null
    var onAddClickListener: (() -> Unit)? = null

    fun addImage(uri: Uri, file: File?) {
        if (canAddMore()) {
            images.add(ImageItem(uri, file))
            // After the add, the new image sits at list index size - 1, which is adapter position
            // size because of the add tile; for example, the first image goes to index 0 and
            // adapter position 1.
            notifyItemInserted(images.size)
        }
    }

    fun removeImage(position: Int) {
        images.removeAt(position)
        // An index outside the list throws IndexOutOfBoundsException; the whole list is rebound so
        // every remaining remove button picks up its shifted index.
        notifyDataSetChanged()
    }

    /**
     * Returns a copy, so callers cannot change the adapter's list without the adapter sending
     * notifications.
     */
    fun getImages(): List<ImageItem> = images.toList()

    fun getImageCount(): Int = images.size

    fun canAddMore(): Boolean = images.size < maxImages

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_ADD_BUTTON else VIEW_TYPE_IMAGE
    }

    override fun getItemCount(): Int = images.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ADD_BUTTON -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_image_picker_add, parent, false)
                AddImageViewHolder(view)
            }

            VIEW_TYPE_IMAGE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_image_picker_image, parent, false)
                ImageViewHolder(view)
            }

            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AddImageViewHolder -> {
                holder.bind()
            }

            is ImageViewHolder -> {
                val imageIndex = position - 1 // Adjust for add button
                holder.bind(images[imageIndex], imageIndex)
            }
        }
    }

    inner class AddImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            itemView.setOnClickListener {
                onAddClickListener?.invoke()
            }
        }
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: RoundCornerImageView =
            itemView.findViewById(R.id.image_picker_image)
        private val removeButton: ImageView = itemView.findViewById(R.id.image_picker_remove)

        fun bind(imageItem: ImageItem, position: Int) {
            imageView.setImageURI(imageItem.uri)
            // Load image with Glide
            Glide.with(imageView.context).load(imageItem.uri)
                .transform(RoundedCorners(24)).into(imageView)

            removeButton.setOnClickListener {
                // Passes the image's list index rather than its adapter position, which matches
                // the index removeImage expects.
                onImageClickListener?.invoke(position)
            }
        }
    }

    data class ImageItem(
        val uri: Uri,
        val file: File? = null
    )

    companion object {
        private const val VIEW_TYPE_ADD_BUTTON = 0
        private const val VIEW_TYPE_IMAGE = 1
    }
}
