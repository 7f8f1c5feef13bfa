/*
 * Runs a two-sided spoken translation screen. Glasses microphone packets go through
 * RecordPacketBuffer into one long-running ConversationTransService collection. Its final segments
 * become start-side bubbles, spoken aloud in the phone language. The phone side records with
 * PhoneMicRecorder only while the mic icon is held, then transcribes that WAV file in one pass and
 * speaks each translation in the glasses language. glassesJob, phoneRecorder and phoneJob are the
 * shared state that gates every start and stop. glassesBcp and phoneBcp are read when a job builds
 * its TranslationConfig, so a language change reaches the glasses side only through a restart.
 */
package com.melvonex.whilelife.recording.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.mobile.framework.app.ui.BaseAppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityDialogueTranslationBinding
import com.melvonex.whilelife.recording.AudioTranscribeService
import com.melvonex.whilelife.recording.AzureSpeechTtsPlayer
import com.melvonex.whilelife.recording.ConversationTransService
import com.melvonex.whilelife.recording.LanguageMapper
import com.melvonex.whilelife.recording.RecordPacketBuffer
import com.melvonex.whilelife.recording.TranslationPicker
import com.melvonex.whilelife.service.AzureConfigManager
import com.melvonex.whilelife.util.showToast
import com.mpaas.mas.adapter.api.MPLogger
import com.valrevia.smable3.component.BleConnector
import com.valrevia.smable3.component.BleHandleCallback
import com.valrevia.smable3.entity.BleRecordPacket
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import transcribe.model.TranscriptSegment
import transcribe.model.TranslationConfig

/**
 * 对话翻译：眼镜端（佩戴者）说话经眼镜麦克风的录音包实时识别，译文在手机上显示并朗读；手机端按住麦克风说话，
 * 松开后识别并把译文朗读给佩戴者。双方的每一轮都以气泡显示。
 */
class DialogueTranslationActivity : BaseAppCompatActivity() {

    companion object {
        private const val TAG = "DialogueTranslation"
        private const val REQUEST_RECORD_AUDIO = 1001
    }

    /**
     * Assigned first thing in onCreate; every listener and onDestroy read it afterwards.
     */
    internal lateinit var binding: ActivityDialogueTranslationBinding

    /**
     * Turns are only ever appended, never cleared, for the lifetime of the screen.
     */
    internal val bubbleAdapter = DialogueBubbleAdapter()
    private val translationService by lazy { ConversationTransService() }
    private val transcribeService by lazy { AudioTranscribeService() }
    /**
     * Created on first need by player() and shut down in onDestroy; it stays null if nothing was
     * ever warmed up or spoken.
     */
    private var ttsPlayer: AzureSpeechTtsPlayer? = null

    // 眼镜端（佩戴者）与手机端（对方）的语言
    private var glassesBcp = "zh-CN"
    /**
     * Swapped together by the swap button; each side's config translates its own language into the
     * other's.
     */
    private var phoneBcp = "en-US"
    /**
     * Non-null while the glasses collection runs. stopGlassesTranslation clears it before
     * cancelling; the coroutine clears it itself only when the flow ends normally or with an
     * error.
     */
    private var glassesJob: Job? = null
    /**
     * Non-null only between ACTION_DOWN and the matching release; its presence blocks a second
     * turn.
     */
    private var phoneRecorder: PhoneMicRecorder? = null
    /**
     * Non-null from release until the transcription coroutine finishes; a new turn cannot start
     * before then.
     */
    private var phoneJob: Job? = null

