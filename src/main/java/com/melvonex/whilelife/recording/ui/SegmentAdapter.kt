/*
 * Holds an ordered list of segment rows for a RecyclerView, in which only the last row is ever
 * overwritten in place. Callers reset the list with replaceSegments or clear. They stream results
 * through appendOrReplace, which overwrites a still-recognizing last row, and replaceFinalItem,
 * which only finalizes one.
 */
package com.melvonex.whilelife.recording.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melvonex.whilelife.R

internal class SegmentAdapter : RecyclerView.Adapter<SegmentAdapter.SegmentHolder>() {

    private val segments = mutableListOf<OneWaySegmentUi>()

    internal fun replaceSegments(items: List<OneWaySegmentUi>) {
        segments.clear()
        segments.addAll(items)
        // Signals a full reload, so rows get no per-item animation.
        notifyDataSetChanged()
    }

    // A still-recognizing last item is replaced in place instead of appended
    internal fun appendOrReplace(item: OneWaySegmentUi) {
        // Example: with [A final, B recognizing], a new C replaces B at index 1; with [A final],
        // or with an empty list where lastIndex is -1, C is appended.
        val lastIndex = segments.lastIndex
        if (lastIndex >= 0 && segments[lastIndex].isRecognizing) {
            segments[lastIndex] = item
            notifyItemChanged(lastIndex)
        } else {
            segments.add(item)
            notifyItemInserted(segments.lastIndex)
        }
    }

    internal fun replaceFinalItem(item: OneWaySegmentUi) {
        val idx = segments.lastIndex
        // If the list is empty or its last row is not recognizing, the item is dropped and nothing
        // is notified.
        if (idx >= 0 && segments[idx].isRecognizing) {
            segments[idx] = item
            notifyItemChanged(idx)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SegmentHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_segment, parent, false)
        return SegmentHolder(view)
    }

    override fun getItemCount(): Int = segments.size

    override fun onBindViewHolder(holder: SegmentHolder, position: Int) {
        val item = segments[position]
        holder.titleView.text = item.timeLabel
        holder.subtitleView.text = item.source
        // timeView holds the target text, not a time; it is dimmed to 0.6 alpha while the segment
        // is still recognizing.
        holder.timeView.text = item.target

        if (item.isRecognizing) {
            holder.timeView.alpha = 0.6f
        } else {
            holder.timeView.alpha = 1.0f
        }
    }

    internal fun clear() {
        segments.clear()
        notifyDataSetChanged()
    }

    internal class SegmentHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.segment_time)
        val subtitleView: TextView = view.findViewById(R.id.segment_source)
        val timeView: TextView = view.findViewById(R.id.segment_target)
    }
}
