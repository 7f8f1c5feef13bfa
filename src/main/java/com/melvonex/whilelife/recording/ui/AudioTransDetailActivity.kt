/*
 * Shows one saved audio recording: its title, duration, source and target language, a play button
 * and a list of transcribed and translated segments. onCreate reads the record id from the intent,
 * loads the record through RecordingRepository, then binds the labels and the player. Playback
 * builds a MediaPlayer only on the first tap, and a runnable that reposts itself writes the
 * position every 500 ms. The transcribe button fetches the newest record, calls
 * AudioTranscribeService off the main thread and saves the segments; a single collector job then
 * feeds the stored segments to the adapter. The Launcher companion exposes private fields and
 * methods as static accessors, so code outside the class can read and change one activity's state.
 */
package com.melvonex.whilelife.recording.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.mobile.framework.app.ui.BaseAppCompatActivity
import com.melvonex.whilelife.R
import com.melvonex.whilelife.adapter.LanguageAdapter
import com.melvonex.whilelife.adapter.TranscriptSegmentAdapter
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityAudioTransDetailBinding
import com.melvonex.whilelife.databinding.DialogLanguageSelectorBinding
import com.melvonex.whilelife.dialog.CommonInputDialog
import com.melvonex.whilelife.model.response.LanguageItem
import com.melvonex.whilelife.recording.AudioTranscribeService
import com.melvonex.whilelife.recording.RecordingRepository
import com.melvonex.whilelife.recording.LanguageMapper
import com.melvonex.whilelife.recording.db.AudioRecordEntity
import com.melvonex.whilelife.recording.db.TranscriptSegmentEntity
import com.melvonex.whilelife.service.AzureConfigManager
import com.melvonex.whilelife.util.LanguageLocale
import com.melvonex.whilelife.util.showToast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.mpaas.mas.adapter.api.MPLogger
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import transcribe.model.TranslationConfig

/**
 * The fields are written from click listeners, lifecycleScope coroutines, MediaPlayer callbacks
 * and the progress runnable, all of which run on the main thread here, so no locking is used.
 */
class AudioTransDetailActivity : BaseAppCompatActivity() {

    /**
     * Each accessor takes the activity explicitly and reads or writes a private member, so helpers
     * declared outside the class can work on one instance without the fields being public.
     */
    companion object Launcher {

        /**
         * Private, so createIntent is the way to pass the id; a missing or negative value makes
         * onCreate finish at once.
         */
        private const val EXTRA_RECORD_ID = "extra_record_id"
        /**
         * Public so a caller may add a serialized AudioRecordEntity; onCreate uses it as the
         * record until the database copy arrives, which lets the more menu work before loading
         * ends.
         */
        const val EXTRA_RECORD_ENTITY = "extra_record_entity"

        /** 构建跳转到详情页的 Intent */
        fun createIntent(context: Context, recordId: Long): Intent =
            Intent(context, AudioTransDetailActivity::class.java)
                .putExtra(EXTRA_RECORD_ID, recordId)

        fun getRepositoryStatic(activity: AudioTransDetailActivity): RecordingRepository = activity.repository

        fun setRecord(activity: AudioTransDetailActivity, record: AudioRecordEntity?) {
            activity.record = record
        }

        fun getBinding(activity: AudioTransDetailActivity): ActivityAudioTransDetailBinding = activity.binding

        fun getRecordId(activity: AudioTransDetailActivity): Long = activity.recordId

        fun getRecord(activity: AudioTransDetailActivity): AudioRecordEntity? = activity.record

        fun getCurrentLanguage(activity: AudioTransDetailActivity): String? = activity.currentLanguage

        fun setCurrentLanguage(activity: AudioTransDetailActivity, language: String?) {
            activity.currentLanguage = language
        }

        /**
         * Rebinds the play button to another file but leaves any existing mediaPlayer in place, so
         * taps keep pausing and resuming the old player until it is released and set to null.
         */
        fun setupPlayerStatic(activity: AudioTransDetailActivity, file: File, durationHintMs: Long) =
            activity.setupPlayer(file, durationHintMs)

        fun getTranscriptAdapter(activity: AudioTransDetailActivity): TranscriptSegmentAdapter = activity.transcriptAdapter

        fun getLanguageDialog(activity: AudioTransDetailActivity): BottomSheetDialog? = activity.languageDialog

        fun getTranscribeServiceStatic(activity: AudioTransDetailActivity): AudioTranscribeService = activity.transcribeService

        fun callShowOriginalLanguage(activity: AudioTransDetailActivity, code: String) = activity.showOriginalLanguage(code)

        fun callShowTargetLanguage(activity: AudioTransDetailActivity, code: String) = activity.showTargetLanguage(code)

        /**
         * Suspends while applySourceLanguageOnIo handles the entity and the chosen item, so it
         * must be called from a coroutine; updateTargetLanguage below does the same with
         * applyTargetLanguage.
         */
        suspend fun updateOriginalLanguage(activity: AudioTransDetailActivity, entity: AudioRecordEntity, item: LanguageItem) =
            applySourceLanguageOnIo(activity, entity, item)

        suspend fun updateTargetLanguage(activity: AudioTransDetailActivity, entity: AudioRecordEntity, code: String) =
            applyTargetLanguage(activity, entity, code)
    }