    /** 眼镜的录音包（麦克风数据流）交给 RecordPacketBuffer，由它转给眼镜端的翻译会话。 */
    private val recordPacketCallback = object : BleHandleCallback {
        // Every packet is submitted, even while the phone side holds the mic; this callback does
        // no filtering of its own.
        override fun onReceiveRecordPacket(recordPacket: BleRecordPacket) {
            RecordPacketBuffer.submitPacket(recordPacket)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDialogueTranslationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarColor(android.R.color.white)
            .navigationBarDarkIcon(true)
            .init()
        // Sets the localized labels before any state-dependent text is shown.
        initBailingualTexts()

        binding.dialogueRecycler.layoutManager = LinearLayoutManager(this)
        binding.dialogueRecycler.adapter = bubbleAdapter

        binding.dialogueBack.setOnClickListener { finish() }
        binding.dialogueHelp.setOnClickListener {
            binding.oneDialogueTipsLayout.visibility =
                if (binding.oneDialogueTipsLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        binding.dialogueLangGlassesRow.setOnClickListener { pickLanguage(true) }
        binding.dialogueLangPhoneRow.setOnClickListener { pickLanguage(false) }
        binding.dialogueSwapLangs.setOnClickListener {
            val glasses = glassesBcp
            glassesBcp = phoneBcp
            phoneBcp = glasses
            onLanguagesChanged()
        }
        setupMic()

        // Shows the initial language codes, then hides both partial rows so the strip starts
        // hidden too.
        showLanguages()
        showPartial(true, null)
        showPartial(false, null)
        // Registered before glasses translation starts, so packets from the glasses reach the
        // buffer from the start.
        BleConnector.addHandleCallback(recordPacketCallback)
        // Starts at once if the configuration is already known; otherwise the fetch callback below
        // starts it.
        if (AzureConfigManager.isConfigured()) startGlassesTranslation()
        AzureConfigManager.fetchAzureConfig(object : AzureConfigManager.AzureConfigCallback {
            override fun onSuccess(serviceKey: String, serviceRegion: String) {
                if (!isDestroyed && glassesJob == null) startGlassesTranslation()
            }

            override fun onFailure(errorMsg: String) {
                // The failure is only logged. The glasses side stays idle, and phone turns are
                // refused by the isConfigured check in startPhoneTurn.
                MPLogger.warn(TAG, "获取语音服务配置失败: $errorMsg")
            }
        })
    }

    /**
     * Order matters here. phoneRecorder.stop() joins the recording thread. The pause is reset
     * explicitly because a turn held during destruction never launched phoneJob, so no finally
     * block would clear it.
     */
    override fun onDestroy() {
        stopGlassesTranslation()
        phoneRecorder?.stop()
        phoneRecorder = null
        phoneJob?.cancel()
        RecordPacketBuffer.setPaused(false)
        BleConnector.removeHandleCallback(recordPacketCallback)
        binding.dialogueMicRing.stopAnimation()
        ttsPlayer?.shutdown()
        super.onDestroy()
    }

    /**
     * Creates the player on first call and reuses it afterwards.
     */
    private fun player(): AzureSpeechTtsPlayer = ttsPlayer ?: AzureSpeechTtsPlayer().also { ttsPlayer = it }

    // ── 眼镜端：录音包 → ConversationTransService ───────────────────

    private fun startGlassesTranslation() {
        // The glasses language is recognised and translated into the phone language's translation
        // code. For example, zh-CN speech is translated to
        // LanguageMapper.toTranslationCode("en-US").
        val config = TranslationConfig(glassesBcp, listOf(LanguageMapper.toTranslationCode(phoneBcp)))
        // Warms up the phone language because glasses-side translations are read out in it.
        player().warmUp(phoneBcp)
        // Paired with release() in the finally block, so every start is balanced on normal end,
        // error or cancellation.
        RecordPacketBuffer.retain()
        glassesJob = lifecycleScope.launch {
            try {
                // Items that are not TranscriptSegment are ignored. Partial text only updates the
                // glasses partial row; a final segment clears that row and becomes a bubble.
                translationService.conversationTranslation(config).collect { item ->
                    if (item !is TranscriptSegment) return@collect
                    if (!item.isFinal) {
                        showPartial(true, item.text)
                        return@collect
                    }
                    showPartial(true, null)
                    // pickTranslation chooses the translation for this config's target out of the
                    // segment's translations.
                    val translated = TranslationPicker.pickTranslation(config, item.translations)
                    addTurn(DialogueTurn(true, item.text, translated))
                    // 译文用手机外放读给对方
                    if (translated.isNotBlank()) player().speak(translated, phoneBcp)
                }
            } catch (e: CancellationException) {
                // Rethrowing on cancellation skips the glassesJob = null line. By then
                // stopGlassesTranslation has already cleared the field, and onLanguagesChanged may
                // have stored a new job there that must not be wiped.
                throw e
            } catch (e: Exception) {
                MPLogger.error(TAG, "眼镜端翻译失败: ${e.message}", e)
                // After an error the glasses side stays stopped. onLanguagesChanged will not
                // restart it, since glassesJob becomes null.
                showToast(Bailingual.localizedString("translation_failed", "翻译失败，请重试"))
            } finally {
                RecordPacketBuffer.release()
            }
            // Reached only after a normal end or a non-cancellation error.
            glassesJob = null
        }
    }

    /**
     * Clears the field before cancelling, so a startGlassesTranslation right after can store its
     * new job without the old coroutine overwriting it.
     */
    private fun stopGlassesTranslation() {
        val job = glassesJob ?: return
        glassesJob = null
        job.cancel()
        showPartial(true, null)
    }

    // ── 手机端：按住说话，松开后识别 ─────────────────────────────

    @SuppressLint("ClickableViewAccessibility")
    private fun setupMic() {
        // Returning true consumes every event, so the view keeps receiving the ACTION_UP or
        // ACTION_CANCEL that ends a press.
        binding.dialogueMicIcon.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startPhoneTurn()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> finishPhoneTurn()
            }
            true
        }
    }

    private fun startPhoneTurn() {
        // A press while a turn is still recording or transcribing is ignored.
        if (phoneRecorder != null || phoneJob != null) return
        if (!AzureConfigManager.isConfigured()) {
            showToast(Bailingual.localizedString("translation_service_unready", "翻译服务未就绪，请稍后重试"))
            return
        }
        // When permission is missing, this press only triggers the request and records nothing;
        // the user presses again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD_AUDIO)
            return
        }
        // While the phone side speaks, the glasses' stream is not translated.
        RecordPacketBuffer.setPaused(true)
        // Always the same cache file, overwritten on each turn.
        val recorder = PhoneMicRecorder(File(cacheDir, "dialogue_phone_turn.wav"))
        recorder.start()
        phoneRecorder = recorder
        binding.dialogueMicRing.startAnimation()
        binding.dialogueMicHint.text = Bailingual.localizedString("dialogue_release_to_send", "松开结束")
    }

