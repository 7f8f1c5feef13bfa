/*
 * Shows a voice conversation with an AI as a scrolling list. It receives new messages, edits,
 * history and connection events through VoiceChatService.FragmentCallback and mirrors each change
 * into the in-memory messages list, the adapter and ChatStorage. Connection state lives in
 * connectStatus and listening, and updateConnectionUi and onListeningChanged turn it into the
 * bottom hint, retry link or listening animation. Long-pressing an item opens a copy, delete and
 * multi-select menu; in multi-select the settings icon becomes a delete button that acts on
 * selectedPositions. An empty list shows a placeholder that cycles suggestion phrases every three
 * seconds, and onDestroy releases every registration, both audio tracks and the rotation.
 */
package com.melvonex.whilelife.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.model.IPCStoresInfo
import com.melvonex.whilelife.R
import com.melvonex.whilelife.activity.AIChatSettingsActivity
import com.melvonex.whilelife.adapter.AiChatAdapter
import com.melvonex.whilelife.aichat.ChatMessage
import com.melvonex.whilelife.aichat.MessageType
import com.melvonex.whilelife.aichat.VoiceChatManager
import com.melvonex.whilelife.aichat.VoiceChatService
import com.melvonex.whilelife.aichat.WsConnectStatus
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.FragmentAichatBinding
import com.melvonex.whilelife.model.AiChatModel
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.ImportStatus
import com.melvonex.whilelife.util.ImportStatusListener
import com.melvonex.whilelife.util.ImportStatusManager
import com.melvonex.whilelife.util.ToastHelper
import com.google.gson.Gson
import com.mpaas.mas.adapter.api.MPLogger
import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag
import com.valrevia.smable3.component.BleConnector

import event.EventBusManager
import event.FragmentCallbackEvent

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Passes itself to AiChatAdapter in initView and to VoiceChatManager in registerCallbacks, so both
 * can call back into its public members.
 */
class AiChatFragment : BaseFragment(), VoiceChatService.FragmentCallback {
    /**
     * True exactly while the multi-select delete icon is shown. It is set in enterMultiSelect,
     * cleared in exitMultiSelect, and decides whether an icChatDel tap deletes or opens settings.
     */
    private var deleteMode = false

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException,
     * and the ?. calls used on it elsewhere do not prevent that.
     */
    lateinit var mBinding: FragmentAichatBinding
    private var adapter: AiChatAdapter? = null
    /**
     * Built in initView as a 16 kHz mono 16-bit PCM stream, then stopped, released and nulled in
     * onDestroy; secondaryAudioTrack follows the same lifecycle.
     */
    private var audioTrack: AudioTrack? = null
    private var secondaryAudioTrack: AudioTrack? = null
    /**
     * Last value reported by onListeningChanged. updateConnectionUi reads it so that a connected
     * status does not overwrite the listening animation area.
     */
    private var listening = false
    /**
     * Checked by the back-arrow listener that enterMultiSelect installs, so a tap outside
     * multi-select does nothing.
     */
    private var multiSelectMode = false
    private val logTag = "GLASS_AiChatFragment2_"

    /**
     * Snapshot of the stored language code, taken in initData. onResume compares it with
     * ChatStorage and replaces it, along with voiceCode, when either one differs.
     */
    private var languageCode: String = ""
    private var voiceCode: String = ""
    private val gson = Gson()

    /**
     * Mutated in place and locked on its own instance. reloadHistory replaces the reference, so a
     * lock taken before a reload and one taken after it are on different objects.
     */
    private var messages: ArrayList<AiChatModel>? = arrayListOf()
    /**
     * Starts at IS_UNCONNECT and is reset to that value on every registerCallbacks.
     * onListeningChanged touches the UI only while this is IS_CONNECTED.
     */
    private var connectStatus: WsConnectStatus = WsConnectStatus.IS_UNCONNECT
    /**
     * List indices chosen in multi-select. The same set instance is handed to
     * adapter.setSelectionMode, and it is cleared on both entering and leaving the mode.
     */
    private val selectedPositions = HashSet<Int>()
    /**
     * Value stored under AppConfig.userPhoneKey. onResume compares it with storage to decide
     * whether to reload history for a different user.
     */
    private var userId: String=""
    // 引导词轮播
    private val suggestions = listOf(
        Bailingual.localizedString("today", "今天天气怎么样"),
        Bailingual.localizedString("what_is_front", "我面前是什么"),
        Bailingual.localizedString("play_jay_chou_song", "播放一首周杰伦的歌"),
        Bailingual.localizedString("tell_story", "给我讲个故事吧")
    )
    /**
     * Index of the phrase currently shown. It advances modulo suggestions.size, so with four
     * phrases it runs 0, 1, 2, 3, 0.
     */
    private var suggestionIndex = 0
    /**
     * Non-null only while a rotation is scheduled. stopSuggestionRotation nulls both this and
     * suggestionRunnable.
     */
    private var suggestionHandler: Handler? = null
    private var suggestionRunnable: Runnable? = null

