/*
 * A menu screen that opens the audio transcription, dialogue translation, one-way translation and
 * about screens. onCreate inflates the view binding, sets it as the content view and styles the
 * system bars with ImmersionBar. It then fills the title, subtitle and each item's title and
 * description with Bailingual.localizedString and wires the click listeners. Back finishes this
 * activity, and each item starts its target activity with an explicit Intent that carries no
 * extras. No result is awaited, so this menu stays beneath the opened screen.
 */
package com.melvonex.whilelife.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.alipay.mobile.framework.app.ui.BaseAppCompatActivity
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityRecordingMenuBinding
import com.melvonex.whilelife.recording.ui.DialogueTranslationActivity
import com.melvonex.whilelife.recording.ui.OneWayTranslationActivity
import com.gyf.immersionbar.ImmersionBar

class RecordingMenuActivity : BaseAppCompatActivity() {

    private lateinit var binding: ActivityRecordingMenuBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates without a parent. The binding's root is then set as the content view so the
        // bound views are on screen.
        binding = ActivityRecordingMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .statusBarColor(android.R.color.white)
            .navigationBarDarkIcon(true)
            .init()
        // Runs after setContentView so the text is written into the views that are displayed.
        initBailingualTexts()

        binding.recordingMenuBack.setOnClickListener { onCloseClicked(it) }

        binding.recordingMenuItemTranscribe.setOnClickListener { openAudioTranscription(it) }
        binding.recordingMenuItemDialogue.setOnClickListener { openDialogueTranslation(it) }
        binding.recordingMenuItemOneway.setOnClickListener { openOneWayTranslation(it) }
        binding.recordingMenuItemAbout.setOnClickListener { openAbout(it) }
    }

    /**
     * Only finishes this activity, so the screen below it in the task comes back.
     */
    private fun onCloseClicked(view: View) {
        finish()
    }

    /**
     * A plain explicit Intent with no extras or flags. The same holds for the three item handlers
     * below.
     */
    private fun openAudioTranscription(view: View) {
        startActivity(Intent(this, AudioTransActivity::class.java))
    }

    private fun openDialogueTranslation(view: View) {
        startActivity(Intent(this, DialogueTranslationActivity::class.java))
    }

    private fun openOneWayTranslation(view: View) {
        startActivity(Intent(this, OneWayTranslationActivity::class.java))
    }

    private fun openAbout(view: View) {
        startActivity(Intent(this, AboutActivity::class.java))
    }

    /**
     * Each label takes Bailingual.localizedString(key, text) with its own key and a literal string
     * as the second argument. The description keys do not follow the item names: transcribe uses
     * "menu_import", dialogue "menu_glasses" and one-way "menu_phone".
     */
    private fun initBailingualTexts() {
        binding.recordingMenuTitle.text = Bailingual.localizedString("recording_menu_title", "语音与翻译")
        binding.recordingMenuSubtitle.text = Bailingual.localizedString(
            "recording_audio_transcription",
            "录音转写、对话翻译、同声传译入口"
        )
        binding.recordingMenuItemTranscribeTitle.text = Bailingual.localizedString(
            "menu_audio_transcription",
            "录音转写"
        )
        binding.recordingMenuItemTranscribeDesc.text = Bailingual.localizedString(
            "menu_import",
            "导入或录制音频，离线转写与翻译"
        )
        binding.recordingMenuItemDialogueTitle.text = Bailingual.localizedString(
            "menu_dialogue_translation",
            "对话翻译"
        )
        binding.recordingMenuItemDialogueDesc.text = Bailingual.localizedString(
            "menu_glasses",
            "眼镜端说话 + 手机端按住回复，双向实时翻译"
        )
        binding.recordingMenuItemOnewayTitle.text = Bailingual.localizedString(
            "menu_one_way_translation",
            "同声传译"
        )
        binding.recordingMenuItemOnewayDesc.text = Bailingual.localizedString(
            "menu_phone",
            "实时同声传译，聆听语音并翻译为目标语言"
        )
        binding.recordingMenuItemAboutTitle.text = Bailingual.localizedString("menu_about", "关于应用")
        // The about item's description uses the key "menu_version".
        binding.recordingMenuItemAboutDesc.text = Bailingual.localizedString("menu_version", "版本与说明")
    }
}
