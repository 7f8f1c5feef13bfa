/*
 * Drives the OpenClaw web screen and its settings screen under Robolectric. The bridge tests open
 * the screen and take the OpenClawBridge that the WebView registered under its JavaScript name.
 * They post a JSON action to it, then idle the main looper so any posted consent dialog appears.
 * Consent leads to the image picker, whose result must come back to the page as evaluated
 * JavaScript, while a page from another host must get no dialog at all. The settings test enters
 * an id through a dialog and reads it back from ChatStorage.
 */
package com.melvonex.whilelife.activity.openclaw

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.R
import com.melvonex.whilelife.activity.ImagePickerActivity
import com.melvonex.whilelife.dialog.CommonConfirmDialog
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The OpenClaw page's JS bridge and its settings screen. */
@RunWith(RobolectricTestRunner::class)
class OpenClawScreensTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Searches the view tree depth-first and returns the first WebView it finds, or null if there
     * is none.
     */
    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    private fun open(url: String): Pair<OpenClawActivity, WebView> {
        // Stored before the activity is built, so the value is already in place while the screen
        // starts.
        ChatStorage.putBooleanValue(AppConfig.openClawGuideShownKey, true)
        val intent = Intent().putExtra("url", url)
        val screen = Robolectric.buildActivity(OpenClawActivity::class.java, intent).setup().get()
        // The !! makes a screen without a WebView fail here rather than later in the test body.
        return screen to webView(screen.window.decorView)!!
    }

    private fun dialog(activity: FragmentActivity, tag: String) =
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()

    @Test
    fun bridgeOpensThePickerAfterConsentAndHandsThePicksToThePage() {
        val (screen, web) = open("https://render.alipay.com/p/openclaw")
        val bridge = shadowOf(web).getJavascriptInterface("OpenCLawBridgeAndroid") as OpenClawBridge
        bridge.postMessage("{\"action\":\"openAlbum\"}")
        idle()
        // Confirming the consent dialog is what starts the picker, and the second idle lets that
        // start run.
        dialog(screen, CommonConfirmDialog.TAG).findViewById<View>(R.id.dialogConfirmButton).performClick()
        idle()
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ImagePickerActivity::class.java.name, picker.intent.component!!.className)
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putExtra("extra_image_paths", arrayOf("/pics/a.jpg")))
        // The picked path comes back inside a JSON array passed to addMediaResources, with each
        // slash escaped.
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("addMediaResources([{\"type\":\"image\",\"fileURL\":\"\\/pics\\/a.jpg\"}])"))
    }

    @Test
    fun aForeignPageCannotUseTheBridge() {
        val (screen, web) = open("https://render.alipay.com/p/openclaw")
        // Navigates to a host outside the whitelist before posting, so the bridge must not open
        // the consent dialog.
        web.loadUrl("https://evil.example.net/")
        val bridge = shadowOf(web).getJavascriptInterface("OpenCLawBridgeAndroid") as OpenClawBridge
        bridge.postMessage("{\"action\":\"openAlbum\"}")
        idle()
        assertNull(screen.supportFragmentManager.findFragmentByTag(CommonConfirmDialog.TAG))
    }

    @Test
    fun openClawIdIsSet() {
        val screen = Robolectric.buildActivity(OpenClawSettingActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.ll_check_id).performClick()
        idle()
        val input = dialog(screen, "SetIdDialog")
        input.findViewById<EditText>(AppResources.id.et_input).setText("claw-42")
        input.findViewById<View>(AppResources.id.tv_confirm).performClick()
        assertEquals("claw-42", ChatStorage.getStringValue("open_claw_id"))
    }
}
