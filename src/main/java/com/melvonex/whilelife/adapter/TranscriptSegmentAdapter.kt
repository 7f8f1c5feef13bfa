/*
 * Lists transcript segments through DiffUtil, showing each segment's start time as
 * minutes:seconds, its original text, and its translation when there is one. The display mode
 * decides whether translations may appear at all. A segment with a null or blank translation hides
 * the translation view even in ORIGINAL_AND_TRANSLATION mode. The mode and highlight query are
 * read from the adapter on every bind and handed to the view holder.
 */
package com.melvonex.whilelife.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melvonex.whilelife.databinding.ItemTranscriptSegmentBinding
import com.melvonex.whilelife.recording.db.TranscriptSegmentEntity
import java.util.Locale

class TranscriptSegmentAdapter : ListAdapter<TranscriptSegmentEntity, TranscriptSegmentAdapter.SegmentViewHolder>(
    diffCallback) {

    enum class DisplayMode {
        ORIGINAL_ONLY,
        ORIGINAL_AND_TRANSLATION
    }

    private var displayMode: DisplayMode = DisplayMode.ORIGINAL_AND_TRANSLATION
    var highlightQuery: String? = null

    /** Target language of the segments shown; "" or null when nothing is transcribed yet. */
    var targetLanguage: String? = null

    /**
     * This only stores the value; no rows are rebound, and binding does not read it.
     */
    fun updateTargetLanguage(language: String?) {
        targetLanguage = language
    }

    fun currentTargetLanguage(): String? = targetLanguage

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SegmentViewHolder {
        val binding = ItemTranscriptSegmentBinding.inflate(LayoutInflater.from(parent.context),
                                                           parent,
                                                           false)
        return SegmentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SegmentViewHolder, position: Int) {
        holder.bind(getItem(position), displayMode, highlightQuery)
    }

    class SegmentViewHolder(private val binding: ItemTranscriptSegmentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: TranscriptSegmentEntity, mode: DisplayMode, highlightQuery: String?
        ) {
            // Milliseconds are truncated to whole seconds and then split; for example, offsetMs
            // 125_400 gives 125 s, shown as 02:05. Minutes are not wrapped into hours, so
            // 6_000_000 ms shows as 100:00.
            val totalSeconds = (item.offsetMs / 1000).toInt()
            val min = totalSeconds / 60
            val sec = totalSeconds % 60
            binding.itemSegmentTime.text = String.format(Locale.getDefault(), "%02d:%02d", min, sec)
            binding.itemSegmentOriginal.text = item.originalText

            if (mode == DisplayMode.ORIGINAL_ONLY || item.translatedText.isNullOrBlank()) {
                // Visibility is set in both branches because holders are recycled, so a holder
                // that last showed a translation must be hidden again for a segment without one.
                binding.itemSegmentTranslated.visibility = View.GONE
            } else {
                binding.itemSegmentTranslated.visibility = View.VISIBLE
                binding.itemSegmentTranslated.text = item.translatedText
            }
        }

    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<TranscriptSegmentEntity>() {
            override fun areItemsTheSame(
                oldItem: TranscriptSegmentEntity, newItem: TranscriptSegmentEntity
            ): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: TranscriptSegmentEntity, newItem: TranscriptSegmentEntity
            ): Boolean = oldItem == newItem
        }
    }
}
