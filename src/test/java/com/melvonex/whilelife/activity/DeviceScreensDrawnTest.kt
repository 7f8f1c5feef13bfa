/*
 * Renders the device, guide, OpenClaw, debug, crop and web screens with native graphics under
 * ScreenCheck.SCREEN. Each drawn window is saved through ScreenCheck.save, and any problem
 * ScreenCheck.problems reports fails the test. look gives animations time to load and post before
 * drawing. Screens holding a WebView go through lookWithPage, which exempts the page view and
 * checks its measured height instead. Screens that need glasses call connectGlasses first, and
 * tearDown clears the shared manager's listeners and unbinds BleConnector.
 */
package com.melvonex.whilelife.activity

import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.ant.glasses.sdk.AntGlassesManager
import com.brinomex.baseble.connection.BleConnection
import com.melvonex.whilelife.R
import com.melvonex.whilelife.ScreenCheck
import com.melvonex.whilelife.activity.openclaw.OpenClawActivity
import com.melvonex.whilelife.activity.openclaw.OpenClawGuideActivity
import com.melvonex.whilelife.activity.openclaw.OpenClawHumanEditorActivity
import com.melvonex.whilelife.activity.openclaw.OpenClawSettingActivity
import com.melvonex.whilelife.activity.test.AudioDebugActivity
import com.melvonex.whilelife.activity.test.TestDebugActivity
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.ant.glasses.sdk.util.MPKVStorageUtil
import com.valrevia.smable3.component.BleConnector
import device.glasses.GlassesPeer
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The glasses, guide, OpenClaw and debug screens as a user sees them at 1080x1920. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = ScreenCheck.SCREEN)
class DeviceScreensDrawnTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val manager get() = AntGlassesManager.getInstance()

    /**
     * Advances the main looper's clock by ms and runs whatever falls due.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Draws the window root [root] under [name] and checks it. */
    private fun look(root: View, name: String, exempt: Set<Int> = emptySet()) {
        // Animations load on a worker thread, then post to the screen.
        repeat(10) { Thread.sleep(30); idle(50) }
        // Ten rounds of a 30 ms sleep and a 50 ms idle give worker threads about 300 ms of real
        // time and the looper 500 ms of virtual time.
        ScreenCheck.save(root, name)
        // The screen name is the assertion message, so a failure names the screen; the expected
        // empty list means no problems outside the exempt ids.
        assertEquals(name, emptyList<String>(), ScreenCheck.problems(root, exempt))
    }

    private fun look(activity: Activity, name: String, exempt: Set<Int> = emptySet()) =
        look(activity.window.decorView, name, exempt)

    /** Robolectric's WebView takes no frame (it stays 0x0): its measured size shows it gets the room left. */
    private fun lookWithPage(activity: Activity, name: String) {
        // The page view oe is exempt because it is drawn at 0x0.
        look(activity, name, setOf(R.id.oe))
        // More than 1500 of the screen's 1920 px height.
        assertTrue(activity.findViewById<View>(R.id.oe).measuredHeight > 1500)
    }

    /**
     * Opens activity T with the given intent retargeted at T, or with no intent, and runs setup to
     * bring it to resumed.
     */
    private inline fun <reified T : Activity> open(intent: Intent? = null): T =
        Robolectric.buildActivity(T::class.java, intent?.setClass(app, T::class.java)).setup().get()

    /** Glasses bound and connected, as the add-glasses pages leave them. */
    private fun connectGlasses() {
        val peer = GlassesPeer("Sampleglass 01")
        BleConnection.sPeripherals.apply { clear(); add(peer) }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        manager.initialize(app)
        manager.startScan(onDeviceFound = { manager.stopScan(); manager.saveConnectedDevice(it); manager.connectToDevice(it) })
        val end = System.currentTimeMillis() + 20_000
        // Fails with "glasses not connected" after 20 seconds; each round idles 20 ms of looper
        // time.
        while (!manager.isDeviceConnected()) { check(System.currentTimeMillis() < end) { "glasses not connected" }; idle(20) }
        // The peer's address is stored under macKey in MPKV storage once the link is up.
        MPKVStorageUtil.putString(app, AppConfig.macKey, peer.mAddress)
    }

    @After
    fun tearDown() {
        manager.clearListeners()
        BleConnector.unbind()
        idle(100)
    }

    @Test
    fun addGlassesAndKeyGuide() {
        // The intro is drawn before any glasses are connected.
        look(open<ConnectDevicesActivity>(), "add_glasses_intro")
        connectGlasses()
        look(open<KeyGuideStartActivity>(), "key_guide_start")
        val guide = open<KeyGuideActivity>()
        look(guide, "key_guide")
        // Jumps straight to page index 7 without smooth scrolling, then draws it.
        guide.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(7, false)
        look(guide, "key_guide_ai")
        look(open<GuideFinishActivity>(), "guide_finish")
    }

    @Test
    fun glassesSettingsAndGesturePopup() {
        connectGlasses()
        look(open<GlassesSettingsActivity>(), "glasses_settings")
        val gestures = open<GestureSettingActivity>()
        gestures.findViewById<View>(R.id.tab_button).performClick()
        gestures.findViewById<View>(R.id.gesture_short_click_action).performClick()
        // The gesture options open as a PopupWindow; its content's root view is what gets drawn.
        val popup: PopupWindow = shadowOf(app).latestPopupWindow
        look(popup.contentView.rootView, "gesture_option_popup")
    }

    @Test
    fun openClawScreens() {
        // The first time, two guides that can't be cancelled: each is passed by its button.
        ChatStorage.putBooleanValue(AppConfig.openClawGuideShownKey, false)
        val claw = open<OpenClawActivity>(Intent().putExtra("url", "https://render.alipay.com/p/openclaw"))
        // Each guide is found by its fragment tag, drawn, and passed with btn_next.
        for ((tag, name) in listOf("OpenClawGuideOne" to "open_claw_guide_one", "OpenClawGuideTwo" to "open_claw_guide_two")) {
            val dialog = (claw.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireDialog()
            look(dialog.window!!.decorView, name)
            // tv_more is optional; when a guide has it, tapping it must start
            // OpenClawGuideActivity.
            dialog.findViewById<View>(R.id.tv_more)?.run { performClick(); assertEquals(OpenClawGuideActivity::class.java.name, shadowOf(claw).nextStartedActivity.component!!.className) }
            dialog.findViewById<View>(R.id.btn_next).performClick()
            // Lets the dismissal and the next guide's show run.
            idle(100)
        }
        // Afterwards no dialog fragment remains and the guide-shown flag is stored as true.
        assertTrue(claw.supportFragmentManager.fragments.none { it is DialogFragment } && ChatStorage.getBooleanValue(AppConfig.openClawGuideShownKey))
        lookWithPage(claw, "open_claw")
        look(open<OpenClawSettingActivity>(), "open_claw_setting")
        look(open<OpenClawHumanEditorActivity>(), "open_claw_human_editor")
    }

    @Test
    fun guideDebugCropAndWebScreens() {
        look(open<NewGuideActivity>(), "new_guide")
        look(open<TestDebugActivity>(), "test_debug")
        // A 3000-byte .opus file in the IPCAudios folder under Downloads, so the audio debug
        // screen has a file to list.
        File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "IPCAudios").apply { mkdirs() }
            .resolve("rec_0815.opus").writeBytes(ByteArray(3000))
        look(open<AudioDebugActivity>(), "audio_debug")
        // A 600x400 gray PNG in the cache, handed to the crop screen by path under
        // extra_image_path.
        val image = File(app.cacheDir, "avatar.png").apply {
            outputStream().use { Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        look(open<AvatarCropActivity>(Intent().putExtra("extra_image_path", image.path)), "avatar_crop")
        // The web screen gets url and title extras and is checked the same way as OpenClaw's page.
        lookWithPage(open<SystemWebActivity>(Intent().putExtra("url", "https://render.alipay.com/p/agreement.html").putExtra("title", "Agreement")), "system_web")
    }
}
