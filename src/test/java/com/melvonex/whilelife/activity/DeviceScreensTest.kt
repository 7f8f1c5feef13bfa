/*
 * Exercises the add-glasses, key guide, wear detection, settings, reset, unbind and firmware
 * screens. AntGlassesManager talks to a GlassesPeer over the BLE connection, and the RPC client
 * points at an ElAgentGateway started for each test. setUp signs in through the gateway's SMS code
 * calls and initializes the manager. connectGlasses then scans, saves and connects, and screens
 * that need the voice chat service first go through startDeviceManager. Results are checked at
 * both ends: the peer's stored values and bound flag, and the devices the gateway holds for the
 * phone.
 */
package com.melvonex.whilelife.activity

import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.alipay.mobile.framework.service.common.RpcService
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.listener.DeviceListener
import com.brinomex.baseble.connection.BleConnection
import com.brinomex.baseble.scanner.BleDevice
import com.melvonex.whilelife.R
import com.melvonex.whilelife.aichat.VoiceChatManager
import com.melvonex.whilelife.aichat.VoiceChatService
import com.melvonex.whilelife.dialog.CommonConfirmDialog
import com.melvonex.whilelife.databinding.ActivityFirmwareUpgradeBinding
import com.melvonex.whilelife.databinding.ActivityGlassesSettingsBinding
import com.melvonex.whilelife.databinding.ActivityKeyGuideBinding
import com.melvonex.whilelife.dialog.FactoryResetDialog
import com.melvonex.whilelife.service.ElAgent_glassesClient
import com.melvonex.whilelife.service.model.GlassesDevice
import com.melvonex.whilelife.service.request.GlassesDeviceSavePostReq
import com.melvonex.whilelife.service.request.GlassesSmsSendVerifyCodeGetReq
import com.melvonex.whilelife.service.request.GlassesSmsVerifyCodeGetReq
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.melvonex.whilelife.service.rpc.rpcRequest.CheckVersionRpc
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.DeviceManager
import com.melvonex.whilelife.util.FirmwareVersionManager
import com.melvonex.whilelife.view.IOSSwitchView
import com.melvonex.whilelife.viewmodel.FirmwareUpgradeViewModel
import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag
import com.valrevia.smable3.component.BleConnector
import com.valrevia.smable3.entity.BleSGSet
import com.valrevia.smable3.entity.BleSGTest
import com.valrevia.smable3.entity.SGTestType
import device.glasses.GlassesPeer
import gateway.ElAgentGateway
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSystemClock

