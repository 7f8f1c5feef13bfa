package com.melvonex.whilelife.fragment

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.net.wifi.WifiManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil
import com.alipay.mobile.framework.service.common.RpcService
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.ShadowGlassesWifiP2p
import com.ant.glasses.sdk.util.MPKVStorageUtil
import com.brinomex.baseble.connection.BleConnection
import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.R
import com.melvonex.whilelife.activity.ConnectDevicesActivity
import com.melvonex.whilelife.activity.AudioTransActivity
import com.melvonex.whilelife.activity.MainActivity
import com.melvonex.whilelife.activity.SplashActivity
import com.melvonex.whilelife.activity.SystemWebActivity
import com.melvonex.whilelife.aichat.VoiceChatService
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.dialog.CommonConfirmDialog
import com.melvonex.whilelife.service.ElAgent_glassesClient
import com.melvonex.whilelife.service.request.GlassesSmsSendVerifyCodeGetReq
import com.melvonex.whilelife.service.request.GlassesSmsVerifyCodeGetReq
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.melvonex.whilelife.recording.ui.DialogueTranslationActivity
import com.melvonex.whilelife.recording.ui.OneWayTranslationActivity
import com.melvonex.whilelife.view.lottieview.CustomLottieView
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.FirmwareVersionManager
import com.melvonex.whilelife.util.ImportStatusManager
import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag
import com.valrevia.smable3.component.BleConnector
import device.glasses.GlassesPeer
import gateway.ElAgentGateway
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The home tab: with no glasses, the way to add them; with the saved glasses in reach, their state, the import card, recent captures and the entries. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    internal val phone = "13800005555"
    internal val peer = GlassesPeer("Sampleglass 01")
    private val manager get() = AntGlassesManager.getInstance()
    private lateinit var gateway: ElAgentGateway
    private var main: ActivityController<MainActivity>? = null

    /** Runs the main looper, its clock and the program's threads until `done` holds. */
    internal fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    @Before
    fun setUp() {
        gateway = ElAgentGateway(File("stubs/gateway/gateway-data.json"))
        System.setProperty("mpaas.mobilegw.url", gateway.start(0))
        BleConnection.sPeripherals.apply { clear(); add(peer) }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // Consent given on an earlier start, so this start goes straight to the main screen.
        app.getSharedPreferences("privacy_prefs", 0).edit().putBoolean("privacy_agreed", true).commit()
        QuinoxlessPrivacyUtil.sendPrivacyAgreedBroadcast(app) // as the splash did then: the framework finishes its init
        shadowOf(Looper.getMainLooper()).idle()
        // Signed in as the sign-in screens leave it: the session token, the user's phone, the flag.
        val rpc = LauncherApplicationAgent.getInstance().microApplicationContext
            .findServiceByInterface<RpcService>(RpcService::class.java.name).getRpcProxy(ElAgent_glassesClient::class.java)
        rpc.glassesSmsSendVerifyCodeGet(GlassesSmsSendVerifyCodeGetReq().apply { areaCode = "86"; phoneNumber = phone })
        MRpcClient.addToken(rpc.glassesSmsVerifyCodeGet(GlassesSmsVerifyCodeGetReq().apply {
            areaCode = "86"; phoneNumber = phone; verifyCode = gateway.issuedCode(phone) }).token)
        ChatStorage.putStringValue(AppConfig.userPhoneKey, phone)
        ChatStorage.setLoggedIn(true)
        val service = Intent(app, VoiceChatService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.component,
            Robolectric.buildService(VoiceChatService::class.java).create().get().onBind(service))
    }

    @After
    fun tearDown() {
        ChatStorage.setLoggedIn(false)
        ChatStorage.putStringValue(AppConfig.userPhoneKey, "")
        // The glasses go out of reach and the program ends; the singletons keep nothing for the next test.
        BleConnector.unbind()
        main?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        manager.clearListeners()
        ImportStatusManager.resetDeviceState()
        gateway.close()
        System.clearProperty("mpaas.mobilegw.url")
    }

    /** The album's earlier imports, oldest first. */
    private fun albumPhotos(vararg names: String): List<File> {
        val album = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "$phone/IPCPhotos").apply { mkdirs() }
        return names.map { File(album, it).apply { writeBytes(ByteArray(64)) } }
    }

    /** Starts the program: the splash opens the main screen. */
    internal fun mainScreen(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        await("the main screen") { shadowOf(splash).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).also { this.main = it }.setup().get()
    }

    /**
     * Starts the program with the glasses saved as the add-glasses flow leaves them, then brings
     * them into reach: the SDK reconnects them as at the program's start. Gives the main screen and
     * the connected home's view once the battery shows.
     */
    internal fun connectedHome(): Pair<MainActivity, View> {
        var saved = false
        manager.startScan(onDeviceFound = { manager.stopScan(); saved = manager.saveConnectedDevice(it) })
        await("the glasses saved") { saved }

        val main = mainScreen()
        val home = main.supportFragmentManager.findFragmentByTag("tab_home")!!.childFragmentManager
        await("the connected home") { home.fragments.singleOrNull() is HomeConnectedFragment }
        val view = home.fragments.single().requireView()

        manager.reConnectDevice()
        await("the battery") { view.findViewById<TextView>(R.id.l4).text.toString() == "${peer.mPower}%" }
        return main to view
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun savedGlassesInReachShowBatteryImportCardRecentCapturesAndEntries() {
        val photos = albumPhotos("20261210_090000.jpg", "20261211_090000.jpg", "20261212_090000.jpg", "20261213_090000.jpg")
        peer.mHttp.mMedia["/DCIM/IMG_2.jpg"] = ByteArray(3)
        val (main, view) = connectedHome()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.de).visibility)
        assertEquals("Connected", view.text(R.id.u4))
        await("the glasses animation") { view.findViewById<CustomLottieView>(R.id.j3).isDataReady }
        // With both versions read from the glasses, the main screen asks the server for firmware.
        await("the firmware check") { FirmwareVersionManager.versionInfo != null }
        // The new photo is counted on the import card (the glasses report its size as the count).
        await("the import card") { view.findViewById<View>(R.id.G7).visibility == View.VISIBLE }
        assertEquals("Import", view.text(R.id.f5))

        // Recent captures: the album's three newest photos, once the album has been scanned.
        val recent = view.findViewById<RecyclerView>(R.id.T8)
        assertEquals(1, recent.adapter!!.itemCount) // the empty row
        main.findViewById<View>(R.id.ll_album).performClick()
        main.findViewById<View>(R.id.ll_home).performClick()
        await("three recent captures") { recent.adapter!!.itemCount == 3 }
        // Newest first, as the home screen keeps them for this user.
        assertEquals(photos.takeLast(3).reversed().joinToString("|") { it.absolutePath }, MPKVStorageUtil.getString(app, phone))

        // The glasses' audio (classic Bluetooth) can't be paired from here: the prompt leads to the settings.
        val prompt = view.findViewById<View>(R.id.u7)
        await("the connect prompt") { prompt.visibility == View.VISIBLE }
        view.findViewById<View>(R.id.V0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (main.supportFragmentManager.findFragmentByTag("SingleConfirmDialog") as DialogFragment)
            .requireDialog().findViewById<View>(AppResources.id.btn_confirm).performClick()
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(main).nextStartedActivity.action)
        assertEquals(View.GONE, prompt.visibility)

        // The entries to the other screens.
        for ((entry, screen) in listOf(R.id.X3 to AudioTransActivity::class.java,
                R.id.o4 to OneWayTranslationActivity::class.java, R.id.e4 to DialogueTranslationActivity::class.java,
                R.id.H3 to SystemWebActivity::class.java)) {
            view.findViewById<View>(entry).performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        view.findViewById<View>(R.id.F0).performClick()
        await("the album tab") { main.supportFragmentManager.findFragmentByTag("tab_album")?.isVisible == true }
    }

    @Test
    @Config(shadows = [ShadowGlassesWifiP2p::class])
    fun importFromTheCardNeedsWifiThenPutsTheNewPhotosFirstAndOpensTheAlbum() {
        val photos = albumPhotos("20261211_090000.jpg", "20261212_090000.jpg", "20261213_090000.jpg")
        peer.mHttp.mMedia["/DCIM/20261216_080000.jpg"] = ByteArray(64) { 1 }
        peer.mHttp.mMedia["/DCIM/20261216_080500.mp4"] = ByteArray(64) { 2 }
        val (main, view) = connectedHome()
        await("the import card") { view.text(R.id.f5) == "Import" }
        main.findViewById<View>(R.id.ll_album).performClick()
        main.findViewById<View>(R.id.ll_home).performClick()
        await("the album's photos in recent captures") { MPKVStorageUtil.getString(app, phone)?.split("|")?.size == 3 }

        val wifi = app.getSystemService(WifiManager::class.java)
        @Suppress("DEPRECATION") wifi.isWifiEnabled = false
        view.findViewById<View>(R.id.f5).performClick()
        assertTrue(texts(main.window.decorView).toString(), Bailingual.getText("common_open_1", "") in texts(main.window.decorView))
        assertEquals(setOf("/DCIM/20261216_080000.jpg", "/DCIM/20261216_080500.mp4"), peer.mHttp.mMedia.keys)

        @Suppress("DEPRECATION") wifi.isWifiEnabled = true
        view.findViewById<View>(R.id.f5).performClick()
        await("the import to finish") { view.text(R.id.f5) == "View" }
        // The new photo goes first, the video stays out, and the oldest capture drops off.
        val kept = MPKVStorageUtil.getString(app, phone).split("|")
        assertEquals(listOf("20261216_080000.jpg", photos[2].name, photos[1].name), kept.map { File(it).name })
        assertTrue(File(kept[0]).exists())

        // "View" opens the album and puts the card away.
        view.findViewById<View>(R.id.f5).performClick()
        await("the album tab") { main.supportFragmentManager.findFragmentByTag("tab_album")?.isVisible == true }
        assertEquals(View.GONE, view.findViewById<View>(R.id.G7).visibility)
    }

    @Test
    fun voiceLinkOpenedForConnectedGlassesEndsWithTheMainScreen() {
        connectedHome()
        val audio = app.getSystemService(AudioManager::class.java)
        assertTrue(audio.isBluetoothScoOn)
        main!!.pause().stop().destroy()
        main = null
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(audio.isBluetoothScoOn)
    }

    @Test
    fun glassesThatForgetThePhoneTurnHomeBackToAddGlasses() {
        val (main, _) = connectedHome()
        // Reset on the glasses themselves: they delete this phone's identity.
        peer.send(BleKey.IDENTITY, BleKeyFlag.DELETE, byteArrayOf(1))
        val home = main.supportFragmentManager.findFragmentByTag("tab_home")!!.childFragmentManager
        await("the add-glasses home") { home.fragments.single { it.isVisible } is HomeDisconnectedFragment }
        assertEquals(null, manager.getSavedDeviceInfo())
    }

    @Test
    fun addGlassesFromTheHomeNeedsBluetoothThenTheLocationPermissionThenOpensTheScan() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val main = mainScreen()
        val home = main.supportFragmentManager.findFragmentByTag("tab_home")!!.childFragmentManager
        await("the add-glasses home") { home.fragments.singleOrNull() is HomeDisconnectedFragment }
        val add = home.fragments.single().requireView().findViewById<View>(R.id.v7)

        // Bluetooth off: a dialog sends the user to the settings, and no scan opens.
        add.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val off = main.supportFragmentManager.fragments.filterIsInstance<CommonConfirmDialog>().single()
        assertTrue(off.requireDialog().isShowing)
        off.dismiss()
        assertEquals(null, shadowOf(main).nextStartedActivity)

        // Bluetooth on: the guide asks for what is missing (location), then the system asks.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        add.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val guide = main.supportFragmentManager.findFragmentByTag("PermissionGuideDialog") as DialogFragment
        guide.requireDialog().findViewById<View>(AppResources.id.btn_confirm).performClick()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(ConnectDevicesActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
