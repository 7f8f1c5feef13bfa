/*
 * Drives the screen for recording audio on connected glasses and importing its audio files into a
 * local history list. initData wires the click handlers, starts observing the repository's records
 * and registers two listeners, one on the glasses SDK and one on ImportStatusManager; onDestroy
 * unregisters both. Recording is a small state machine: startRecording sets isStarting, a
 * STATE_IPC_WIFI_RECORD_START callback confirms it, and stopRecording, a close callback or certain
 * exceptions reset it. Import state reaches updateImportUi from the SDK storage-info callbacks and
 * the import status listener, and importStatus stores the last status applied so that startImport
 * and updateImportProgress can consult it.
 */
package com.melvonex.whilelife.activity

import android.animation.ObjectAnimator
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.enums.IPCState
import com.ant.glasses.sdk.enums.IPCWifiState
import com.ant.glasses.sdk.enums.ImportMode
import com.ant.glasses.sdk.listener.DeviceListener
import com.ant.glasses.sdk.model.IPCException
import com.ant.glasses.sdk.model.IPCStoresInfo
import com.ant.glasses.sdk.model.IPCWifiInfo
import com.ant.glasses.sdk.model.RecordPacket
import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.adapter.AudioRecordAdapter
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityAudioTransBinding
import com.melvonex.whilelife.recording.db.AudioRecordEntity
import com.melvonex.whilelife.recording.ui.AudioTransDetailActivity
import com.melvonex.whilelife.service.AzureConfigManager
import com.melvonex.whilelife.util.DeviceManager
import com.melvonex.whilelife.util.ImportStatus
import com.melvonex.whilelife.util.ImportStatusListener
import com.melvonex.whilelife.util.ImportStatusManager
import com.melvonex.whilelife.util.ToastHelper
import com.melvonex.whilelife.util.WifiUtil
import com.melvonex.whilelife.view.RecordingSheet
import com.google.gson.Gson
import com.mpaas.mas.adapter.api.MPLogger
import com.valrevia.smable3.entity.BleIPCOTAState
import com.valrevia.smable3.entity.BleRecordControl
import event.DeviceConnectionEvent
import event.EventBusManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Layout, binding and lifecycle hooks come from BaseActivity; this class supplies the layout id
 * and fills initData, and all view access goes through mBinding.
 */
class AudioTransActivity : BaseActivity<ActivityAudioTransBinding>() {

    override fun getLayoutId(): Int {
        return AppResources.layout.activity_audio_trans
    }

    /**
     * Created lazily on the first start of the loading spin and set back to null when the spin
     * stops, so a later start builds a fresh animator.
     */
    private var rotationAnimator: ObjectAnimator? = null
    /**
     * Holds at most one sheet at a time: showRecordingDialog dismisses any existing one before
     * creating another, and dismissRecordingDialog clears the reference.
     */
    private var recordingDialog: RecordingSheet? = null
    /**
     * Last status applied by updateImportUi; startImport refuses to start while it is
     * IS_IMPORTING, and progress updates are only shown while it is IS_IMPORTING.
     */
    private var importStatus: ImportStatus = ImportStatus.IMPORT_NULL

    // 是否为首次查询到音频
    var isFirstCheckAudioCount: Boolean = true

    /**
     * Last known positive count of unimported audio files, used by the BATTERY_LOW_EXPORT branch
     * of updateImportUi when it is given no count of its own.
     */
    private var pendingFileCount: Int = 0

    /**
     * Built on first use with the activity as its argument; both the record observer and
     * refreshAudioList use this one instance.
     */
    private val repository by lazy { com.melvonex.whilelife.recording.RecordingRepository(this) }

    /**
     * Assigned in initData before the record collector starts, because collectAudioList submits
     * into it.
     */
    private lateinit var audioListAdapter: AudioRecordAdapter

    /**
     * True only after the glasses confirm that recording started; it is cleared by every stop or
     * reset path.
     */
    private var isRecording: Boolean = false
    /**
     * True between a local start request and the glasses' confirmation, so a tap during that
     * window counts as a stop.
     */
    private var isStarting: Boolean = false
    private var hasReceivedRecordStart: Boolean = false  // 是否收到过眼镜端录音开始确认

