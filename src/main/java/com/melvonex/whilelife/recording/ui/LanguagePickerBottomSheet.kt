/*
 * Shows a bottom-sheet list of LanguageMapper's languages, highlighting the one whose code matches
 * selectedCode. A tap passes that option to onSelect and then closes the sheet. Callers set
 * selectedCode and title, usually through newInstance, before the view is created, because
 * onViewCreated reads them once to fill the title and build the adapter.
 */
package com.melvonex.whilelife.recording.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView


import com.melvonex.whilelife.R
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.recording.LanguageMapper
import com.melvonex.whilelife.recording.LanguageOption
import com.melvonex.whilelife.util.LanguageLocale
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

internal class LanguagePickerBottomSheet : BottomSheetDialogFragment() {

    /**
     * Compared case-insensitively against each option's code; null highlights no row.
     */
    var selectedCode: String? = null
    /**
     * When null, the sheet shows the default title string resource.
     */
    var title: String? = null
    /**
     * Called with the tapped option just before the sheet dismisses itself; if null, a tap only
     * dismisses.
     */
    var onSelect: ((LanguageOption) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_language_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title text set here is overwritten a few lines below, so the title shown is title or
        // the default resource.
        initBailingualTexts(view)

        view.findViewById<View>(R.id.language_picker_close).setOnClickListener { dismissFromButton(it) }

        // An explicit title replaces the localized default
        view.findViewById<TextView>(R.id.language_picker_title)?.text =
            title ?: getString(R.string.language_picker_default_title)

        val recycler = view.findViewById<RecyclerView>(R.id.language_picker_list)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        // The adapter keeps the code and list it is given here, so changing selectedCode later
        // does not re-highlight rows.
        recycler.adapter = LanguageAdapter(LanguageMapper.languages, selectedCode) { option ->
            onSelect?.invoke(option)
            dismiss()
        }

        // dialog is null when the fragment is not shown as a dialog, and then no transparency is
        // applied.
        dialog?.makeBackgroundTransparent()
    }

    private class LanguageAdapter(
        private val items: List<LanguageOption>,
        private val selectedCode: String?,
        private val onClick: (LanguageOption) -> Unit
    ) : RecyclerView.Adapter<LanguageAdapter.OptionHolder>() {

        internal class OptionHolder(val label: TextView) : RecyclerView.ViewHolder(label)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
            val label = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_language_option, parent, false) as TextView
            return OptionHolder(label)
        }

        override fun onBindViewHolder(holder: OptionHolder, position: Int) {
            val option = items[position]
            // With a Chinese locale the row shows localizedName; otherwise it shows englishName
            // with the code in parentheses, e.g. "French(fr)".
            holder.label.text = if (LanguageLocale.isChinese()) {
                option.localizedName
            } else {
                "${option.englishName}(${option.code})"
            }
            // The match ignores case, so a selectedCode of "EN" marks the option with code "en".
            val selected = selectedCode != null && option.code.equals(selectedCode, true)
            holder.label.isSelected = selected
            // Both branches are needed because holders are recycled: without clearing the
            // background, a reused row would keep the highlight from a selected option bound
            // earlier.
            if (selected) {
                holder.label.setBackgroundResource(R.drawable.bg_language_option_selected)
            } else {
                holder.label.background = null
            }
            holder.itemView.setOnClickListener {
                onClick(option)
            }
        }

        override fun getItemCount(): Int = items.size

    }

    companion object {
        internal fun newInstance(selectedCode: String?, title: String? = null): LanguagePickerBottomSheet {
            val sheet = LanguagePickerBottomSheet()
            sheet.selectedCode = selectedCode
            sheet.title = title
            return sheet
        }
    }

    private fun initBailingualTexts(view: View) {
        view.findViewById<TextView>(R.id.language_picker_title).text =
            Bailingual.localizedString("target_language", "目标语言")
    }

    private fun dismissFromButton(@Suppress("UNUSED_PARAMETER") view: View?) {
        dismiss()
    }

    // Clears the sheet container background once the dialog is shown
    private fun DialogInterface.makeBackgroundTransparent() {
        (this as? BottomSheetDialog)?.apply {
            // The design_bottom_sheet container is looked up only once the dialog is shown and its
            // views exist; this replaces any show listener already set on the dialog.
            setOnShowListener { shownDialog ->
                (shownDialog as BottomSheetDialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
                    sheet.setBackgroundResource(android.R.color.transparent)
                }
            }
        }
    }
}
