/*
 * Runs VoiceChatService end to end under Robolectric. A local gateway issues a sign-in token, a
 * local AiServer acts as the voice agent over a WebSocket, and GlassesPeer acts as glasses that
 * stream Opus speech over BLE. Most tests start the agent, sign in, start and bind the service,
 * then wait on the events the FragmentCallback records or on what AiChatFragment renders once it
 * takes that callback over. Reply audio is captured from every AudioTrack write. tearDown undoes
 * the shared singletons, properties and stored keys so one test does not leak into the next.
 */
package com.melvonex.whilelife.aichat

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.alipay.mobile.framework.service.common.RpcService
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.listener.DeviceListener
import com.ant.glasses.sdk.util.MPKVStorageUtil
import com.brinomex.baseble.connection.BleConnection
import com.google.gson.JsonParser
import com.melvonex.whilelife.R
import com.melvonex.whilelife.activity.LanguageSettingActivity
import com.melvonex.whilelife.activity.VoiceToneSettingActivity
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.fragment.AiChatFragment
import com.melvonex.whilelife.model.AiChatModel
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.service.ElAgent_glassesClient
import com.melvonex.whilelife.service.request.GlassesSmsSendVerifyCodeGetReq
import com.melvonex.whilelife.service.request.GlassesSmsVerifyCodeGetReq
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.ImportStatusManager
import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag
import com.valrevia.smable3.component.BleConnector
import com.valrevia.smable3.entity.BleRecordPacket
import device.glasses.GlassesPeer
import gateway.ElAgentGateway
import io.noties.markwon.core.spans.StrongEmphasisSpan
import io.github.jaredmdobson.concentus.OpusApplication
import io.github.jaredmdobson.concentus.OpusEncoder
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAudioTrack
import standin.aichat.AiServer

