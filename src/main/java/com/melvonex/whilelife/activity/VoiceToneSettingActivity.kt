/*
 * Lets the user pick an assistant voice tone from a three-column grid. initData settles
 * languageCode and voiceCode, either from the system locale matched against the AppConfig voice
 * list or from ChatStorage with fixed defaults. It then queues a refresh that fetches a token by
 * RPC and asks the view model for the tone list for that language. Observers on the view model's
 * LiveData switch between the list and the error view and rebuild the adapter. Tapping a tone
 * saves its name, voice and source to ChatStorage and posts VoiceToneChangedEvent.
 */
package com.melvonex.whilelife.activity

import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.ant.glasses.sdk.util.MPKVStorageUtil
import com.melvonex.whilelife.R
import com.melvonex.whilelife.adapter.VoiceToneAdapter
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityVoiceToneSettingBinding
import com.melvonex.whilelife.model.Languages
import com.melvonex.whilelife.model.response.VoiceToneItem
import com.melvonex.whilelife.model.response.VoiceToneResponse
import com.melvonex.whilelife.service.model.result
import com.melvonex.whilelife.service.rpc.rpcRequest.GetTokenRpc
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.viewmodel.VoiceToneViewModel
import com.google.gson.Gson
import com.mpaas.mas.adapter.api.MPLogger

import event.DeviceConnectionEvent
import event.EventBusManager
import event.VoiceToneChangedEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.Locale

class VoiceToneSettingActivity : BaseActivity<ActivityVoiceToneSettingBinding>() {

