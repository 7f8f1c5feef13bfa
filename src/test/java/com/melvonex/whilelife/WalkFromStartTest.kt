package com.melvonex.whilelife

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.brinomex.baseble.connection.BleConnection
import com.brinomex.baseble.connection.BlePeripheral
import com.melvonex.whilelife.activity.ConnectDevicesActivity
import com.melvonex.whilelife.activity.GatewayRule
import com.melvonex.whilelife.activity.GlobalLoginActivity
import com.melvonex.whilelife.activity.MainActivity
import com.melvonex.whilelife.aichat.VoiceChatService
import com.melvonex.whilelife.fragment.AddDeviceSuccessFragment
import com.melvonex.whilelife.fragment.HomeConnectedFragment
import device.glasses.GlassesPeer
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import standin.aichat.AiServer

/**
 * The program on a phone of 360x740 dp, walked by touch from its first screen: privacy consent, sign-in,
 * the four tabs, and each screen, dialog and popup that a touch on a tab opens, with the controls on
 * those; then glasses added from the home, and the same for the connected home and the Mine tab. Each
 * window is drawn under target/screens/walk_*.png with its views' places in a .txt beside it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
class WalkFromStartTest {
    @get:Rule
    val rule = GatewayRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val found = ArrayList<String>()
    private val controllers = HashMap<Activity, ActivityController<out Activity>>()
    private val agent = AiServer(File("stubs/standin/aichat/ai-data.json"), app.cacheDir, 0)

    @Before
    fun setUp() {
        // Frames come as the clock moves: an endless animation (the connect page's) can't run the clock ahead by itself.
        ShadowChoreographer.setPaused(true)
        agent.start()
        System.setProperty("mpaas.ai.api.url", agent.baseUrl)
        System.setProperty("mpaas.voice.agent.url", agent.wsUrl)
    }

    @After
    fun tearDown() {
        listOf("mpaas.ai.api.url", "mpaas.voice.agent.url").forEach(System::clearProperty)
        agent.stop()
    }

    /** Lets the program's threads and the main looper (and its clock) run for a moment. */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }

    private fun until(what: String, done: () -> Boolean) {
        repeat(300) { if (done()) return; idle() }
        throw AssertionError("timed out waiting for $what")
    }

    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        return (field.get(global.getMethod("getInstance").invoke(null)) as List<View>).filter { it.isShown }
    }

    /**
     * Draws the window root [root] and notes what a user can't see or reach on it. Left out of the size check:
     * Robolectric's WebView (it takes no frame), and texts and lists the code has not filled (yet).
     */
    private fun look(root: View, name: String) {
        idle()
        ScreenCheck.save(root, "walk_$name")
        fun unfilled(v: View): List<Int> = (if (v is WebView || (v is TextView && v.text.isEmpty() && v.hint.isNullOrEmpty() && !v.isClickable) ||
                (v is RecyclerView && v.childCount == 0)) listOf(v.id) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { unfilled(v.getChildAt(it)) } else emptyList())
        (ScreenCheck.problems(root, unfilled(root).toSet()) + ScreenCheck.outOfReach(root, "walk_$name")).forEach { found += "$name: $it" }
    }

    /** Touches the middle of [view] as a finger does, through its window's root. */
    private fun touch(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
        idle()
    }

    private fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        val controller = Robolectric.buildActivity(type, intent).setup()
        return controller.get().also { controllers[it] = controller; idle() }
    }

    /** Back on [screen] after the screens opened over it: Android pauses it and resumes it. */
    private fun backTo(screen: Activity) {
        controllers.getValue(screen).pause().stop().restart().start().resume()
        idle()
    }

    private fun next(from: Activity): Intent {
        var intent: Intent? = null
        until("a screen after ${from.javaClass.simpleName}") {
            shadowOf(from).nextStartedActivity?.takeIf { it.component?.packageName == app.packageName }?.also { intent = it } != null
        }
        return intent!!
    }

    private fun controls(v: View): List<View> = if (v.visibility != View.VISIBLE) emptyList() else
        (if (v.isClickable) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { controls(v.getChildAt(it)) } else emptyList())

    /**
     * Touches each control under [view] (on the activity [on]) in turn, and looks at what each opens: a screen,
     * then closed again, or a dialog or popup, then dismissed. With [deeper], the controls of an opened screen are
     * touched too.
     */
    private fun explore(on: Activity, view: View, name: String, deeper: Boolean, skip: Set<Int> = emptySet()) {
        // The last first: a screen's back control usually comes first and closes it.
        for ((i, control) in controls(view).withIndex().reversed()) {
            if (control.id in skip + setOf(R.id.ll_home, R.id.ll_ai_chat, R.id.ll_mine, R.id.ll_album)) continue
            // Scrolled to, as a user does: from the top of the page down to it.
            generateSequence(control.parent as? View) { it.parent as? View }.filterIsInstance<ScrollView>().forEach { it.scrollTo(0, 0) }
            control.requestRectangleOnScreen(Rect(0, 0, control.width, control.height), true)
            idle()
            if (!control.isShown) continue
            val before = windows().toSet()
            touch(control)
            val label = "$name-$i"
            shadowOf(on).nextStartedActivity?.takeIf { it.component?.packageName == app.packageName }?.let { intent ->
                val screen = open<Activity>(intent)
                val shown = "$label-${screen.javaClass.simpleName}"
                look(screen.window.decorView, shown)
                if (deeper) explore(screen, screen.window.decorView, shown, false, skip)
                screen.finish()
                idle()
            }
            for (window in windows() - before - controllers.keys.map { it.window.decorView }.toSet()) {
                look(window, "$label-window")
                ShadowDialog.getShownDialogs().filter { it.window?.decorView === window }.forEach(Dialog::dismiss)
                shadowOf(app).latestPopupWindow?.takeIf { it.contentView?.rootView === window }?.dismiss()
                idle()
            }
        }
    }

    @Test
    fun walkFromTheStart() {
        val splash = open<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        until("the privacy dialog") { windows().size > 1 }
        val privacy = windows().last()
        look(privacy, "privacy")
        touch(privacy.findViewById(R.id.btn_agree))

        val login = open<GlobalLoginActivity>(next(splash))
        look(login.window.decorView, "sign_in")
        explore(login, login.window.decorView, "sign_in", true, setOf(R.id.cb_agreement))
        touch(login.mBinding.layoutCountrySelector)
        look(windows().last(), "country_popup")
        touch(windows().last().findViewById(R.id.ll_country_item_cn))
        login.mBinding.etPhone.setText("13900139000")
        touch(login.mBinding.tvGetCode)
        until("the code") { rule.gateway.issuedCode("13900139000") != null }
        login.mBinding.etVerificationCode.setText(rule.gateway.issuedCode("13900139000"))
        touch(login.mBinding.cbAgreement)
        val service = Intent(app, VoiceChatService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.component,
            Robolectric.buildService(VoiceChatService::class.java).create().get().onBind(service))
        touch(login.mBinding.btnSignIn)

        val main = open<MainActivity>(next(login))
        until("the update offer") { windows().size > 1 }
        look(windows().last(), "upgrade_offer")
        touch(windows().last().findViewById(R.id.upgrade_negative))
        for ((tab, name) in listOf(R.id.ll_home to "home", R.id.ll_ai_chat to "ai_chat", R.id.ll_mine to "mine", R.id.ll_album to "album")) {
            touch(main.findViewById(tab))
            look(main.window.decorView, name)
            explore(main, main.window.decorView, name, true)
        }

        // Glasses in reach: added from the home through the permission guide, the scan and the pairing pages.
        BleConnection.sPeripherals.apply { clear(); add(FarPeer(GlassesPeer("Sampleglass 01"))) }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        touch(main.findViewById(R.id.ll_home))
        touch(main.findViewById(R.id.v7))
        look(windows().last(), "permission_guide")
        touch(windows().last().findViewById(R.id.btn_confirm))
        val request = shadowOf(main).lastRequestedPermission
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val connect = open<ConnectDevicesActivity>(next(main))
        look(connect.window.decorView, "add_glasses")
        touch(connect.findViewById(R.id.btnStartAdding))
        val devices = connect.findViewById<ListView>(R.id.lv_devices)
        until("the glasses listed") { devices.childCount > 0 }
        look(connect.window.decorView, "scan")
        touch(devices.getChildAt(0))
        look(connect.window.decorView, "connecting")
        until("the glasses paired") { connect.supportFragmentManager.findFragmentById(R.id.a1) is AddDeviceSuccessFragment }
        look(connect.window.decorView, "paired")
        touch(connect.findViewById(R.id.B0))
        val start = open<Activity>(next(connect))
        look(start.window.decorView, "key_guide_start")
        touch(start.findViewById(R.id.guide_start_btn))
        val keys = open<Activity>(next(start))
        look(keys.window.decorView, "key_guide")
        repeat(12) { if (!keys.isFinishing) touch(keys.findViewById(R.id.guide_finish_tv)) }
        val done = open<Activity>(next(keys))
        look(done.window.decorView, "guide_finish")
        touch(done.findViewById(R.id.guide_finish_btn))
        backTo(main)

        // The connected home and the Mine tab's glasses rows, and what each opens.
        val home = main.supportFragmentManager.findFragmentByTag("tab_home")!!.childFragmentManager
        until("the connected home") { home.fragments.any { it is HomeConnectedFragment && it.isVisible } }
        look(main.window.decorView, "home_connected")
        explore(main, main.window.decorView, "home_connected", true, setOf(R.id.F0, R.id.glasses_setting_unbind))
        touch(main.findViewById(R.id.ll_mine))
        explore(main, main.window.decorView, "mine_connected", true, setOf(R.id.glasses_setting_unbind))
        assertEquals(emptyList<String>(), found)
    }

    /** The glasses a moment away over the radio: each frame reaches them 400 ms after it is sent. */
    private class FarPeer(private val peer: GlassesPeer) : BlePeripheral by peer {
        override fun onWrite(data: ByteArray) {
            Handler(Looper.getMainLooper()).postDelayed({ peer.onWrite(data) }, 400)
        }
    }
}
