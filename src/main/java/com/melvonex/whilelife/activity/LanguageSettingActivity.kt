/*
 * Lets the user choose the language for AI chat, either by tapping a row or by following the
 * device language. initData loads the saved switch state and stored language, registers two
 * LiveData observers, then fetches a token and requests the language list. When the list arrives,
 * setupRecyclerView builds the rows and preselects one. Any selection writes ai_language and
 * ai_language_code to ChatStorage and requests voice tones for that code. The voice-tone observer
 * stores the first tone and posts VoiceToneEvent. It then closes the screen unless follow-system
 * is on.
 */
package com.melvonex.whilelife.activity

import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ant.glasses.sdk.util.MPKVStorageUtil
import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.adapter.LanguageAdapter
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityLanguageSettingBinding
import com.melvonex.whilelife.model.response.LanguageItem
import com.melvonex.whilelife.model.response.VoiceToneItem
import com.melvonex.whilelife.service.rpc.rpcRequest.GetTokenRpc
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.LanguageLocale
import com.melvonex.whilelife.viewmodel.AiChatViewModel
import com.melvonex.whilelife.viewmodel.VoiceToneViewModel
import com.mpaas.mas.adapter.api.MPLogger
import event.EventBusManager
import event.VoiceToneEvent
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LanguageSettingActivity : BaseActivity<ActivityLanguageSettingBinding>() {

    val logTag = "GLASS_LanguageSettingActivity_"
    /**
     * Holds the stored ai_language value, normally in "name:nameEn" form. setupRecyclerView splits
     * it to find the row to preselect.
     */
    private var selectedLanguage: String = "中文"
    /**
     * Both flags are always assigned together, so they hold the same value. followSystem blocks
     * manual row taps, keeps the screen open after voice tones arrive, and overrides the saved
     * pick.
     */
    private var followSystem: Boolean = false
    private var followSystemSwitch: Boolean = false
    private var adapter: LanguageAdapter? = null
    /**
     * Stays empty until GetTokenRpc returns, and stays empty if that call fails. It is passed to
     * both the language-list request and the voice-tone requests.
     */
    var token = ""
    val aiChatViewModel = AiChatViewModel()
    val voiceToneViewModel = VoiceToneViewModel()
    val systemLanguage: String
        get() {
            return Locale.getDefault().language
        }

    /**
     * Locale.toString gives values like "zh_CN" or "en_US". Callers keep only the part before "_"
     * to compare with LanguageItem.code.
     */
    val systemLanguageAndCountry: String
        get() {
            return Locale.getDefault().toString()
        }

    /**
     * Empty until the language observer fills it. Turning on follow-system before then matches no
     * row and stores nothing.
     */
    private var languageItems = arrayListOf<LanguageItem>()

    private var languageCache: List<LanguageItem> = ArrayList()

    override fun getLayoutId(): Int {
        return AppResources.layout.activity_language_setting
    }

    /**
     * loadPreferences runs before the observers are registered, so followSystem and
     * selectedLanguage are already set when setupRecyclerView reads them.
     */
    override fun initData() {
        super.initData()
        bindClickListeners()
        initBailingualTexts()
        loadPreferences()
        MPLogger.debug(logTag, "getSystemLanguage = $systemLanguage")
        MPLogger.debug(logTag, "getSystemLanguageAndCountry = $systemLanguageAndCountry")

        // 获取音色列表
        voiceToneViewModel?.voiceToneData?.observe(this){
                res ->  val voiceToneList = res?.resultList as ArrayList<VoiceToneItem>
            MPLogger.debug(logTag, "voiceToneList: ${voiceToneList.count()}")

            // Only the first tone is saved. An empty list leaves storage unchanged and the screen
            // open.
            if(voiceToneList.isNotEmpty()) {
                val voiceToneItem = voiceToneList[0]
                // 保存第一个音色
                val chatStorage = ChatStorage
                chatStorage.putStringValue("voice_tone_name", voiceToneItem.name)
                chatStorage.putStringValue("voice_tone_voice", voiceToneItem.voice)
                chatStorage.putStringValue("voice_tone_source", voiceToneItem.source)
                MPLogger.info(
                    logTag,
                    "语言设置写入完成，voice_tone_name = ${voiceToneItem.name}，voice_tone_voice = ${voiceToneItem.voice} ,voice_tone_source = ${voiceToneItem.source}"
                )
                EventBusManager.post(VoiceToneEvent(true))
                // A manual pick closes the screen once its tones are saved. With follow-system on,
                // the screen stays open.
                if(!followSystem) {
                    finish()
                }
            }

        }
        // 获取语言列表
        aiChatViewModel?.languageData?.observe(this){
            res ->
                MPLogger.debug(logTag, "languageResponse: ${res?.enumData?.size}")
                // Each emission replaces languageItems and rebuilds the adapter from scratch.
                languageItems = res?.enumData as ArrayList<LanguageItem>
            // 数据加载成功，设置适配器
            setupRecyclerView()
          }

        // The language list is requested only after a token is fetched. Its observer then builds
        // the list, so if the token call throws, no list is shown and a toast says so.
        lifecycleScope.launch {
            try {
                val tokenResult = GetTokenRpc.getToken()
                token = tokenResult?.data ?: ""
                MPLogger.info(logTag, "获取 Token 成功")
                withContext(Dispatchers.Main) {
                    aiChatViewModel?.loadLanguageList(token)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that cancelling the scope with the lifecycle is not
                // reported as a network failure.
                if (e is CancellationException) throw e
                MPLogger.error(logTag, "获取 Token 失败: ${e.message}")
                Toast.makeText(
                    this@LanguageSettingActivity,
                    Bailingual.localizedString("network_slow", "请检查网络后重试"),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun bindClickListeners() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }

        // Each tap flips the switch, updates its icon and persists the new state before acting on
        // it.
        mBinding.switchFollowSystem.setOnClickListener {
            followSystemSwitch = !followSystemSwitch
            followSystem = followSystemSwitch
            mBinding.switchFollowSystem.setImageResource(
                if (followSystemSwitch) AppResources.drawable.ic_switch_on
                else AppResources.drawable.ic_switch_off
            )
            saveFollowSystem(followSystem)

            if (followSystem) {
                val sysLanguage =
                    systemLanguageAndCountry.split("_")[0]
                MPLogger.debug(logTag, "sysLanguage = $sysLanguage")
                // 选中语言匹配，直接写入设置
                languageItems.forEachIndexed { index, item ->
                    if (item.code.equals(sysLanguage, ignoreCase = true)) {
                        adapter?.setSelectedPosition(index)
                        MPLogger.info(logTag, "语言跟随系统 ai_language =" + " ${item.name}" + " , ai_language_code = " + item.code)
                        val chatStorage = ChatStorage
                        // Stored as "name:nameEn", for example "中文:Chinese", which loadPreferences
                        // later reads back into selectedLanguage.
                        chatStorage.putStringValue("ai_language", item.name + ":"+ item.nameEn)
                        chatStorage.putStringValue("ai_language_code", item.code)
                        voiceToneViewModel?.fetchVoiceTones(token, item.code)
                        mBinding.rvLanguageList.isEnabled = false
                        mBinding.rvLanguageList.alpha = 0.5f
                        return@setOnClickListener
                    }
                }

            } else {
                // Switching off re-enables and undims the list. The previously stored language is
                // kept until the user taps another row.
                mBinding.rvLanguageList.isEnabled = true
                mBinding.rvLanguageList.alpha = 1.0f
                // 关闭跟随系统后，弹出Toast提示
                Toast.makeText(
                    this,
                    Bailingual.localizedString("select_5", "请手动选择语言"),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Called on every language-list emission, so it replaces any earlier adapter and its click
     * listener.
     */
    private fun setupRecyclerView() {
        adapter = LanguageAdapter(languageItems)

        mBinding.rvLanguageList.layoutManager = LinearLayoutManager(this)
        mBinding.rvLanguageList.adapter = adapter

        // 设置选中项点击监听
        adapter?.setOnItemClickListener { position, item ->
            if (!followSystem) { // 只有在未跟随系统时才允许选择
                selectedLanguage = item.name
                MPLogger.debug(logTag, "languageItem = ${item.code}, ${item.name} , ${item.nameEn}" )
                // The localized name is used only in the toast. Storage always receives both
                // names.
                val displayName =
                    if (LanguageLocale.isChinese()) {
                        item.name
                    } else {
                        item.nameEn
                    }
                val chatStorage = ChatStorage
                chatStorage.putStringValue("ai_language", item.name + ":"+ item.nameEn)
                chatStorage.putStringValue("ai_language_code", item.code)

                adapter?.setSelectedPosition(position)
                voiceToneViewModel?.fetchVoiceTones(token, item.code)
                val message = String.format(
                    Bailingual.localizedString("language_selected", "已选择：%s"),
                    displayName
                )
                Toast.makeText(
                    this,
                    message,
                    Toast.LENGTH_SHORT
                ).show()

            }
        }

        // For example, "中文:Chinese" yields "中文" under a Chinese locale and "Chinese" otherwise. A
        // value without ":" is compared unchanged.
        val displayName: String = if (selectedLanguage.contains(":")) {
            if (LanguageLocale.isChinese()) {
                selectedLanguage.split(":")[0]  // 返回中文
            } else {
                selectedLanguage.split(":")[1]  // 返回英文
            }
        } else {
            selectedLanguage  // 不含分隔符时直接使用
        }


        // 找到初始选中项并设置
        val initialIndex = languageItems.indexOfFirst { 
            if (LanguageLocale.isChinese()) {
                it.name == displayName
            } else {
                it.nameEn == displayName
            }
        }
        if (initialIndex != -1) {
            adapter?.setSelectedPosition(initialIndex)
        }

        // Follow-system overrides the saved pick above by selecting the system-language row. It
        // only changes the UI; nothing is written and no tones are fetched here.
        if(followSystem) {
            MPLogger.debug(logTag+"zx", "loadSettings isFollowSystem = $followSystem")
            val sysLanguage =
                systemLanguageAndCountry.split("_")[0]
            MPLogger.debug(logTag, "sysLanguage = $sysLanguage")
            // 选中与系统语言匹配的项
            languageItems.forEachIndexed { index, item ->
                if (item.code.equals(sysLanguage, ignoreCase = true)) {
                    adapter?.setSelectedPosition(index)
                    mBinding.rvLanguageList.isEnabled = false
                    mBinding.rvLanguageList.alpha = 0.5f
                    MPLogger.debug(logTag+"zx", "找到语言")
                    return
                }
            }
        }
    }

    /**
     * Restores the switch state and the stored language. It does not fetch data or write settings.
     */
    private fun loadPreferences() {
        // 加载保存的设置
        getSharedPreferences("ai_chat_settings", MODE_PRIVATE)
        followSystem = MPKVStorageUtil.getBoolean(this, AppConfig.followSysLanguageKey)
        followSystemSwitch = followSystem

        mBinding.switchFollowSystem.setImageResource(
            if (followSystem) AppResources.drawable.ic_switch_on
            else AppResources.drawable.ic_switch_off
        )

        // A missing value falls back to "中文". An empty string is replaced by a locale-based
        // default.
        var setLanguage = ChatStorage.getStringValue("ai_language") ?: "中文"
        // 如果语言设置为空，则根据当前语言环境设置默认语言
        if (TextUtils.isEmpty(setLanguage)) {
            if (LanguageLocale.isChinese()) {
                setLanguage = "中文:Chinese"
            } else {
                setLanguage = "英文:English"
            }
        }

        selectedLanguage = setLanguage

    }

    /**
     * Written under the same key that loadPreferences reads back on the next launch.
     */
    private fun saveFollowSystem(isFollowSystem: Boolean) {
        MPKVStorageUtil.putBoolean(this, AppConfig.followSysLanguageKey, isFollowSystem)
    }

    /**
     * Each label falls back to its Chinese default when no localized string is available.
     */
    private fun initBailingualTexts() {
        mBinding.tvTitle.text = Bailingual.localizedString("settings_1", "AI语言设置")
        mBinding.tvFollowSystem.text = Bailingual.localizedString("follow_system_language", "跟随系统语言")
        mBinding.tvOtherLanguageTitle.text = Bailingual.localizedString("select_other_language", "选择其他语言")
    }
}