    private fun finishPhoneTurn() {
        // Does nothing when no recording started, for example after a refused or ignored press.
        val recorder = phoneRecorder ?: return
        phoneRecorder = null
        binding.dialogueMicRing.stopAnimation()
        binding.dialogueMicHint.text = Bailingual.localizedString("dialogue_hold_to_talk", "按住说话")
        // The phone row shows the recognizing hint until the coroutine clears it at the end.
        showPartial(false, Bailingual.localizedString("dialogue_recognizing", "识别中…"))
        // The reverse direction from the glasses side: phone speech is translated into the glasses
        // language's code. Languages are read at release, so a change takes effect on the next
        // turn.
        val config = TranslationConfig(phoneBcp, listOf(LanguageMapper.toTranslationCode(glassesBcp)))
        phoneJob = lifecycleScope.launch {
            try {
                // stop() blocks on the recording thread's join and writes the file, so it runs on
                // Dispatchers.IO.
                val file = withContext(Dispatchers.IO) { recorder.stop() }
                // Each final segment becomes an end-side bubble, in the order returned.
                val segments = transcribeService.transcribeFileFinalSegments(file.absolutePath, config)
                for (segment in segments) {
                    val translated = TranslationPicker.pickTranslation(config, segment.translations)
                    addTurn(DialogueTurn(false, segment.text, translated))
                    // 译文读给佩戴者（眼镜为蓝牙耳机时从眼镜播出）
                    if (translated.isNotBlank()) player().speak(translated, glassesBcp)
                }
            } catch (e: CancellationException) {
                // Cancellation only comes from the activity's scope ending, so the lines after the
                // try are skipped.
                throw e
            } catch (e: Exception) {
                MPLogger.error(TAG, "手机端翻译失败: ${e.message}", e)
                showToast(Bailingual.localizedString("translation_failed", "翻译失败，请重试"))
            } finally {
                // Lifts the pause on success, error and cancellation alike.
                RecordPacketBuffer.setPaused(false)
            }
            // Clearing phoneJob here allows the next press, and the recognizing hint is hidden.
            phoneJob = null
            showPartial(false, null)
        }
    }

