/*
 * Runs one-way simultaneous translation from the glasses' microphone, toggled by a start/stop
 * button. Each start builds a TranslationConfig from sourceBcp and targetBcp, retains
 * RecordPacketBuffer and collects ConversationTransService on lifecycleScope. Partial segments
 * refresh the last row, while final ones are read aloud and appended to the current
 * OneWaySessionRecord, which is upserted into SessionHistoryStore after every sentence.
 * translationJob is the single running flag read by the button, showState and onLanguagesChanged.
 * Language changes and history actions stop the job first, then reset or replace session.
 */
package com.melvonex.whilelife.recording.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.mobile.framework.app.ui.BaseAppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityOneWayTranslationBinding
import com.melvonex.whilelife.databinding.BottomSheetTranslationHistoryBinding
import com.melvonex.whilelife.recording.AzureSpeechTtsPlayer
import com.melvonex.whilelife.recording.ConversationTransService
import com.melvonex.whilelife.recording.LanguageMapper
import com.melvonex.whilelife.recording.OneWayMessageRecord
import com.melvonex.whilelife.recording.OneWaySessionRecord
import com.melvonex.whilelife.recording.RecordPacketBuffer
import com.melvonex.whilelife.recording.SessionHistoryStore
import com.melvonex.whilelife.recording.TranslationPicker
import com.melvonex.whilelife.service.AzureConfigManager
import com.melvonex.whilelife.util.showToast
import com.mpaas.mas.adapter.api.MPLogger
import com.valrevia.smable3.component.BleConnector
import com.valrevia.smable3.component.BleHandleCallback
import com.valrevia.smable3.entity.BleRecordPacket
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import transcribe.model.TranscriptSegment
import transcribe.model.TranslationConfig

/**
 * 同声传译：眼镜麦克风的录音包经 RecordPacketBuffer 进入 ConversationTransService，识别出的原文与译文逐句
 * 显示，定稿的句子朗读译文并存入历史会话（SessionHistoryStore）。
 */
class OneWayTranslationActivity : BaseAppCompatActivity() {

    companion object {
        private const val TAG = "OneWayTranslation"
    }

    /**
     * Assigned first in onCreate, before any listener can fire.
     */
    internal lateinit var binding: ActivityOneWayTranslationBinding

    internal val segmentAdapter = SegmentAdapter()
    private val translationService by lazy { ConversationTransService() }
    /**
     * Built from applicationContext on first use.
     */
    private val historyStore by lazy { SessionHistoryStore(applicationContext) }
    /**
     * Created at the first start and reused by later ones; shut down in onDestroy.
     */
    private var ttsPlayer: AzureSpeechTtsPlayer? = null

    private var sourceBcp = "zh-CN"
    private var targetBcp = "en-US"
    /**
     * Non-null from startTranslation until stopTranslation, or until the flow ends on its own.
     */
    private var translationJob: Job? = null

    // 当前会话；第一句定稿时才创建
    private var session: OneWaySessionRecord? = null
    /**
     * Only the most recently shown history sheet is kept, so onDestroy dismisses that one.
     */
    private var historyDialog: BottomSheetDialog? = null

    /** 眼镜的录音包（麦克风数据流）交给 RecordPacketBuffer，由它转给当前的翻译会话。 */
    private val recordPacketCallback = object : BleHandleCallback {
        // Packets are submitted whether or not a translation is running.
        override fun onReceiveRecordPacket(recordPacket: BleRecordPacket) {
            RecordPacketBuffer.submitPacket(recordPacket)
        }
    }

    /**
     * The button state and prompt come from showState, which reads translationJob; it is null
     * here, so the idle state is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOneWayTranslationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarColor(android.R.color.white)
            .navigationBarDarkIcon(true)
            .init()
        // Key and region are checked again when translation starts.
        AzureConfigManager.fetchAzureConfig(AzureConfigListener())
        initBailingualTexts()

        binding.oneWayRecycler.layoutManager = LinearLayoutManager(this)
        binding.oneWayRecycler.adapter = segmentAdapter

        binding.oneWayBack.setOnClickListener { finish() }
        binding.oneWayLangLayout.setOnClickListener { pickLanguage(true) }
        binding.oneWayLangTargetLayout.setOnClickListener { pickLanguage(false) }
        binding.oneWaySwapLangs.setOnClickListener {
            val source = sourceBcp
            sourceBcp = targetBcp
            targetBcp = source
            onLanguagesChanged()
        }
        // One button both starts and stops, depending on whether a job exists.
        binding.rlStart.setOnClickListener {
            if (translationJob == null) startTranslation() else stopTranslation()
        }
        binding.oneWayHistoryBtn.setOnClickListener { showHistory() }

        showLanguages()
        showState()
        BleConnector.addHandleCallback(recordPacketCallback)
    }

    /**
     * stopTranslation cancels the job, and the job's finally block releases the buffer.
     */
    override fun onDestroy() {
        stopTranslation()
        BleConnector.removeHandleCallback(recordPacketCallback)
        historyDialog?.dismiss()
        ttsPlayer?.shutdown()
        super.onDestroy()
    }

