/*
 * Draws the tab bar, the Mine and AI chat tabs, the sign-in screens, the account screens and their
 * dialogs. Rendering uses Robolectric's native graphics at the ScreenCheck.SCREEN qualifiers. Each
 * window or view goes through look, which saves a picture with ScreenCheck.save and fails when
 * ScreenCheck.problems reports any shown view outside the exempt ids. Screens are built directly
 * with Robolectric.buildActivity and driven by performClick, or by tap, which sends a finger's
 * down and up events through a window root. After each step, idle lets posted work finish. Tests
 * that need a user call signedIn first.
 */
package com.melvonex.whilelife.activity

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil
import com.melvonex.whilelife.R
import com.melvonex.whilelife.ScreenCheck
import com.melvonex.whilelife.aichat.VoiceChatService
import com.melvonex.whilelife.dialog.CommonInputDialog
import com.melvonex.whilelife.dialog.CommonProgressDialog
import com.melvonex.whilelife.dialog.PermissionGuideDialog
import com.melvonex.whilelife.dialog.SingleConfirmDialog
import com.melvonex.whilelife.fragment.AiChatFragment
import com.melvonex.whilelife.model.AiChatModel
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.upgrade.UpgradeDialog
import com.melvonex.whilelife.util.PermissionType
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.aichat.AiServer