    // ── 显示 ─────────────────────────────────────────────────

    private fun addTurn(turn: DialogueTurn) {
        bubbleAdapter.addTurn(turn)
        // Keeps the newest bubble in view.
        binding.dialogueRecycler.scrollToPosition(bubbleAdapter.itemCount - 1)
        // The tips stay hidden once any turn exists.
        binding.oneDialogueTipsLayout.visibility = View.GONE
    }

    // A side's text still being recognised; null hides its row, and the strip when both are hidden.
    private fun showPartial(glasses: Boolean, text: String?) {
        val row = if (glasses) binding.dialoguePartialGlassesRow else binding.dialoguePartialPhoneRow
        val view = if (glasses) binding.dialoguePartialGlasses else binding.dialoguePartialPhone
        view.text = text.orEmpty()
        // A blank text counts as hidden too. For example, glasses row visible and phone row hidden
        // keeps the strip shown; once both are hidden, the strip hides.
        row.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
        val anyShown = binding.dialoguePartialGlassesRow.visibility == View.VISIBLE ||
            binding.dialoguePartialPhoneRow.visibility == View.VISIBLE
        binding.dialoguePartialStrip.visibility = if (anyShown) View.VISIBLE else View.GONE
    }

    private fun pickLanguage(glasses: Boolean) {
        val title = if (glasses) {
            Bailingual.localizedString("dialogue_glasses_language", "眼镜端语言")
        } else {
            Bailingual.localizedString("dialogue_phone_language", "手机端语言")
        }
        val sheet = LanguagePickerBottomSheet.newInstance(if (glasses) glassesBcp else phoneBcp, title)
        // Only the chosen side changes. Choosing the same language as the other side is not
        // prevented.
        sheet.onSelect = { option ->
            if (glasses) glassesBcp = option.code else phoneBcp = option.code
            onLanguagesChanged()
        }
        sheet.show(supportFragmentManager, "language_picker")
    }

    /** The glasses side restarts with the new languages. */
    private fun onLanguagesChanged() {
        showLanguages()
        // Only a running glasses job restarts. An idle one stays idle, and the phone side reads
        // the languages at its next release.
        if (glassesJob != null) {
            stopGlassesTranslation()
            startGlassesTranslation()
        }
    }

    private fun showLanguages() {
        binding.dialogueLangGlasses.text = LanguageMapper.getLocalizedCode(glassesBcp)
        binding.dialogueLangPhone.text = LanguageMapper.getLocalizedCode(phoneBcp)
    }

    private fun initBailingualTexts() {
        binding.dialogueTitleTv.text = Bailingual.localizedString("translation_dialogue_translation", "对话翻译")
        binding.dialogueDisclaimerTv.text = Bailingual.localizedString("translation_disclaimer", "翻译内容由 AI 生成，仅供参考")
        binding.dialogueGlassesLabelTv.text = Bailingual.localizedString("dialogue_glasses_side", "眼镜端")
        binding.dialoguePhoneLabelTv.text = Bailingual.localizedString("dialogue_phone_side", "手机端")
        binding.dialogueLangGlassesDesc.text = Bailingual.localizedString("dialogue_glasses_desc", "佩戴者说话的语言")
        binding.dialogueLangPhoneDesc.text = Bailingual.localizedString("dialogue_phone_desc", "对方说话的语言")
        binding.dialogueMicHint.text = Bailingual.localizedString("dialogue_hold_to_talk", "按住说话")
        binding.oneDialogueTipsContent.text = Bailingual.localizedString(
            "dialogue_tips",
            "佩戴者直接说话即可翻译；对方按住下方麦克风说话，松开后翻译给佩戴者"
        )
    }
}