    private val TAG = "GLASS_VoiceToneSettingActivity_"
    private var followSysLanguages = false
    private var toneName = "Cherry"
    /**
     * Voice of the selected tone. It is passed to each new adapter, and it is reassigned on a tap
     * or when the stored voice is missing from the list.
     */
    private var voiceCode = ""
    private var adapter: VoiceToneAdapter? = null
    var token: String = ""
    var languageCode: String = ""
        private set
    val viewModel: VoiceToneViewModel = VoiceToneViewModel()
    private var voiceToneList: ArrayList<VoiceToneItem> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_voice_tone_setting
    }

    override fun initData() {
        super.initData()
        initBailingualTexts()

        followSysLanguages =
            MPKVStorageUtil.getBoolean(this, AppConfig.followSysLanguageKey)
        languageCode = ChatStorage.getStringValue("ai_language_code")
        voiceCode = ChatStorage.getStringValue("voice_tone_voice")

        MPLogger.info(
            TAG,
            "languageCode = $languageCode ,voiceCode = $voiceCode ,isFollowSysLanguages = $followSysLanguages"
        )

        // The Locale string is split on underscores. "en_US" gives tag "en-US", "fr" gives "fr",
        // and "zh_CN_#Hans" gives "zh-CN" because only the first two parts are used.
        if (followSysLanguages) {
            val localeParts = this@VoiceToneSettingActivity.systemLocale.split("_")
            val language = localeParts[0]
            val country = localeParts.getOrElse(1) { "" }
            val languageTag = if (country.isEmpty()) language else "$language-$country"

            val databaseLists = Gson().fromJson(AppConfig.voiceListJson, Array<Languages>::class.java)
            // Each entry whose name equals the tag overwrites both codes, so the last match wins.
            // With no match, the stored values stay, and in this branch no default is applied if
            // they are empty.
            databaseLists.toList().forEach {
                if (it.name == languageTag) {
                    languageCode =it.name
                    voiceCode = it.code
                }
            }

        } else {
            if (TextUtils.isEmpty(languageCode)) {
                languageCode = "zh-CN"
            }
            if (TextUtils.isEmpty(voiceCode)) {
                voiceCode = "aixia"
            }
        }

        // Posting defers the first load until after initData returns, by which point initListeners
        // has registered the LiveData observers.
        mBinding.swipeRefreshLayout.post {
            mBinding.swipeRefreshLayout.setRefreshing(true)
            // 开始加载数据
            loadData()
        }

        loadSavedVoiceTone()
        initListeners()


    }

    private fun initListeners() {
        // 设置下拉刷新监听器
        mBinding.swipeRefreshLayout.setOnRefreshListener {
            // 重新获取 Token 并加载音色列表
            loadData()
        }

        mBinding.swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_blue_light,
            android.R.color.holo_blue_dark
        )

        // Each emission stops the spinner. A non-null response is cast to VoiceToneResponse. A
        // null response or an empty result list shows the error view, and otherwise a fresh
        // adapter is built.
        viewModel?.voiceToneData?.observe(
            this,
            FunctionObserver({ response ->
                mBinding.swipeRefreshLayout.setRefreshing(false)
                if (response != null) {
                    voiceToneList = (response as VoiceToneResponse).resultList as ArrayList<VoiceToneItem>
                    if (voiceToneList.isEmpty()) {
                        showError()
                    } else {
                        showListView()
                        setupRecyclerView()
                    }
                } else {
                    showError()
                }
            })
        )

        // This stream is only used to stop the refresh indicator.
        viewModel?.data?.observe(
            this,
             FunctionObserver({ response ->
                mBinding.swipeRefreshLayout.setRefreshing(false)
            })
        )

        mBinding.ivBack.setOnClickListener {
            finish()
        }
    }

    private fun setupRecyclerView() {
        // A new adapter is created on every successful load, seeded with the current voiceCode.
        adapter = VoiceToneAdapter(voiceToneList, voiceCode)
        mBinding.rvVoiceToneList.setLayoutManager(GridLayoutManager(this, 3))
        mBinding.rvVoiceToneList.setAdapter(adapter)
        // The selection is persisted before voiceCode is updated. Other screens learn of the
        // change only through the posted event.
        adapter?.setOnItemClickListener { position: Int, item: VoiceToneItem ->
            saveVoiceTone(item)
            voiceCode = item.voice
            adapter?.updateSelection(position, item.voice)
            EventBusManager.post(VoiceToneChangedEvent(true))
            val tonePattern: String =
                Bailingual.localizedString("voice_tone_selected", "已选择：%s")
            val toastMessage: String = String.format(tonePattern, item.name)
            Toast.makeText(this@VoiceToneSettingActivity, toastMessage, Toast.LENGTH_SHORT).show()
        }

        // 查找 voice_code 在列表中的位置
        var selectedPosition: Int = -1
        // Finds the first item whose voice equals voiceCode, so a duplicate voice selects the
        // earlier entry.
        for (i in voiceToneList.indices) {
            if (voiceToneList.get(i).voice == voiceCode) {
                selectedPosition = i
                break
            }
        }

        // If the stored voice is absent, for example the default "aixia" is not in the list, index
        // 0 becomes selected and is saved as the new choice.
        if (selectedPosition == -1 && !voiceToneList.isEmpty()) {
            selectedPosition = 0
            val item = voiceToneList.get(selectedPosition)
            voiceCode = item.voice
            saveVoiceTone(item)
        }

        if (selectedPosition != -1) {
            adapter?.setSelected(selectedPosition, voiceCode)
        }
    }

    /**
     * Locale.toString form with underscores, such as "en_US", which is why initData splits on "_".
     */
    val systemLocale: String
        get() {
            return Locale.getDefault().toString()
        }

    /**
     * Both views are hidden while loading. The coroutine runs in lifecycleScope, so it is
     * cancelled when the activity is destroyed.
     */
    private fun loadData() {
        hideVoiceContent()
        lifecycleScope.launch {
                try {
                    val response: result? = GetTokenRpc.getToken()
                    // A null response or null data gives an empty token, and the tone fetch still
                    // goes ahead with it.
                    token = response?.data ?: ""
                    MPLogger.debug(TAG, "token = " + token + ", languageCode = " + languageCode)

                    withContext(Dispatchers.Main) {
                        // 调用 ViewModel 方法
                        viewModel.fetchVoiceTones(token, languageCode)
                    }
                } catch (e: Exception) {
                    // An exception from the token call ends loading here, so fetchVoiceTones is
                    // not called and no observer fires.
                    mBinding.swipeRefreshLayout.setRefreshing(false)
                    showError()
                    MPLogger.error(TAG, "获取 Token 失败：" + e.message)
                }
            }
    }

    private fun loadSavedVoiceTone() {
        val sharedPref = getSharedPreferences("ai_chat_settings", MODE_PRIVATE)
        // The preferences value is replaced on the next line by the ChatStorage value.
        toneName = sharedPref.getString("voice_tone", "Cherry") ?: "Cherry"
        toneName = ChatStorage.getStringValue("voice_tone_name")
    }

    private fun saveVoiceTone(item: VoiceToneItem) {
        val storage: ChatStorage = ChatStorage
        storage.putStringValue("voice_tone_name", item.name)
        storage.putStringValue("voice_tone_voice", item.voice)
        storage.putStringValue("voice_tone_source", item.source)
    }

    private fun showListView() {
        mBinding.rvVoiceToneList.setVisibility(View.VISIBLE)
        mBinding.voiceToneEmpty.root.setVisibility(View.GONE)
    }

    private fun showError() {
        // Wrapped in runOnUiThread so that it can be called from the coroutine's catch block as
        // well as from observers.
        runOnUiThread {
            mBinding.rvVoiceToneList.setVisibility(View.GONE)
            mBinding.voiceToneEmpty.root.setVisibility(View.VISIBLE)
            mBinding.voiceToneEmpty.itemEmptyTv.setText(
                Bailingual.localizedString(
                    "error_occurred",
                    "出错了"
                )
            );
        }
    }

    private fun hideVoiceContent() {
        mBinding.rvVoiceToneList.setVisibility(View.GONE)
        mBinding.voiceToneEmpty.root.setVisibility(View.GONE)
    }

    private fun initBailingualTexts() {
        mBinding.tvTitle.setText(
            Bailingual.localizedString("voice_assistant_tone", "语音助手音色")
        );
    }

    override fun onDestroy() {
        super.onDestroy()

        // Runs after the base class teardown, each time this screen is destroyed.
        EventBusManager.post(DeviceConnectionEvent(true, false, "Ant Glasses"))

    }
}