/**
 * The voice chat service between the stand-in glasses and the voice agent stand-in, as the AI chat
 * tab (or a plain callback, for the service's own branches) sees it through VoiceChatManager.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceChatServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * setUp makes this peer the only entry in BleConnection.sPeripherals, so the scan in
     * connectGlasses reports it.
     */
    private val peer = GlassesPeer()
    private lateinit var gateway: ElAgentGateway
    private var agent: AiServer? = null
    private var controller: ServiceController<VoiceChatService>? = null
    /**
     * Holds callback calls as short strings such as "session" or "listening true". The list can
     * take appends from other threads while await reads it.
     */
    private val events = CopyOnWriteArrayList<String>()
    private val played = CopyOnWriteArrayList<ByteArray>()
    /**
     * Keeps a copy of each AudioTrack write's bytes, in order, so reply audio can be measured and
     * analysed.
     */
    private val audioListener = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ -> played += data.copyOf() }

    /**
     * Records each callback the service reports into events, and ignores history sync and hint
     * text.
     */
    private val screen = object : VoiceChatService.FragmentCallback {
        override fun onNewMessage(message: ChatMessage) { events += "new ${message.type} ${message.content}" }
        override fun onChatHistorySync(history: List<ChatMessage>) {}
        override fun onMessageUpdated(message: ChatMessage) { events += "update ${message.type} ${message.content}" }
        override fun onConnectionTimeout() { events += "unconnected" }
        override fun onListeningChanged(isListening: Boolean) { events += "listening $isListening" }
        override fun onShowLoading(isShow: Boolean) { events += "loading $isShow" }
        override fun onWsConnecting() { events += "connecting" }
        override fun onWsSessionCreated() { events += "session" }
        override fun setHintString(awakeKey: String) {}
        override fun onMsgToast(msg: String) { events += "toast $msg" }
    }

    private fun await(done: () -> Boolean) {
        // Fails after 20 s and puts the recorded events in the message. Each round advances the
        // main looper by 20 ms of virtual time, then sleeps 5 ms of real time for work on other
        // threads.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; events: $events" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /**
     * Port 0 takes a free port, while a given port lets a test start the agent where the service
     * was already told to connect.
     */
    private fun startAgent(port: Int = 0) = AiServer(File("stubs/standin/aichat/ai-data.json"), app.cacheDir, port).also {
        it.start()
        agent = it
    }

    @Before
    fun setUp() {
        gateway = ElAgentGateway(File("stubs/gateway/gateway-data.json"))
        // The gateway runs on a free port, and its URL is set in this property before
        // MRpcClient.init.
        System.setProperty("mpaas.mobilegw.url", gateway.start(0))
        MRpcClient.init(app)
        ShadowAudioTrack.addAudioDataListener(audioListener)
        // Only this test's peer is in the peripheral list, and the shadow adapter reports
        // Bluetooth as on.
        BleConnection.sPeripherals.apply { clear(); add(peer) }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    @After
    fun tearDown() {
        // The manager and service are torn down before the servers stop. The looper idle lets
        // their posted cleanup run after the listeners are cleared.
        VoiceChatManager.getInstance().destroy(app)
        controller?.destroy()
        AntGlassesManager.getInstance().clearListeners()
        BleConnector.unbind()
        shadowOf(Looper.getMainLooper()).idle()
        agent?.stop()
        gateway.close()
        ShadowAudioTrack.removeAudioDataListener(audioListener)
        System.clearProperty("mpaas.mobilegw.url")
        System.clearProperty("mpaas.voice.agent.url")
        System.clearProperty("mpaas.ai.api.url")
        ImportStatusManager.resetDeviceState()
        // ChatStorage keeps the first test's application for the whole sandbox: leave no user or choice behind.
        listOf(AppConfig.userPhoneKey, "aichat", "ai_language", "ai_language_code", "voice_tone_name", "voice_tone_voice", "voice_tone_source")
            .forEach { ChatStorage.putStringValue(it, "") }
    }

    /** Opens the AI chat tab; it takes the service's callback over from [screen]. */
    private fun showTab(): AiChatFragment {
        // A plain FragmentActivity hosts the tab, and commitNow makes its view and mBinding exist
        // when this returns.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = AiChatFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        return tab
    }

    /**
     * Returns null while the row at that position is not laid out, which lets await poll until it
     * is.
     */
    private fun RecyclerView.rowText(position: Int, id: Int): CharSequence? =
        findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(id)?.text

    /** language/voice of each session.create the agent received. */
    private fun sessions() = agent!!.received.toList().filter { it.get("type").asString == "session.create" }.map {
        // The config arrives as a JSON string inside the message, so it is parsed a second time,
        // and a missing field prints as null.
        val config = JsonParser.parseString(it.get("config").asString).asJsonObject
        "${config.get("language")?.asString}/${config.get("voice")?.asString}"
    }

    /** Signs in at the gateway as the login screens do; the AI token is fetched with it. */
    private fun signIn() {
        val rpc = LauncherApplicationAgent.getInstance().microApplicationContext
            .findServiceByInterface<RpcService>(RpcService::class.java.name)
            .getRpcProxy(ElAgent_glassesClient::class.java)
        rpc.glassesSmsSendVerifyCodeGet(GlassesSmsSendVerifyCodeGetReq().apply { areaCode = "86"; phoneNumber = "13800002222" })
        // The gateway hands back the code it issued for the number, and the token from the verify
        // call goes to MRpcClient.
        val code = gateway.issuedCode("13800002222")
        MRpcClient.addToken(rpc.glassesSmsVerifyCodeGet(GlassesSmsVerifyCodeGetReq().apply {
            areaCode = "86"; phoneNumber = "13800002222"; verifyCode = code }).token)
    }

    /** Starts the service and binds the screen's callback as the app does. */
    private fun startService(url: String) {
        // The URL is set before the service is created, so it is in place when the service starts.
        System.setProperty("mpaas.voice.agent.url", url)
        controller = Robolectric.buildService(VoiceChatService::class.java).create().startCommand(0, 1)
        val intent = Intent(app, VoiceChatService::class.java)
        // Registers the service's binder for this intent, so a bindService call from
        // VoiceChatManager reaches the running service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, VoiceChatService::class.java), controller!!.get().onBind(intent))
        // The callback is added before initialize, so the first connection events are recorded.
        VoiceChatManager.getInstance().addFragmentCallback(screen)
        VoiceChatManager.getInstance().initialize(app)
    }

    private fun connectGlasses() {
        val manager = AntGlassesManager.getInstance()
        var session = false
        manager.initialize(app)
        manager.addListener(object : DeviceListener {
            override fun onSessionStateChanged(isConnected: Boolean) { session = isConnected }
        })
        // The first device found ends the scan and is saved and connected, and the test then waits
        // for the listener to report a connected session.
        manager.startScan(onDeviceFound = {
            manager.stopScan()
            manager.saveConnectedDevice(it)
            manager.connectToDevice(it)
        })
        await { session }
    }

    /** The wearer speaks: a tone as 20 ms Opus packets from the glasses, bracketed by start and stop. */
    private fun speak(seconds: Double) {
        // Uses a 16 kHz mono VoIP encoder, where a 20 ms frame is 320 samples and 400 bytes bounds
        // one encoded packet.
        val encoder = OpusEncoder(16000, 1, OpusApplication.OPUS_APPLICATION_VOIP)
        val frame = ShortArray(320)
        val out = ByteArray(400)
        peer.send(BleKey.RECORD_PACKET, BleKeyFlag.UPDATE, BleRecordPacket(BleRecordPacket.STATUS_START, ByteArray(0)).toByteArray())
        // Sends 50 frames a second, so speak(1.0) sends 50 data packets and speak(0.2) sends 10.
        for (f in 0 until (seconds * 50).toInt()) {
            // Builds a 300 Hz sine at amplitude 6000, and the sample index f * 320 + i keeps its
            // phase continuous across frames.
            for (i in frame.indices) frame[i] = (6000 * Math.sin(2 * Math.PI * 300 * (f * 320 + i) / 16000)).toInt().toShort()
            val n = encoder.encode(frame, 0, 320, out, 0, out.size)
            // Only the n encoded bytes are sent, each wrapped in a data record packet from the
            // peer.
            peer.send(BleKey.RECORD_PACKET, BleKeyFlag.UPDATE, BleRecordPacket(BleRecordPacket.STATUS_DATA, out.copyOf(n)).toByteArray())
        }
        peer.send(BleKey.RECORD_PACKET, BleKeyFlag.UPDATE, BleRecordPacket(BleRecordPacket.STATUS_STOP, ByteArray(0)).toByteArray())
    }

    @Test
    fun glassesSpeechAndTheRenderedReplyAreShownInTheTabAndPlayed() {
        startAgent()
        signIn()
        // The kept AI language and voice tone go into the session.
        ChatStorage.putStringValue("ai_language_code", "en")
        ChatStorage.putStringValue("voice_tone_voice", "harry")
        startService(agent!!.wsUrl)
        await { "session" in events }
        // isUnderstanding is checked right after the session event, before the tab or the glasses
        // exist.
        assertTrue(VoiceChatService.isUnderstanding())
        val tab = showTab()
        // The tab is shown before the glasses connect, so it has taken the callback over when the
        // conversation arrives.
        connectGlasses()

        speak(1.0)
        val list = tab.mBinding.rcView
        // The reply types itself out, then its markdown is rendered: the heard words in bold.
        await { list.rowText(1, R.id.answer)?.let { it is Spanned && it.startsWith("I heard ") && !it.contains("**") } == true }
        val heard = list.rowText(0, R.id.tv_query).toString()
        // One second of speech must be heard as 0.8 to 1.0 seconds, as read from the query row's
        // text.
        assertTrue(heard, Regex("(0\\.[89]|1\\.0) seconds of speech").matches(heard))
        val reply = list.rowText(1, R.id.answer) as Spanned
        assertEquals("I heard $heard.", reply.toString())
        // There must be exactly one bold span, and it must cover the heard words.
        val bold = reply.getSpans(0, reply.length, StrongEmphasisSpan::class.java).single()
        assertEquals(heard, reply.subSequence(reply.getSpanStart(bold), reply.getSpanEnd(bold)).toString())

        // The reply audio is the agent's tone for the chosen voice (196 Hz) and plays on the service's track.
        await { played.sumOf { it.size } >= 16000 * 2 }
        val pcm = played.reduce { a, b -> a + b }
        var crossings = 0
        for (i in 1 until 16000) {
            // Reads little-endian 16-bit samples: the low byte is masked, and the high byte's sign
            // becomes the sample's sign.
            val a = (pcm[2 * i - 2].toInt() and 0xff) or (pcm[2 * i - 1].toInt() shl 8)
            val b = (pcm[2 * i].toInt() and 0xff) or (pcm[2 * i + 1].toInt() shl 8)
            if ((a < 0) != (b < 0)) crossings++
        }
        // A 196 Hz tone changes sign 392 times in one second, two per cycle, and 380..404 allows
        // about 12 either way.
        assertTrue("crossings $crossings", crossings in 380..404)
    }

    @Test
    fun keptConversationOfTheUserIsShownAndCanBeCopiedAndDeleted() {
        startAgent()
        signIn()
        val user = "13800002222"
        ChatStorage.putStringValue(AppConfig.userPhoneKey, user)
        // Two messages belong to the signed-in user and one to another number, which the tab must
        // not show.
        ChatStorage.saveChatList(listOf(
            AiChatModel("what is in front of me", "1", user, time = 1L, messageId = "a"),
            AiChatModel("a **cup**", "2", user, time = 2L, messageId = "b"),
            AiChatModel("someone else's words", "1", "13900000000", time = 3L, messageId = "c")))
        startService(agent!!.wsUrl)
        await { "session" in events }
        val list = showTab().mBinding.rcView
        // Waiting for "a cup" means waiting until the stored markdown has been rendered.
        await { list.rowText(1, R.id.answer)?.toString() == "a cup" }
        assertEquals("what is in front of me", list.rowText(0, R.id.tv_query).toString())
        assertEquals(3, list.adapter!!.itemCount) // the user's two messages and the footer

        fun menu(position: Int, item: Int) {
            // A long click on the query text opens the popup menu, and the item is clicked in the
            // latest popup window.
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.tv_query).performLongClick()
            shadowOf(app).latestPopupWindow.contentView.findViewById<View>(item).performClick()
        }
        menu(0, R.id.tv_copy)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("what is in front of me", clipboard.primaryClip!!.getItemAt(0).text.toString())
        menu(0, R.id.tv_delete)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("a **cup**"), ChatStorage.getChatByUser(user).map { it.content })
        // One message and the footer remain.
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun speakingAgainInterruptsTheReplyAudio() {
        startAgent()
        signIn()
        startService(agent!!.wsUrl)
        await { "session" in events }
        connectGlasses()
        speak(1.0)
        // Any played audio means the first reply is already sounding when the next words start.
        await { played.isNotEmpty() }
        // The next words cut the reply short: the agent cancels it and its audio stops.
        speak(0.2)
        // Waits for the loading state to end before checking what the agent received.
        await { "loading false" in events }
        assertTrue(agent!!.received.any { it.get("type").asString == "response.cancel" })
        // Each full reply is 2.72 s of tone (34 characters); the first one stopped early.
        assertTrue(played.sumOf { it.size } < 2 * 2.72 * 32000)
    }

    @Test
    fun lostConnectionShowsItsStateAndReconnects() {
        startAgent()
        signIn()
        startService(agent!!.wsUrl)
        await { "session" in events }
        // The events are cleared so that the later session event can only come from the reconnect.
        events.clear()
        // The agent closes its open sockets, and the service must report the loss and then
        // reconnect without help.
        agent!!.dropClients()
        await { "unconnected" in events }
        assertTrue(!VoiceChatService.isUnderstanding())
        // The client retries by itself and opens a new session.
        await { "session" in events }
        assertTrue(VoiceChatService.isUnderstanding())
    }

    @Test
    fun tabShowsTheServerDownAndItsRetryConnects() {
        // Binding port 0 and then closing the socket gives a free port with nothing listening, so
        // the first connect fails.
        val port = ServerSocket(0).use { it.localPort }
        signIn()
        startService("ws://127.0.0.1:$port${AiServer.WS_PATH}")
        await { "unconnected" in events }
        val bar = showTab().mBinding
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Bailingual.localizedString("network_slow", ""), bar.tvBottomIntentHint.text.toString())
        assertEquals(View.VISIBLE, bar.tvBottomIntentTryAgain.visibility)
        // The agent now listens on the port the service was given, so a retry can succeed.
        startAgent(port)
        bar.tvBottomIntentTryAgain.performClick()
        // The click hides the retry button and shows the connecting hint at once, before any idle.
        assertEquals(View.GONE, bar.tvBottomIntentTryAgain.visibility)
        assertEquals(Bailingual.localizedString("ai_chat_connecting", ""), bar.tvBottomIntentHint.text.toString())
        // The normal bottom hint coming back marks the session as up.
        await { bar.tvBottomHint.visibility == View.VISIBLE }
        assertEquals(View.GONE, bar.tvBottomIntentHint.visibility)
        assertTrue(VoiceChatService.isUnderstanding())
    }

    @Test
    fun languageAndVoiceToneSettingsChangeWhatTheSessionSends() {
        startAgent()
        signIn()
        // The settings screens load their lists from the agent's REST endpoints.
        System.setProperty("mpaas.ai.api.url", agent!!.baseUrl)
        startService(agent!!.wsUrl)
        await { "session" in events }
        // Choosing English keeps it with its first voice tone, and the session starts over with them.
        val language = Robolectric.buildActivity(LanguageSettingActivity::class.java).setup().get()
        val languages = language.mBinding.rvLanguageList
        await { languages.findViewHolderForAdapterPosition(1) != null }
        // Picks row 1 of the language list. The wait ends only when the screen has finished and
        // the newest session.create carries en/olivia.
        languages.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        await { language.isFinishing && sessions().last() == "en/olivia" }
        // Choosing Harry's voice starts it over again.
        val tones = Robolectric.buildActivity(VoiceToneSettingActivity::class.java).setup().get().mBinding.rvVoiceToneList
        await { tones.findViewHolderForAdapterPosition(1) != null }
        // Picks row 1 of the tone list, and the choice must also be kept in ChatStorage.
        tones.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        await { sessions().last() == "en/harry" }
        assertEquals("en/harry", ChatStorage.getStringValue("ai_language_code") + "/" + ChatStorage.getStringValue("voice_tone_voice"))
    }

    /** Following the system language, the tone screen opens for a locale without a country ("en"). */
    @Test
    fun voiceToneScreenOpensForALocaleWithoutCountry() {
        signIn()
        val before = java.util.Locale.getDefault()
        MPKVStorageUtil.putBoolean(app, AppConfig.followSysLanguageKey, true)
        // Locale.ENGLISH has a language and no country, and the old default is restored in finally
        // whatever the outcome.
        java.util.Locale.setDefault(java.util.Locale.ENGLISH)
        try {
            assertTrue(!Robolectric.buildActivity(VoiceToneSettingActivity::class.java).setup().get().isFinishing)
        } finally {
            java.util.Locale.setDefault(before)
            MPKVStorageUtil.putBoolean(app, AppConfig.followSysLanguageKey, false)
        }
    }

    /** A closed tab no longer hears of the glasses' state: its icon is not drawn again. */
    @Test
    fun closedTabNoLongerHearsTheGlassesState() {
        ImportStatusManager.resetDeviceState()
        val tab = showTab()
        tab.parentFragmentManager.beginTransaction().remove(tab).commitNow()
        // The power change comes after removal, so a tab that still listened would draw its icon.
        ImportStatusManager.setDevicePower(80)
        assertNull(tab.mBinding.icChatConnected.drawable)
    }

    @Test
    fun sessionWithoutSignInIsRefused() {
        startAgent()
        // Without signIn the service has no token to open the session with.
        startService(agent!!.wsUrl)
        await { "unconnected" in events && events.any { it.startsWith("toast") } }
        // The refusal arrives as a toast carrying auth.error, and understanding stays off.
        assertTrue(events.any { it.contains("auth.error") })
        assertTrue(!VoiceChatService.isUnderstanding())
    }
}