    private val jsonMediaType: MediaType = "application/json; charset=utf-8".toMediaType()

    private var pendingInput = ""


    /**
     * Registered in initData and removed in onDestroy. Only device-connection changes have a
     * visible effect here, switching the glasses icon.
     */
    private val importStatusListener = object : ImportStatusListener {
        override fun onFileStatusChanged(
            status: ImportStatus,
            importType: ImportStatusManager.ImportType,
            info: IPCStoresInfo?,
            filePath: List<String>
        ) {

        }

        override fun onFileProgressChanged(
            index: Int,
            total: Int,
            fileName: String,
            progress: Int,
            type: ImportStatusManager.ImportType
        ) {
            super.onFileProgressChanged(index, total, fileName, progress, type)
        }

        override fun onDeviceConnectedStatusChanged(
            isConnected: Boolean,
            deviceName: Int
        ) {

            // Writes to mBinding directly, so it depends on the view binding already existing when
            // ImportStatusManager reports.
            updateConnectedIcon(isConnected)

        }
    }
    /**
     * A null messages list does not count as empty, so it shows the list. Every call made while
     * the list is empty restarts the rotation, and because startSuggestionRotation stops any
     * existing one first, repeated calls reset the three-second timer instead of stacking
     * runnables.
     */
    private fun updateEmptyState() {
        if (messages?.isEmpty() == true) {
            // 无对话记录，显示空状态
            mBinding.rcView.visibility = View.GONE
            mBinding.layoutEmpty.visibility = View.VISIBLE
            startSuggestionRotation()  // 开始轮播
        } else {
            // 有对话记录，显示列表
            mBinding.rcView.visibility = View.VISIBLE
            mBinding.layoutEmpty.visibility = View.GONE
            stopSuggestionRotation()  // 停止轮播
        }
    }

    /**
     * USER maps to "1" and AI to "2". The when is exhaustive over MessageType, so any new type
     * needs a branch. The id is copied into messageId, which is the key onMessageUpdated matches
     * on.
     */
    private fun toAiChatModel(message: ChatMessage): AiChatModel {
        val role = when (message.type) {
            MessageType.USER -> "1"
            MessageType.AI -> "2"
        }
        return AiChatModel(
            content = message.content,
            type = role,
            userId = userId.toString(),
            filePath = message.filePath,
            time = message.timestamp,
            questionType = message.questionType,
            messageId = message.id
        )
    }

    /**
     * When the fragment is detached, context is null, the cast yields null and setPrimaryClip is
     * skipped without any error. The clip label is "chat_content".
     */
    private fun copyToClipboard(text: String) {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip = ClipData.newPlainText("chat_content", text)
        clipboard?.setPrimaryClip(clip)
    }
    
    /**
     * The position was captured when the popup opened, so the bounds check drops a stale index.
     * Notifying from position to the end rebinds the shifted items: removing index 1 from five
     * items notifies the range (1, 3). updateEmptyState runs even when nothing was removed.
     */
    private fun deleteMessage(position: Int) {
        synchronized(messages!!) {
            val list = messages
            if (list != null && position >= 0 && position < list.size) {
                list.removeAt(position)
                adapter?.notifyItemRemoved(position)
                adapter?.notifyItemRangeChanged(position, list.size - position)
                ChatStorage.saveChatList(list)
            }
            updateEmptyState()
        }
    }
    
