package com.melvonex.whilelife.recording.ui

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.melvonex.whilelife.R
import com.melvonex.whilelife.databinding.ItemDialogueBubbleBinding

/** One turn of the dialogue: who spoke (the wearer on the glasses, or the other side on the phone), what and its translation. */
internal data class DialogueTurn(
    val fromGlasses: Boolean,
    val original: String,
    val translated: String
)

/** The dialogue's turns as bubbles: the wearer's at the start side, the phone side's at the end. */
internal class DialogueBubbleAdapter : RecyclerView.Adapter<DialogueBubbleAdapter.BubbleHolder>() {

    private val turns = mutableListOf<DialogueTurn>()

    internal class BubbleHolder(val binding: ItemDialogueBubbleBinding) : RecyclerView.ViewHolder(binding.root)

    internal fun addTurn(turn: DialogueTurn) {
        turns.add(turn)
        notifyItemInserted(turns.lastIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BubbleHolder =
        BubbleHolder(ItemDialogueBubbleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = turns.size

    override fun onBindViewHolder(holder: BubbleHolder, position: Int) {
        val turn = turns[position]
        val binding = holder.binding
        val params = binding.dialogueBubbleInner.layoutParams as FrameLayout.LayoutParams
        params.gravity = if (turn.fromGlasses) Gravity.START else Gravity.END
        binding.dialogueBubbleInner.layoutParams = params
        binding.dialogueBubbleIcon.setImageResource(
            if (turn.fromGlasses) R.drawable.iv_glasses_connected else android.R.drawable.ic_btn_speak_now
        )
        binding.dialogueBubbleOriginal.text = turn.original
        binding.dialogueBubbleTranslated.text = turn.translated
    }
}
