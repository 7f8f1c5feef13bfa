/*
 * Lists languages with a single selected row that is marked by a check icon and a distinct
 * background. The selected index lives in the adapter, and setSelectedPosition redraws only the
 * previous and new rows. A click reports the position and item to the listener but does not change
 * the selection itself; the caller has to call setSelectedPosition.
 */
package com.melvonex.whilelife.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.model.response.LanguageItem
import com.melvonex.whilelife.util.LanguageLocale

class LanguageAdapter(private val languageList: List<LanguageItem>) :
    RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    private var listener: ((Int, LanguageItem) -> Unit)? = null
    /**
     * -1 means no row is selected.
     */
    private var selectedPosition = -1

    fun setOnItemClickListener(listener: (Int, LanguageItem) -> Unit) {
        this.listener = listener
    }

    /**
     * Only the old and new rows are rebound, each after a bounds check; moving from 2 to 5
     * notifies rows 2 and 5, and selecting -1 only clears the old row.
     */
    fun setSelectedPosition(position: Int) {
        val lastPos = selectedPosition
        selectedPosition = position
        if (lastPos != -1 && lastPos < itemCount) {
            notifyItemChanged(lastPos)
        }
        if (selectedPosition != -1 && selectedPosition < itemCount) {
            notifyItemChanged(selectedPosition)
        }
    }

    override fun getItemCount(): Int = languageList.size

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = languageList[position]
        holder.bind(language, position == selectedPosition)
        // The listener is read at click time, so a listener set after binding still receives
        // clicks; the position is the one captured at bind.
        holder.itemView.setOnClickListener {
            listener?.invoke(position, language)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(AppResources.layout.item_language, parent, false)
        return LanguageViewHolder(view)
    }

    class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameText: TextView = itemView.findViewById(AppResources.id.tv_language_name)
        private val codeText: TextView = itemView.findViewById(AppResources.id.tv_language_code)
        private val checkIcon: ImageView = itemView.findViewById(AppResources.id.iv_language_check)

        fun bind(languageItem: LanguageItem, isSelected: Boolean) {
            // Outside the Chinese locale the English name is shown with its code, so nameEn
            // "English" and code "en" give "English(en)".
            nameText.text = if (LanguageLocale.isChinese()) {
                languageItem.name
            } else {
                "${languageItem.nameEn}(${languageItem.code})"
            }
            codeText.text = languageItem.code
            checkIcon.visibility = if (isSelected) View.VISIBLE else View.GONE

            // The background is set for both states so a reused row never keeps the selected look.
            itemView.setBackgroundResource(
                if (isSelected) AppResources.drawable.bg_language_selected
                else AppResources.drawable.bg_language_normal
            )
        }
    }
}