    /**
     * With an empty selection it only shows a toast and stays in multi-select. Removals are
     * followed by a single notifyDataSetChanged, because the removed indices need not be
     * contiguous.
     */
    private fun deleteSelectedMessages() {
        if (selectedPositions.isEmpty()) {
            Toast.makeText(context, Bailingual.localizedString("select_item_delete", "请选择要删除的项"), Toast.LENGTH_SHORT).show()
            return
        }
        
        // 从后往前删除，避免删除后下标错位
        val positions = selectedPositions.sortedDescending()
        synchronized(messages!!) {
            // With selections {1, 3} in a five-item list, index 3 is removed first and then index
            // 1. Indices that are out of range are skipped silently.
            positions.forEach { position ->
                if (position >= 0 && position < (messages?.size ?: 0)) {
                    messages?.removeAt(position)
                }
            }
            adapter?.notifyDataSetChanged()
            ChatStorage.saveChatList(messages!!)
        }
        
        exitMultiSelect()
        // The reported count is the number of selected positions, including any that were skipped
        // as out of range.
        Toast.makeText(context, String.format(Bailingual.localizedString("deleted_item", "已删除 %d 项"), positions.size), Toast.LENGTH_SHORT).show()
    }

    /**
     * Converts using the screen density: 180 dp at density 2.0 gives 360.0, and toInt truncates
     * any fraction toward zero.
     */
    private fun dpToPx(context: Context, dpValue: Float): Int {
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            context.resources.displayMetrics
        )
        return px.toInt()
    }
    
    /**
     * Clears the selection so the header starts at a count of 0, hides the title row, shows the
     * multi-select bar and swaps the settings icon for delete. It also replaces the back-arrow
     * listener set in initView with one guarded on multiSelectMode.
     */
    private fun enterMultiSelect(startPosition: Int) {
        multiSelectMode = true
        selectedPositions.clear()
        adapter?.setSelectionMode(true, selectedPositions)
        mBinding?.icChatDel?.setImageResource(R.drawable.ic_chat_delete)
        deleteMode = true
        mBinding?.tvChatName?.visibility = View.GONE
        mBinding?.tvChatStatus?.visibility = View.GONE
        mBinding?.icChatIcon?.visibility = View.GONE
        mBinding?.icChatConnected?.visibility = View.GONE
        mBinding?.tvChatMultiMsg?.text = String.format(Bailingual.localizedString("message_select_2", "已选择%d条消息"), 0)
        mBinding?.tvChatMultiMsg?.visibility = View.VISIBLE
        mBinding?.ivChatMultiBack?.visibility = View.VISIBLE
        mBinding?.ivChatMultiBack?.setOnClickListener {
            // 退出多选
            if (multiSelectMode) {
                exitMultiSelect()
            }
        }
        Toast.makeText(context, Bailingual.localizedString("multiple_choice_2", "已进入多选模式"), Toast.LENGTH_SHORT).show()
    }
    
    /**
     * Reverses enterMultiSelect and resets the count text to 0. Calling it twice leaves the same
     * state, which matters because the icChatDel delete path reaches it twice.
     */
    private fun exitMultiSelect() {
        multiSelectMode = false
        selectedPositions.clear()
        adapter?.setSelectionMode(false, selectedPositions)
        mBinding?.tvChatMultiMsg?.text = String.format(Bailingual.localizedString("message_select_2", "已选择%d条消息"), 0)
        mBinding?.tvChatMultiMsg?.visibility = View.GONE
        mBinding?.ivChatMultiBack?.visibility = View.GONE
        mBinding?.tvChatName?.visibility = View.VISIBLE
        mBinding?.tvChatStatus?.visibility = View.VISIBLE
        mBinding?.icChatIcon?.visibility = View.VISIBLE
        mBinding.icChatConnected.visibility = View.VISIBLE
        mBinding?.icChatDel?.setImageResource(R.drawable.ic_chat_settings)
        deleteMode = false
    }
    
    /**
     * Every text falls back to a Chinese default when no localisation exists. tvBottomHint goes
     * through localizedGreeting with a %s placeholder format.
     */
    private fun applyLocalizedTexts() {
        mBinding.tvChatName.text = Bailingual.localizedString("ai_xiaoyi_ai", "Whilelife AI")
        mBinding.tvChatStatus.text = Bailingual.localizedString("ai_ui_text_5530", "内容由AI生成，仅供参考")
        
        mBinding.tvEmptyTitle.text = Bailingual.localizedString("no_dialogue_record", "还没有对话记录哦")
        mBinding.tvEmptyDesc.text = Bailingual.localizedString("device_glasses", "戴上眼镜可以对Whilelife AI说")
        mBinding.tvSuggestion.text = Bailingual.localizedString("today_6", "今天天气怎么样")
        
        mBinding.tvBottomHint.text = Bailingual.localizedGreeting(
            "ai_start_1",
            "说“%s”开始对话"
        )
        mBinding.tvBottomIntentTryAgain.text = Bailingual.localizedString("retry_network", "重试")
    }
    
    /**
     * Opens a focusable popup 180 dp wide that also closes on outside touches. showAsDropDown
     * receives 50 dp as its horizontal offset and 0 as its vertical one, so the menu sits directly
     * under the anchor, shifted right. Every action uses the position captured here, not the
     * item's current index.
     */
    private fun showMessageMenu(anchorView: View, position: Int, message: AiChatModel?) {
        val popupView = LayoutInflater.from(context).inflate(R.layout.popup_message_menu, null)
        val popupWindow = PopupWindow(
            popupView,
            dpToPx(requireContext(), 180f),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        // Gives the window a background, which PopupWindow has needed for outside-touch dismissal
        // on older Android versions.
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isOutsideTouchable = true
        
        // 复制
        popupView.findViewById<TextView>(R.id.tv_copy).text = Bailingual.localizedString("copy", "复制")
        popupView.findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            // A null message copies an empty string.
            val content = message?.content ?: ""
            copyToClipboard(content)
            Toast.makeText(context, Bailingual.localizedString("copy_2", "已复制"), Toast.LENGTH_SHORT).show()
            popupWindow.dismiss()
        }
        
        // 多选
        popupView.findViewById<TextView>(R.id.tv_multi).text = Bailingual.localizedString("multiple_choice", "多选")
        popupView.findViewById<TextView>(R.id.tv_multi).setOnClickListener {
            enterMultiSelect(position)

            popupWindow.dismiss()
        }
        
        // 删除
        popupView.findViewById<TextView>(R.id.tv_delete).text = Bailingual.localizedString("delete", "删除")
        popupView.findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            // Deletes at once, with no confirmation, using the index captured at long-press time.
            deleteMessage(position)

            popupWindow.dismiss()
        }
        
        // 显示在消息项下方50dp处
        popupWindow.showAsDropDown(anchorView, dpToPx(requireContext(), 50f), 0)
    }
    
    /**
     * Each tick slides the text up while fading it out over 300 ms. It swaps the phrase when that
     * ends, then slides the new phrase in from 50 px below over another 300 ms. The next tick is
     * posted 3000 ms after the current tick starts, so a phrase stays fully visible for about 2.4
     * s. The first change comes 3 s after start.
     */
    private fun startSuggestionRotation() {
        // 先停止已有的轮播，避免重复启动
        stopSuggestionRotation()
        suggestionHandler = Handler(Looper.getMainLooper())
        suggestionRunnable = object : Runnable {
            override fun run() {
                // 淡出动画
                mBinding.tvSuggestion?.animate()
                    ?.translationY(-50f)
                    ?.alpha(0f)
                    ?.setDuration(300)
                    ?.withEndAction {
                        // 更新文字
                        suggestionIndex = (suggestionIndex + 1) % suggestions.size
                        mBinding.tvSuggestion?.text = suggestions[suggestionIndex]
                        
                        // 淡入动画（从下方进入）
                        mBinding.tvSuggestion?.translationY = 50f
                        mBinding.tvSuggestion?.animate()
                            ?.translationY(0f)
                            ?.alpha(1f)
                            ?.setDuration(300)
                            ?.start()
                    }
                    ?.start()
                
                // 3秒后继续轮播
                suggestionHandler?.postDelayed(this, 3000)
            }
        }
        suggestionHandler?.postDelayed(suggestionRunnable!!, 3000)
    }
    
    /**
     * Removes only the pending tick. An animation already running, and its end action, still
     * completes.
     */
    private fun stopSuggestionRotation() {
        suggestionRunnable?.let { suggestionHandler?.removeCallbacks(it) }
        suggestionHandler = null
        suggestionRunnable = null
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_aichat
    }
    /**
     * IS_UNCONNECT shows the "check network" text with the retry link. IS_CONNECTING shows a
     * connecting text without retry. IS_CONNECTED shows the wake-word hint unless listening is
     * true. Any other enum value changes nothing.
     */
    private fun updateConnectionUi(status: WsConnectStatus) {
        when (status) {
            WsConnectStatus.IS_UNCONNECT -> {
                MPLogger.info(logTag, "onConnectionTimeout: 连接超时")
                mBinding?.layoutBottomHint?.visibility = View.VISIBLE
                mBinding?.tvBottomHint?.visibility = View.GONE
                mBinding?.aichatAudio?.visibility = View.GONE
                mBinding?.tvBottomIntentHint?.text = Bailingual.localizedString("network_slow", "请检查网络后重试")
                mBinding?.tvBottomIntentTryAgain?.visibility = View.VISIBLE
                mBinding?.tvBottomIntentHint?.visibility = View.VISIBLE
            }
            WsConnectStatus.IS_CONNECTING -> {
                MPLogger.info(logTag, "onWsConnecting: WebSocket正在连接中")
                mBinding?.layoutBottomHint?.visibility = View.VISIBLE
                mBinding?.tvBottomHint?.visibility = View.GONE
                mBinding?.aichatAudio?.visibility = View.GONE
                mBinding?.tvBottomIntentTryAgain?.visibility = View.GONE
                mBinding?.tvBottomIntentHint?.text = Bailingual.localizedString("ai_chat_connecting", "连接中...")
                mBinding?.tvBottomIntentHint?.visibility = View.VISIBLE
            }
            WsConnectStatus.IS_CONNECTED -> {
                // While listening, the bottom area belongs to the audio animation that onListeningChanged
                // controls, so connecting does not hide it.
                if (!listening) {
                    MPLogger.info(logTag, "onWsSessionCreated: WebSocket连接完成")
                    mBinding?.tvBottomIntentHint?.visibility = View.GONE
                    mBinding?.aichatAudio?.visibility = View.GONE
                    mBinding?.tvBottomIntentTryAgain?.visibility = View.GONE
                    mBinding?.layoutBottomHint?.visibility = View.VISIBLE
                    mBinding?.tvBottomHint?.visibility = View.VISIBLE
                }
            }
            else -> {}
        }
    }
    /**
     * Delivered on the main thread by EventBus, which initView registers with. A false flag is
     * ignored rather than unregistering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun registerFragmentCallbackByEvent(event: FragmentCallbackEvent) {
        MPLogger.debug(logTag, "registerFragmentCallbackByEvent event = ${event.shouldRegister}")
        if (event.shouldRegister) {
            registerCallbacks()
        }
    }
    /**
     * Starts with an empty list; history only arrives later through onChatHistorySync or
     * reloadHistory. updateEmptyState already starts the rotation, and the explicit second start
     * restarts it, so one tick remains pending. Only a true connection state is pushed to
     * ImportStatusManager, while false or null leaves it untouched.
     */
    override fun initData() {

        userId = ChatStorage.getStringValue(AppConfig.userPhoneKey)
        messages = arrayListOf()

        languageCode = ChatStorage.getStringValue(
            "ai_language_code",
        )

        voiceCode = ChatStorage.getStringValue(
            "voice_tone_voice",
        )
        
        // 初始化空状态显示
        updateEmptyState()
        startSuggestionRotation()

        ImportStatusManager.addListener(importStatusListener)

        val isDeviceConnected = AntGlassesManager.getInstance().isDeviceConnected()
        MPLogger.debug(logTag, "initData 主动查询设备连接状态：$isDeviceConnected")
        if (isDeviceConnected == true) {
            ImportStatusManager.setDeviceConnected(isDeviceConnected)
        }
    }


    /**
     * Builds the adapter before wiring the RecyclerView, then sets listeners and registers with
     * EventBus. It then asks the glasses over BLE for the current wake keyword.
     */
    override fun initView(view: View) {
        adapter = AiChatAdapter(context, this)
        MPLogger.debug(logTag, "initView ")
        
        // 更新多语言配置
        applyLocalizedTexts()
        
        // At 16000 samples/s × 2 bytes, mono is 32000 bytes/s, so the requested 2048-byte buffer
        // holds 64 ms of audio.
        audioTrack = AudioTrack.Builder()
            .setAudioFormat(
                AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(16000)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .build()
            )
            .setBufferSizeInBytes(2048)
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build()

        secondaryAudioTrack = AudioTrack.Builder()
            .setAudioFormat(
                AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(16000)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .build()
            )
            .setBufferSizeInBytes(2048)
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build()

        mBinding?.rcView?.adapter = adapter
        mBinding?.rcView?.layoutManager = LinearLayoutManager(context)
        
        // 设置长按监听
        adapter?.setOnItemLongClickListener(object : AiChatAdapter.OnItemLongClickListener {
            override fun onItemLongClick(position: Int, view: View, message: AiChatModel?) {
                showMessageMenu(view, position, message)
            }
        })
        
        // 多选模式的返回键
        mBinding?.ivChatMultiBack?.setOnClickListener {
            exitMultiSelect()
        }
        
        mBinding.icChatIcon.setOnClickListener{

        }


        
        // When nothing is selected, deleteSelectedMessages returns early, but the exitMultiSelect
        // call here still runs. A delete tap with no selection therefore both shows the toast and
        // leaves multi-select.
        mBinding?.icChatDel?.setOnClickListener {
            if (deleteMode) {
                // 当前已是删除模式 → 执行删除所有已选
                deleteSelectedMessages()
                exitMultiSelect()
                // Needed here because deleteSelectedMessages does not refresh the empty state
                // itself.
                if (messages != null && messages!!.isEmpty()) {
                    updateEmptyState()
                }
            } else {
                // 否则跳转设置
                val intent = Intent(requireContext(), AIChatSettingsActivity::class.java)
                requireContext().startActivity(intent)
            }
        }
        mBinding.tvChatName.setOnClickListener {
            MPLogger.debug(logTag, "暂停语音回调")
        }

        // Shows the connecting state before asking VoiceChatManager to reconnect, so the retry
        // link disappears at once. onWsSessionCreated or onConnectionTimeout then moves the UI on.
        mBinding.tvBottomIntentTryAgain.setOnClickListener {
            MPLogger.info(logTag, "用户点击重试，重新连接 WebSocket")
            connectStatus = WsConnectStatus.IS_CONNECTING
            updateConnectionUi(connectStatus)
            VoiceChatManager.getInstance().reconnectService()
        }

        EventBusManager.register(this)
        
        // 请求设备状态同步（包括唤醒词）
        BleConnector.sendData(BleKey.SG_KEYWORD_AWAKE, BleKeyFlag.READ)
    }

    /**
     * Only AI messages clear the loading indicator; the clear is posted through rcView so it runs
     * on the main thread. The new row is inserted at size - 1 after the add, so a list of four
     * gets its item at index 4. The whole list is saved on every message.
     */
    override fun onNewMessage(message: ChatMessage) {
        MPLogger.info(logTag, "onNewMessage: type=${message.type}, content=${message.content}")
        // 只有新的AI消息才关闭loading（历史记录同步不关闭loading）
        if (message.type == MessageType.AI) {
            mBinding?.rcView?.post {
                adapter?.setLoading(false)
            }
        }
        val item = toAiChatModel(message)
        synchronized(messages!!) {
            messages?.add(item)
            MPLogger.debug(logTag, "onNewMessage: 添加消息后 list 大小=${messages?.size}, 最后一条内容=${messages?.lastOrNull()?.content}")
            adapter?.let {
                it.notifyItemInserted(messages!!.size - 1)
            }
            MPLogger.debug(logTag, "onNewMessage: 已调用 notifyItemInserted")
            ChatStorage.saveChatList(messages!!)
        }
        scrollToBottom()
        
        // 更新空状态
        updateEmptyState()
    }

    // 接收历史对话同步回调
    override fun onChatHistorySync(history: List<ChatMessage>) {
        MPLogger.info(logTag, "onChatHistorySync: 收到历史对话 ${history.size} 条")
        // 清空现有消息列表
        messages?.clear()
        // 添加历史消息
        history.forEach { chatMsg ->
            val item = toAiChatModel(chatMsg)
            messages?.add(item)
        }
        // 刷新适配器
        adapter?.setItems(messages)
        if (messages != null && messages!!.isNotEmpty()) {
            scrollToBottom()
        }
        
        // 更新空状态
        updateEmptyState()
    }

    /**
     * Finds the first item with the same messageId and copies in only content, time and
     * questionType, keeping type, userId and filePath. The "content" payload lets the adapter
     * rebind that row partially. An unknown id is only logged and is never inserted.
     */
    override fun onMessageUpdated(message: ChatMessage) {
        MPLogger.info(logTag, "onMessageUpdated: content=${message.content}, id=${message.id}, timestamp=${message.timestamp}")
        // 使用 messageId 进行更可靠的匹配
        val index = messages?.indexOfFirst { it.messageId == message.id } ?: -1
        MPLogger.info(logTag, "onMessageUpdated: index=$index, listSize=${messages?.size}")
        if (index >= 0) {
            synchronized(messages!!) {
                val current = messages!![index]
                messages!![index] = current.copy(
                    content = message.content,
                    time = message.timestamp,
                    questionType = message.questionType
                )
                adapter?.notifyItemChanged(index, "content")
                ChatStorage.saveChatList(messages!!)
            }
            scrollToBottom()
        } else {
            MPLogger.warn(logTag, "onMessageUpdated: 未找到对应的消息，id=${message.id}, timestamp=${message.timestamp}")
        }
    }

    override fun onConnectionTimeout() {
        connectStatus = WsConnectStatus.IS_UNCONNECT
        updateConnectionUi(connectStatus)
    }

    /**
     * The flag is always stored, but the views change only when connected. If listening starts
     * while connecting, the later IS_CONNECTED branch skips its updates, so the connecting hint
     * stays until the next listening change. Stopping also clears loading.
     */
    override fun onListeningChanged(isListening: Boolean) {
        MPLogger.info(logTag, "onListener = $isListening")
        listening = isListening
        if (connectStatus == WsConnectStatus.IS_CONNECTED) {
            if (isListening) {
                mBinding.layoutBottomHint.visibility = View.GONE
                mBinding.aichatAudio.visibility = View.VISIBLE
                mBinding.aichatAudio.startAnimation()
            } else {
                mBinding.layoutBottomHint.visibility = View.VISIBLE
                mBinding.aichatAudio.visibility = View.GONE
                mBinding.aichatAudio.stopAnimation()
                // 停止监听时也关闭 loading（防止服务端超时未返回回复）
                adapter?.setLoading(false)
            }
        }
    }

    override fun onShowLoading(isShow: Boolean) {
        MPLogger.info(logTag, "onShowLoading: $isShow")
        adapter?.setLoading(isShow)
    }

    override fun onWsConnecting() {
        connectStatus = WsConnectStatus.IS_CONNECTING
        updateConnectionUi(connectStatus)
    }

    /**
     * Moves to IS_CONNECTED; the wake-word hint appears only if listening is false at that moment.
     */
    override fun onWsSessionCreated() {
        connectStatus = WsConnectStatus.IS_CONNECTED
        updateConnectionUi(connectStatus)
    }

    /**
     * Rebuilds the same localized greeting that applyLocalizedTexts sets.
     */
    override fun setHintString(awakeKey: String) {
        mBinding.tvBottomHint.text =
            Bailingual.localizedGreeting("ai_start_1", "说“%s”开始对话")
    }

    override fun onMsgToast(msg: String) {
        ToastHelper.showToast(msg)
    }

    /**
     * Returns early when the list is empty or the layout manager is not a LinearLayoutManager. The
     * check inside post uses the adapter's count after pending layout: with 10 items and the last
     * visible position at 9 nothing happens, but at 6 it scrolls to 9 and repeats on the next
     * frame. With a count of 0, last is -1 and the visible position -1 also returns.
     */
    private fun scrollToBottom() {
        if ((messages?.size ?: 0) == 0) return
        val lm = mBinding.rcView.layoutManager as? LinearLayoutManager ?: return  // 保护作用：只有是 LinearLayoutManager 才处理
        mBinding.rcView.post {
            val lastVisible = lm.findLastVisibleItemPosition()
            val total = adapter?.itemCount ?: 0
            val last = total - 1
            // 如果最后一项已经可见，则不再执行

            if (lastVisible >= last) {
                return@post
            }
            lm.scrollToPositionWithOffset(last, 0)

            // 双保险，但只在确实需要时执行
            mBinding.rcView.post {
                lm.scrollToPositionWithOffset(last, 0)
            }
        }
    }

    /**
     * The count comes from the caller; nothing in this class derives it from selectedPositions.
     */
    fun updateSelectedCount(count: Int) {
        mBinding?.tvChatMultiMsg?.text=String.format(Bailingual.localizedString("message_select_1", "已选择%d条消息"), count)

    }

    override fun onPause() {
        super.onPause()
        MPLogger.info(logTag, "onPause()")
    }

    /**
     * Replaces the messages reference with the stored list for userId. It scrolls only when there
     * are more than two items, so two items stay put and three scroll to the bottom.
     */
    fun reloadHistory() {
        val list = ChatStorage.getChatByUser(userId)
        messages = list as ArrayList<AiChatModel>
        synchronized(messages!!) {
            adapter?.setItems(messages)
        }
        if ((messages?.size ?: 0) > 2){
            scrollToBottom()
        }
        updateEmptyState()
    }
    /**
     * History reloads only when the stored user id has changed. New language or voice codes are
     * merely copied and logged here.
     */
    override fun onResume() {
        super.onResume()
        MPLogger.info(logTag, "onResume()")

        val sp_languageCode = ChatStorage.getStringValue(
            "ai_language_code"
        )
        val sp_voiceCode = ChatStorage.getStringValue(
            "voice_tone_voice"
        )
        MPLogger.debug(
            logTag,
            "sp_languageCode = $sp_languageCode, sp_voiceCode = $sp_voiceCode"
        )
        MPLogger.debug(
            logTag,
            "languageCode = $languageCode, voiceCode = $voiceCode"
        )

        val currentUserId = ChatStorage.getStringValue(AppConfig.userPhoneKey)
        if (userId != currentUserId) {
            userId = currentUserId
            reloadHistory()
        }

        if (sp_languageCode != languageCode || sp_voiceCode != voiceCode) {
            languageCode = sp_languageCode
            voiceCode = sp_voiceCode
            MPLogger.info(logTag, "修改语音=${sp_languageCode} ,修改音色=${sp_voiceCode}")
        }
    }

    /**
     * Runs on every start. No stop-side unregister exists, so callbacks keep arriving while the
     * fragment is stopped, until onDestroy.
     */
    override fun onStart() {
        super.onStart()
        MPLogger.info(logTag, "onStart() 注册对话服务数据监听")
        registerCallbacks()
    }

    /**
     * Every registration resets the displayed state to disconnected, with retry visible, until
     * onWsConnecting or onWsSessionCreated arrives.
     */
    private fun registerCallbacks() {
        VoiceChatManager.getInstance().addFragmentCallback(this)
        connectStatus = WsConnectStatus.IS_UNCONNECT
        updateConnectionUi(connectStatus)
    }

    override fun onStop() {
        super.onStop()
        MPLogger.info(logTag, "onStop()")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MPLogger.info(logTag, "AiChatFragment2 创建")
    }

    /**
     * Inflates without attaching to the container and sets the label of the listening animation,
     * which initView never touches.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentAichatBinding.inflate(inflater, container, false)
        mBinding.aichatAudio.setText(Bailingual.localizedString("listening_on_device", "设备聆听中..."))
        return mBinding.root
    }

    private fun updateConnectedIcon(connected: Boolean) {
        if (connected) {
            mBinding.icChatConnected.setImageResource(R.drawable.iv_glasses_connected)
        } else {
            mBinding.icChatConnected.setImageResource(R.drawable.iv_glasses_disconnected)
        }
    }

    /**
     * Undoes the registrations with EventBus, VoiceChatManager and ImportStatusManager, and nulls
     * the tracks after release so the field no longer points at a released object.
     */
    override fun onDestroy() {
        super.onDestroy()
        MPLogger.info(logTag, "AiChatFragment2 销毁")
        EventBusManager.unregister(this)
        VoiceChatManager.getInstance().unregisterFragmentCallback()
        ImportStatusManager.removeListener(importStatusListener)
        audioTrack?.stop()
        audioTrack?.release()
        audioTrack = null
        secondaryAudioTrack?.stop()
        secondaryAudioTrack?.release()
        secondaryAudioTrack = null
        stopSuggestionRotation()
    }
}