    /**
     * Wiring order matters: the adapter is assigned before the repository flow is collected, and
     * the listeners are added last, after all views are set up.
     */
    override fun initData() {
        AzureConfigManager.fetchAzureConfig(null)
        initBailingualTexts()
        mBinding.audioTransBackIv.setOnClickListener { finish() }

        // The adapter gets startOfflineTranscribe as its per-item callback, so a tap on a row
        // opens that record's detail screen.
        audioListAdapter = AudioRecordAdapter(::startOfflineTranscribe)
        mBinding.audioTransRecycler.layoutManager = LinearLayoutManager(this)
        mBinding.audioTransRecycler.adapter = audioListAdapter

        // The collection runs in lifecycleScope, so it is cancelled when the activity is
        // destroyed, and each emission of the full record list redraws the list.
        lifecycleScope.launch {
            repository.observeAllRecords().collect { records ->
                collectAudioList(records)
            }
        }

        mBinding.albumImportBtn.setOnClickListener {
            startImport()
        }

        // A single button toggles recording; with no connected device it only shows a long toast
        // and changes no recording state.
        mBinding.audioRecordContainer.setOnClickListener {
            if (!AntGlassesManager.getInstance().isDeviceConnected()) {
                Toast.makeText(this, Bailingual.localizedString("device_not_connected_1", "设备未连接"), Toast.LENGTH_LONG)
                    .show()
                return@setOnClickListener
            }
            // This event carries true as its second flag, while onDestroy posts the same event
            // with false.
            EventBusManager.post(DeviceConnectionEvent(true, true, "Ant Glasses"))
            MPLogger.info(
                "GLASS_AudioTrans_",
                "点击录音按钮: isRecording=$isRecording, isStarting=$isStarting, hasReceivedRecordStart=$hasReceivedRecordStart"
            )
            // Any non-idle state, whether still starting or already recording, sends the tap to
            // stopRecording, which also covers an unconfirmed start.
            if (!isRecording && !isStarting) {
                MPLogger.info("GLASS_AudioTrans_", "调用 startRecording")
                startRecording()
            } else {
                MPLogger.info("GLASS_AudioTrans_", "调用 stopRecording")
                stopRecording()
            }
        }

        // The SDK listener is added here and removed in onDestroy; its callbacks can arrive off
        // the main thread, which is why UI work inside it is wrapped in runOnUiThread.
        AntGlassesManager.getInstance().addListener(listener)

        ImportStatusManager.addListener(importStatusListener)
    }

    private suspend
    /**
     * Newest records come first because the list is sorted by createdAt in descending order; for
     * an empty list the empty view is shown and both the title and the RecyclerView are hidden,
     * otherwise the reverse.
     */
    fun collectAudioList(list: List<AudioRecordEntity>) {
        MPLogger.info("GLASS_AudioTrans_", "录音列表更新，数量：${list.size}")
        val sorted = list.sortedByDescending { it.createdAt }
        audioListAdapter.submitList(sorted)
        val showEmpty = sorted.isEmpty()
        mBinding.emptyView.visibility = if (showEmpty) View.VISIBLE else View.GONE
        mBinding.audioTransTitle.visibility = if (showEmpty) View.GONE else View.VISIBLE
        mBinding.audioTransRecycler.visibility = if (showEmpty) View.GONE else View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recording cleanup calls the SDK directly instead of stopRecording, so no toast or queued
        // UI update is produced while the activity is being torn down.
        EventBusManager.post(DeviceConnectionEvent(true, false, "Ant Glasses"))
        if (isRecording || isStarting) {
            MPLogger.info("GLASS_AudioTrans_", "退出页面，自动停止录音")
            AntGlassesManager.getInstance().stopRecording()
            isRecording = false
            isStarting = false
            hasReceivedRecordStart = false
        }
        // Runs whether or not recording was active, so a sheet left open for any reason is closed
        // together with the activity.
        dismissRecordingDialog()
        AntGlassesManager.getInstance().removeListener(listener)
        ImportStatusManager.removeListener(importStatusListener)
    }

