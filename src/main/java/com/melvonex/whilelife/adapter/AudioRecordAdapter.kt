/*
 * Lists audio recordings through DiffUtil, so a submitted list only redraws rows whose id or
 * contents changed. Each row shows the record's title and a meta line built from its file path and
 * duration. Tapping a row hands the record at that row's current position to the click callback
 * given at construction.
 */
package com.melvonex.whilelife.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melvonex.whilelife.databinding.ItemAudioRecordBinding
import com.melvonex.whilelife.recording.db.AudioRecordEntity
import com.melvonex.whilelife.util.FileDateFormatter

/**
 * Minimal audio record list adapter with click support.
 */
class AudioRecordAdapter(
    private val onItemClick: (AudioRecordEntity) -> Unit
) : ListAdapter<AudioRecordEntity, AudioRecordAdapter.AudioRecordViewHolder>(
    diffCallback) {

    private fun formatMeta(item: AudioRecordEntity): String {
        // Integer division drops the remainder before conversion, so 59_999 ms becomes 59 seconds
        // and anything under one second becomes 0.
        val durationSeconds = (item.durationMs / 1000).toInt()
        return FileDateFormatter.formatTimeFromFileName(item.filePath, durationSeconds)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioRecordViewHolder {
        val binding = ItemAudioRecordBinding.inflate(LayoutInflater.from(parent.context),
                                                     parent,
                                                     false)
        return AudioRecordViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AudioRecordViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class AudioRecordViewHolder(private val binding: ItemAudioRecordBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AudioRecordEntity) {
            binding.itemAudioTitle.text = item.title
            binding.itemAudioMeta.text = formatMeta(item)
            binding.root.setOnClickListener {
                // The position is looked up at click time rather than captured at bind time, so a
                // row that moved after binding still reports its current item, and a row already
                // removed (NO_POSITION) is ignored.
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { pos ->
                    onItemClick(getItem(pos))
                }
            }
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<AudioRecordEntity>() {
            override fun areItemsTheSame(
                oldItem: AudioRecordEntity, newItem: AudioRecordEntity
            ): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: AudioRecordEntity, newItem: AudioRecordEntity
            ): Boolean = oldItem == newItem
        }
    }
}