    /**
     * Without configuration, it shows a toast, asks for the config again and stays stopped; the
     * user taps again later.
     */
    private fun startTranslation() {
        if (!AzureConfigManager.isConfigured()) {
            showToast(Bailingual.localizedString("translation_service_unready", "翻译服务未就绪，请稍后重试"))
            AzureConfigManager.fetchAzureConfig(AzureConfigListener())
            return
        }
        // Source speech is translated into the target's translation code, e.g. zh-CN into
        // LanguageMapper.toTranslationCode("en-US").
        val config = TranslationConfig(sourceBcp, listOf(LanguageMapper.toTranslationCode(targetBcp)))
        val player = ttsPlayer ?: AzureSpeechTtsPlayer().also { ttsPlayer = it }
        // Warmed up in the target language, because final translations are read out in it.
        player.warmUp(targetBcp)
        // Retained for this session, so packets that arrive before the sink is registered wait
        // in the buffer.
        RecordPacketBuffer.retain()
        // Assigned before the first showState call below, so the running state is shown at once.
        translationJob = lifecycleScope.launch {
            try {
                translationService.conversationTranslation(config).collect { item ->
                    when (item) {
                        is TranscriptSegment -> showSegment(item, config)
                        // Started switches the status to listening. Stopped calls showState, which
                        // shows the waiting prompt while the job still exists.
                        ConversationTransService.RecordingEvent.Started -> binding.tvRecordStatus.text =
                            Bailingual.localizedString("one_way_listening", "正在聆听…")
                        ConversationTransService.RecordingEvent.Stopped -> showState()
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation comes from stopTranslation, which has already cleared
                // translationJob, and a restart may have stored a new job. Rethrowing skips the
                // lines that would null it.
                throw e
            } catch (e: Exception) {
                MPLogger.error(TAG, "同声传译失败: ${e.message}", e)
                showToast(Bailingual.localizedString("translation_failed", "翻译失败，请重试"))
            } finally {
                RecordPacketBuffer.release()
            }
            // Reached only when the flow ended by itself (an error), not by stopTranslation.
            translationJob = null
            // Shows the idle button and the start prompt again.
            showState()
        }
        showState()
    }

    private fun stopTranslation() {
        // Clears the field before cancelling, so the coroutine's cleanup never runs and a new job
        // can be stored right away.
        val job = translationJob ?: return
        translationJob = null
        job.cancel()
        showState()
    }

    // 临时片段原地更新最后一行，定稿后保存并朗读译文
    private fun showSegment(segment: TranscriptSegment, config: TranslationConfig) {
        // The translation is picked for every segment, partial or final.
        val translated = TranslationPicker.pickTranslation(config, segment.translations)
        // The time label is taken from the clock at display, so each partial refresh of a row
        // updates its time. isRecognizing is true until the segment is final.
        val item = OneWaySegmentUi(timeLabel(), segment.text, translated, !segment.isFinal)
        segmentAdapter.appendOrReplace(item)
        binding.oneWayRecycler.scrollToPosition(segmentAdapter.itemCount - 1)
        binding.oneWayTipsLayout.visibility = View.GONE
        // Partial segments stop here. Only finals are saved and spoken.
        if (!segment.isFinal) return
        keepMessage(OneWayMessageRecord(item.timeLabel, item.source, item.target))
        // ttsPlayer was set in startTranslation before the job began, so it is present here.
        if (translated.isNotBlank()) ttsPlayer?.speak(translated, targetBcp)
    }

    /**
     * The first final sentence creates a session with a random UUID, both timestamps set to now,
     * and the current languages. Later ones copy it with one more message and a newer updatedAt
     * under the same id. For example, after three finals the stored record has three messages.
     */
    private fun keepMessage(message: OneWayMessageRecord) {
        val now = System.currentTimeMillis()
        val current = session ?: OneWaySessionRecord(UUID.randomUUID().toString(), now, now, sourceBcp, targetBcp, emptyList())
        val updated = current.copy(updatedAt = now, messages = current.messages + message)
        session = updated
        historyStore.upsertSession(updated)
    }

    /**
     * Uses a fresh formatter on each call, with the default locale.
     */
    private fun timeLabel(): String = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())

    private fun pickLanguage(source: Boolean) {
        val title = if (source) {
            Bailingual.localizedString("source_language", "源语言")
        } else {
            Bailingual.localizedString("target_language", "目标语言")
        }
        val sheet = LanguagePickerBottomSheet.newInstance(if (source) sourceBcp else targetBcp, title)
        sheet.onSelect = { option ->
            if (source) sourceBcp = option.code else targetBcp = option.code
            onLanguagesChanged()
        }
        sheet.show(supportFragmentManager, "language_picker")
    }

    /** New languages start a new session; a running translation restarts with them. */
    private fun onLanguagesChanged() {
        showLanguages()
        // Captured before startNewSession, because that call stops the job and nulls
        // translationJob.
        val running = translationJob != null
        startNewSession()
        if (running) startTranslation()
    }

    /**
     * The previous session stays in the store. Clearing session makes the next final sentence
     * create a new record.
     */
    private fun startNewSession() {
        stopTranslation()
        session = null
        segmentAdapter.clear()
        binding.oneWayTipsLayout.visibility = View.VISIBLE
    }

    /**
     * Later finals append to the opened record, in its own languages. Translation is stopped and
     * not restarted, and loaded rows are never marked as recognizing.
     */
    private fun openSession(record: OneWaySessionRecord) {
        stopTranslation()
        session = record
        sourceBcp = record.sourceBcp
        targetBcp = record.targetBcp
        showLanguages()
        segmentAdapter.replaceSegments(record.messages.map { OneWaySegmentUi(it.timeLabel, it.source, it.target) })
        binding.oneWayTipsLayout.visibility = if (record.messages.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * A new sheet is built on each call. The adapter gets a mutable copy of the sorted sessions,
     * while onDelete removes the record from the store.
     */
    private fun showHistory() {
        val sheet = BottomSheetTranslationHistoryBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(sheet.root)
        sheet.historySheetTitle.text = Bailingual.localizedString("history_1", "历史记录")
        sheet.tvCreateNew.text = Bailingual.localizedString("one_way_new_session", "新建翻译")
        sheet.historySheetClose.setOnClickListener { dialog.dismiss() }
        sheet.historyNewBtn.setOnClickListener {
            dialog.dismiss()
            startNewSession()
        }
        sheet.historyRecycler.layoutManager = LinearLayoutManager(this)
        // Opening a session dismisses the sheet first, then loads it into the screen.
        sheet.historyRecycler.adapter = TranslationHistoryAdapter(
            historyStore.getSortedSessions().toMutableList(),
            onOpen = { record ->
                dialog.dismiss()
                openSession(record)
            },
            onDelete = { record ->
                historyStore.removeSession(record.id)
                // Later sentences of the open session go into a new one.
                if (session?.id == record.id) session = null
            }
        )
        dialog.show()
        // Replaces any earlier reference, so onDestroy can only dismiss the newest sheet.
        historyDialog = dialog
    }

    private fun showLanguages() {
        binding.oneWayLangSource.text = LanguageMapper.getLocalizedCode(sourceBcp)
        binding.oneWayLangTarget.text = LanguageMapper.getLocalizedCode(targetBcp)
    }

    /**
     * The selected state, the animation and the prompt all follow translationJob alone.
     */
    private fun showState() {
        val running = translationJob != null
        binding.imageStart.isSelected = running
        binding.imageStartAnim.visibility = if (running) View.VISIBLE else View.GONE
        binding.tvRecordStatus.text = if (running) {
            Bailingual.localizedString("one_way_waiting", "请佩戴眼镜说话")
        } else {
            Bailingual.localizedString("one_way_start", "点击开始翻译")
        }
    }

    /**
     * The localized texts are set once, in onCreate.
     */
    private fun initBailingualTexts() {
        binding.oneWayTitleTv.text = Bailingual.localizedString("translation_one_way_translation", "同声传译")
        binding.oneWayDisclaimerTv.text = Bailingual.localizedString("translation_disclaimer", "翻译内容由 AI 生成，仅供参考")
        binding.oneWayLangSourceDesc.text = Bailingual.localizedString("source_language", "源语言")
        binding.oneWayLangTargetDesc.text = Bailingual.localizedString("target_language", "目标语言")
        binding.oneWayTipsContent.text = Bailingual.localizedString(
            "one_way_tips",
            "佩戴眼镜说话，原文与译文将显示在这里"
        )
    }
}