    /**
     * Handles SDK callbacks: exceptions and Wi-Fi state drive the recording flags, storage-info
     * callbacks feed the import UI, and the remaining callbacks only log.
     */
    private val listener = object : DeviceListener {
        override fun onIPCExceptionChanged(exception: IPCException) {
            // An errorCode of 4 ends recording through stopRecording, which shows a failure toast
            // if the start was still unconfirmed; other codes fall through to the rawType check.
            if (exception.errorCode == 4) {
                runOnUiThread {
                    stopRecording()
                }
                return
            }
            // Only exceptions with rawType 10 are acted on: they reset recording state and show a
            // failure toast, and all other exceptions are ignored.
            if (exception.rawType != 10) {
                return
            } else {
                runOnUiThread {
                    MPLogger.warn(
                        "GLASS_AudioTrans_",
                        "录音异常：errorCode=${exception.errorCode}, msg=${exception.getErrorMsgByCode()}"
                    )
                    resetRecordingState()
                    Toast.makeText(
                        this@AudioTransActivity,
                        Bailingual.localizedString("toast_recording_failed", "录音失败，请重试"),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        }

        override fun onIPCOTAStateUpdate(bleIPCOTAState: BleIPCOTAState) {
            MPLogger.debug(
                "GLASS_AudioTrans_",
                "IPC OTA状态更新：state=${bleIPCOTAState.mState}, progress=${bleIPCOTAState.mProgress}"
            )
        }

        override fun onIPCStateChanged(ipcState: IPCState) {
            MPLogger.info("GLASS_AudioTrans_", "onIPCStateChanged: state=${ipcState.name}, value=${ipcState.value}")
        }

        // Skipped during an audio import so that a mid-import storage read does not overwrite the
        // shared status with AUDIO_NOT_IMPORTED.
        override fun onIPCStoresInfoUpdate(ipcStoresInfo: IPCStoresInfo) {
            MPLogger.debug("GLASS_AudioTrans_", "[audioCountCheck] onIPCStoresInfoUpdate: mImportStatus=$importStatus, info=$ipcStoresInfo")
            if (DeviceManager.isImportingAudio()) {
                MPLogger.info("GLASS_AudioTrans_", "[audioCountCheck] 正在导入音频中，跳过 onIPCStoresInfoUpdate 回调")
                return
            }
            // The local IS_IMPORTING status also blocks the overwrite, in case DeviceManager no
            // longer reports an import.
            if (importStatus != ImportStatus.IS_IMPORTING) {
                ImportStatusManager.setStatus(ImportStatus.AUDIO_NOT_IMPORTED, info = ipcStoresInfo)
            }
        }

        // Only two Wi-Fi states change recording state: the start confirmation and the close;
        // every other state is just logged.
        override fun onIPCWifiInfoChanged(info: IPCWifiInfo) {
            MPLogger.info(
                "GLASS_AudioTrans_",
                "onIPCWifiInfoChanged: state=${info.state.name}, value=${info.state.value}, isStarting=$isStarting, isRecording=$isRecording"
            )
            when (info.state) {
                IPCWifiState.STATE_IPC_WIFI_RECORD_START -> {
                    // 已确认过或未在启动/录音中时，忽略该确认
                    if (hasReceivedRecordStart || (!isStarting && !isRecording)) {
                        MPLogger.warn(
                            "GLASS_AudioTrans_",
                            "收到录音确认但已取消: hasReceivedRecordStart=$hasReceivedRecordStart, isStarting=$isStarting, isRecording=$isRecording"
                        )
                        return
                    }
                    MPLogger.info("GLASS_AudioTrans_", "眼镜 IPC WiFi 确认录音已开始 (mState=19)")
                    // The flags are updated on the callback thread right away, while the label and
                    // sheet updates are queued to the UI thread.
                    hasReceivedRecordStart = true
                    isStarting = false
                    isRecording = true
                    runOnUiThread {
                        mBinding.audioRecordText.setText(
                            Bailingual.localizedString(
                                "translation_recording_5",
                                "录音中"
                            )
                        )
                        recordingDialog?.startRecording()
                    }
                }

                IPCWifiState.STATE_IPC_WIFI_CLOSE -> {
                    MPLogger.info("GLASS_AudioTrans_", "眼镜端停止录音 (STATE_IPC_WIFI_CLOSE)")
                    // A close while idle is ignored, so a close from the glasses after a local
                    // stop does not touch the UI again.
                    if (!isRecording && !isStarting) return
                    runOnUiThread {
                        dismissRecordingDialog()
                        mBinding.audioRecordText.setText(
                            Bailingual.localizedString(
                                "translation_start",
                                "开始录音"
                            )
                        )
                    }
                    // These flags are cleared right away on the callback thread, before the queued
                    // UI work runs.
                    isRecording = false
                    hasReceivedRecordStart = false
                    isStarting = false
                }

                else -> {
                    MPLogger.debug("GLASS_AudioTrans_", "其他 IPC WiFi 状态: ${info.state.name}")
                }
            }
        }

        // Same import guards as onIPCStoresInfoUpdate, plus a one-time direct UI update for the
        // very first storage read on this screen.
        override fun onReadIPCStoresInfo(info: IPCStoresInfo) {
            MPLogger.debug("GLASS_AudioTrans_", "[audioCountCheck] onReadIPCStoresInfo: mImportStatus=$importStatus, info=$info")
            if (DeviceManager.isImportingAudio()) {
                MPLogger.info("GLASS_AudioTrans_", "[audioCountCheck] 正在导入音频中，跳过 onReadIPCStoresInfo 回调")
                return
            }
            if (importStatus != ImportStatus.IS_IMPORTING) {
                ImportStatusManager.setStatus(ImportStatus.AUDIO_NOT_IMPORTED, info = info)
            }
            // The first read goes straight to updateImportUi, because onFileStatusChanged skips
            // events while isFirstCheckAudioCount is still true and no audio import is running.
            if (isFirstCheckAudioCount) {
                isFirstCheckAudioCount = false
                // For example, an audioSize of 3 shows the tip for 3 unimported files; a value of
                // 0 instead hides the import block through the zero-count branch.
                val audioCountBySize = info.audioSize.toInt()
                Log.d("GLASS_AudioTrans_", "[audioCountCheck] onReadIPCStoresInfo: info ${Gson().toJson(info)}")
                updateImportUi(ImportStatus.AUDIO_NOT_IMPORTED, audioCountBySize)
            }
        }

        // Packet contents are not used on this screen; only their size is logged.
        override fun onReceiveRecordPacket(recordPacket: RecordPacket) {
            MPLogger.debug("GLASS_AudioTrans_", "收到录音数据包：${recordPacket.data.size} bytes")
        }

        override fun onRecordControlChanged(recordControl: BleRecordControl) {
            val state: Int = recordControl.mState
            val type: Int = recordControl.mType
            MPLogger.info(
                "GLASS_AudioTrans_",
                "onRecordControlChanged 回调触发：control = $recordControl, mState=$state, mType=$type"
            )
        }

        override fun onSessionStateChanged(isConnected: Boolean) {
            super.onSessionStateChanged(isConnected)
            MPLogger.debug("GLASS_AudioTrans_", "会话状态变化：isConnected = $isConnected")
            // Each new connection requests storage info, the same query that onResume sends when
            // no import is running.
            if (isConnected) {
                AntGlassesManager.getInstance().getStorageInfo()
            }
        }

        override fun onWearWayUpdate(wearWay: Int) {
            MPLogger.debug("GLASS_AudioTrans_", "设备佩戴状态更新：$wearWay")
        }
    }

    /**
     * 重置录音相关状态变量
     */
    private fun resetRecordingState() {
        // Used for rawType 10 exceptions; unlike stopRecording, it does not tell the glasses to
        // stop and shows no toast itself, so the caller shows the failure toast.
        isRecording = false
        hasReceivedRecordStart = false
        isStarting = false
        dismissRecordingDialog()
        mBinding.audioRecordText.setText(
            Bailingual.localizedString(
                "translation_start",
                "开始录音"
            )
        )
    }


    /**
     * Receives import events from ImportStatusManager and passes audio events on to the progress
     * and status UI; events for other import types are dropped.
     */
    private val importStatusListener = object : ImportStatusListener {
        override fun onDeviceConnectedStatusChanged(isConnected: Boolean, power: Int) {
            MPLogger.info(
                "GLASS_AudioTrans_",
                "onDeviceConnectedStatusChanged isConnected = $isConnected, power = $power"
            )
        }

        // Progress for any type other than AUDIO is ignored, and the view update is moved onto the
        // UI thread.
        override fun onFileProgressChanged(
            fileIndex: Int,
            totalFiles: Int,
            fileName: String,
            progress: Int,
            importType: ImportStatusManager.ImportType
        ) {
            if (importType != ImportStatusManager.ImportType.AUDIO) {
                MPLogger.debug("GLASS_AudioTrans_", "忽略非音频导入进度: importType=$importType")
                return
            }
            MPLogger.info(
                "GLASS_AudioTrans_",
                "onFileProgressChanged: fileIndex=$fileIndex/$totalFiles, fileName=$fileName, progress=$progress%, importType=$importType"
            )
            runOnUiThread {
                updateImportProgress(
                    currentFileIndex = fileIndex,
                    totalFiles = totalFiles,
                    fileName = fileName,
                    progress = progress
                )
            }
        }

        // Unlike progress, status events of type NONE are also accepted, along with AUDIO.
        override fun onFileStatusChanged(
            mStatus: ImportStatus,
            importType: ImportStatusManager.ImportType,
            ipcStoresInfo: IPCStoresInfo?,
            filePath: List<String>
        ) {
            if (importType != ImportStatusManager.ImportType.AUDIO &&
                importType != ImportStatusManager.ImportType.NONE
            ) {
                MPLogger.debug("GLASS_AudioTrans_", "忽略非音频导入事件: importType=$importType")
                return
            }
            MPLogger.info(
                "GLASS_AudioTrans_",
                "onFileStatusChanged status = $mStatus, importType=$importType, ipcStoresInfo = $ipcStoresInfo, filePath:$filePath, isFirstCheckAudiCount=$isFirstCheckAudioCount"
            )
            // 关键过滤：isFirstCheckAudiCount 为 true 且非音频导入状态时，跳过处理
            if (isFirstCheckAudioCount && !DeviceManager.isImportingAudio()) {
                MPLogger.info(
                    "GLASS_AudioTrans_",
                    "isFirstCheckAudiCount=true 且非音频导入状态，跳过处理"
                )
                return
            }
            // The incoming status is passed on unchanged as importFinish, and fileNum stays 0
            // unless storage info came with the event.
            val isImportFinish = mStatus
            var fileNum = 0
            // Once an import has reported IS_IMPORTING, later status events are no longer dropped
            // by the first-check filter above.
            if (mStatus == ImportStatus.IS_IMPORTING) {
                // 导入过程中置空
                isFirstCheckAudioCount = false
            }
            if (ipcStoresInfo != null) {
                fileNum = ipcStoresInfo.audioSize.toInt()
            }
            // The count is only kept when it is positive, so a later BATTERY_LOW_EXPORT event
            // without a count can still show the last known number, for example 4.
            if ((mStatus == ImportStatus.NOT_IMPORTED || mStatus == ImportStatus.AUDIO_NOT_IMPORTED) && fileNum > 0) {
                pendingFileCount = fileNum
            }
            MPLogger.debug(
                "GLASS_AudioTrans_",
                "[audioCountCheck] onFileStatusChanged: status=$mStatus, audioSize=${ipcStoresInfo?.audioSize}, photoSize=${ipcStoresInfo?.photoSize}, videoSize=${ipcStoresInfo?.videoSize}, audioCount=$fileNum"
            )
            updateImportUi(
                importFinish = isImportFinish,
                fileNum = fileNum
            )
        }
    }

    /**
     * The sheet's own stopRecording runs before it is dismissed; dismissAllowingStateLoss does not
     * throw if the activity's state has already been saved.
     */
    private fun dismissRecordingDialog() {
        recordingDialog?.stopRecording()
        recordingDialog?.dismissAllowingStateLoss()
        recordingDialog = null
    }

    /**
     * Guards run in order: an import already running, no connected device, then the WifiUtil check
     * returning 1; each shows a message and returns before DeviceManager.importFiles is called.
     */
    private fun startImport() {
        if (importStatus == ImportStatus.IS_IMPORTING) {
            ToastHelper.showShortMessage(Bailingual.localizedString("import_14", "正在导入请稍后"))
            return
        }

        if (!DeviceManager.isDeviceConnected()) {
            ToastHelper.showShortMessage(
                Bailingual.localizedString(
                    "device_glasses_41",
                    "请先连接眼镜"
                )
            )
            return
        }
        if (WifiUtil.checkWifiStatus(this) == 1) {
            Toast.makeText(
                this,
                Bailingual.localizedString("common_open_1", "请先打开 WiFi"),
                Toast.LENGTH_SHORT
            )
                .show()
            return
        }
        // Only audio is requested; progress and the result come back through importStatusListener.
        DeviceManager.importFiles(ImportMode.AUDIO_ONLY)
    }

    /**
     * Syncs the audio index on the IO dispatcher; the list itself updates through the repository
     * flow observed in initData, so this method only logs the new-record count and, if asked,
     * scrolls to the top.
     */
    private fun refreshAudioList(scrollToTop: Boolean = false) {
        lifecycleScope.launch {
            try {
                MPLogger.info("GLASS_AudioTrans_", "开始刷新音频文件列表...")
                val newRecordCount = withContext(Dispatchers.IO) {
                    repository.syncIpcAudioIndexWithResult().count
                }
                MPLogger.info("GLASS_AudioTrans_", "音频文件刷新完成，新增 $newRecordCount 个录音文件")

                // Only the import-completed path asks to scroll, so the newest imported record is
                // in view.
                if (scrollToTop) {
                    withContext(Dispatchers.Main) {
                        mBinding.audioTransRecycler.scrollToPosition(0)
                    }
                }
            } catch (e: Exception) {
                // A failed sync is logged and otherwise ignored; the list keeps whatever the flow
                // last emitted.
                MPLogger.error("GLASS_AudioTrans_", "刷新音频文件失败：${e.message}", e)
            }
        }
    }

    /**
     * While starting, the idle image is swapped for the loading drawable, which spins through 360
     * degrees each second, linear and endless; stopping cancels the spin, resets rotation to 0 and
     * shows the idle image.
     */
    private fun updateLoadingAnimation(start: Boolean) {
        if (start) {
            mBinding.albumLoaderIv.setImageResource(AppResources.drawable.ic_import_loading)
            // The animator is reused while it exists, so repeated start calls restart the same one
            // instead of creating a second.
            if (rotationAnimator == null) {
                rotationAnimator = ObjectAnimator.ofFloat(mBinding.albumLoaderIv, "rotation", 0f, 360f).apply {
                    duration = 1000
                    repeatCount = android.animation.ValueAnimator.INFINITE
                    repeatMode = android.animation.ValueAnimator.RESTART
                    interpolator = LinearInterpolator()
                }
            }
            rotationAnimator?.start()
        } else {
            rotationAnimator?.cancel()
            rotationAnimator = null
            mBinding.albumLoaderIv.rotation = 0f
            mBinding.albumLoaderIv.setImageResource(AppResources.drawable.ic_import_idle)
        }
    }

    /**
     * Runs when an adapter row is tapped; it launches in lifecycleScope and opens the detail
     * screen for that record.
     */
    private fun startOfflineTranscribe(record: AudioRecordEntity) {
        lifecycleScope.launch {
            openAudioDetail(record)
        }
    }

    /**
     * Only local state changes here; isRecording stays false until the glasses send
     * STATE_IPC_WIFI_RECORD_START.
     */
    private fun startRecording() {
        hasReceivedRecordStart = false  // 重置确认标记
        isStarting = true
        mBinding.audioRecordText.setText(
            Bailingual.localizedString(
                "translation_starting",
                "正在启动..."
            )
        )
        // The sheet is shown before the SDK call, so its close button can already cancel a start
        // that is still unconfirmed.
        showRecordingDialog()
        AntGlassesManager.getInstance().startRecording()
    }

    /**
     * 初始化双语文本
     */
    private fun initBailingualTexts() {
        // 标题文字
        mBinding.audioTransTitleTv.setText(
            Bailingual.localizedString(
                "translation_audio_transcription",
                "录音转写"
            )
        )
        // 导入按钮文字
        mBinding.albumImportBtn.setText(Bailingual.localizedString("import", "导入"))
        // 提示文字
        mBinding.albumPicHintTv.setText(
            Bailingual.localizedString(
                "import_9",
                "推荐在WiFi网络情况下进行导入"
            )
        )
        // 列表标题
        mBinding.audioTransTitle.setText(Bailingual.localizedString("history_1", "历史记录"))
        // 空视图文字
        mBinding.emptyView.setText(Bailingual.localizedString("no_history", "无历史记录"))

        // This label is also restored by every stop and reset path, so all of them share the same
        // string key.
        mBinding.audioRecordText.setText(
            Bailingual.localizedString(
                "translation_start",
                "开始录音"
            )
        )
    }

    /**
     * Can be called from a tap, from the sheet's close listener or from an SDK exception; UI work
     * is always queued to the UI thread, and the flags are cleared and the glasses told to stop in
     * every case.
     */
    private fun stopRecording() {
        MPLogger.info(
            "GLASS_AudioTrans_",
            "stopRecording: isRecording=$isRecording, isStarting=$isStarting, hasReceivedRecordStart=$hasReceivedRecordStart"
        )
        // 录音失败兜底：未收到 STATE_IPC_WIFI_RECORD_START 确认
        if (!hasReceivedRecordStart && isStarting) {
            MPLogger.warn("GLASS_AudioTrans_", "录音失败：未收到 STATE_IPC_WIFI_RECORD_START 确认")
            runOnUiThread {
                dismissRecordingDialog()
                mBinding.audioRecordText.setText(
                    Bailingual.localizedString(
                        "translation_start",
                        "开始录音"
                    )
                )
                Toast.makeText(
                    this,
                    Bailingual.localizedString("toast_recording_failed", "录音失败，请重试"),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            runOnUiThread {
                dismissRecordingDialog()
                mBinding.audioRecordText.setText(
                    Bailingual.localizedString(
                        "translation_start",
                        "开始录音"
                    )
                )
            }
        }

        // These resets run after the UI work is only queued, not done, so the branch above already
        // chose its message using the old flag values.
        isRecording = false
        hasReceivedRecordStart = false
        isStarting = false
        AntGlassesManager.getInstance().stopRecording()
    }

    private fun showRecordingDialog() {
        // Closing any previous sheet first keeps recordingDialog the only reference to a shown
        // sheet.
        dismissRecordingDialog()
        recordingDialog = RecordingSheet.newInstance()
        // Closing the sheet is handled like a tap while recording: it goes through stopRecording.
        recordingDialog?.setCloseListener { stopRecording() }
        recordingDialog?.show(supportFragmentManager, "recording_dialog")
    }

    /**
     * The record's id goes into the intent created by createIntent, and the whole entity goes in
     * as an extra, which the putExtra overload used here requires to be Parcelable or
     * Serializable.
     */
    private fun openAudioDetail(record: AudioRecordEntity) {
        val intent = AudioTransDetailActivity.createIntent(this, record.id)
        intent.putExtra("extra_record_entity", record)
        startActivity(intent)
    }

    private fun updateImportProgress(
        currentFileIndex: Int,
        totalFiles: Int,
        fileName: String,
        progress: Int
    ) {
        MPLogger.info(
            "GLASS_AudioTrans_",
            "upDateImportProgress: fileIndex=$currentFileIndex/$totalFiles, fileName=$fileName, progress=$progress%"
        )
        // Progress is only shown once updateImportUi has stored IS_IMPORTING; before that,
        // progress events change nothing on screen.
        if (importStatus == ImportStatus.IS_IMPORTING) {
            mBinding.audioImportProgress.visibility = View.VISIBLE
            mBinding.albumPicHintTv.visibility = View.GONE
            // For example, file 2 of 5 shows "2/5", and the bar takes the raw progress value for
            // that file.
            mBinding.audioImportProgressText.text = "${currentFileIndex}/${totalFiles}"
            mBinding.audioProgressBar.progress = progress
            mBinding.albumImportBtn.alpha = 0.5f
        }
    }

    /**
     * Stores the status first, then picks exactly one branch by status, and for the not-imported
     * statuses by count; a status not matched by any branch changes only importStatus.
     */
    private fun updateImportUi(importFinish: ImportStatus, fileNum: Int) {
        MPLogger.info("GLASS_AudioTrans_", "[audioCountCheck] upDateImportUI importFinish = ${importFinish.name} fileNum = $fileNum")

        val normalizedFileNum = fileNum

        importStatus = importFinish
        if (importFinish == ImportStatus.IMPORT_COMPLETED) {
            mBinding.audioImportProgress.visibility = View.GONE
            mBinding.albumPicHintTv.visibility = View.VISIBLE
            mBinding.llImportAudioLayout.visibility = View.GONE
            if (mBinding.albumLoaderIv != null) {
                mBinding.albumLoaderIv.setImageResource(AppResources.drawable.ic_import_ready)
            }
            updateLoadingAnimation(false)

            // 导入完成后刷新列表并跳转到列表顶部显示最新文件
            refreshAudioList(scrollToTop = true)
        } else if ((importFinish == ImportStatus.NOT_IMPORTED || importFinish == ImportStatus.AUDIO_NOT_IMPORTED) && normalizedFileNum == 0) {
            mBinding.llImportAudioLayout.visibility = View.GONE
        } else if ((importFinish == ImportStatus.NOT_IMPORTED || importFinish == ImportStatus.AUDIO_NOT_IMPORTED) && normalizedFileNum > 0) {
            mBinding.audioImportProgress.visibility = View.GONE
            mBinding.albumPicHintTv.visibility = View.VISIBLE
            val tipFileNum = normalizedFileNum
            mBinding.audioTvImportFileTip.text = String.format(
                Bailingual.localizedString(
                    "glasses_file_not_import",
                    "眼镜中有%d个未导入的文件"
                ),
                tipFileNum
            )
            mBinding.albumPicHintTv.text = Bailingual.localizedString(
                "import_1",
                "推荐在 Wi-Fi 网络情况下进行导入"
            )
            mBinding.albumImportBtn.text = Bailingual.localizedString("import", "导入")
            mBinding.albumImportBtn.alpha = 1.0f

            // 更新Loading动画状态
            updateLoadingAnimation(false)
            if (mBinding.albumLoaderIv != null) {
                mBinding.albumLoaderIv.setImageResource(AppResources.drawable.ic_import_ready)
            }

            mBinding.llImportAudioLayout.visibility = View.VISIBLE
        } else if (importFinish == ImportStatus.IS_IMPORTING) {
            mBinding.audioTvImportFileTip.text =
                Bailingual.localizedString("importing", "正在导入")
            mBinding.albumPicHintTv.text = Bailingual.localizedString(
                "import_1",
                "推荐在 Wi-Fi 网络情况下进行导入"
            )
            mBinding.albumImportBtn.text =
                Bailingual.localizedString("import_5", "导入中")
            mBinding.albumImportBtn.alpha = 0.5f

            // 更新Loading动画状态
            updateLoadingAnimation(true)
            mBinding.llImportAudioLayout.visibility = View.VISIBLE
        } else if (importFinish == ImportStatus.IMPORT_EXCEPTION) {
            mBinding.audioImportProgress.visibility = View.GONE
            mBinding.albumPicHintTv.visibility = View.VISIBLE
            mBinding.audioTvImportFileTip.text = Bailingual.localizedString(
                "device_import_1",
                "导入异常，请检查设备"
            )
            mBinding.albumPicHintTv.text = Bailingual.localizedString(
                "import_1",
                "推荐在 Wi-Fi 网络情况下进行导入"
            )
            mBinding.albumImportBtn.text = Bailingual.localizedString("import", "导入")
            mBinding.albumImportBtn.alpha = 1.0f

            // 更新Loading动画状态
            updateLoadingAnimation(false)
            if (mBinding.albumLoaderIv != null) {
                mBinding.albumLoaderIv.setImageResource(AppResources.drawable.ic_import_ready)
            }
            mBinding.llImportAudioLayout.visibility = View.VISIBLE
        } else if (importFinish == ImportStatus.IMPORT_NULL) {
            mBinding.audioImportProgress.visibility = View.GONE
            mBinding.albumPicHintTv.visibility = View.VISIBLE
            mBinding.llImportAudioLayout.visibility = View.GONE

            // 更新Loading动画状态
            updateLoadingAnimation(false)
            if (mBinding.albumLoaderIv != null) {
                mBinding.albumLoaderIv.setImageResource(AppResources.drawable.ic_import_ready)
            }
        } else if (importFinish == ImportStatus.BATTERY_LOW_EXPORT) {
            // A count of zero or less falls back to pendingFileCount; for example, fileNum 0 with
            // pendingFileCount 5 shows 5, and if both are 0 the block is hidden.
            val defaultFileNum = if (normalizedFileNum <= 0) pendingFileCount else normalizedFileNum
            pendingFileCount = defaultFileNum
            if (defaultFileNum == 0) {
                mBinding.llImportAudioLayout.visibility = View.GONE
            } else {
                mBinding.audioImportProgress.visibility = View.GONE
                mBinding.albumPicHintTv.visibility = View.VISIBLE
                mBinding.audioTvImportFileTip.text = String.format(
                    Bailingual.localizedString(
                        "glasses_file_not_import",
                        "眼镜中有%d个未导入的文件"
                    ),
                    pendingFileCount
                )
                mBinding.albumPicHintTv.text = Bailingual.localizedString(
                    "import_1",
                    "推荐在 Wi-Fi 网络情况下进行导入"
                )
                mBinding.albumImportBtn.text = Bailingual.localizedString("import", "导入")
                mBinding.albumImportBtn.alpha = 1.0f

                // 更新Loading动画状态
                updateLoadingAnimation(false)
                if (mBinding.albumLoaderIv != null) {
                    mBinding.albumLoaderIv.setImageResource(AppResources.drawable.ic_import_ready)
                }
                mBinding.llImportAudioLayout.visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Storage info is not requested during an audio import, matching the skip in both
        // storage-info callbacks.
        val isImportingAudio = DeviceManager.isImportingAudio()
        MPLogger.info("GLASS_AudioTrans_", "onResume: isImportingAudio=$isImportingAudio")
        if (!isImportingAudio) {
            AntGlassesManager.getInstance().getStorageInfo()
        } else {
            MPLogger.info("GLASS_AudioTrans_", "onResume: 音频导入进行中，跳过查询设备存储信息")
        }
        // The index sync runs on every resume, whether or not an import is in progress.
        refreshAudioList()
    }

    companion object
}