/**
 * The device screens with the app running, the glasses stand-in at the far end of the BLE link and
 * the gateway stand-in behind the RPC client: add glasses, key guide, settings, reset, firmware.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceScreensTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The number used for sign-in and for the gateway's device lookups.
     */
    private val phone = "13800004444"
    /** Named as the configured glasses names match ("Sampleglass"). */
    private val peer = GlassesPeer("Sampleglass 01")
    /**
     * Built and started in setUp, closed in tearDown.
     */
    private lateinit var gateway: ElAgentGateway
    /**
     * Set only by startDeviceManager; tearDown uses it to decide whether the device manager and
     * voice chat need releasing.
     */
    private var voice: ServiceController<VoiceChatService>? = null
    private val manager get() = AntGlassesManager.getInstance()

    /**
     * Advances looper virtual time; large values are used to jump past scan and bind timeouts.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Polls for up to 20 seconds and fails with "timed out" followed by what; each round idles 20
     * ms of looper time and sleeps 5 ms of real time.
     */
    private fun await(what: String = "", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out $what" }
            idle(20)
            Thread.sleep(5)
        }
    }

    /**
     * Looks up the RpcService through the launcher agent's micro application context and returns a
     * proxy for ElAgent_glassesClient; setUp uses it to sign in.
     */
    private val rpc get() = LauncherApplicationAgent.getInstance().microApplicationContext
        .findServiceByInterface<RpcService>(RpcService::class.java.name)
        .getRpcProxy(ElAgent_glassesClient::class.java)

    @Before
    fun setUp() {
        // A fresh gateway from the stub data file for each test, started on port 0, with its
        // address set as mpaas.mobilegw.url before MRpcClient.init.
        gateway = ElAgentGateway(File("stubs/gateway/gateway-data.json"))
        System.setProperty("mpaas.mobilegw.url", gateway.start(0))
        MRpcClient.init(app)
        // Only the default peer is in range unless a test adds more.
        BleConnection.sPeripherals.apply { clear(); add(peer) }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // Signed in as the login screens leave it: the session token and the user's phone.
        rpc.glassesSmsSendVerifyCodeGet(GlassesSmsSendVerifyCodeGetReq().apply { areaCode = "86"; phoneNumber = phone })
        // Verifies with the code the gateway reports as issued for the phone, and hands the
        // returned token to MRpcClient.
        MRpcClient.addToken(rpc.glassesSmsVerifyCodeGet(GlassesSmsVerifyCodeGetReq().apply {
            areaCode = "86"; phoneNumber = phone; verifyCode = gateway.issuedCode(phone) }).token)
        ChatStorage.putStringValue(AppConfig.userPhoneKey, phone)
        // As MainApplication does in the main process.
        manager.initialize(app)
    }

    @After
    fun tearDown() {
        // Runs only when startDeviceManager ran: DeviceManager and VoiceChatManager are released
        // before the service itself is destroyed.
        voice?.let {
            DeviceManager.release()
            VoiceChatManager.getInstance().destroy(app)
            it.destroy()
        }
        // ChatStorage keeps the first test's context: the next tests must not see this user.
        ChatStorage.putStringValue(AppConfig.userPhoneKey, "")
        // Resets the shared manager's listeners and the BLE binding, then idles so their callbacks
        // finish before the gateway closes.
        manager.clearListeners()
        BleConnector.unbind()
        idle(100)
        gateway.close()
        System.clearProperty("mpaas.mobilegw.url")
    }

    /** The main screen starts the device manager, which binds the voice chat service. */
    private fun startDeviceManager(activity: Activity) {
        // The created service is kept in voice so tearDown can destroy it.
        val service = Robolectric.buildService(VoiceChatService::class.java).create().also { voice = it }
        val intent = Intent(app, VoiceChatService::class.java)
        // Makes bindService for this intent return the service's binder, so
        // DeviceManager.initialize binds the service created here.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, VoiceChatService::class.java), service.get().onBind(intent))
        DeviceManager.initialize(activity)
    }

    /** Connects the saved glasses as the SDK does from the home screen. */
    private fun connectGlasses() {
        // A local flag set by the listener; each call adds a listener, and tearDown removes them
        // all with clearListeners.
        var session = false
        manager.addListener(object : DeviceListener {
            override fun onSessionStateChanged(isConnected: Boolean) { session = isConnected }
        })
        manager.startScan(onDeviceFound = {
            manager.stopScan()
            manager.saveConnectedDevice(it)
            manager.connectToDevice(it)
        })
        await("session") { session }
    }

    /**
     * Exactly one attached dialog fragment of type T is expected; single() fails on none or
     * several.
     */
    private inline fun <reified T : DialogFragment> dialog(activity: FragmentActivity): T =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().single()

    /**
     * Gets the data binding of the content view's first child; the !! fails for a layout not
     * inflated through data binding.
     */
    private fun <B : ViewDataBinding> binding(activity: Activity): B =
        DataBindingUtil.getBinding(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

    @Test
    fun addGlassesFindsBindsAndOpensTheKeyGuide() {
        // Too weak a signal, and a device that is not glasses, are left out of the list.
        BleConnection.sPeripherals += GlassesPeer("Sampleglass 02", "C0:FF:EE:00:00:03", -95)
        // A strong signal, but not a glasses name.
        BleConnection.sPeripherals += GlassesPeer("Kitchen Speaker", "C0:FF:EE:00:00:05", -50)
        val activity = Robolectric.buildActivity(ConnectDevicesActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btnStartAdding).performClick()
        // Lets the scan start and report its first results.
        idle(400)
        val list = activity.findViewById<ListView>(R.id.lv_devices)
        await("device listed") { list.adapter.count > 0 }
        // Gives late devices time so the list is final before it is checked.
        idle(500)
        // Only the default peer is listed: the -95 dBm entry and the speaker are filtered out.
        assertEquals(listOf(peer.mAddress), (0 until list.adapter.count).map { (list.adapter.getItem(it) as BleDevice).mAddress })

        // Tapping the first row starts binding that device.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        // A real link answers after the page switch has settled (300 ms); the stand-in answers at once.
        ShadowSystemClock.advanceBy(Duration.ofMillis(400))
        // Bound on the peer's side and the success page shown.
        await("bound and saved") { peer.mBound && activity.supportFragmentManager.findFragmentByTag("AddDeviceSuccessFragment") != null }
        // The app saves the device at the gateway under the user's phone.
        await("stored at the gateway") { peer.mAddress in gateway.devices(phone) }
        assertEquals(peer.mAddress, manager.getSavedDeviceInfo()!!.address)

        idle(400)
        // B0 on the success page opens the key guide start screen.
        activity.findViewById<View>(R.id.B0).performClick()
        assertEquals(KeyGuideStartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun scanWithNothingFoundOffersARetryThatFindsTheGlasses() {
        BleConnection.sPeripherals.clear()
        val activity = Robolectric.buildActivity(ConnectDevicesActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btnStartAdding).performClick()
        // 11 s of looper time with no peripherals reaches the no-devices state.
        idle(11_000)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_no_devices).visibility)
        val retry = activity.findViewById<View>(R.id.btn_retry_scan)
        assertEquals(View.VISIBLE, retry.visibility)

        // The peer appears only now; the retry scans again and finds it.
        BleConnection.sPeripherals += peer
        retry.performClick()
        idle(100)
        assertEquals(1, activity.findViewById<ListView>(R.id.lv_devices).adapter.count)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_no_devices).visibility)
    }

    @Test
    fun glassesThatNeverAnswerEndInTheTimeoutDialog() {
        // The peer accepts the link but never answers.
        peer.mSilent = true
        val activity = Robolectric.buildActivity(ConnectDevicesActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btnStartAdding).performClick()
        idle(400)
        val list = activity.findViewById<ListView>(R.id.lv_devices)
        await("device listed") { list.adapter.count > 0 }
        idle(500)
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        // 31 s of looper time runs out the bind wait and brings up the timeout dialog.
        idle(31_000)
        val timeout = dialog<CommonConfirmDialog>(activity)
        timeout.dialog!!.findViewById<View>(R.id.dialogConfirmButton).performClick()
        assertTrue(activity.isFinishing)
        // Nothing was saved at the gateway for this phone.
        assertTrue(gateway.devices(phone).isEmpty())
    }

    @Test
    fun keyGuideAdvancesOnTheMatchingGlassesEvent() {
        connectGlasses()
        val activity = Robolectric.buildActivity(KeyGuideActivity::class.java).setup().get()
        // The pager starts on page 0.
        val pager = binding<ActivityKeyGuideBinding>(activity).viewPager
        idle(200)
        // An event for another page is ignored.
        peer.send(BleKey.SG_TEST, BleKeyFlag.UPDATE, BleSGTest(SGTestType.RECORD_STOP).toByteArray())
        // 3 s gives any page switch time to run before the position is read.
        idle(3_000)
        assertEquals(0, pager.currentItem)
        // The photo press on the photo page marks it done and moves on.
        peer.send(BleKey.SG_TEST, BleKeyFlag.UPDATE, BleSGTest(SGTestType.TAKE_PHOTO).toByteArray())
        idle(3_000)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun wearDetectionSwitchReachesTheGlasses() {
        // The screen exists before the device manager starts and the glasses connect, so it must
        // pick up the setting once the link is up.
        val activity = Robolectric.buildActivity(WearDetectionActivity::class.java).setup().get()
        startDeviceManager(activity)
        connectGlasses()
        val switch = activity.findViewById<IOSSwitchView>(R.id.switchWearDetection)
        // The glasses report wear detection on.
        await("read from the glasses") { switch.isChecked }
        switch.toggle()
        // Compares the whole encoded BleSGSet the peer holds with one that has wear detection set
        // to 0.
        await("setting on the glasses") {
            peer.mValues.getValue(BleKey.SG_SET).contentEquals(BleSGSet(mWearDetection = 0).toByteArray())
        }
        // The local copy of the setting is false too.
        assertFalse(ChatStorage.getBooleanValue(AppConfig.wearDetectionKey))
    }

    @Test
    fun factoryResetWipesTheGlassesAndUnbindsEverywhere() {
        val activity = Robolectric.buildActivity(GlassesSettingsActivity::class.java).setup().get()
        startDeviceManager(activity)
        connectGlasses()
        // Saves the device at the gateway for this phone directly, so there is a binding for the
        // reset to remove.
        runBlocking { MRpcClient.asyncCall { it.glassesDeviceSavePost(GlassesDeviceSavePostReq().apply {
            _requestBody = GlassesDevice().apply { userId = phone; deviceSn = peer.mAddress } }) } }
        assertEquals(setOf(peer.mAddress), gateway.devices(phone))
        binding<ActivityGlassesSettingsBinding>(activity).recoverSetting.performClick()
        idle(100)
        val reset = dialog<FactoryResetDialog>(activity).dialog!!
        // r9 and then a0 in the reset dialog.
        reset.findViewById<View>(R.id.r9).performClick()
        reset.findViewById<View>(R.id.a0).performClick()
        // The glasses confirm the reset; the app then unbinds them from the account.
        await("unbound") { gateway.devices(phone).isEmpty() }
        // 2.2 s for the screen to finish after the unbind.
        idle(2_200)
        assertTrue(activity.isFinishing)
        assertFalse(peer.mBound)
        assertFalse(manager.isDeviceConnected())
        // The peer is unbound, the manager is disconnected and no saved device remains.
        assertEquals(null, manager.getSavedDeviceInfo())
    }

    @Test
    fun aResetDialogRecreatedWithTheScreenClosesRatherThanConfirmNothing() {
        val screen = Robolectric.buildActivity(GlassesSettingsActivity::class.java).setup()
        connectGlasses()
        binding<ActivityGlassesSettingsBinding>(screen.get()).recoverSetting.performClick()
        idle(100)
        // Only checks that the dialog is attached before the screen is recreated.
        dialog<FactoryResetDialog>(screen.get())
        // The phone turns: the screen and its dialog are recreated, the caller's listener is gone.
        screen.recreate()
        idle(100)
        // The recreated screen holds no reset dialog.
        assertTrue(screen.get().supportFragmentManager.fragments.none { it is FactoryResetDialog })
    }

    @Test
    fun anOpUpdateWithNoResetAskedLeavesTheGlassesBound() {
        val activity = Robolectric.buildActivity(GlassesSettingsActivity::class.java).setup().get()
        connectGlasses()
        // The glasses report an operation of their own while the settings are open.
        peer.send(BleKey.DEVICE_OP, BleKeyFlag.UPDATE, byteArrayOf(1))
        idle(2_200)
        assertFalse(activity.isFinishing)
        assertTrue(peer.mBound)
        assertTrue(manager.isDeviceConnected())
        // After 2.2 s the peer is still bound, connected and saved.
        assertEquals(peer.mAddress, manager.getSavedDeviceInfo()!!.address)
    }

    @Test
    fun unbindReachesTheGlassesBeforeTheLinkCloses() {
        val activity = Robolectric.buildActivity(GlassesSettingsActivity::class.java).setup().get()
        connectGlasses()
        // Precondition: the peer is bound before unbind is tapped.
        assertTrue(peer.mBound)
        binding<ActivityGlassesSettingsBinding>(activity).glassesSettingUnbind.performClick()
        idle(100)
        dialog<CommonConfirmDialog>(activity).dialog!!.findViewById<View>(R.id.dialogConfirmButton).performClick()
        // 2.2 s for the unbind command and the link close.
        idle(2_200)
        // The peer's bound flag being false shows the peer received the unbind.
        assertFalse(peer.mBound)
        assertFalse(manager.isDeviceConnected() || manager.isDeviceBound())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun firmwareUpgradeFindsTheCatalogVersionDownloadsAndStopsAtTheSignature() {
        // The peer reports firmware 0.1.0, IPC 2.1.0 and power 30.
        peer.mValues[BleKey.FIRMWARE_VERSION] = "0.1.0".toByteArray()
        peer.mValues[BleKey.IPC_VERSION] = "2.1.0".toByteArray()
        peer.mValues[BleKey.POWER] = byteArrayOf(30)
        @Suppress("DEPRECATION") (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setWifiEnabled(true)
        startDeviceManager(Robolectric.buildActivity(GlassesSettingsActivity::class.java).setup().get())
        connectGlasses()
        await("versions") { FirmwareVersionManager.ipcVersion == "210" && FirmwareVersionManager.firmwareVersion == "0.1.0" }
        // As the main screen does once both versions are known.
        FirmwareVersionManager.saveVersionInfo(runBlocking { CheckVersionRpc.checkVersion("0.1.0.210") })

        // The view model is taken from this activity, so its state is the one the screen drives.
        val activity = Robolectric.buildActivity(FirmwareUpgradeActivity::class.java).setup().get()
        val model = ViewModelProvider(activity)[FirmwareUpgradeViewModel::class.java]
        // The catalog offers an update, and its bluetooth version is 0.1.5.
        assertEquals(true, model.hasUpdate.value)
        assertEquals("0.1.5", FirmwareVersionManager.versionInfo!!.data.bluetoothVersion)

        // Below half charge the upgrade does not start.
        binding<ActivityFirmwareUpgradeBinding>(activity).btnUpgradeContainer.performClick()
        // With 30 reported, the state stays IDLE.
        assertEquals(FirmwareUpgradeViewModel.DownloadState.IDLE, model.downloadState.value)

        // The glasses now report 80.
        peer.send(BleKey.POWER, BleKeyFlag.UPDATE, byteArrayOf(80))
        idle(200)
        val progress = mutableListOf<Int>()
        // Records every progress value from here on.
        model.downloadProgress.observeForever { progress += it }
        binding<ActivityFirmwareUpgradeBinding>(activity).btnUpgradeContainer.performClick()
        // The state turns DOWNLOADING at once on the click, then returns to IDLE after the check.
        assertEquals(FirmwareUpgradeViewModel.DownloadState.DOWNLOADING, model.downloadState.value)
        await("checked") { model.downloadState.value == FirmwareUpgradeViewModel.DownloadState.IDLE }
        // The last progress value reported is 100.
        assertEquals(100, progress.last())
        // A 43-byte file is expected in the cache; the failure message lists each cache file's
        // name and length.
        assertNotNull(File(app.cacheDir, "").listFiles()!!.map { it.name + ":" + it.length() }.toString(), File(app.cacheDir, "").listFiles()!!.firstOrNull { it.length() == 43L })
        // The catalog firmware carries no valid signature: the upgrade ends there.
        assertTrue(model.errorMessage.value!!, model.errorMessage.value!!.isNotEmpty())
        // upgrading stays false after the failed check.
        assertEquals(false, model.upgrading.value)
    }
}
