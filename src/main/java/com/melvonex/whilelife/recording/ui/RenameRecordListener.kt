/*
 * Handles the rename dialog's result: non-blank input starts renameRecordTo in the activity's
 * lifecycle scope, and cancel only logs.
 */
package com.melvonex.whilelife.recording.ui

import com.melvonex.whilelife.dialog.CommonInputDialog
import com.melvonex.whilelife.recording.db.AudioRecordEntity
import com.mpaas.mas.adapter.api.MPLogger
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class RenameRecordListener(
    private val activity: AudioTransDetailActivity,
    private val entity: AudioRecordEntity
) : CommonInputDialog.OnInputConfirmListener {
    override fun onConfirm(inputText: String) {
        // Blank or whitespace-only input is ignored, so this path never empties the title.
        if (inputText.isBlank()) {
            return
        }
        MPLogger.debug("GLASS_AudioTransDetailActivity_", "inputText: = $inputText")

        // lifecycleScope cancels the rename if the activity is destroyed first.
        activity.lifecycleScope.launch {
            renameRecordTo(activity, entity, inputText)
        }
    }

    override fun onCancel() {
        MPLogger.debug("GLASS_AudioTransDetailActivity_", "取消修改昵称")
    }
}
