/*
 * Lists saved one-way sessions; each row opens or deletes its session. The adapter owns the list
 * passed in and removes the row from it before calling onDelete, so the caller only has to drop
 * the record from storage and its own references.
 */
package com.melvonex.whilelife.recording.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvonex.whilelife.databinding.ItemTranslationHistorySwipeBinding
import com.melvonex.whilelife.recording.LanguageMapper
import com.melvonex.whilelife.recording.OneWaySessionRecord
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Rows of the one-way translation history: a tap opens the session, the delete button removes it. */
internal class TranslationHistoryAdapter(
    private val sessions: MutableList<OneWaySessionRecord>,
    private val onOpen: (OneWaySessionRecord) -> Unit,
    private val onDelete: (OneWaySessionRecord) -> Unit
) : RecyclerView.Adapter<TranslationHistoryAdapter.HistoryHolder>() {

    internal class HistoryHolder(val binding: ItemTranslationHistorySwipeBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryHolder =
        HistoryHolder(ItemTranslationHistorySwipeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = sessions.size

    override fun onBindViewHolder(holder: HistoryHolder, position: Int) {
        val session = sessions[position]
        val binding = holder.binding
        // The title shows the first message's source text, or stays empty when there are no
        // messages.
        binding.historyItemTitle.text = session.messages.firstOrNull()?.source.orEmpty()
        binding.historyItemPair.text =
            "${LanguageMapper.getLocalizedCode(session.sourceBcp)} → ${LanguageMapper.getLocalizedCode(session.targetBcp)}"
        // The preview shows the last message's translation.
        binding.historyItemPreview.text = session.messages.lastOrNull()?.target.orEmpty()
        // Shows the time of the last change, not of creation.
        binding.historyItemTime.text = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(session.updatedAt))
        binding.historyItemForeground.setOnClickListener { onOpen(session) }
        binding.historyItemDelete.setOnClickListener {
            // The index is looked up at click time rather than taken from the bound position,
            // because earlier deletions shift rows. For example, after deleting A from A, B, C,
            // B's button finds index 0. A session already removed gives -1 and is ignored.
            val index = sessions.indexOf(session)
            if (index < 0) return@setOnClickListener
            sessions.removeAt(index)
            notifyItemRemoved(index)
            onDelete(session)
        }
    }
}
