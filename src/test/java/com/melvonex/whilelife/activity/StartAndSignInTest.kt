/*
 * Drives the app from the splash through privacy consent into phone, email, one-click and
 * signed-in paths under Robolectric. Each test starts its own gateway on port 0 and passes its URL
 * to the app through a system property. Most waits go through until, which alternates idling the
 * main looper with short sleeps so work on other threads can land. agreeAndOpen, follow and
 * started chain the screens: each reads the intent the previous activity started and builds the
 * next activity from it.
 */
package com.melvonex.whilelife.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.R
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.upgrade.UpgradeDialog
import com.melvonex.whilelife.upgrade.UpgradeManager
import gateway.ElAgentGateway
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The start: privacy consent on the splash, then each way of signing in up to the main screen. */
@RunWith(RobolectricTestRunner::class)
class StartAndSignInTest {
    /**
     * A new gateway per test; tearDown closes it and clears the property, so no later test is
     * pointed at a closed server.
     */
    private lateinit var gateway: ElAgentGateway

    @Before
    fun setUp() {
        // Reset first so every test begins signed out, whatever the previous one stored.
        ChatStorage.setLoggedIn(false) // the key-value store outlives one test's application
        gateway = ElAgentGateway(File("stubs/gateway/gateway-data.json"))
        System.setProperty("mpaas.mobilegw.url", gateway.start(0))
    }

    @After
    fun tearDown() {
        System.clearProperty("mpaas.mobilegw.url")
        gateway.close()
        // getInstance hands out one shared manager for the whole run, so it is released after each
        // test.
        UpgradeManager.getInstance().release()
    }

    /** Runs the main looper and the program's worker threads until `done` holds (or fails). */
    private fun until(what: String, done: () -> Boolean) = until({ what }, done)

    /**
     * At most 200 rounds of idle plus a 25 ms sleep, about five seconds plus the time idle and
     * done take. The condition is checked right after each idle, so a result posted to the main
     * looper is seen at once. The message lambda runs only on timeout, which lets callers put live
     * counters into it.
     */
    private fun until(what: () -> String, done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for ${what()}")
    }

    /** The sign-in buttons ignore a tap within a second of the last one (wall clock). */
    private fun pastThrottle() = Thread.sleep(1100)

    /**
     * setup() runs create, start and resume and makes the activity visible, so the splash's dialog
     * may already be pending when this returns.
     */
    private fun splash(): SplashActivity =
        Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun privacyDialog(splash: FragmentActivity): DialogFragment {
        var dialog: DialogFragment? = null
        // The fragment is looked up by tag each round because it may be added after create, and
        // being added is not enough: its dialog must also be showing.
        until("the privacy dialog") {
            dialog = splash.supportFragmentManager.findFragmentByTag("PrivacyPolicyDialog") as DialogFragment?
            dialog?.dialog?.isShowing == true
        }
        return dialog!!
    }

    /** Agrees on the splash and opens the sign-in screen it starts. */
    private fun <T : Activity> agreeAndOpen(type: Class<T>): T {
        val splash = splash()
        privacyDialog(splash).requireDialog().findViewById<Button>(AppResources.id.btn_agree).performClick()
        return follow(splash, type)
    }

    /** The screen that `from` starts next (it must be of `type`). */
    private fun started(from: Activity, type: Class<out Activity>): Intent {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in next the first time
        // it is non-null; asking again would give the following start or null.
        until("${type.simpleName} to start") { shadowOf(from).nextStartedActivity?.also { next = it } != null }
        assertEquals(type.name, next!!.component!!.className)
        return next!!
    }

    /**
     * The new activity receives the exact started intent, so its extras reach it as they would on
     * a device.
     */
    private fun <T : Activity> follow(from: Activity, type: Class<T>): T =
        Robolectric.buildActivity(type, started(from, type)).setup().get()