    /**
     * Inflated first thing in onCreate, before the recordId check, so onDestroy can use it even
     * when the activity finishes at once.
     */
    internal lateinit var binding: ActivityAudioTransDetailBinding

    private val repository by lazy { RecordingRepository(this) }
    /**
     * Null until the first play tap, and again after an error or onDestroy; the play button uses
     * null to decide whether to build a new player.
     */
    internal var mediaPlayer: MediaPlayer? = null
    /**
     * Set only by the prepared listener; a tap while the player exists but is still preparing does
     * nothing, because the resume branch needs this flag.
     */
    private var playerPrepared = false
    /**
     * Holds the one coroutine collecting transcript segments into the adapter, so a new collection
     * can cancel the old one.
     */
    private var transcriptJob: Job? = null
    internal val transcriptAdapter = TranscriptSegmentAdapter()
    /**
     * Main-looper handler that drives PlaybackProgressUpdater; onDestroy removes its callbacks
     * before releasing the player.
     */
    internal val uiHandler = Handler(Looper.getMainLooper())

    /**
     * -1 marks a missing extra.
     */
    private var recordId: Long = -1L

    /**
     * Set from the record's targetLanguage when loading ends; read and written through the
     * companion accessors.
     */
    private var currentLanguage: String? = null
    private var record: AudioRecordEntity? = null

    private val transcribeService by lazy { AudioTranscribeService() }
    /**
     * Kept so the cancel button and onDestroy can dismiss the sheet shown last.
     */
    private var languageDialog: BottomSheetDialog? = null
    /**
     * Kept so the menu items and onDestroy can dismiss the popup.
     */
    private var morePopup: PopupWindow? = null

    // 弹出菜单对应的录音记录
    private var menuRecord: AudioRecordEntity? = null

    // ===================== 语言选择器配置 =====================

    private val supportedLanguages = listOf(
        // 英语 - 美国
        LanguageItem(name = "英语(美国)", nameEn = "English", code = "en-US"),
        // 英语 - 英国
        LanguageItem(name = "英语(英国)", nameEn="English", code = "en-GB"),
        // 中文
        LanguageItem(name =  "简体中文", nameEn = "Chinese", code = "zh-CN"),
        // 粤语 - 香港
        LanguageItem(name =  "粤语(香港)", nameEn = "Cantonese", code = "zh-HK"),
        // 日语
        LanguageItem(name =  "日语", nameEn = "Japanese", code = "ja-JP"),
        // 韩语
        LanguageItem(name =  "韩语", nameEn = "Korean", code = "ko-KR"),
        // 西班牙语 - 西班牙
        LanguageItem(name = "西班牙语", nameEn = "Spanish", code = "es-ES"),
        // 法语
        LanguageItem(name =  "法语", nameEn = "French", code = "fr-FR"),
        // 德语
        LanguageItem(name =  "德语", nameEn = "German", code = "de-DE"),
        // 祖鲁语
        LanguageItem(name =  "祖鲁语", nameEn = "Zulu", code = "zu-ZA"),
        // 南非荷兰语
        LanguageItem(name =  "南非荷兰语", nameEn = "Afrikaans", code = "af-ZA"),

    )