/** The tab bar, the Mine and AI chat tabs, the sign-in and account screens as drawn at 1080x1920. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = ScreenCheck.SCREEN)
class AccountScreensDrawnTest {
    @get:Rule
    val rule = GatewayRule()
    /**
     * A getter, so each use reads the current application context.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @After
    fun tearDown() {
        // Undoes the language choice that accountScreensAndDialogs stores, since ChatStorage is
        // not reset by this rule.
        ChatStorage.putStringValue("ai_language_code", "")
    }

    /**
     * The looper's idle runs only tasks already due and does not move the clock; the 20 ms sleeps
     * let worker threads post their results between rounds.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    /** Draws `root` and asserts that each shown view has its own place and a size. */
    private fun look(root: View, name: String, exempt: Set<Int> = emptySet()) {
        // Idles first, so pending layout and posted updates land before drawing.
        idle()
        ScreenCheck.save(root, name)
        // The screen's name is the assertion message, so a failure says which screen had the
        // problem.
        assertEquals(name, emptyList<String>(), ScreenCheck.problems(root, exempt))
    }

    /** Touches the middle of [view] as a finger does, through its window's root [root]. */
    private fun tap(root: View, view: View) {
        // Window coordinates match what the root's dispatchTouchEvent expects; a 80x40 view at
        // (100, 200) is touched at (140, 220).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
        idle()
    }

    /** Signed in as the phone sign-in leaves it (as AccountScreensTest does), with the voice chat service bound. */
    private fun signedIn(phone: String = "13700007777") {
        rule.signIn(phone)
        // commit writes synchronously, so the flag is stored before any activity reads it.
        app.getSharedPreferences("privacy_prefs", 0).edit().putBoolean("privacy_agreed", true).commit()
        QuinoxlessPrivacyUtil.sendPrivacyAgreedBroadcast(app)
        ChatStorage.setLoggedIn(true)
        val service = Intent(app, VoiceChatService::class.java)
        // Robolectric hands this binder, from a created VoiceChatService, to any bindService for
        // the intent, so the screens find the service bound.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.component,
            Robolectric.buildService(VoiceChatService::class.java).create().get().onBind(service))
    }

    @Test
    fun tabBarMineAndAiChat() {
        signedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val decor = main.window.decorView
        // Only the tab bar's container is checked here; the tabs' content is checked on its own
        // below.
        look(decor.findViewById(R.id.U), "main_tabs")
        main.findViewById<View>(R.id.ll_mine).performClick()
        idle()
        // The whole window is saved for the picture, but only the fragment's view is checked.
        ScreenCheck.save(decor, "main_mine")
        // The connection status is written when the glasses report it, and none are paired here.
        look(main.supportFragmentManager.findFragmentByTag("tab_mine")!!.requireView(), "mine", setOf(R.id.file))

        main.findViewById<View>(R.id.ll_ai_chat).performClick()
        idle()
        // The cast fails the test if the tag holds a different fragment.
        val chat = main.supportFragmentManager.findFragmentByTag("tab_ai_chat") as AiChatFragment
        ScreenCheck.save(decor, "main_aichat_empty")
        look(chat.requireView(), "aichat_empty")
        val user = ChatStorage.getStringValue(AppConfig.accessor.userPhoneKey)
        // Two stored messages for the signed-in user, timed 1 and 2, which reloadHistory then
        // shows as the filled list.
        ChatStorage.saveChatList(listOf(AiChatModel("What is on my desk?", "1", user, time = 1L),
            AiChatModel("A cup and a notebook.", "2", user, time = 2L)))
        chat.reloadHistory()
        idle()
        ScreenCheck.save(decor, "main_aichat")
        look(chat.requireView(), "aichat")
        // A long press on the first message's text opens its popup menu; the !! fails if the list
        // has not laid out row 0.
        chat.mBinding.rcView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_query).performLongClick()
        val menu = shadowOf(app).latestPopupWindow
        look(menu.contentView.rootView, "message_menu")
        // The popup is its own window, so the touch goes through its root, not the activity's.
        tap(menu.contentView.rootView, menu.contentView.findViewById(R.id.tv_multi))
        assertFalse(menu.isShowing)
        // Choosing multi-select must close the menu and show the multi-select back control.
        assertEquals(View.VISIBLE, chat.mBinding.ivChatMultiBack.visibility)
    }

    @Test
    fun signInScreens() {
        // Runs without signedIn, as a user who has not signed in sees these screens.
        val global = Robolectric.buildActivity(GlobalLoginActivity::class.java).setup().get()
        look(global.window.decorView, "global_login")
        global.mBinding.layoutCountrySelector.performClick()
        look(shadowOf(app).latestPopupWindow.contentView.rootView, "country_popup")

        look(Robolectric.buildActivity(LoginByPhoneActivity::class.java).setup().get().window.decorView, "phone_login")
        look(Robolectric.buildActivity(LoginByEmailActivity::class.java).setup().get().window.decorView, "email_login")

        // The carrier's one-click page, a dialog over LoginActivity.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE)
        // The phone-state permission and a line number are set before LoginActivity is built, so
        // it has a number to offer on the one-click page.
        shadowOf(app.getSystemService(android.telephony.TelephonyManager::class.java)).setLine1Number("+8613812345678")
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        // Waits up to 100 idle rounds for the dialog to show; the safe call covers the moment
        // before any dialog exists.
        repeat(100) { if (ShadowDialog.getLatestDialog()?.isShowing != true) idle() }
        look(ShadowDialog.getLatestDialog().window!!.decorView, "one_click")
    }

    @Test
    fun accountScreensAndDialogs() {
        signedIn()
        val security = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        look(security.window.decorView, "account_security")
        // Opened twice, once for each close control, so both controls are checked.
        for (close in listOf(R.id.tv_cancel, R.id.iv_close)) {
            security.findViewById<View>(R.id.iv_avatar).performClick()
            idle()
            val avatar = security.supportFragmentManager.findFragmentByTag("AvatarSelectorDialog") as DialogFragment
            val window = avatar.requireDialog().window!!.decorView
            look(window, "avatar_selector")
            tap(window, window.findViewById(close))
            // After either close, the dialog fragment must no longer be found by its tag.
            assertNull(security.supportFragmentManager.findFragmentByTag("AvatarSelectorDialog"))
        }
        security.findViewById<View>(R.id.tv_nickname).performClick()
        idle()
        val input = security.supportFragmentManager.findFragmentByTag(CommonInputDialog.TAG) as DialogFragment
        look(input.requireDialog().window!!.decorView, "input_dialog")

        look(Robolectric.buildActivity(ChangePhoneActivity::class.java).setup().get().window.decorView, "change_phone")
        look(Robolectric.buildActivity(PayManagerActivity::class.java).setup().get().window.decorView, "pay_manager")
        look(Robolectric.buildActivity(AboutActivity::class.java).setup().get().window.decorView, "about")
        val upgrade = Intent(app, CheckVersionActivity::class.java)
            .putExtra("upgrade_res_json", "{\"upgradeVersion\":\"9.0.0\",\"fileSize\":52428800,\"guideMemo\":\"Faster sync\"}")
        val check = Robolectric.buildActivity(CheckVersionActivity::class.java, upgrade).setup().get()
        look(check.window.decorView, "check_version")
        check.findViewById<View>(R.id.g0).performClick() // "upgrade now": the catalog offers 1.0.8
        // Waits up to 200 idle rounds until the latest dialog is an UpgradeDialog.
        repeat(200) { if (ShadowDialog.getLatestDialog() !is UpgradeDialog) idle() }
        val offer = ShadowDialog.getLatestDialog().window!!.decorView
        look(offer, "upgrade_dialog")
        tap(offer, offer.findViewById(R.id.upgrade_negative))
        // The negative button must close the offer.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        look(Robolectric.buildActivity(AIChatSettingsActivity::class.java).setup().get().window.decorView, "ai_chat_settings")
        val agent = AiServer(File("stubs/standin/aichat/ai-data.json"), app.cacheDir, 0).apply { start() }
        try {
            System.setProperty("mpaas.ai.api.url", agent.baseUrl)
            ChatStorage.putStringValue("ai_language_code", "en") // as chosen on the language screen
            val tones = Robolectric.buildActivity(VoiceToneSettingActivity::class.java).setup().get()
            repeat(200) { if (tones.mBinding.rvVoiceToneList.childCount == 0) idle() }
            look(tones.window.decorView, "voice_tone")
        } finally {
            // Clears the property and stops the server even if the drawing check fails.
            System.clearProperty("mpaas.ai.api.url")
            agent.stop()
        }

        // Asks for two permission types, so the guide lists both camera and microphone.
        PermissionGuideDialog.Builder(security).setPermissionTypes(listOf(PermissionType.CAMERA, PermissionType.MICROPHONE)).show()
        idle()
        val guide = security.supportFragmentManager.findFragmentByTag("PermissionGuideDialog") as DialogFragment
        look(guide.requireDialog().window!!.decorView, "permission_guide")
        // Dismissed before the next dialog, so it is not left showing under it.
        guide.dismiss()
        // show() returns a nullable value, so the !! fails if nothing was shown; idle comes before
        // reading the dialog's window.
        look(SingleConfirmDialog.Builder(security).show()!!.also { idle() }.requireDialog().window!!.decorView, "single_confirm")
        // As UpgradeManager shows it while a download runs.
        val progress = CommonProgressDialog(security).apply {
            show()
            setTipText("Downloading the package")
            // Sets progress to 40 with a matching label.
            setProgressInfo(40, "Downloading 40%")
        }
        look(progress.window!!.decorView, "progress_dialog")
        // A set progress must leave the bar determinate.
        assertFalse(progress.findViewById<ProgressBar>(R.id.progress_bar).isIndeterminate)
    }
}
