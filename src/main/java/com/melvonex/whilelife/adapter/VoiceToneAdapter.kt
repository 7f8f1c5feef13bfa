/*
 * Lists selectable voice tones in a RecyclerView and highlights the row whose voice equals the
 * adapter's current voiceCode. That code drives what is shown: each bind recomputes the item's
 * isSelected from it, so both selection methods work by replacing voiceCode and asking rows to
 * rebind. A row click only passes its position and item to the listener, and the caller decides
 * whether to call setSelected or updateSelection.
 */
package com.melvonex.whilelife.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melvonex.whilelife.R
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.model.response.VoiceToneItem

class VoiceToneAdapter(
    private val voiceToneList: ArrayList<VoiceToneItem>,
    private var voiceCode: String
) : RecyclerView.Adapter<VoiceToneAdapter.VoiceToneViewHolder>() {

    private var itemClickListener: ((Int, VoiceToneItem) -> Unit)? = null

    /**
     * Starts at 0; setSelected finds the previously selected row from voiceCode.
     */
    private var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceToneViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_voice_tone, parent, false
        )
        return VoiceToneViewHolder(view)
    }

    override fun onBindViewHolder(holder: VoiceToneViewHolder, position: Int) {
        val item = voiceToneList[position]
        // 发音人列表传递过来标记
        item.isSelected = this.voiceCode == item.voice
        holder.bind(item)

        // The position is captured when the row binds and is passed to the listener unchanged.
        holder.itemView.setOnClickListener { view: View? ->
            itemClickListener?.invoke(position, item)
        }
    }

    override fun getItemCount(): Int {
        return voiceToneList.size
    }

    fun setOnItemClickListener(listener: (Int, VoiceToneItem) -> Unit) {
        this.itemClickListener = listener
    }

    /**
     * 设置选中指定位置的 item
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setSelected(position: Int,voiceCode: String) {
        // The old row is looked up with the previous voiceCode before it is replaced; indexOfFirst
        // returns -1 when nothing matches, which equals NO_POSITION. With voiceCode "a" at index
        // 2, setSelected(5, "b") rebinds rows 2 and 5.
        val oldPosition = voiceToneList.indexOfFirst { it.voice == this.voiceCode }
        selectedPosition = position
        this.voiceCode = voiceCode

        if (oldPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(oldPosition)  // 清除上一个选中
        }
        // The row at the given position rebinds against the new voiceCode and shows as selected
        // only if its voice equals that code.
        notifyItemChanged(selectedPosition) // 设置新的选中
    }


    @SuppressLint("NotifyDataSetChanged")
    fun updateSelection(position: Int,voiceCode: String) {
        // These flags are recomputed from voiceCode when the rows rebind after
        // notifyDataSetChanged, so the visible selection follows the voiceCode argument.
        voiceToneList.forEachIndexed { index, voiceToneItem ->
            voiceToneItem.isSelected = index == position
        }
        this.voiceCode = voiceCode
        notifyDataSetChanged()
    }

    class VoiceToneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameText: TextView
        private val genderText: TextView
        private val stateText: TextView

        /**
         * The three views are looked up once per holder and reused on every bind.
         */
        init {
            nameText = itemView.findViewById(R.id.tv_voice_name)
            genderText = itemView.findViewById(R.id.tv_voice_gender)
            stateText = itemView.findViewById(R.id.tv_voice_state)
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        fun bind(item: VoiceToneItem) {
            nameText.text = item.name
            genderText.text = item.gender

            // Both branches set text, color, badge background and row background, so a recycled
            // row never keeps the other state's styling.
            if (item.isSelected) {
                stateText.text = Bailingual.getString("selected","已选")
                stateText.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.black))
                stateText.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_voice_state_selected)
                itemView.setBackgroundResource(R.drawable.bg_voice_item_selected)
            } else {
                stateText.text = Bailingual.getString("select_1","选择")
                stateText.setTextColor(ContextCompat.getColor(itemView.context, R.color.voice_state_normal))
                stateText.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_voice_state_normal)
                itemView.setBackgroundResource(R.drawable.bg_voice_item_normal)
            }
        }
    }
}
