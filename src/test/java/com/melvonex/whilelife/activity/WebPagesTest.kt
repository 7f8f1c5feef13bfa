/*
 * Checks that the in-app web screen loads a page only when its host is on the whitelist. A
 * whitelisted URL keeps the activity open and reaches the WebView, while a look-alike host makes
 * the activity finish before anything is loaded.
 */
package com.melvonex.whilelife.activity

import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.melvonex.whilelife.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The in-app web screen loads whitelisted hosts only (JsBridgeValidator). */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    /**
     * Builds SystemWebActivity through its full lifecycle with the url and title extras, and
     * returns the live activity.
     */
    private fun open(url: String) = Robolectric.buildActivity(
        SystemWebActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), SystemWebActivity::class.java)
            .putExtra("url", url).putExtra("title", "t")
    ).setup().get()

    @Test
    fun whitelistedPageLoadsAndForeignHostIsRefused() {
        val ok = open("https://render.alipay.com/p/agreement.html")
        assertFalse(ok.isFinishing)
        assertEquals("https://render.alipay.com/p/agreement.html",
            shadowOf(ok.findViewById<WebView>(R.id.oe)).lastLoadedUrl)

        // A look-alike host is no subdomain of the whitelisted one.
        val refused = open("https://xrender.alipay.com/p/agreement.html")
        assertTrue(refused.isFinishing)
        // A null last-loaded URL shows the refusal came before any loadUrl, not after it.
        assertEquals(null, shadowOf(refused.findViewById<WebView>(R.id.oe)).lastLoadedUrl)
    }
}
