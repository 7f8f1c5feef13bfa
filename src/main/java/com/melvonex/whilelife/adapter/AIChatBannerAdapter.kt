/*
 * Shows a fixed list of AI chat examples in a RecyclerView, one inflated banner item per example,
 * and each item displays only the example's text. The list is taken once in the constructor and
 * nothing here replaces it, so the item count stays tied to that list.
 */
package com.melvonex.whilelife.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvonex.whilelife.databinding.ItemBannerChatBinding
import com.melvonex.whilelife.model.AIChatExample

class AIChatBannerAdapter(private val chatExamples: List<AIChatExample>) :
    RecyclerView.Adapter<AIChatBannerAdapter.ChatExampleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatExampleViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemBannerChatBinding.inflate(inflater, parent, false)
        return ChatExampleViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return chatExamples.size
    }

    override fun onBindViewHolder(holder: ChatExampleViewHolder, position: Int) {
        // Position indexes the list directly, so valid positions run from 0 until
        // chatExamples.size.
        holder.bind(chatExamples[position])
    }

    class ChatExampleViewHolder(private val binding: ItemBannerChatBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(chatExample: AIChatExample) {
            // Bind text
            binding.chatExampleText.text = chatExample.text
        }
    }
}