    /**
     * Runs `action` and waits for `text`, shown either as a system toast or as the app's own toast
     * view, which ToastHelper adds to the activity's window for a moment.
     */
    private fun assertToast(on: Activity, text: String, action: () -> Unit) {
        // Collects the text of each view added to the decor view as "text|" pieces; the trailing
        // bar keeps a longer text that merely begins with the wanted one from matching.
        val added = StringBuilder()
        (on.window.decorView as ViewGroup).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { added.append(texts(child)) }
            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        action()
        until({ "toast \"$text\" (system toasts: ${ShadowToast.shownToastCount()}, last ${ShadowToast.getTextOfLatestToast()}; views: $added)" }) {
            ShadowToast.showedToast(text) || added.contains("$text|")
        }
    }

    /**
     * Depth-first walk that does not look inside a TextView and adds nothing for other leaf views;
     * a group holding TextViews "A" and "B" gives "A|B|".
     */
    private fun texts(v: View): String = if (v is TextView) "${v.text}|" else if (v is ViewGroup) (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) } else ""

    @Test
    fun firstStartAsksForPrivacyConsentAndStoresIt() {
        val splash = splash()
        val dialog = privacyDialog(splash)
        // The splash stays open while the dialog waits for agreement.
        assertFalse(splash.isFinishing)
        dialog.requireDialog().findViewById<Button>(AppResources.id.btn_agree).performClick()
        started(splash, GlobalLoginActivity::class.java)
        assertTrue(splash.isFinishing)
        // Agreement is kept in the "privacy_prefs" file, and that stored flag is what lets the
        // second start below skip the dialog.
        assertTrue(splash.getSharedPreferences("privacy_prefs", 0).getBoolean("privacy_agreed", false))

        // The next start skips the dialog.
        val again = splash()
        // One idle so any dialog the new splash would show has been added before the null check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, again.supportFragmentManager.findFragmentByTag("PrivacyPolicyDialog"))
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun chinesePhoneSignInBySms() {
        val login = agreeAndOpen(LoginActivity::class.java)
        // No carrier number here: the one-click page gives way to the SMS screen.
        val phoneScreen = follow(login, LoginByPhoneActivity::class.java)
        val phone = phoneScreen.binding!!
        phone.etPhone.setText("13800138000")
        assertToast(phoneScreen, "验证码已发送") { phone.tvGetCode.performClick() }
        val code = gateway.issuedCode("13800138000")
        // The Chinese flow gets a four-digit code; the South African flow below gets six.
        assertEquals(4, code.length)

        // Each later sign-in tap follows pastThrottle, because a tap inside the one-second window
        // would be ignored and no toast would come.
        pastThrottle()
        assertToast(phoneScreen, "请输入验证码") { phone.btnLogin.performClick() }
        // The wrong code always differs from the issued one: if the gateway issued 0000, 1111 is
        // typed, otherwise 0000.
        phone.etVerificationCode.setText(if (code == "0000") "1111" else "0000")
        // The empty-code toast above appeared with the box still unticked.
        phone.cbAgreement.performClick()
        pastThrottle()
        assertToast(phoneScreen, "验证码错误") { phone.btnLogin.performClick() }

        phone.etVerificationCode.setText(code)
        pastThrottle()
        // No toast is awaited here; success is judged by MainActivity starting and by the stored
        // signed-in flag.
        phone.btnLogin.performClick()
        started(phoneScreen, MainActivity::class.java)
        assertTrue(ChatStorage.isLoggedIn())
    }

    @Test
    fun globalSignInBySmsForSouthAfricaRefusesEmptyAndWrongCodes() {
        val screen = agreeAndOpen(GlobalLoginActivity::class.java)
        val ui = screen.mBinding
        ui.etPhone.setText("821234567")
        assertToast(screen, "Verification code has been sent.") { ui.tvGetCode.performClick() }
        val code = gateway.issuedCode("821234567")
        assertEquals(6, code.length)

        ui.cbAgreement.performClick()
        // No pastThrottle before this tap, as it is the first sign-in tap on this screen.
        assertToast(screen, "Please enter a valid verification code") { ui.btnSignIn.performClick() }
        ui.etVerificationCode.setText(if (code == "000000") "111111" else "000000")
        pastThrottle()
        assertToast(screen, "Login failure: verification code error or expired") { ui.btnSignIn.performClick() }

        ui.etVerificationCode.setText(code)
        pastThrottle()
        ui.btnSignIn.performClick()
        started(screen, MainActivity::class.java)
        assertTrue(ChatStorage.isLoggedIn())
    }

    @Test
    fun globalSignInBySmsForChinaThroughTheCountryPopup() {
        val screen = agreeAndOpen(GlobalLoginActivity::class.java)
        val ui = screen.mBinding
        ui.layoutCountrySelector.performClick()
        // The selector opens a popup window, and the application's shadow keeps the latest one
        // shown.
        val popup = shadowOf(screen.application).latestPopupWindow
        assertTrue(popup.isShowing)
        popup.contentView.findViewById<View>(R.id.ll_country_item_cn).performClick()
        // Picking an entry closes the popup and sets the dial code shown beside the phone field.
        assertFalse(popup.isShowing)
        assertEquals("+86", ui.tvCountryCode.text.toString())

        ui.etPhone.setText("13900139000")
        assertToast(screen, "Verification code has been sent.") { ui.tvGetCode.performClick() }
        val code = gateway.issuedCode("13900139000")
        assertEquals(4, code.length)
        ui.etVerificationCode.setText(code)
        ui.cbAgreement.performClick()
        // Only one sign-in tap happens on this screen, so no throttle wait is needed.
        ui.btnSignIn.performClick()
        started(screen, MainActivity::class.java)
        assertTrue(ChatStorage.isLoggedIn())
    }

    @Test
    fun emailSignIn() {
        val global = agreeAndOpen(GlobalLoginActivity::class.java)
        global.mBinding.ivEmailLogin.performClick()
        val screen = follow(global, LoginByEmailActivity::class.java)
        val ui = screen.mBinding
        ui.etEmail.setText("not-an-address")
        // The malformed address is refused with a toast when the code is requested.
        assertToast(screen, "Please enter a valid email address") { ui.tvGetCode.performClick() }
        ui.etEmail.setText("ann@example.com")
        ui.tvGetCode.performClick()
        // The test polls the gateway instead of a toast: issuedCode gives null until a code exists
        // for that address.
        until("the mailed code") { gateway.issuedCode("ann@example.com") != null }
        val code = gateway.issuedCode("ann@example.com")

        ui.etVerificationCode.setText(code)
        ui.cbAgreement.performClick()
        ui.btnLogin.performClick()
        started(screen, MainActivity::class.java)
        assertTrue(ChatStorage.isLoggedIn())
    }

    /** The carrier's one-click page (a dialog) that LoginActivity opens, with the privacy box ticked. */
    private fun oneClickPage(number: String): Pair<LoginActivity, View> {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        // The permission and line-1 number give LoginActivity a carrier number; without one it
        // passes on to the SMS screen, as in chinesePhoneSignInBySms.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(android.telephony.TelephonyManager::class.java)).setLine1Number(number)
        val login = agreeAndOpen(LoginActivity::class.java)
        until("the one-click page") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        val page = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView
        // The first CheckBox found depth-first on the page is the one ticked.
        find(page, android.widget.CheckBox::class.java)!!.isChecked = true
        return login to page
    }

    /**
     * Depth-first search that returns the first view of the given type, v itself included, or
     * null.
     */
    private fun <T : View> find(v: View, type: Class<T>): T? = if (type.isInstance(v)) type.cast(v)
        else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), type) } else null

    @Test
    @Config(qualifiers = "zh-rCN")
    fun oneClickSignInWithTheCarrierNumber() {
        // The number carries the +86 prefix; the stored phone checked below is the same number
        // without it.
        val (login, page) = oneClickPage("+8613812345678")
        // The page's header plays the login animation from the assets.
        val header = find(page, com.melvonex.whilelife.view.lottieview.CustomLottieView::class.java)!!
        // Waits until the animation's data has loaded and its progress has moved past the start.
        until("the login animation") { header.isDataReady && header.progress > 0f }
        // The first Button found depth-first on the page is the one tapped.
        find(page, Button::class.java)!!.performClick()
        started(login, MainActivity::class.java)
        assertTrue(ChatStorage.isLoggedIn())
        assertEquals("13812345678", ChatStorage.getStringValue(com.melvonex.whilelife.tools.AppConfig.accessor.userPhoneKey))
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun alipaySignInFromTheOneClickPage() {
        val (login, page) = oneClickPage("+8613812345678")
        page.findViewById<View>(R.id.M5).performClick()
        // follow already waits for the start, so no separate wait is needed.
        follow(login, MainActivity::class.java)
        assertTrue(ChatStorage.isLoggedIn())
        // The account brings no phone: the main screen's user upload is kept for the session's user.
        assertEquals("", ChatStorage.getStringValue(AppConfig.accessor.userPhoneKey))
        // The upload finishes after the main screen opens, so the test polls its stored flag.
        until("the user upload") { ChatStorage.getBooleanValue(AppConfig.accessor.sendUserInfoKey) }
        assertTrue(ChatStorage.getStringValue(AppConfig.accessor.userNickNameKey).startsWith("Alipay user "))
    }

    /** A start signed in on an earlier one, up to the main screen. */
    private fun signedInStart(): MainActivity {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        // commit writes synchronously, so the splash reads the agreement when it is created.
        app.getSharedPreferences("privacy_prefs", 0).edit().putBoolean("privacy_agreed", true).commit()
        // As the splash did on the earlier start: the framework finishes its init.
        com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil.sendPrivacyAgreedBroadcast(app)
        // Marked signed in before the splash starts, so the splash goes to MainActivity.
        ChatStorage.setLoggedIn(true)
        // Robolectric binds no service by itself: hand it the voice chat service as Android would.
        val service = Intent(app, com.melvonex.whilelife.aichat.VoiceChatService::class.java)
        // The binder of a created VoiceChatService is registered for this intent, so a bindService
        // call with it connects to that binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.component,
            Robolectric.buildService(com.melvonex.whilelife.aichat.VoiceChatService::class.java).create().get().onBind(service))
        return follow(splash(), MainActivity::class.java)
    }

    @Test
    fun signedInStartOffersTheCatalogUpdate() {
        signedInStart()
        // The offer arrives later than the main screen, so the test waits for the latest dialog to
        // be a showing UpgradeDialog.
        until("the update offer") { (ShadowDialog.getLatestDialog() as? UpgradeDialog)?.isShowing == true }
        assertEquals("Faster photo import and steadier glasses connection",
            ShadowDialog.getLatestDialog().findViewById<TextView>(AppResources.id.upgrade_message).text.toString())
    }

    @Test
    fun signedInStartOpensTheMainScreenWhoseTabsSwitch() {
        val main = signedInStart()
        val fm = main.supportFragmentManager
        // Tags of the visible tab fragments among the four; a one-entry list means only that tab
        // is visible.
        fun shown() = listOf("tab_home", "tab_ai_chat", "tab_mine", "tab_album").filter { fm.findFragmentByTag(it)?.isVisible == true }
        until("the home tab") { shown() == listOf("tab_home") }
        // Ends on home, so each of the four tabs is switched to from another.
        for ((tab, tag) in listOf(R.id.ll_ai_chat to "tab_ai_chat", R.id.ll_mine to "tab_mine", R.id.ll_album to "tab_album", R.id.ll_home to "tab_home")) {
            main.findViewById<View>(tab).performClick()
            until(tag) { shown() == listOf(tag) }
        }

        // The Mine tab's rows open their screens.
        main.findViewById<View>(R.id.ll_mine).performClick()
        until("tab_mine") { shown() == listOf("tab_mine") }
        // The fragment's root view is data-bound, so its binding gives typed access to the rows.
        val mine = androidx.databinding.DataBindingUtil.getBinding<com.melvonex.whilelife.databinding.FragmentMineBinding>(
            fm.findFragmentByTag("tab_mine")!!.requireView())!!
        for ((row, screen) in listOf(mine.llAccountSecurity to AccountSecurityActivity::class.java,
                mine.llBackgroundPermission to BackgroundPermissionActivity::class.java,
                mine.llFeedback to FeedbackActivity::class.java, mine.llAbout to AboutActivity::class.java)) {
            row.performClick()
            // started consumes the intent, so each row's check sees only its own start.
            started(main, screen)
        }
    }
}