    /**
     * Built at construction with a reference to this activity; it reads mediaPlayer and binding
     * only when it runs.
     */
    private val playbackProgressUpdater = PlaybackProgressUpdater(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAudioTransDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarColor(android.R.color.white)
            .navigationBarDarkIcon(true)
            .init()
        // Starts fetching the Azure configuration with a new AzureConfigListener; the transcribe
        // button refuses to work until AzureConfigManager.isConfigured() returns true.
        AzureConfigManager.fetchAzureConfig(AzureConfigListener())
        initBailingualTexts()

        // 获取 recordId
        recordId = intent.getLongExtra(EXTRA_RECORD_ID, -1L)
        // as? yields null instead of throwing when the extra is absent or of another type.
        record = intent.getSerializableExtra(EXTRA_RECORD_ENTITY) as? AudioRecordEntity
        // A negative id, including the default -1 when no extra was passed, ends the activity
        // before any listener is set or the record is loaded.
        if (recordId < 0) {
            finish()
            return
        }

        // 返回按钮
        binding.detailBackIv.setOnClickListener { finish() }

        // 更多菜单
        binding.detailMoreBtn.setOnClickListener {
            // Uses whichever record is current, the intent copy or the loaded one; with neither,
            // the tap is ignored.
            record?.let { showMoreMenu(it, it.title) }
        }

        // 设置转写片段列表 Adapter
        binding.detailTranscriptRv.adapter = transcriptAdapter

        binding.detailTranscriptRv.layoutManager = LinearLayoutManager(this@AudioTransDetailActivity)
        // 目标语言选择按钮（获取详情中默认转写语言）
        binding.detailTargetLangBtn.setOnClickListener {
            // Until a record is known, the selector preselects en-US here and zh-CN for the
            // original-language button.
            val currentLang = record?.targetLanguage ?: "en-US"
            showLanguageSelector(false, currentLang)
        }

        // 原文语言选择按钮
        binding.detailOriginalLangBtn.setOnClickListener {
            val currentLang = record?.sourceLanguage ?: "zh-CN"
            showLanguageSelector(true, currentLang)
        }

        // 转写按钮
        binding.btnTranscript.setOnClickListener {
            // 检查 Azure 配置是否可用
            if (!AzureConfigManager.isConfigured()) {
                showToast(Bailingual.translate("function_is_not_available", "当前功能不可用"))
                return@setOnClickListener
            }

            // 录音信息为空时提示
            val currentRecord = record
            if (currentRecord == null) {
                Toast.makeText(this@AudioTransDetailActivity, Bailingual.translate("translation_recording_6", "录音信息不可用"), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Runs in lifecycleScope, so the transcription is cancelled with the activity; each
            // tap launches its own coroutine.
            lifecycleScope.launch {
                transcribeAndShowDetail(currentRecord)
            }
        }

        // 观察录音记录
        lifecycleScope.launch {
            // Loaded once, not observed; if no row exists for the id, the screen keeps its layout
            // defaults and the play button gets no listener.
            val entity = repository.getRecordById(recordId)
            if (entity != null) {
                record = entity
                currentLanguage = entity.targetLanguage
                binding.detailTitleTv.text = entity.title
                binding.detailDurationTv.text = formatTime(entity.durationMs)
                showTargetLanguage(entity.targetLanguage)
                showOriginalLanguage(entity.sourceLanguage)
                // The language given to the adapter here is what transcribeAndShowDetail later
                // compares with lastTranscribedLanguage to decide whether to transcribe again.
                if (entity.isTranscribed) {
                    transcriptAdapter.updateTargetLanguage(entity.lastTranscribedLanguage)
                } else {
                    transcriptAdapter.updateTargetLanguage("")
                }
                // Called last so the play button is bound only once the record's path and stored
                // duration are known.
                setupPlayer(File(entity.filePath), entity.durationMs)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending progress updates are removed before the player is released and set to null.
        uiHandler.removeCallbacks(playbackProgressUpdater)
        mediaPlayer?.release()
        mediaPlayer = null
        binding.detailVisualizerView.release()
        // Open windows are dismissed so they do not outlive the activity.
        languageDialog?.dismiss()
        languageDialog = null
        morePopup?.dismiss()
        morePopup = null
    }

    /**
     * Each label comes from Bailingual.translate, called with a key and a Chinese text.
     */
    private fun initBailingualTexts() {
        binding.detailDisclaimerTv.text = Bailingual.translate("ai_ui_text_5530", "内容由AI生成，仅供参考")
        binding.detailOriginalLabelTv.text = Bailingual.translate("original_text_1", "原文")
        binding.detailTargetLabelTv.text = Bailingual.translate("translation", "译文")
        binding.detailTranscriptTitleTv.text = Bailingual.translate("translation_control", "译文对照")
        binding.btnTranscript.text = Bailingual.translate("translation_transcribe_1", "转写翻译")
    }

    // ===================== 语言显示 =====================

    internal fun showTargetLanguage(langCode: String) {
        // Looks the code up in supportedLanguages. A Chinese UI shows only the Chinese name; other
        // UIs show the English name plus the code in brackets, and an unlisted code falls back to
        // a fixed English label. Example: "ja-JP" in an English UI gives "Japanese" and "(ja-JP)".
        val item = supportedLanguages.firstOrNull { it.code == langCode }
        if (LanguageLocale.isChinese()) {
            binding.detailTargetLangBtn.text = item?.name ?: "英语"
            binding.detailTargetNameDesc.visibility = View.GONE
        } else {
            binding.detailTargetLangBtn.text = item?.nameEn ?: "English"
            binding.detailTargetNameDesc.visibility = View.VISIBLE
            binding.detailTargetNameDesc.text = "(${item?.code})"
        }
    }

    /**
     * Mirror of showTargetLanguage for the original-language button, with a Chinese fallback label
     * instead of an English one.
     */
    internal fun showOriginalLanguage(langCode: String) {
        val item = supportedLanguages.firstOrNull { it.code == langCode }
        if (LanguageLocale.isChinese()) {
            binding.detailOriginalLangBtn.text = item?.name ?: "中文"
            binding.detailOriginalNameDesc.visibility = View.GONE
        } else {
            binding.detailOriginalLangBtn.text = item?.nameEn ?: "Simplified Chinese"
            binding.detailOriginalNameDesc.visibility = View.VISIBLE
            binding.detailOriginalNameDesc.text = "(${item?.code})"
        }
    }

    /**
     * Each call inflates a fresh bottom sheet with its own LanguageAdapter over the same eleven
     * supportedLanguages, and the sheet shown last replaces languageDialog.
     */
    private fun showLanguageSelector(isOriginalLanguage: Boolean, currentLangCode: String) {
        val dialogBinding = DialogLanguageSelectorBinding.inflate(layoutInflater)
        dialogBinding.dialogTitleTv.text = Bailingual.translate("select_language", "选择语言")
        dialogBinding.dialogCancelBtn.text = Bailingual.translate("cancel", "取消")
        val languageAdapter = LanguageAdapter(supportedLanguages)
        MPLogger.info(
            "GLASS_AudioTransDetailActivity_",
            "showLanguageSelectorDialog: supportedLanguages size = ${supportedLanguages.size}"
        )
        // -1 when the code is not listed, and then no row is preselected; "zh-HK", for example,
        // gives index 3.
        val currentIndex = supportedLanguages.indexOfFirst { it.code == currentLangCode }
        MPLogger.info(
            "GLASS_AudioTransDetailActivity_",
            "showLanguageSelectorDialog: currentLangCode = $currentLangCode, currentIndex = $currentIndex, isOriginalLanguage = $isOriginalLanguage"
        )
        if (currentIndex >= 0) {
            languageAdapter.setSelectedPosition(currentIndex)
        }
        // The handler gets the isOriginalLanguage flag, this activity and the adapter, so one
        // handler type serves both language buttons.
        languageAdapter.setOnItemClickListener(LanguageSelectedHandler(isOriginalLanguage, this, languageAdapter))
        dialogBinding.langListRv.adapter = languageAdapter
        dialogBinding.langListRv.layoutManager = LinearLayoutManager(this)
        // languageDialog is assigned after show(), so by the time this button can be tapped it
        // points to this sheet.
        dialogBinding.dialogCancelBtn.setOnClickListener { languageDialog?.dismiss() }
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(dialogBinding.root)
        dialog.setCanceledOnTouchOutside(true)
        // The container with the material design_bottom_sheet id exists once the sheet is shown,
        // and its background is made transparent here.
        dialog.setOnShowListener { dialogInterface ->
            // 底部弹窗容器背景透明
            (dialogInterface as BottomSheetDialog)
                .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)
        }
        dialog.show()
        languageDialog = dialog
    }

    // ===================== 更多菜单 =====================

    private fun showMoreMenu(entity: AudioRecordEntity, title: String) {
        // Saved so the menu items act on the record the popup was opened for.
        menuRecord = entity
        MPLogger.info("GLASS_AudioTransDetailActivity_", "showPopupMenu, entity: = $entity")
        val view = LayoutInflater.from(this).inflate(R.layout.popup_record_more_menu, null, false)
        // -2 is WRAP_CONTENT for width and height, and true makes the popup focusable.
        val popup = PopupWindow(view, -2, -2, true)
        popup.setBackgroundDrawable(ColorDrawable())
        popup.isOutsideTouchable = true
        popup.elevation = 8.0f
        morePopup = popup
        view.findViewById<TextView?>(R.id.popup_rename_tv)?.text = Bailingual.translate("rename", "重命名")
        view.findViewById<TextView?>(R.id.popup_delete_tv)?.text = Bailingual.translate("delete", "删除")
        // Each item dismisses the popup before acting on menuRecord.
        view.findViewById<LinearLayout>(R.id.popup_delete_ll).setOnClickListener {
            morePopup?.dismiss()
            menuRecord?.let { deleteRecord(it) }
        }
        view.findViewById<LinearLayout>(R.id.popup_rename_ll).setOnClickListener {
            morePopup?.dismiss()
            menuRecord?.let { renameRecord(it, title) }
        }
        morePopup?.showAsDropDown(binding.detailMoreBtn)
    }

    private fun deleteRecord(entity: AudioRecordEntity) {
        lifecycleScope.launch {
            // RecordDeleteCoroutine gets the entity and this activity and runs in lifecycleScope,
            // so it stops if the activity is destroyed.
            RecordDeleteCoroutine(entity, this@AudioTransDetailActivity).invoke()
        }
    }

    private fun renameRecord(entity: AudioRecordEntity, title: String) {
        // Input is capped at 15 characters and prefilled with the current title;
        // RenameRecordListener gets this activity and the entity to handle the confirmed text.
        CommonInputDialog.Builder(this)
            .setMaxInputLength(15)
            .setTitle(Bailingual.translate("rename", "重命名"))
            .setInputText(title)
            .setConfirmText(Bailingual.translate("confirm", "确定"))
            .setCancelText(Bailingual.translate("cancel", "取消"))
            .show(RenameRecordListener(this, entity))
    }

    // ===================== 播放器 =====================

    private fun setupPlayer(file: File, durationHintMs: Long) {
        // Binds the play button for the given file, while the MediaPlayer itself is built only on
        // the first tap; before that, it logs the file's path, existence and size.
        MPLogger.info(
            "GLASS_AudioTransDetailActivity_",
            "setupPlayer: file=${file.absolutePath}, exists=${file.exists()}, size=${file.length()}"
        )

        // 调试：检查 WAV 文件头
        try {
            // Reads the standard 44-byte WAV header and logs the text at offsets 0, 8 and 12,
            // where the RIFF, WAVE and fmt tags sit; a read failure is only logged and does not
            // stop the setup.
            val inputStream = java.io.FileInputStream(file)
            val header = ByteArray(44)
            val bytesRead = inputStream.read(header)
            inputStream.close()

            // Files shorter than 44 bytes are skipped without logging any tags.
            if (bytesRead >= 44) {
                val riffMagic = String(header.copyOfRange(0, 4))
                val waveMagic =
                    String(header.copyOfRange(8, 12))
                val fmtMagic =
                    String(header.copyOfRange(12, 16))

                MPLogger.info(
                    "GLASS_AudioTransDetailActivity_",
                    "setupPlayer: WAV header - RIFF=$riffMagic, WAVE=$waveMagic, fmt=$fmtMagic, headerSize=$bytesRead"
                )
            }
        } catch (e: Exception) {
            MPLogger.error("GLASS_AudioTransDetailActivity_", "setupPlayer: failed to read WAV header: ${e.message}")
        }

        // Each tap takes one of three paths. A playing player pauses. With no player, one is
        // created and prepared, and it starts when prepared. An existing prepared player resumes.
        binding.detailPlayBtn.setOnClickListener {
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
                binding.detailVisualizerView.setPlaying(false)
                binding.detailPlayBtn.setImageResource(R.drawable.ic_play)
            } else if (mediaPlayer == null) {
                try {
                    MPLogger.info(
                        "GLASS_AudioTransDetailActivity_",
                        "setupPlayer: creating MediaPlayer for ${file.absolutePath}"
                    )
                    mediaPlayer = MediaPlayer().apply {
                        // Also stored inside apply, so if setDataSource throws before apply
                        // returns, the catch below can still release it through mediaPlayer.
                        mediaPlayer = this
                        setDataSource(file.absolutePath)
                        setOnPreparedListener {
                            playerPrepared = true
                            MPLogger.info(
                                "GLASS_AudioTransDetailActivity_",
                                "setupPlayer: MediaPlayer prepared, duration=${this@apply.duration}, audioSessionId=${this@apply.audioSessionId}"
                            )
                            // Replaces the stored duration hint with the player's own duration in
                            // milliseconds.
                            binding.detailDurationTv.text = formatTime(this@apply.duration.toLong())
                            start()
                            // 开始播放后启动可视化
                            binding.detailVisualizerView.setPlaying(true)
                            MPLogger.info(
                                "GLASS_AudioTransDetailActivity_",
                                "setupPlayer: after start(), isPlaying=${this@apply.isPlaying}"
                            )
                            binding.detailPlayBtn.setImageResource(R.drawable.ic_pause)
                            scheduleProgressUpdate()
                        }
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener; resetting mediaPlayer and playerPrepared
                        // makes the next tap build a fresh player.
                        setOnErrorListener { _, what, extra ->
                            MPLogger.error(
                                "GLASS_AudioTransDetailActivity_",
                                "MediaPlayer onError: what=$what, extra=$extra"
                            )
                            Toast.makeText(this@AudioTransDetailActivity, Bailingual.translate("play_error", "播放错误：$what, $extra"), Toast.LENGTH_SHORT).show()
                            binding.detailVisualizerView.setPlaying(false)
                            binding.detailPlayBtn.setImageResource(R.drawable.ic_play)
                            uiHandler.removeCallbacks(playbackProgressUpdater)
                            release()
                            mediaPlayer = null
                            playerPrepared = false
                            true
                        }
                        // Returns true after only logging the event.
                        setOnInfoListener { _, what, extra ->
                            MPLogger.info(
                                "GLASS_AudioTransDetailActivity_",
                                "MediaPlayer onInfo: what=$what, extra=$extra"
                            )
                            true
                        }
                        // Leaves mediaPlayer and playerPrepared set, so the next tap takes the
                        // resume branch and start() plays again from the beginning.
                        setOnCompletionListener {
                            MPLogger.info("GLASS_AudioTransDetailActivity_", "MediaPlayer onCompletion")
                            binding.detailPlayBtn.setImageResource(R.drawable.ic_play)
                            binding.detailVisualizerView.setPlaying(false)
                            uiHandler.removeCallbacks(playbackProgressUpdater)
                        }
                        // prepareAsync returns at once; playback begins only in the prepared
                        // listener.
                        prepareAsync()
                    }
                } catch (e: Exception) {
                    MPLogger.error("GLASS_AudioTransDetailActivity_", "setupPlayer failed: ${e.message}", e)
                    mediaPlayer?.release()
                    mediaPlayer = null
                    // The format's %s is filled with the exception message.
                    Toast.makeText(this, Bailingual.translate("unable_play", "无法播放：%s").format(e.message), Toast.LENGTH_SHORT).show()
                }
            } else if (playerPrepared) {
                // Resumes from the paused position.
                mediaPlayer?.start()
                binding.detailVisualizerView.setPlaying(true)
                binding.detailPlayBtn.setImageResource(R.drawable.ic_pause)
                scheduleProgressUpdate()
            }
        }

        // A hint of 0 or less leaves the text unchanged; the prepared listener later writes the
        // real duration.
        if (durationHintMs > 0) {
            binding.detailDurationTv.text = formatTime(durationHintMs)
        }
    }

    /**
     * Int overload for millisecond values held as Int, such as MediaPlayer positions.
     */
    internal fun formatTimeStatic(ms: Int): String = formatTime(ms.toLong())

    /**
     * Removing any pending run first keeps a single update chain even when play is tapped
     * repeatedly.
     */
    private fun scheduleProgressUpdate() {
        uiHandler.removeCallbacks(playbackProgressUpdater)
        uiHandler.post(playbackProgressUpdater)
    }

    /** 播放期间周期性刷新播放进度显示 */
    private class PlaybackProgressUpdater(
        private val activity: AudioTransDetailActivity
    ) : Runnable {
        /**
         * Runs on uiHandler. Each run writes the current position to the duration text and reposts
         * itself 500 ms later only while playing, so a pause, completion or null player ends the
         * chain without extra cleanup. Example: a position of 61500 ms shows "01:01".
         */
        override fun run() {
            val player = activity.mediaPlayer ?: return
            if (player.isPlaying) {
                activity.binding.detailDurationTv.text = formatTime(player.currentPosition.toLong())
                activity.uiHandler.postDelayed(this, 500L)
            }
        }
    }

    // ===================== 转写 =====================

    private suspend fun transcribeAndShowDetail(entity: AudioRecordEntity) {
        // 从数据库获取最新的录音记录
        val fetched = withContext(Dispatchers.IO) {
            // Reads the newest copy of the record on Dispatchers.IO because the entity captured at
            // tap time may be stale; if the row is gone, the passed entity is used.
            repository.getRecordById(entity.id)
        }

        // 检查是否已有同语目标转写语言的详细转写内容，有则直接显示，不需要重新转写
        var latestEntity = fetched ?: entity
        val currentTranscriptLang = transcriptAdapter.currentTargetLanguage()
        // Skips the service call only when the record is marked transcribed and the adapter
        // already holds that last transcribed language. Example: a record transcribed to "en-US"
        // with the adapter set to "en-US" on load shows its stored segments again; if the adapter
        // holds any other language, transcription runs again.
        if (latestEntity.isTranscribed && currentTranscriptLang == latestEntity.lastTranscribedLanguage) {
            showToast(Bailingual.translate("translation_recording_8", "该录音已转写过"))
            // 获取现有的转写片段并显示
            val segments = repository.observeTranscript(latestEntity.id)
            // The collection runs in its own job, replacing any earlier one, so only one collector
            // updates the list.
            transcriptJob?.cancel()
            transcriptJob = lifecycleScope.launch {
                segments.collectLatest { segments ->
                    transcriptAdapter.submitList(segments)
                }
            }
            return
        }

        showToast(Bailingual.translate("translation_start_2", "开始转写…"))

        // Any failure, including the mapping, the service call or the save, ends the transcription
        // with an error toast.
        try {
            // The mapped code is both the one requested in TranslationConfig and the key looked up
            // in each segment's translations.
            val localeCode = LanguageMapper.toTranslationCode(latestEntity.targetLanguage)
            val config = TranslationConfig(latestEntity.sourceLanguage, listOf(localeCode))

            val segments = withContext(Dispatchers.IO) {
                // Runs on Dispatchers.IO and returns the final segments for the whole file.
                transcribeService.transcribeFileFinalSegments(latestEntity.filePath, config)
            }

            // translatedText prefers the requested code, then the first available translation,
            // then null; for example, when the requested key is absent and one other translation
            // exists, that one is stored.
            val entities = segments.map { seg ->
                TranscriptSegmentEntity(
                    recordId = latestEntity.id,
                    offsetMs = seg.offsetMs,
                    durationMs = seg.durationMs,
                    originalText = seg.text,
                    translatedText = seg.translations[localeCode] ?: seg.translations.values.firstOrNull(),
                    targetLanguage = latestEntity.targetLanguage,
                )
            }
            // Saved before observing, so the flow collected below emits the new rows.
            withContext(Dispatchers.IO) {
                repository.saveTranscript(latestEntity.id, entities)
            }

            showToast(Bailingual.translate("translation_complete", "转写完成"))

            // 更新 Adapter 的转写语言
            transcriptAdapter.updateTargetLanguage(latestEntity.targetLanguage)

            // 观察更新后的转写片段并显示
            val updatedSegments = repository.observeTranscript(latestEntity.id)
            // This collection runs in its own job, replacing any earlier one, so the list follows
            // later database changes until the flow completes or the activity scope ends.
            transcriptJob?.cancel()
            transcriptJob = lifecycleScope.launch {
                updatedSegments.collectLatest { segments ->
                    transcriptAdapter.submitList(segments)
                }
            }
        } catch (e: Exception) {
            // 转写失败时直接结束，不向外抛出
            if (e is CancellationException) throw e
            // Only failures other than cancellation reach here; cancellation was rethrown above,
            // so leaving the screen stops the coroutine instead of showing a failure toast.
            MPLogger.error("GLASS_AudioTransDetailActivity_", "transcribe failed: ${e.message}", e)
            showToast(Bailingual.translate("translation_failed", "转写失败"))
        }
    }

}

/**
 * Drops the part below one second, clamps negatives to zero and does not wrap minutes into hours.
 * Examples: 125000 ms gives 125 s and "02:05"; 3725000 ms gives "62:05"; -500 ms gives "00:00".
 */
private fun formatTime(ms: Long): String {
    val totalSec = (ms / 1000).toInt().coerceAtLeast(0)
    val min = totalSec / 60
    val sec = totalSec % 60
    // Locale.getDefault() decides which digits the device locale prints.
    return "%02d:%02d".format(Locale.getDefault(), min, sec)
}
